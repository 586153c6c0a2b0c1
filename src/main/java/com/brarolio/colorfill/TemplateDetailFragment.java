/*
 * Shows one template at full size with its price or a purchased mark, a buy button and a relevance
 * button. The template comes from the template_info argument. Clicks and keys go to small listener
 * classes that pop this fragment's back stack or forward a buy to listener, so the caller sets
 * that callback through setBuyCallback before a buy click can reach it.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TemplateDetailFragment extends BaseFragment {
    private ImageView image;
    private Button relevanceButton;
    private View buyButton;
    private View purchasedView;
    private TextView priceView;
    /**
     * Null until setBuyCallback is called; BuyClickListener checks it before use.
     */
    TemplateBuyCallback listener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_example, container, false);
        image = (ImageView) root.findViewById(R.id.image);
        relevanceButton = (Button) root.findViewById(R.id.btn_relevance);
        buyButton = root.findViewById(R.id.btn_buy);
        purchasedView = root.findViewById(R.id.purchased);
        priceView = (TextView) root.findViewById(R.id.price);
        Bundle bundle = getArguments();
        // The fragment must be created with a template_info argument, since the fields below are
        // read from it without a check.
        TemplateInfo info = (TemplateInfo) bundle.getSerializable("template_info");
        // Purchased templates show the mark instead of the price; the price text is set either
        // way.
        if (info.status == TemplateInfo.TemplateStatus.PURCHASED) {
            purchasedView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
        } else {
            purchasedView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
        }
        priceView.setText(info.priceStr);
        buyButton.setOnClickListener(new BuyClickListener(this, info));
        String url = info.largeUrl;
        ImageLoader.getInstance().displayImage(url, image, ImageOptions.getCachedOptions());
        // A tap on the background outside the buttons closes the detail.
        root.setOnClickListener(new BackClickListener(this));
        // The root must be focusable and focused for the back-key listener to receive key events.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new BackKeyListener(this));
        relevanceButton.setOnClickListener(new RelevanceClickListener(this, info));
        return root;
    }

    public void setBuyCallback(TemplateBuyCallback callback) {
        listener = callback;
    }

    interface TemplateBuyCallback {
        void onBuy(TemplateInfo template);
    }
}
