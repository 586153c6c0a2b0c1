/*
 * Runs a tap-to-fill coloring screen: the template named in the launch intent is loaded into
 * canvasBitmap by a background task and shown in canvasView under an image matrix that the user
 * pans and pinch-zooms. A tap maps screen coordinates back through the inverse of that matrix to a
 * bitmap pixel, then starts a background fill with the palette's current color. Holding a finger
 * still posts a delayed message whose handling can switch to magnifier mode. Save, share, upload,
 * clear, undo and delete are started from buttons and confirm dialogs whose listeners call back
 * into the package-visible methods here. The exitReady flag decides whether leaving or hiding the
 * screen first writes the canvas back to the template file.
 */
package com.brarolio.colorfill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.UploadWorksRequest;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.GeometryUtils;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.MomiFloodFill;
import com.brarolio.colorfill.utils.ProgressBarHelper;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.colorfill.widgets.HSVRuler;
import com.brarolio.colorfill.widgets.MomiPalette;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;
import java.util.HashMap;

/**
 * Implementing the Weibo response interface lets onNewIntent hand share results straight to
 * onResponse on this activity.
 */
public class PaintActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, IWeiboHandler.Response {
    /**
     * A single finger must travel more than this fraction of the canvas view's width from its
     * press point before a tap turns into a drag; on a 1080-pixel-wide view that is 108 pixels.
     */
    private static final float MOVE_THRESHOLD_RATIO = 0.1f;
    /**
     * Upper bound that constrainImage enforces after a gesture, where scale is the displayed
     * bitmap width divided by the view width.
     */
    private static final float MAX_ZOOM = 6;
    /**
     * The magnifier message posted on ACTION_DOWN arrives only if no ACTION_UP removes it within
     * this many milliseconds.
     */
    private static final long LONG_PRESS_DELAY_MS = 600;
    private static final int MAX_UNDO_STEPS = 10;

    protected View backButton;
    protected View undoButton;
    protected View ideaButton;
    protected View completeButton;
    protected View savePanel;
    private View saveButton;
    private View shareButton;
    private View deleteButton;
    private View uploadButton;
    private View clearButton;
    private View magnifierPanel;
    ImageView canvasView;
    private ImageView magnifierView;
    private IWeiboShareAPI weiboApi;
    protected int undoDepth;
    protected MomiPalette palette;

    private boolean gestureDialogShown;
    /**
     * Set from the intent in onCreate before initViews runs, because initViews reads it to disable
     * the idea and complete buttons.
     */
    boolean readOnly;
    MomiFloodFill floodFill;
    /**
     * TAP is set on the first finger down, MOVE once a drag starts or one of two fingers lifts,
     * and ZOOM when a second finger lands; MAGNIFY is only read here.
     */
    enum TouchMode {TAP, MOVE, ZOOM, MAGNIFY}
    TouchMode touchMode;
    /**
     * Last point used to compute drag increments; during a pinch it holds the first finger, and
     * secondAnchorPoint holds the second.
     */
    private Point anchorPoint;
    private Point secondAnchorPoint;
    /**
     * Where the current single-finger press began; the drag threshold is measured from here.
     */
    private Point pressPoint;
    /**
     * True right after onCreate starts loading; while false, onPause autosaves and back exports
     * before leaving.
     */
    boolean exitReady;
    ProgressBar progressBar;
    /**
     * Null until the load task delivers a bitmap; onTouch ignores every event while it is null.
     */
    Bitmap canvasBitmap;
    TemplateInfo template;

