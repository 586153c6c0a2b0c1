/*
 * Lets the user personalize one product with a paint before ordering it. The intent's productId
 * selects which preview panel (a CustomImageSource) is shown. Products 9 and 13 also download the
 * paint's original image and flood-fill it with a template outline to build a custom bitmap.
 * Confirming validates the design, saves the preview and custom bitmaps to the paint cache through
 * ImageTaskManager callbacks, and ends in openOrder, which passes a JSON ProductInfo to the next
 * screen. loadTemplate is a re-entrant state machine over templateReady and templateLoaded,
 * re-entered from download callbacks, createTemplate and the paint-editor result.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.ProductInfo;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.MomiFloodFill;
import com.brarolio.colorfill.widgets.ColorSelectListener;
import com.brarolio.colorfill.widgets.FrameTextImgView;
import com.brarolio.colorfill.widgets.CustomImageSource;
import com.brarolio.colorfill.widgets.HSVRuler;
import com.brarolio.colorfill.widgets.MomiPalette;
import com.brarolio.colorfill.widgets.phoneShell.PhoneTextImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ShopDiyActivity extends BaseActivity implements View.OnClickListener, PersonalizeOptionFragment.OptionListener, ColorSelectListener {
    private PaintInfo paint;
    private TemplateInfo template;
    private int productId;
    private int remarkId;
    private String remark;
    private String price;
    private String name;
    private boolean designMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_diy);
        Intent i = getIntent();
        paint = (PaintInfo) i.getSerializableExtra("paint");
        // A missing productId falls back to 4, which takes the default branch of setupGiftPanel
        // (the pillow panel).
        productId = i.getIntExtra("productId", 4);
        price = i.getStringExtra("price");
        remark = i.getStringExtra("remark");
        // -1 when absent; setupGiftPanel passes it to the panel as the string "-1".
        remarkId = i.getIntExtra("remarkId", -1);
        name = i.getStringExtra("name");
        designMode = i.getBooleanExtra("designMode", false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (palette != null) {
            palette.resume();
        }
    }

    /**
     * The palette is paused and released on every pause, and onResume only calls resume, so resume
     * must be able to run after release.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (palette != null) {
            palette.pause();
            palette.release();
        }
    }

    private View backButton;
    private View moreButton;
    private Button confirmButton;
    private Button editButton;
    private Button continueButton;
    private View paletteLayout;

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.shop_diy_title);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        confirmButton = (Button) findViewById(R.id.tv_confirm_order);
        confirmButton.setOnClickListener(this);
        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        continueButton = (Button) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        paletteLayout = findViewById(R.id.layout_palette);
        paletteLayout.setOnClickListener(this);
        palette = (MomiPalette) findViewById(R.id.momi_palette);
        palette.setColorSelectListener(this);
        HSVRuler ruler = (HSVRuler) findViewById(R.id.hsv_ruler);
        palette.setRuler(ruler);
        setupGiftPanel();
    }

    /**
     * Decides which CustomImageSource giftPanel is. Products 9 and 13 show the options button and
     * begin the template load. Product 8 uses the painting panel with the remark text. Any other
     * id uses the pillow panel. Products 8 and the default also set the image to paint.oriImgUrl,
     * which requires paint to be non-null.
     */
    private void setupGiftPanel() {
        switch (productId) {
            case 9:
                findViewById(R.id.gift_phone_panel).setVisibility(View.VISIBLE);
                giftPanel = (CustomImageSource) findViewById(R.id.gift_phone_panel);
                // The numeric remark id is turned into text by string concatenation, for example 3
                // becomes "3".
                giftPanel.setRemark(remarkId + "");
                findViewById(R.id.gift_panel_view).setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                loadTemplate();
                break;
            case 13:
                findViewById(R.id.layout_t_shirt).setVisibility(View.VISIBLE);
                giftPanel = (CustomImageSource) findViewById(R.id.gift_t_shirt);
                giftPanel.setRemark(remarkId + "");
                findViewById(R.id.gift_panel_view).setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                loadTemplate();
                break;
            case 8:
                findViewById(R.id.gift_pillow_panel).setVisibility(View.GONE);
                findViewById(R.id.gift_phone_panel).setVisibility(View.GONE);
                giftPanel = (CustomImageSource) findViewById(R.id.gift_painting_panel);
                giftPanel.setRemark(remark);
                ((FrameTextImgView) giftPanel).setImageUrl(paint.oriImgUrl);
                break;
            default:
                giftPanel = (CustomImageSource) findViewById(R.id.gift_pillow_panel);
                findViewById(R.id.gift_painting_panel).setVisibility(View.GONE);
                findViewById(R.id.gift_phone_panel).setVisibility(View.GONE);
                ((FrameTextImgView) giftPanel).setImageUrl(paint.oriImgUrl);
                break;
        }
    }

    private CustomImageSource giftPanel;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_confirm_order:
                if (isDesignValid()) {
                    confirmOrder();
                }
                break;
            case R.id.btn_edit:
                setWarningVisible(false);
                break;
            // Continue skips the background check that the confirm button just failed and goes on
            // to the empty-text check in confirmOrder.
            case R.id.btn_continue:
                setWarningVisible(false);
                confirmOrder();
                break;
            case R.id.btn_more:
                // The options menu only opens once a template has been resolved, because its EDIT
                // action passes template to PaintActivity.
                if (templateLoaded) {
                    PersonalizeOptionFragment.newInstance().setOptionListener(this).show(getSupportFragmentManager(), "option");
                }
                break;
            case R.id.layout_palette:
                paletteLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only product 9 is checked. A design is rejected when the phone panel's background is not
     * ready and no palette color has been picked. The panel's warning bitmap is then shown in
     * place of the normal layout.
     */
    private boolean isDesignValid() {
        if (productId == 9) {
            PhoneTextImageView imageView = (PhoneTextImageView) giftPanel;
            if (!imageView.isBackgroundReady() && !colorChanged) {
                Bitmap warning = imageView.getWarningBitmap();
                ((ImageView) findViewById(R.id.iv_warning)).setImageBitmap(warning);
                setWarningVisible(true);
                return false;
            }
        }
        return true;
    }

    /**
     * layout_normal and layout_warning are always toggled as a pair, so exactly one of them is
     * visible.
     */
    private void setWarningVisible(boolean visible) {
        findViewById(R.id.layout_normal).setVisibility(visible ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_warning).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void confirmOrder() {
        // Empty text only prompts a confirmation for products other than 13; ShopDiyDialogListener
        // handles the answer, and a product 13 design goes straight to ordering.
        if (TextUtils.isEmpty(giftPanel.getFinalText()) && productId != 13) {
            ConfirmDialogFragment.newInstance().setTextId(R.string.shop_no_words_warning)
                    .setListener(new ShopDiyDialogListener(this))
                    .show(getSupportFragmentManager(), "confirm_order");
        } else {
            goToOrder();
        }
    }

    /**
     * Logs the analytics event first, then saves bitmaps. With a preview bitmap the preview is
     * saved first and its callback continues. Without one, the custom bitmap is saved with a null
     * preview path.
     */
    final void goToOrder() {
        HashMap<String, Object> label = new HashMap<>();
        label.put("shop_template_label", paint.label);
        label.put("product_id", productId);
        label.put("territory", (AndroidUtils.isChineseLocale() ? "CN" : "US"));
        AnalyticsEvents.onEventWithParams(this, "shop_goods_made", label);
        Bitmap bitmap = giftPanel.getPreviewBitmap();
        if (bitmap != null) {
            savePreviewAndOrder(bitmap);
        } else {
            saveCustomAndOrder(null);
        }
    }

    private void savePreviewAndOrder(Bitmap bitmap) {
        LoadingDialog.show(this);
        // A millisecond timestamp in the file name keeps each save in the paint cache from
        // overwriting an earlier one.
        String path = StoragePaths.PAINT_CACHE + "/shop_diy_preview" + System.currentTimeMillis() + ".png";
        ImageTaskManager task = new ImageTaskManager();
        task.saveBitmap(this, bitmap, path, 1, 80, false, new ShopDiyPreviewSaveCallback(this));
    }

    /**
     * Package-visible so the preview-save callback can continue with the preview path. If the
     * panel has no custom bitmap, nothing is saved and no order screen opens from here.
     */
    void saveCustomAndOrder(final String path) {
        Bitmap bitmap = giftPanel.getCustomBitmap();
        if (bitmap != null) {
            LoadingDialog.show(this);
            final String newPath = StoragePaths.PAINT_CACHE + "/shop_diy_" + System.currentTimeMillis() + ".png";
            ImageTaskManager task = new ImageTaskManager();
            task.saveBitmap(this, bitmap, newPath, 1, 80, false, new ShopDiyCustomSaveCallback(this, path));
        }
    }

    /**
     * Empty final text is stored as null in ProductInfo rather than as an empty string.
     */
    final void openOrder(String picUrl, String mockupUrl) {
        ProductInfo product = new ProductInfo(paint, picUrl, mockupUrl, remark, TextUtils.isEmpty(giftPanel.getFinalText()) ? null : giftPanel.getFinalText(), productId, name, price);

        final Intent i;
        // Products 9 and 13 go to a design preview that also needs the remark id, the template id
        // and designMode; all other products go directly to the order details.
        if (productId == 9 || productId == 13) {
            i = new Intent(this, DesignPreviewActivity.class);
            i.putExtra("remarkId", remarkId);
            i.putExtra("tlId", paint.tlId);
            i.putExtra("designMode", designMode);
        } else {
            i = new Intent(this, OrderDetailActivity.class);
        }

        // The product travels as a Gson JSON string under "singleMaterialInfo", not as a
        // Serializable.
        i.putExtra("singleMaterialInfo", new Gson().toJson(product));
        startActivityForResult(i, 1018);

    }

    /**
     * 1018 success is passed back to the caller before finishing. 1025 (returning from
     * PaintActivity) reloads the template for any result code, so edits are applied again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1018:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 1025:
                loadTemplate();
                break;
        }
    }

    /**
     * Set by any palette pick and cleared by REMOVE_COLOR. isDesignValid uses it to accept a
     * product 9 design whose background is not ready.
     */
    private boolean colorChanged;
    @Override
    public void onColorSelected(int color) {
        colorChanged = true;
        giftPanel.setColor(color);
    }

    private MomiPalette palette;

    /**
     * EDIT opens the paint editor on the current template, CHANGE_COLOR shows the palette overlay,
     * and a tap on that overlay hides it again in onClick.
     */
    @Override
    public void onOptionSelected(PersonalizeOptionFragment.Option action) {
        if (PersonalizeOptionFragment.Option.EDIT == action) {
            Intent intent = new Intent(this, PaintActivity.class);
            intent.putExtra("template", template);
            intent.putExtra("requestCode", 1025);
            startActivityForResult(intent, 1025);
        } else if (PersonalizeOptionFragment.Option.CHANGE_COLOR == action){
            paletteLayout.setVisibility(View.VISIBLE);
        } else if (PersonalizeOptionFragment.Option.REMOVE_COLOR == action) {
            // Fully transparent removes the tint; colorChanged is reset so the product 9
            // background check applies again.
            giftPanel.setColor(Color.parseColor("#00000000"));
            colorChanged = false;
        }
    }

    /**
     * Never set inside this class; it is package-visible, so code outside the class must set it
     * before loadTemplate goes past the download step.
     */
    boolean templateReady;
    private boolean templateLoaded;

    /**
     * First pass: download the original image and return. After templateReady: resolve template
     * once, either from storage, a new one built by createTemplate, or after an outline download,
     * and then decode both bitmaps and flood-fill. Each early return leaves a callback or
     * recursive call to continue.
     */
    final void loadTemplate() {
        String originPic = CustomImageSource.ORIGIN_IMAGE_PATH;
        String thumb = StoragePaths.getBackupPath(paint.label);

        if (!templateReady) {
            LoadingDialog.show(this);
            DownloadTask download = new DownloadTask();
            download.download(paint.oriImgUrl, originPic, new ShopDiyDownloadCallback(this));
        } else {
            // Once templateLoaded is true this block is skipped, so later calls, for example after
            // a 1025 result, only rebuild the bitmap.
            if (!templateLoaded) {
                template = AndroidUtils.loadTemplate(this, paint.tlId);
                // No saved template for paint.tlId: if the outline file is already at the backup
                // path, a template is built from the paint; otherwise the outline is downloaded
                // first.
                if (template == null) {
                    File f = new File(thumb);
                    if (f.exists()) {
                        createTemplate(originPic);
                        return;
                    } else {
                        LoadingDialog.show(this);
                        DownloadTask download = new DownloadTask();
                        download.download(paint.tlUrl, thumb, new ShopDiyOutlineDownloadCallback(this, originPic));
                        return;
                    }
                } else {
                    template.path = originPic;
                }
                templateLoaded = true;
                // Re-enters with templateLoaded true, so the inner call goes straight to decoding.
                loadTemplate();
            }
            Bitmap origin = BitmapFactory.decodeFile(originPic);
            // This local Bitmap hides the TemplateInfo field of the same name, which is why the
            // following lines use this.template.
            Bitmap template = null;
            File f = new File(thumb);
            if (f.exists()) {
                try {
                    template = BitmapLoader.decode(this, Uri.fromFile(new File(thumb)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (this.template.source == 0 || this.template.source == 2) {
                try {
                    thumb = StoragePaths.assetPath(this.template.label);
                    template = BitmapLoader.loadAsset(this, thumb);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (template != null && origin != null) {
                // decodeFile returns an immutable bitmap, so a mutable copy is made for
                // MomiFloodFill to write into before it goes to the panel.
                Bitmap customBitmap = origin.copy(origin.getConfig(), true);
                MomiFloodFill.fill(template, customBitmap);
                giftPanel.setCustomBitmap(customBitmap);
            } else {
                // A missing original or outline closes the screen rather than showing an
                // incomplete design.
                closeScreen();
            }
        }
    }

    /**
     * Builds a template from the paint's own fields when none was saved. Marking it loaded before
     * recursing makes loadTemplate skip the lookup and decode right away.
     */
    final void createTemplate(String origin) {
        template = new TemplateInfo();
        template.path = origin;
        template.tid = paint.tlId;
        template.label = paint.label;
        template.name = paint.templateName;
        templateLoaded = true;
        loadTemplate();
    }

    final void closeScreen() {
        finish();
    }
}
