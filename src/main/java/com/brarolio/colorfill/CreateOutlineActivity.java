/*
 * The screen starts with a 600x600 white page in a FlatTopImageView, fitted once laid out. The
 * radio group picks a material type, the grid lists that type's asset paths, and each grid click
 * adds a StickerView. The done button puts typed words on the page, loading a font first when one
 * is known. The right title button checks for stickers, signs in if needed, then asks for a name.
 * After that the work runs in order through submitOutline, onOutlineImageSaved with the saved
 * path, and onTemplateCreated with the server's ids. title and outlineBitmap carry state between
 * these steps.
 */
package com.brarolio.colorfill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.brarolio.colorfill.adapter.FontAdapter;
import com.brarolio.colorfill.adapter.OutlineAdapter;
import com.brarolio.colorfill.api.UploadTemplateRequest;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.colorfill.widgets.MomiRadioGroup;
import com.brarolio.colorfill.widgets.flattop.FlatTopImageView;
import com.brarolio.colorfill.widgets.flattop.StickerView;
import com.brarolio.colorfill.widgets.flattop.TextSticker;
import com.fontlib.loader.FontLoader;
import com.fontlib.loader.model.FontItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes an outline of one's own: shapes from assets/outline/<type>/ and words in a font are laid
 * as stickers on a white page; after sign-in and a name, the picture is uploaded
 * (coloringTemplate/uploadTl), saved as the outline's file and added to the outline table.
 */