    /**
     * Delayed messages with what 0 carry the press point to MagnifyMessageHandler; ACTION_UP
     * cancels them with removeMessages(0).
     */
    private Handler uiHandler = new Handler(new MagnifyMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);
        // A requestCode extra of exactly 1025 opens the canvas read-only; any other value, or no
        // extra, leaves it editable.
        if (getIntent().getIntExtra("requestCode", -1) == 1025) {
            readOnly = true;
        }
        initViews();
        initRuler();
        // The template extra is dereferenced on the next line, so the activity needs it in the
        // launch intent.
        template = (TemplateInfo) getIntent().getSerializableExtra("template");
        loadTemplate(template.path);
        // Nothing has been painted yet, so leaving now needs no save.
        exitReady = true;

        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "select_painting", m);

        // Remembered across launches; showMagnifier sets it on the first magnifier use.
        gestureDialogShown = Prefs.getBoolean(this, "gesture_dialog_2", false);
        // weiboApi is created only on Chinese-locale tablets and stays null otherwise, so
        // sendWeiboMessage and onNewIntent depend on this condition having held.
        if (AndroidUtils.isChineseLocale() && AppInfo.isTablet()) {
            initWeiboApi();
        }
        undoDepth = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        palette.pause();
        // Saves with pop and shareAfter false, so the activity only writes its unsaved canvas and
        // stays open.
        if (!exitReady) {
            //auto save when hidden, modifications has done on the canvas
            exportImage(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fill helper may never have been created, hence the null check before releasing it.
        if (floodFill != null) {
            floodFill.release();
        }
    }

    private void initViews() {
        palette = (MomiPalette) findViewById(R.id.momi_palette);
        canvasView = (ImageView) findViewById(R.id.image);
        magnifierPanel = findViewById(R.id.magnifier_panel);
        magnifierView = (ImageView) findViewById(R.id.magnifier);
        canvasView.setOnTouchListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pbar);

        completeButton = findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(this);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        savePanel = findViewById(R.id.panel_save);
        savePanel.setOnClickListener(this);
        ideaButton = findViewById(R.id.btn_idea);
        ideaButton.setOnClickListener(this);

        // Read-only mode dims the idea and complete buttons to half alpha and disables them; the
        // other buttons stay wired.
        if (readOnly) {
            ideaButton.setEnabled(false);
            ideaButton.setAlpha(0.5f);
            completeButton.setEnabled(false);
            completeButton.setAlpha(0.5f);
        }

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        uploadButton = findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
    }

    private void initRuler() {
        HSVRuler ruler = (HSVRuler) findViewById(R.id.hsv_ruler);
        palette.setRuler(ruler);
    }

    private void loadTemplate(String path) {
        // Also used by clearPainting to reload the template after its file has been restored.
        new LoadPaintingTask(this).execute(new String[]{path});
    }

    @Override

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // While a progress task is busy or no bitmap is loaded, nothing is consumed and events
        // fall through to other handlers.
        boolean handled = !ProgressBarHelper.isBusy() && canvasBitmap != null;
        if (handled) {
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = TouchMode.TAP;
                    pressPoint = eventPoint(event);
                    // what 0 is the key removeMessages uses on ACTION_UP; the press point travels
                    // in obj.
                    Message m = new Message();
                    m.what = 0;
                    m.obj = pressPoint;
                    uiHandler.sendMessageDelayed(m, LONG_PRESS_DELAY_MS);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Picks the other of the first two pointers: if index 0 lifts this gives 1,
                    // and if index 1 lifts it gives 0, so the remaining finger continues as a
                    // drag.
                    int anotherPointer = (index + 1) % 2;
                    startMove(event.getX(anotherPointer), event.getY(anotherPointer));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move rescales relative to the previous finger pair, because pinchZoom
                    // replaces the anchors every call.
                    if (touchMode == TouchMode.ZOOM) {
                        pinchZoom(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        magnifierPanel.setVisibility(View.GONE);
                    } else if (event.getPointerCount() == 1) {
                        // Example: with the finger pressed at (100,100) on a 1080-wide view, a
                        // move to (220,100) is 120 pixels, which passes the 108 threshold and
                        // starts a drag.
                        if (GeometryUtils.distance(pressPoint, eventPoint(event))
                                > MOVE_THRESHOLD_RATIO * canvasView.getWidth() &&
                                (touchMode == TouchMode.TAP || touchMode == TouchMode.ZOOM)) {
                            startMove(event.getX(), event.getY());
                            magnifierPanel.setVisibility(View.GONE);
                        } else if (touchMode == TouchMode.MAGNIFY) {
                            showMagnifier(event.getX(), event.getY());
                        }
                        // Checked after a possible startMove, so the crossing move also drags; its
                        // anchor was just set to the same point, so it shifts by zero and later
                        // moves carry the offset.
                        if (touchMode == TouchMode.MOVE) {
                            dragImage(event.getX(), event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //cancel show magnifier
                    uiHandler.removeMessages(0);
                    magnifierPanel.setVisibility(View.GONE);
                    // A press that never turned into a drag or zoom fills where the finger lifted;
                    // drags and zooms instead snap the image back into bounds.
                    if (touchMode == TouchMode.TAP || touchMode == TouchMode.MAGNIFY) {
                        fillAt(event.getX(), event.getY());
                    } else {
                        constrainImage();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records both fingers as the baseline for the first pinchZoom step.
                    touchMode = TouchMode.ZOOM;
                    startZoom(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                default:
                    handled = false;
            }
        }
        return handled;
    }

    private void startMove(float x, float y) {
        touchMode = TouchMode.MOVE;
        // The anchor is truncated to whole pixels, and dragImage measures each later increment
        // from it.
        anchorPoint = new Point((int) x, (int) y);
    }

    void showMagnifier(float x, float y) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) magnifierPanel.getLayoutParams();
        // The panel goes on the side away from the finger: a touch in the right half puts it at
        // the left edge, and the opposite rule is cleared so the two don't conflict.
        if (x > canvasView.getWidth() / 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        magnifierPanel.setVisibility(View.VISIBLE);
        magnifierView.setImageBitmap(canvasBitmap);
        magnifierView.setScaleType(ImageView.ScaleType.MATRIX);
        // Uses the magnifier's current size, so the panel has to be laid out already for centering
        // to work.
        int mw = magnifierView.getWidth();
        int mh = magnifierView.getHeight();
        Matrix inverted = new Matrix(canvasView.getImageMatrix());
        inverted.invert(inverted);
        // The touch point is mapped back into bitmap coordinates through the inverse of the canvas
        // matrix.
        float[] p = {x, y};
        inverted.mapPoints(p);
        Matrix m = new Matrix();
        m.invert(inverted);
        // Moves that bitmap point to the magnifier centre and then scales about the centre by the
        // canvas's own scale; e.g. point (300,400) in a 200×200 view shifts by (-200,-300) to
        // (100,100), and scaling by 2 about (100,100) keeps it there.
        m.postTranslate(-p[0] + mw / 2, -p[1] + mh / 2);
        m.postScale(getCurrentScale(), getCurrentScale(), mw / 2, mh / 2);
        magnifierView.setImageMatrix(m);
        // The first magnifier use is saved in preferences, so the flag stays true on later
        // launches.
        if (!gestureDialogShown) {
            Prefs.putBoolean(this, "gesture_dialog_2", true);
            gestureDialogShown = true;
        }
    }

    private void dragImage(float x, float y) {
        Matrix m = new Matrix(canvasView.getImageMatrix());
        // Only the increment since the last event is applied, and the anchor then moves to this
        // event, so the image follows the finger without drifting.
        m.postTranslate(x - anchorPoint.x, y - anchorPoint.y);
        canvasView.setImageMatrix(m);
        anchorPoint.set((int) x, (int) y);
    }

    private void startZoom(float x0, float y0, float x1, float y1) {
        anchorPoint = new Point((int) x0, (int) y0);
        secondAnchorPoint = new Point((int) x1, (int) y1);
    }

    private void pinchZoom(float mx0, float my0, float mx1, float my1) {
        canvasView.setScaleType(ImageView.ScaleType.MATRIX);
        Point mPoint0 = new Point((int) mx0, (int) my0);
        Point mPoint1 = new Point((int) mx1, (int) my1);
        Matrix m = new Matrix(canvasView.getImageMatrix());
        // The ratio of the new finger distance to the previous one is the incremental scale;
        // fingers 100 pixels apart that move to 150 apart give 1.5. The 1.0f factor forces float
        // division.
        float animScale = 1.0f * GeometryUtils.distance(mPoint0, mPoint1) /
                GeometryUtils.distance(anchorPoint, secondAnchorPoint);
        Point dc0 = GeometryUtils.midpoint(anchorPoint, secondAnchorPoint);
        Point dc1 = GeometryUtils.midpoint(mPoint0, mPoint1);
        // Scales about the old midpoint, then shifts by how far the midpoint moved, so the content
        // under the fingers tracks both pinch and pan.
        m.postScale(animScale, animScale, dc0.x, dc0.y);
        m.postTranslate(dc1.x - dc0.x, dc1.y - dc0.y);
        canvasView.setImageMatrix(m);
        canvasView.invalidate();
        anchorPoint = mPoint0;
        secondAnchorPoint = mPoint1;
    }

    private float getCurrentScale() {
        // Maps the bitmap's corners through the image matrix and divides the displayed width by
        // the view width; a 1000-pixel bitmap drawn 2160 wide in a 1080 view gives 2.
        Matrix m = new Matrix(canvasView.getImageMatrix());
        int bw = canvasBitmap.getWidth();
        int bh = canvasBitmap.getHeight();
        int vw = canvasView.getWidth();
        float[] p = {0, 0, bw, bh};
        m.mapPoints(p);
        return (p[2] - p[0]) * 1.0f / vw;
    }

    void constrainImage() {
        Matrix m = new Matrix(canvasView.getImageMatrix());
        int bw = canvasBitmap.getWidth();
        int bh = canvasBitmap.getHeight();
        int vw = canvasView.getWidth();
        int vh = canvasView.getHeight();
        float[] p = {0, 0, bw, bh};
        m.mapPoints(p);
        float currentScale = getCurrentScale();
        m.invert(new Matrix());
        float[] center = {vw / 2, vh / 2};
        // Scale is clamped to the range 1 to MAX_ZOOM about the view centre; at 0.5 the post-scale
        // is 2, bringing the bitmap back to full view width.
        if (currentScale < 1) {
            m.postScale(1 / currentScale, 1 / currentScale, center[0], center[1]);
        }
        if (currentScale > MAX_ZOOM) {
            m.postScale(MAX_ZOOM / currentScale, MAX_ZOOM / currentScale, center[0], center[1]);
        }
        float[] p2 = {0, 0, bw, bh};
        m.mapPoints(p2);
        float dx = 0, dy = 0;
        // Horizontally, a gap at the left edge is closed first; otherwise a gap at the right edge
        // is, e.g. a left edge at 30 gives dx = -30.
        if (p2[0] > 0) {
            dx = -p2[0];
        } else if (p2[2] < vw) {
            dx = vw - p2[2];
        }
        // A bitmap shorter than the view is centred vertically: in a 1200-high view with top 100
        // and bottom 900, dy = 600 - 500 = 100. A taller one has its top or bottom gap closed
        // instead.
        if (p2[3] - p2[1] < vh) {
            dy = vh / 2 - (p2[3] + p2[1]) / 2;
        } else if (p2[1] > 0) {
            dy = -p2[1];
        } else if (p2[3] < vh) {
            dy = vh - p2[3];
        }
        m.postTranslate(dx, dy);
        canvasView.setImageMatrix(m);
    }

    private Point eventPoint(MotionEvent event) {
        // Only the first pointer's position is used, truncated to whole pixels.
        return new Point((int) event.getX(), (int) event.getY());
    }

    private void fillAt(float x, float y) {
        Point p = mapToBitmap(x, y);
        int newColor = palette.getCurrentColor();
        Integer srcColor = getPixelAt(p);
        // Taps outside the bitmap, or on a color the palette calls unfillable, do nothing.
        if (srcColor == null || palette.isUnfillableColor(srcColor)) {
            return;
        }
        fillRegion(p, newColor);
    }

    private Integer getPixelAt(Point p) {
        int bw = canvasBitmap.getWidth();
        int bh = canvasBitmap.getHeight();
        // Valid columns run from 0 to width - 1 and rows from 0 to height - 1; any other point
        // returns null instead of letting getPixel throw.
        if (bw <= p.x || bh <= p.y || p.x < 0 || p.y < 0) {
            return null;
        }
        return canvasBitmap.getPixel(p.x, p.y);
    }

    private Point mapToBitmap(float x, float y) {
        Point p = new Point();
        Matrix matrix = canvasView.getImageMatrix();
        float[] position = {x, y};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(position);
        // Casting truncates toward zero, so a point at x = -0.5 maps to column 0.
        p.set((int) position[0], (int) position[1]);
        return p;
    }

    protected void fillRegion(Point p, int newColor) {
        // The fill runs in FillTask with the bitmap point and the boxed color.
        ProgressBarHelper.showProgress(progressBar, false);
        new FillTask(this).execute(p, Integer.valueOf(newColor));
    }

    /**
     * Saves the canvas to the template path; both flags are passed on to the save callback.
     */
    protected void exportImage(final boolean pop, final boolean shareAfter) {
        // Overwrites the template's own file with the canvas; onClick ignores taps while the
        // loading dialog shows.
        String path = template.path;
        LoadingDialog.show(this);
        Logger.begin();
        Logger.log(template.toString());
        ImageTaskManager utils = new ImageTaskManager();
        utils.saveBitmap(this, canvasBitmap, path, 1, 80, false, new SaveFileCallback(this, pop,
                shareAfter));
    }

    public void showDeleteDialog() {
        ConfirmDialogFragment.newInstance().setTextId(R.string.delete_dialog)
                .setListener(new ClearPaintDialogListener(this)).show(getSupportFragmentManager(), "delete");
    }

    public void showClearDialog() {
        ConfirmDialogFragment.newInstance().setTextId(R.string.clear_dialog)
                .setListener(new UndoDialogListener(this)).show(getSupportFragmentManager(), "clear");
    }

    private void showSavePanel() {
        savePanel.setVisibility(View.VISIBLE);
    }

    final void hideSavePanel() {
        savePanel.setVisibility(View.GONE);
    }

    protected void handleBack() {
        // Back closes an open save panel first, then exits at once if nothing is pending, and
        // otherwise exports with pop set so the save callback receives it.
        if (savePanel.getVisibility() == View.VISIBLE) {
            hideSavePanel();
        } else if (exitReady) {
            finish();
        } else {
            exportImage(true, false);
        }
    }


    /**
     * Restores the canvas from its backup; without a backup, a template of source 0 is copied again.
     */
    final void restoreFromBackup() {
        String bpath = StoragePaths.getBackupPath(template.label);
        File src = new File(bpath);
        // If neither a backup exists nor the source is 0, nothing is copied and the current file
        // stays as it is.
        if (src.exists()) {
            AndroidUtils.copyFile(src, new File(template.path));
        } else if (template.source == 0) {
            StoragePaths.restoreFromAsset(this, template.path);
        }
    }

    public void clearPainting() {
        // The file is restored before reloading, so the reload reads the restored image rather
        // than the painted one.
        restoreFromBackup();
        loadTemplate(template.path);
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "clear", m);
    }

    public void undo() {
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "undo", m);
        ProgressBarHelper.showProgress(progressBar, false);
        // The undo runs in UndoTask while the progress bar shows.
        new UndoTask(this).execute(new Void[0]);
    }

    void deleteTemplate(boolean back) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "delete", m);

        File file = new File(template.path);
        File backup = new File(StoragePaths.getBackupPath(template.label));
        // Both files are deleted without checking the results, and the database row is then
        // removed by tid.
        file.delete();
        backup.delete();
        TemplateDbHelper dbHelper = new TemplateDbHelper(this);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        TemplateDbHelper.deleteTemplate(database, template.tid);
        database.close();
        if (back) {
            ToastUtil.showToast(getString(R.string.delete_ok, ""));
            Intent data = new Intent();
            data.putExtra("refreshColoring", true);
            setResult(RESULT_OK, data);
            // Set before finish so that onPause does not export the canvas and write the deleted
            // template file again.
            exitReady = true;
            finish();
        }
    }

    final void shareImage(boolean exit) {
        LoadingDialog.show(this);
        ShareHelper utils = new ShareHelper();
        // The exit flag is passed to the share callback.
        utils.shareBitmapPlain(this, canvasBitmap, new ShareSaveCallback(this, exit));
    }

    void sendWeiboMessage(String text, String imagePath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = imagePath;
        weiboMessage.imageObject = imageObject;
        //initiate request, the response is handled in onNewIntent().
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds, as a string, serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(this, request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a returned Weibo result to onResponse through the IWeiboHandler.Response
        // interface.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            // Code 0 shows the share_ok toast, code 2 shows the SDK's errMsg, and every other code
            // is silent.
            case 0:
                ToastUtil.showToastResId(R.string.share_ok);
                break;
            case 2:
                ToastUtil.showToast(baseResp.errMsg);
                break;
            default:
                break;
        }
    }

    private void initWeiboApi() {
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // The app is registered only when the Weibo app is installed.
        if (weiboApi.isWeiboAppInstalled()) {
            weiboApi.registerApp();
        }
    }

    protected void completePainting() {
        showSavePanel();
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "complete", m);
    }

    final void showNameEdit(boolean exit) {
        // With no signed-in uid, the sign-in screen opens and the naming dialog is not shown.
        if (TextUtils.isEmpty(AppInfo.getUid())) {
            startActivity(new Intent(this, SigninActivity.class));
        } else {
            // The dialog is prefilled with the template name, and the exit flag goes on to its
            // listener.
            ConfirmInputDialogFragment dialogFragment = ConfirmInputDialogFragment.newInstance()
                    .setTitle(getString(R.string.give_name_for_works))
                    .setInputText(template.name)
                    .setConfirmText(getString(R.string.confirm))
                    .setListener(new PaintDialogListener(this, exit));
            dialogFragment.setCancelable(true);
            dialogFragment.show(getSupportFragmentManager(), "name_edit");
        }
    }

    void uploadWorks(String title, boolean exit) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "upload", m);

        LoadingDialog.showDialog(this, true, false);
        Logger.log("start upload painting, uid: " + AppInfo.getUid());
        // The upload reads the file at template.path rather than canvasBitmap, which is why the
        // upload button exports the canvas first.
        UploadWorksRequest request =
                new UploadWorksRequest(template.tid, title, template.path, new
                        PaintUploadProgressListener(this));
        UploadCallback listener = new UploadCallback(this, exit);
        request.execute(listener);
    }

    void showUploadSuccess(String worksId, boolean exit) {
        ConfirmDialog dialog = ConfirmDialog.newInstance().setTitle(getString(R.string.congratulations))
                .setContent(getString(R.string.works_upload_success))
                .setSubContent(AppInfo.getSaltSecretPrefix())
                .setCallback(new ShareAfterUploadListener(this, worksId, exit));
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "congratulation");
    }

    private void savePainting() {
        HashMap<String, Object> m = new HashMap<>();
        m.put("template", template.label);
        AnalyticsEvents.onEventWithParams(this, "save", m);

        hideSavePanel();
        LoadingDialog.show(this);
        // Writes to a separate export path keyed by the template label, leaving the template file
        // unchanged.
        String path = StoragePaths.getExportPath(template.label);
        new ShareHelper().shareBitmap(this, canvasBitmap, path, new SavePaintingCallback(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed here and routed through handleBack; other keys use the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while a fill or undo is busy or the loading dialog shows.
        if (ProgressBarHelper.isBusy() || LoadingDialog.isShowing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.btn_undo:
                undo();
                break;
            case R.id.btn_complete:
                completePainting();
                break;
            // A tap on the save panel itself, outside its buttons, closes it.
            case R.id.panel_save:
                hideSavePanel();
                break;
            case R.id.btn_idea:
                AnalyticsEvents.onEvent(this, "related_works_painting");
                Intent intent = new Intent(this, RelevanceActivity.class);
                intent.putExtra("template_info", template);
                startActivity(intent);
                break;
            case R.id.btn_save:
                savePainting();
                break;
            case R.id.btn_share:
                shareImage(false);
                break;
            case R.id.btn_clear:
                showClearDialog();
                break;
            case R.id.btn_delete:
                // The save panel is hidden before the delete confirmation opens.
                hideSavePanel();
                showDeleteDialog();
                break;
            case R.id.btn_upload:
                // Exports with shareAfter true, so the save callback can continue to the upload
                // step once the file is written.
                exportImage(false, true);
                break;
        }
    }
}
