/*
 * A step counter that advances through overrides of PaintActivity's hooks. A fill moves step 1 on;
 * constrainImage moves step 2 on; a fill after the magnifier has been shown moves step 3 on; undo
 * moves step 4 on. Step 5 waits for the upload, which needs sign-in. showUploadSuccess sets step
 * 6, and the tips dialog's onClose then ends the activity. Each showStep logs the step and shows
 * its tip.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.util.HashMap;

/**
 * The guided first painting: the paint screen on the tutorial outline, in five steps (fill, zoom
 * and drag, magnifier, undo, publish), each explained by GuideTipsDialog. After the upload the
 * congratulation's OK closes it with RESULT_OK.
 */
public class PaintGuideActivity extends PaintActivity implements GuideTipsDialog.GuideTipsCallback {
    /**
     * Parallel to STEP_CONTENTS; showStep reads both at index s - 1, so s must be 1 to 5.
     */
    private static final int[] STEP_TITLES = {R.string.guide_step1_title, R.string.guide_step2_title,
            R.string.guide_step3_title, R.string.guide_step4_title, R.string.guide_step5_title};
    private static final int[] STEP_CONTENTS = {R.string.guide_step1_content, R.string.guide_step2_content,
            R.string.guide_step3_content, R.string.guide_step4_content, R.string.guide_step5_content};
    /** 1..5 while guiding, 6 once the work is uploaded. */
    int step;
    /**
     * Set by showMagnifier and read only in step 3. A magnifier shown in an earlier step still
     * counts.
     */
    private boolean magnified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStep(1);
    }

    private void showStep(int s) {
        step = s;
        HashMap<String, Object> m = new HashMap<>();
        m.put("step", s);
        AnalyticsEvents.onEventWithParams(this, "guide_process", m);
        GuideTipsDialog.newInstance()
                .setTips(getString(STEP_TITLES[s - 1]) + "\n" + getString(STEP_CONTENTS[s - 1]))
                .setListener(this).show(getSupportFragmentManager(), "guide_tips");
    }

    @Override
    public void onClose() {
        // While steps 1 to 5 run, closing a tip only hides it; once step is 6, exitReady is set
        // and the activity finishes.
        if (step > 5) {
            exitReady = true;
            finish();
        }
    }

    @Override
    protected void fillRegion(Point p, int newColor) {
        super.fillRegion(p, newColor);
        // Example: in step 3, a fill before any magnifier has been shown does not advance.
        if (step == 1 || (step == 3 && magnified)) {
            showStep(step + 1);
        }
    }

    @Override
    void constrainImage() {
        super.constrainImage();
        if (step == 2) {
            showStep(3);
        }
    }

    @Override
    void showMagnifier(float x, float y) {
        super.showMagnifier(x, y);
        magnified = true;
    }

    @Override
    public void undo() {
        super.undo();
        if (step == 4) {
            showStep(5);
        }
    }

    @Override
    public void onClick(View v) {
        // Upload needs sign-in. When signinIfNeeded returns false, the click goes no further and
        // PaintGuideLoginListener gets the sign-in.
        if (v.getId() == R.id.btn_upload
                && !new SigninHelper().signinIfNeeded(this, new PaintGuideLoginListener(this))) {
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results first reach PaintActivity through super; only this code with RESULT_OK also
        // starts the export.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            exportImage(false, true);
        }
    }

    @Override
    void showUploadSuccess(String worksId, boolean exit) {
        // Set before the dialog, so the onClose that follows finishes the activity.
        step = 6;
        AnalyticsEvents.onEvent(this, "guide_upload_success");
        ConfirmDialog.newInstance().setTitle(getString(R.string.congratulations))
                .setContent(getString(R.string.guide_congratulations))
                .setCallback(new PaintGuideDialogListener(this))
                .show(getSupportFragmentManager(), "congratulation");
    }
}
