/*
 * Shows the user's coloring templates in a two-column grid and acts on taps, long presses and
 * option-dialog choices. onRefresh builds the list from the template table, restoring missing
 * files from backup or assets, and installs a fresh PathAdapter; onActivityResult reloads it after
 * the create screen and after painting. A long press stores selectedTemplate before the options
 * dialog opens, and the option handler, delete confirmation and deleteTemplate all act on that
 * stored template. The inner ShareTask decodes a template file and hands the image to ShareHelper.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.PathAdapter;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateContract;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColoringFragment extends BaseFragment implements ColorOptionsDialog.OnOptionSelectedListener,
        ColumnGridAdapter.ItemClickListener {
    private JListView listView;
    private PathAdapter adapter;
    /**
     * Template chosen by the last long press; read by the option handler, the delete path and
     * ShareTask, and null until the first long press.
     */
    private TemplateInfo selectedTemplate;
    /**
     * Package-private so CreateClickListener can hide it once the create screen is opened.
     */
    View createButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coloring, container, false);
        listView = (JListView) view.findViewById(R.id.list);

        createButton = view.findViewById(R.id.iv_create_new);

        if (Prefs.shouldShowCreateNew(getActivity())) {
            createButton.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.title_btn_right).setOnClickListener(new CreateClickListener(this));

        view.findViewById(R.id.title_btn_left).setOnClickListener(new DesignShelfButtonListener(this));

        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before the first onRefresh; redrawing picks up changes such as the new-badge flags
        // that openPaint writes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new adapter each time rather than updating the old one; autoLoad is not read.
     */
    @Override
    public void onRefresh(boolean autoLoad) {
        adapter = new PathAdapter(getActivity(), buildTemplateList());
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Keeps each database row whose working file exists or can be rebuilt, trying the backup copy
     * first and then the bundled asset for source 0. Rows with source 1 and neither file are
     * dropped, while rows with any other source are kept even without a file. For example, a
     * source-1 row whose file and backup are both gone never reaches the grid.
     */
    private List<TemplateInfo> buildTemplateList() {
        List<TemplateInfo> dbPaths = new ArrayList<TemplateInfo>();
        dbPaths.addAll(queryTemplates());
        List<TemplateInfo> paths = new ArrayList<TemplateInfo>();
        for (TemplateInfo template : dbPaths) {
            File file = new File(template.path);
            if (file.exists()) {
                paths.add(template);
                continue;
            }
            File backupFile = new File(StoragePaths.getBackupPath(template.label));
            if (backupFile.exists()) {
                AndroidUtils.copyFile(backupFile, file);
                paths.add(template);
                continue;
            }
            if (template.source == 0) {
                AndroidUtils.copyAsset(getActivity(), StoragePaths.assetPath(template.label), file);
                paths.add(template);
            } else if (template.source != 1) {
                paths.add(template);
            }
        }
        // Extra templates are appended after the database rows without any file check.
        paths.addAll(StoragePaths.getExtraTemplates());
        for (TemplateInfo template : paths) {
            // Built-in (source 0) entries with no stored name take their title from the string
            // resource titleId.
            if (TextUtils.isEmpty(template.name) && template.source == 0) {
                template.name = getString(template.titleId);
            }
        }
        return paths;
    }

    /**
     * Reads every template row, newest _id first. Columns are read by index, so their order must
     * match TemplateContract.columns; the file path is not stored but derived from the label.
     */
    private List<TemplateInfo> queryTemplates() {
        List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
        SQLiteDatabase db = new TemplateDbHelper(getActivity()).getReadableDatabase();
        Cursor cursor = db.query("template", TemplateContract.columns,
                null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            TemplateInfo template = new TemplateInfo();
            template.tid = cursor.getString(0);
            template.cid = cursor.getString(1);
            template.label = cursor.getString(2);
            template.name = cursor.getString(3);
            template.desc = cursor.getString(4);
            template.largeUrl = cursor.getString(5);
            template.smallUrl = cursor.getString(6);
            template.price = cursor.getDouble(7);
            template.priceStr = cursor.getString(8);
            template.createTime = cursor.getLong(9);
            template.source = cursor.getInt(10);
            template.path = StoragePaths.getTemplatePath(template.label);
            templates.add(template);
        }
        cursor.close();
        db.close();
        return templates;
    }

    /**
     * Acts on selectedTemplate, so it relies on onItemLongClick having set it first; SHARE and
     * DOWNLOAD differ only in the type given to ShareTask.
     */
    @Override
    public void onOptionSelected(ColorOptionsDialog.Option option) {
        if (ColorOptionsDialog.Option.SHARE == option) {
            new ShareTask(selectedTemplate, ShareTask.SHARE).run();
        } else if (ColorOptionsDialog.Option.DOWNLOAD == option) {
            new ShareTask(selectedTemplate, ShareTask.DOWNLOAD).run();
        } else if (ColorOptionsDialog.Option.DELETE == option) {
            showDeleteDialog();
        } else if (ColorOptionsDialog.Option.RELEVANCE == option) {
            Intent intent = new Intent(getActivity(), RelevanceActivity.class);
            intent.putExtra("template_info", selectedTemplate);
            getActivity().startActivity(intent);
        } else if (ColorOptionsDialog.Option.COLORING == option) {
            openPaint(selectedTemplate);
        }
    }

    /**
     * Opens the painter with request code 1004 through the host activity, then writes false into
     * the "tempate_new" preferences that PathAdapter reads for its new badge, keyed by the path's
     * display name.
     */
    private void openPaint(TemplateInfo selectedTemplate) {
        Intent intent = new Intent(getActivity(), PaintActivity.class);
        intent.putExtra("template", selectedTemplate);
        getActivity().startActivityForResult(intent, 1004);
        SharedPreferences prefs = getActivity().getSharedPreferences("tempate_new", Context.MODE_PRIVATE);
        String key = StoragePaths.getDisplayName(selectedTemplate.path);
        prefs.edit().putBoolean(key, false).commit();
    }

    public void showDeleteDialog() {
        ConfirmDialogFragment.newInstance()
                .setTextId(R.string.delete_dialog)
                .setListener(new ConfirmDialogListener(this))
                .show(getFragmentManager(), "delete");
    }

    /**
     * Does nothing without a selected template; otherwise logs a delete event, removes the working
     * file and its backup, deletes the row by tid, then refreshes so the grid drops the item.
     */
    final void deleteTemplate() {
        if (selectedTemplate != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("template", selectedTemplate.label);
            AnalyticsEvents.onEventWithParams(getActivity(), "delete", params);
            File src = new File(selectedTemplate.path);
            src.delete();
            File bak = new File(StoragePaths.getBackupPath(selectedTemplate.label));
            bak.delete();
            SQLiteDatabase db = new TemplateDbHelper(getActivity()).getWritableDatabase();
            TemplateDbHelper.deleteTemplate(db, selectedTemplate.tid);
            db.close();
            refresh();
        }
    }

    @Override
    public void onItemClick(int position, Object object) {
        openPaint((TemplateInfo) object);
    }

    @Override
    public void onItemLongClick(int position, Object object) {
        AnalyticsEvents.onEvent(getActivity(), "long_press_template");
        // Stored before the dialog opens because onOptionSelected receives only the option, not
        // the template.
        selectedTemplate = (TemplateInfo) object;
        ColorOptionsDialog.newInstance(ColorOptionsDialog.TYPE_TEMPLATE)
                .setListener(this)
                .show(getFragmentManager(), "option");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Creating a template reloads only on RESULT_OK, while returning from the painter reloads
        // whatever the result.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            onRefresh(false);
        }
        if (requestCode == 1004) {
            onRefresh(false);
        }
    }

    /**
     * Shares or saves one template image: run decodes the template file through ImageDecodeTask,
     * and shareWithImage or shareWithoutImage send the bitmap field through ShareHelper behind a
     * loading dialog.
     */
    class ShareTask {
        final static int SHARE = 0;
        final static int DOWNLOAD = 1;
        final ColoringFragment fragment = ColoringFragment.this;
        Bitmap bitmap;
        TemplateInfo template;
        int type;

        public ShareTask(TemplateInfo template, int type) {
            this.template = template;
            this.type = type;
        }

        public void run() {
            if (template != null) {
                shareTo(template.path);
            }
        }

        final void shareWithImage() {
            LoadingDialog.show(getActivity());
            ShareHelper helper = new ShareHelper();
            helper.shareBitmap(getActivity(), bitmap, template.name, new SaveResultCallback(this));
        }

        final void shareWithoutImage() {
            if (template != null) {
                LoadingDialog.show(getActivity());
                ShareHelper helper = new ShareHelper();
                helper.shareBitmapPlain(getActivity(), bitmap, new ShareResultCallback(this));
            }
        }

        private void shareTo(String path) {
            ImageDecodeTask task = new ImageDecodeTask(this);
            task.start(new String[]{path});
        }

        /**
         * Resets the working file to its backup if one exists, else to the bundled asset for
         * source 0; other sources are left untouched.
         */
        final void prepareFile() {
            String bak = StoragePaths.getBackupPath(template.label);
            File file = new File(bak);
            if (file.exists()) {
                AndroidUtils.copyFile(file, new File(template.path));
            } else if (template.source == 0) {
                StoragePaths.restoreFromAsset(getActivity(), template.path);
            }
        }

        /**
         * Restores the template's original file, decodes it again and logs a clear event with the
         * template label.
         */
        public void clearTemplate() {
            prepareFile();
            shareTo(template.path);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("template", template.label);

            AnalyticsEvents.onEventWithParams(getActivity(), "clear", params);
        }
    }
}
