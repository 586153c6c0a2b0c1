/*
 * Entry screen of the beginner guide. The start button leads to the tutorial, the skip link goes
 * to the main screen, and the back key opens a confirm dialog instead of leaving. The tutorial
 * needs a template file on storage. If the file is missing a copy task is started first; otherwise
 * MainActivity opens at the tutorial category and this screen finishes.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;

import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.io.File;

/** 新手引导页，包含返回dialog、开始引导、引导模版下载等状态切换 */
public class GuideBeginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_guide);
        findViewById(R.id.btn_start).setOnClickListener(new GuideBeginOkClickListener(this));
        findViewById(R.id.tv_ignore).setOnClickListener(new GuideSkipClickListener(this));
    }

    /**
     * Back press always lands here, and the dialog's listener decides what follows confirm or
     * cancel, so back never closes the screen directly.
     */
    final void showExitDialog() {
        ConfirmDialogFragment.newInstance()
                .setTextId(R.string.guide_ignore_warning).setCancelIconRes(R.drawable.ic_cancel)
                .setOkIconRes(R.drawable.ic_finish)
                .setListener(new GuideDialogListener(this))
                .show(getSupportFragmentManager(), "back");
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The tutorial template is fixed: label tutorial, tid 97, source 0, and a path derived from
     * the label, so both branches refer to the same file.
     */
    final void startTutorial() {
        TemplateInfo info = new TemplateInfo();
        info.label = "tutorial";
        info.path = StoragePaths.getTemplatePath(info.label);
        info.tid = "97";
        info.source = 0;
        // When the file is missing, nothing navigates here; what follows is left to GuideCopyTask,
        // which receives the path and label.
        if (!new File(info.path).exists()) {
            downloadTutorial(info);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("start_ype", MainActivity.START_TYPE_CATEGORY);
            intent.putExtra("start_category", MainActivity.START_CATEGORY_TUTORIAL);
            // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
            // stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void downloadTutorial(TemplateInfo info) {
        new GuideCopyTask(this).execute(new String[] {info.path, info.label});
    }

    final void skipToMain() {
        // The skip is logged before leaving. MainActivity then opens in the default category,
        // which shows the shop tab tip instead of the tutorial.
        AnalyticsEvents.onEvent(this, "guide_skip");

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_ype", MainActivity.START_TYPE_CATEGORY);
        intent.putExtra("start_category", MainActivity.START_CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
