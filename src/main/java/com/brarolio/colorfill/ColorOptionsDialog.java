/*
 * Shows a menu of actions for a work: share, related works, save, color it and delete. Which
 * entries appear depends on a type passed in at creation. newInstance stores the type in the
 * arguments, onCreateView reads it back, and bindViews hides or relabels entries for that type. A
 * tap records an analytics event that also depends on the type, then reports the matching Option
 * to the listener given through setListener. The dialog closes after every tap.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.util.HashMap;

public class ColorOptionsDialog extends TransparentDialogFragment implements View.OnClickListener {

    /**
     * Values for the create_type argument. They pick which entries bindViews shows and which
     * analytics events onClick records.
     */
    public static final int TYPE_MY_WORK = 0;
    public static final int TYPE_OTHER_WORK = 1;
    public static final int TYPE_TEMPLATE = 2;
    public static final int TYPE_DESIGN = 3;
    public static final int TYPE_COLLECTION = 4;

    public static interface OnOptionSelectedListener {
        public void onOptionSelected(Option option);
    }

    /**
     * What the listener is told was picked. DELETE can only come from the delete entry, which gets
     * a click listener only for TYPE_MY_WORK, TYPE_TEMPLATE and TYPE_DESIGN.
     */
    public static enum Option {
        SHARE, RELEVANCE, DOWNLOAD, COLORING, DELETE;
    }
    private TextView shareOption;
    private TextView relevanceOption;
    private TextView downloadOption;
    private TextView colorItOption;
    private TextView deleteOption;

    /**
     * Set through setListener. While it is null, a tap records no event, makes no callback and
     * only dismisses the dialog.
     */
    private OnOptionSelectedListener listener;
    /**
     * Stays 0, which is TYPE_MY_WORK, when no arguments were set; a Bundle without the key also
     * yields 0.
     */
    private int createType;

    /**
     * Puts the type in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreateView reads it back from there.
     */
    public static ColorOptionsDialog newInstance(int type) {
        ColorOptionsDialog option = new ColorOptionsDialog();
        Bundle args = new Bundle();
        args.putInt("create_type", type);
        option.setArguments(args);
        return option;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_paint_option, container, false);
        // createType has to be read before bindViews, because bindViews switches on it.
        if (getArguments() != null) {
            createType = getArguments().getInt("create_type");
        }
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // The root view listens as well, so tapping the dialog's background also reaches onClick
        // and dismisses it.
        view.setOnClickListener(this);
        shareOption = (TextView) view.findViewById(R.id.option_share);
        relevanceOption = (TextView) view.findViewById(R.id.option_relevance);
        downloadOption = (TextView) view.findViewById(R.id.option_download);
        colorItOption = (TextView) view.findViewById(R.id.option_color_it);
        deleteOption = (TextView) view.findViewById(R.id.option_delete);
        shareOption.setOnClickListener(this);
        relevanceOption.setOnClickListener(this);
        downloadOption.setOnClickListener(this);
        colorItOption.setOnClickListener(this);
        // Only the delete entry's listener depends on the type; share, relevance, download and
        // color-it always listen, even when hidden. For example, TYPE_TEMPLATE hides color-it and
        // shows delete relabelled with delete_template. A createType outside 0 to 4 matches no
        // case and keeps the layout's own visibility.
        switch (createType) {
            case TYPE_MY_WORK:
                deleteOption.setVisibility(View.VISIBLE);
                deleteOption.setOnClickListener(this);
                break;
            case TYPE_OTHER_WORK:
                deleteOption.setVisibility(View.GONE);
                break;
            case TYPE_TEMPLATE:
                colorItOption.setVisibility(View.GONE);
                deleteOption.setVisibility(View.VISIBLE);
                deleteOption.setText(getResources().getString(R.string.delete_template));
                deleteOption.setOnClickListener(this);
                break;
            case TYPE_DESIGN:
                colorItOption.setVisibility(View.GONE);
                relevanceOption.setVisibility(View.GONE);
                deleteOption.setVisibility(View.VISIBLE);
                deleteOption.setOnClickListener(this);
                break;
            case TYPE_COLLECTION:
                colorItOption.setVisibility(View.GONE);
                relevanceOption.setVisibility(View.GONE);
                deleteOption.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ColorOptionsDialog setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, no analytics event is recorded either, but the dialog is still
        // dismissed below.
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            switch (v.getId()) {
                case R.id.option_share:
                    // Detail types log one shared event with an is_my_self flag, and templates log
                    // their own event without params. TYPE_DESIGN and TYPE_COLLECTION log nothing
                    // here; relevance and download follow the same pattern.
                    switch (createType) {
                        case TYPE_MY_WORK:
                            params.put("is_my_self", true);
                            AnalyticsEvents.onEventWithParams(getActivity(), "share_in_detail", params);
                            break;
                        case TYPE_OTHER_WORK:
                            params.put("is_my_self", false);
                            AnalyticsEvents.onEventWithParams(getActivity(), "share_in_detail", params);
                            break;
                        case TYPE_TEMPLATE:
                            AnalyticsEvents.onEvent(getActivity(), "share_in_template");
                            break;
                    }
                    listener.onOptionSelected(Option.SHARE);
                    break;
                case R.id.option_relevance:
                    switch (createType) {
                        case TYPE_MY_WORK:
                            params.put("is_my_self", true);
                            AnalyticsEvents.onEventWithParams(getActivity(), "related_works_in_detail", params);
                            break;
                        case TYPE_OTHER_WORK:
                            params.put("is_my_self", false);
                            AnalyticsEvents.onEventWithParams(getActivity(), "related_works_in_detail", params);
                            break;
                        case TYPE_TEMPLATE:
                            AnalyticsEvents.onEvent(getActivity(), "related_works_in_template");
                            break;
                    }
                    listener.onOptionSelected(Option.RELEVANCE);
                    break;
                case R.id.option_download:
                    switch (createType) {
                        case TYPE_MY_WORK:
                            params.put("is_my_self", true);
                            AnalyticsEvents.onEventWithParams(getActivity(), "save_in_detail", params);
                            break;
                        case TYPE_OTHER_WORK:
                            params.put("is_my_self", false);
                            AnalyticsEvents.onEventWithParams(getActivity(), "save_in_detail", params);
                            break;
                        case TYPE_TEMPLATE:
                            AnalyticsEvents.onEvent(getActivity(), "save_in_template");
                            break;
                    }
                    listener.onOptionSelected(Option.DOWNLOAD);
                    break;
                // Coloring records no analytics event for any type.
                case R.id.option_color_it:
                    listener.onOptionSelected(Option.COLORING);
                    break;
                case R.id.option_delete:
                    // TYPE_DESIGN reaches DELETE without logging an event.
                    switch (createType) {
                        case TYPE_MY_WORK:
                            AnalyticsEvents.onEvent(getActivity(), "delete_in_detail");
                            break;
                        case TYPE_TEMPLATE:
                            AnalyticsEvents.onEvent(getActivity(), "delete_in_template");
                            break;
                    }
                    listener.onOptionSelected(Option.DELETE);
                    break;
            }
        }
        // Runs after the listener has been told, so the dialog closes on any tap, including one on
        // the background.
        dismiss();
    }
}