public class CreateOutlineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to TYPE_DIRS: index i pairs a radio id with its asset folder, so both arrays must
     * keep the same length and order.
     */
    private static final int[] TYPE_IDS = {R.id.outline_background, R.id.outline_birds,
            R.id.outline_flower, R.id.outline_shapes};
    private static final String[] TYPE_DIRS = {"background", "birds", "flower", "shape"};
    /**
     * Width and height of the blank page, in pixels.
     */
    private static final int PAGE_SIZE = 600;

    /**
     * Null until FontListLoadCallback stores the loaded list, which is then reused.
     */
    List<FontItem> fonts;
    View fontPanel;
    private View materialPanel;
    private GridView fontGrid;
    private EditText wordsEdit;
    private OutlineAdapter outlineAdapter;
    /**
     * The same list instance is given to the adapter, and grid positions index into it.
     */
    private List<String> materials = new ArrayList<String>();
    TextSticker.TextInfo currentTextInfo;
    FlatTopImageView flatTopView;
    String title;
    /**
     * The cropped page, kept from submitOutline until onTemplateCreated saves it a second time at
     * the template path.
     */
    private Bitmap outlineBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_outline);
        findViewById(R.id.title_btn_left).setOnClickListener(this);
        findViewById(R.id.title_btn_right).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        materialPanel = findViewById(R.id.layout_outline_material);
        fontPanel = findViewById(R.id.layout_grid_font);
        wordsEdit = (EditText) findViewById(R.id.edt_words);

        flatTopView = new FlatTopImageView(this);
        Bitmap page = Bitmap.createBitmap(PAGE_SIZE, PAGE_SIZE, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so it is painted white to form the page.
        page.eraseColor(Color.WHITE);
        flatTopView.setBitmap(page);
        ((ViewGroup) findViewById(R.id.flattop)).addView(flatTopView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posting runs the refresh after layout, when the view has a size to fit the page into.
        flatTopView.post(new DelayedRefreshRunnable(this));

        GridView outlineGrid = (GridView) findViewById(R.id.gridview_outline);
        outlineAdapter = new OutlineAdapter(materials);
        outlineGrid.setAdapter(outlineAdapter);
        outlineGrid.setOnItemClickListener(new CreateOutlineItemClickListener(this));
        fontGrid = (GridView) findViewById(R.id.gridview_font);
        fontGrid.setOnItemClickListener(new FontItemClickListener(this));

        MomiRadioGroup group = (MomiRadioGroup) findViewById(R.id.outline_material_group);
        group.setOnCheckedChangeListener(new OutlineTypeChangeListener(this));
        // Checks the background tab at start, so a type is already chosen.
        group.check(R.id.outline_background);
        AnalyticsEvents.onEvent(this, "create_outline_start");
    }

    /** Fits the page to the view once it is laid out. */
    void refreshViews() {
        // Reloading the same bitmap makes the view fit it to its current size.
        flatTopView.loadBitmap(flatTopView.getBitmap());
    }

    void applyPanelVisibility(boolean visible) {
        materialPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the materials of the type whose radio button is checkedId. */
    void changeOutlineType(int checkedId) {
        fontPanel.setVisibility(View.GONE);
        applyPanelVisibility(true);
        // Cleared in place so the adapter's list stays the same instance. An id that matches no
        // tab leaves the grid empty.
        materials.clear();
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (TYPE_IDS[i] == checkedId) {
                // Example: R.id.outline_birds is index 1, giving "outline/birds"; list returns
                // bare names, so each becomes "outline/birds/<name>".
                String dir = "outline/" + TYPE_DIRS[i];
                try {
                    for (String name : getAssets().list(dir)) {
                        materials.add(dir + "/" + name);
                    }
                } catch (IOException e) {
                    ToastUtil.showToast(e.getMessage());
                }
            }
        }
        outlineAdapter.setItems(materials);
        // -1 clears the highlight, since old positions now point at other materials.
        outlineAdapter.setSelectedPosition(-1);
        outlineAdapter.notifyDataSetChanged();
    }

    /** Lays the material at position on the page. */
    void onListItemClick(int position) {
        // Each click adds a new sticker for the asset path, even when the same material is clicked
        // again.
        flatTopView.addView(new StickerView(this, flatTopView, materials.get(position)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        outlineAdapter.setSelectedPosition(position);
        outlineAdapter.notifyDataSetChanged();
    }

    void showFontOptions(int checkedId) {
        // The first request loads the list asynchronously; later ones reuse the cached fonts.
        if (fonts == null) {
            FontLoader.getInstance().getFontList(new FontListLoadCallback(this));
        } else {
            showFonts();
        }
    }

    void showFonts() {
        fontGrid.setAdapter(new FontAdapter(fonts));
    }

    /** Puts the typed words on the page in the font of the current words (the first font at first). */
    private void applyWords() {
        String words = wordsEdit.getText().toString().trim();
        // Trimming first means input made only of spaces is rejected too.
        if (TextUtils.isEmpty(words)) {
            ToastUtil.showToastResId(R.string.font_invalidate_text);
            return;
        }
        // A non-null result is the info of the current text sticker, and editing it changes those
        // words instead of adding new ones.
        currentTextInfo = flatTopView.getFlyingTextInfo();
        if (currentTextInfo == null) {
            currentTextInfo = new TextSticker.TextInfo();
            if (fonts != null && !fonts.isEmpty()) {
                currentTextInfo.fontInfo = fonts.get(0);
            }
        }
        currentTextInfo.text = words;
        // With no font (list not loaded, or empty), the default typeface is applied at once.
        // Otherwise FontLoader loads the font for these words behind a loading dialog, and
        // FontApplyCallback continues.
        if (currentTextInfo.fontInfo == null) {
            currentTextInfo.typeface = android.graphics.Typeface.DEFAULT;
            flatTopView.setFlyingTextInfo(currentTextInfo);
        } else {
            LoadingDialog.show(this);
            FontLoader.getInstance().loadFont(currentTextInfo.fontInfo, words, new FontApplyCallback(this));
        }
    }

    private void askName() {
        // A page with no stickers is rejected before sign-in is asked.
        if (flatTopView.getChildCount() == 0) {
            ToastUtil.showToastResId(R.string.please_select_material);
        } else if (new SigninHelper().signinIfNeeded(this, new CreateOutlineSigninCallback(this))) {
            ConfirmInputDialogFragment.newInstance()
                    .setTitle(getString(R.string.name_for_template))
                    .setConfirmText(getString(R.string.confirm))
                    .setListener(new TitleInputCallback(this))
                    .show(getSupportFragmentManager(), "name_edit");
        }
    }

    /** Renders the page and saves it for the upload; onOutlineImageSaved goes on. */
    void submitOutline() {
        // title must already be set by the name dialog; null or empty only repeats the prompt.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToastResId(R.string.name_for_template);
            return;
        }
        // A touch outside every sticker deselects them all, so no handles are drawn.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0);
        flatTopView.dispatchTouchEvent(down);
        // The cancel ends the fake gesture, so nothing is left waiting for a move or up event.
        down.setAction(MotionEvent.ACTION_CANCEL);
        flatTopView.dispatchTouchEvent(down);
        // The event goes back to the pool and must not be used after this.
        down.recycle();
        // The snapshot covers the whole view, including the area around the page.
        Bitmap snapshot = Bitmap.createBitmap(flatTopView.getWidth(), flatTopView.getHeight(), Bitmap.Config.ARGB_8888);
        flatTopView.draw(new Canvas(snapshot));
        Rect deck = flatTopView.getDeckRect();
        // Crops to the page area. Example: a 1080x1400 view with deck (0,160)-(1080,1240) gives a
        // 1080x1080 outline. The rect must lie inside the snapshot, or createBitmap throws.
        outlineBitmap = Bitmap.createBitmap(snapshot, deck.left, deck.top, deck.width(), deck.height());
        LoadingDialog.show(this);
        // This first save is only a cache file for the upload; UploadResultCallback gets the
        // result.
        new ImageTaskManager().saveBitmap(this, outlineBitmap, StoragePaths.PAINT_CACHE + "/outline.png", 1, 100,
                false, new UploadResultCallback(this));
    }

    void onOutlineImageSaved(String path) {
        LoadingDialog.showDialog(this, true, false);
        // UploadProgressListener receives upload progress, and CreateOutlineResponseHandler
        // receives the server reply.
        new UploadTemplateRequest(title, path, new UploadProgressListener(this))
                .execute(new CreateOutlineResponseHandler(this));
    }

    /** The server knows the outline: it becomes a local outline (file, backup and row). */
    void onTemplateCreated(String tlId, String tlLabel, String tlName) {
        TemplateInfo template = new TemplateInfo();
        template.tid = tlId;
        template.label = tlLabel;
        template.name = tlName;
        template.source = 3;
        template.createTime = System.currentTimeMillis();
        // The local file path comes from the server's label.
        template.path = StoragePaths.getTemplatePath(tlLabel);
        LoadingDialog.show(this);
        // The bitmap from submitOutline is saved again, now at the template's own path;
        // OutlineSaveCallback gets the template.
        new ImageTaskManager().saveBitmap(this, outlineBitmap, template.path, 1, 100, false,
                new OutlineSaveCallback(this, template));
    }

    private void confirmQuit() {
        ConfirmDialogFragment.newInstance().setTextId(R.string.quite_create_outline_warning)
                .setListener(new CloseOnOkListener(this)).show(getSupportFragmentManager(), "quit");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming back stops the screen from closing directly; it closes only through the
        // confirm dialog's OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmQuit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while loading shows, so no second upload or font load can start.
        if (LoadingDialog.isShowing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_btn_left:
                confirmQuit();
                break;
            case R.id.title_btn_right:
                askName();
                break;
            case R.id.btn_done:
                applyWords();
                break;
        }
    }
}
