/*
 * Wraps a PhoneShell and an EditText inflated from a layout and exposes them through
 * CustomImageSource. setRemark must run first. It maps a remark code to a model folder, builds
 * five asset paths and loads the first three into the shell; getPreviewBitmap and getWarningBitmap
 * later pass the last two to the shell. Each bitmap getter first copies the field's current text
 * into the shell, so the rendered label matches what was typed. The TextWatcher callbacks also
 * push edits into the shell while the user types.
 */
package com.brarolio.colorfill.widgets.phoneShell;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.widgets.CustomImageSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneTextImageView extends RelativeLayout implements TextWatcher, CustomImageSource {

    private View rootView;
    //标签控件
    private PhoneShell phoneShell;

    private EditText editText;
    //标识值对应的手机型号
    private Map<String, String> modelNames;
    //手机模型图片文件名
    private List<String> assetPaths;

    /**
     * Shared by the three TextWatcher callbacks for a single edit: the length before and after the
     * change, and whether to push the text.
     */
    int previousLength = 0;
    int currentLength = 0;
    boolean textChanged = false;

    public PhoneTextImageView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this view, which is why
        // the lookups go through rootView.
        rootView = inflater.inflate(R.layout.layout_phone_text_image, this, true);

        phoneShell = (PhoneShell) rootView.findViewById(R.id.phone_shell);
        editText = (EditText) rootView.findViewById(R.id.edt_custom_edit);
        editText.addTextChangedListener(this);

        initModelNames();
    }

    private void initModelNames() {
        // Several codes share one folder; e.g. "200" and "201" both map to iphone6.
        modelNames = new HashMap<String, String>();
        modelNames.put("200", "iphone6");
        modelNames.put("201", "iphone6");
        modelNames.put("202", "iphone5");
        modelNames.put("203", "iphone5");
        modelNames.put("204", "iphone4");
        modelNames.put("205", "samsungnote2");
        modelNames.put("206", "samsungnote3");
        modelNames.put("207", "xiaomi4");
    }

    @Override
    public void setFinalText(String text) {
        phoneShell.setFinalText(text);
    }

    @Override
    public void setCustomBitmap(Bitmap bitmap) {
        //手机壳的白色部分
        phoneShell.setMaterialBitmap(bitmap);
    }

    @Override
    public String getFinalText() {
        return phoneShell.getFinalText();
    }

    @Override
    public Bitmap getCustomBitmap() {
        if(editText != null) {
            phoneShell.setMyWords(editText.getText().toString());
        }
        //合并后图片
        return phoneShell.getCustomBitmap();
    }

    /**
     * Index 3 is the white cover path from buildAssetPaths; assetPaths stays null until setRemark
     * has run.
     */
    @Override
    public Bitmap getPreviewBitmap() {
        if(editText != null) {
            phoneShell.setMyWords(editText.getText().toString());
        }
        //手机的背面图片
        return phoneShell.renderPreview(assetPaths.get(3));
    }

    /**
     * Index 4 is the warning cover path.
     */
    public Bitmap getWarningBitmap() {
        if(editText != null) {
            phoneShell.setMyWords(editText.getText().toString());
        }
        //返回警告图片
        return phoneShell.renderWithAsset(assetPaths.get(4));
    }

    @Override
    public void setRemark(String remark) {
        // The order of the list built here fixes every index used elsewhere: 0 background, 1
        // alpha, 2 widget, 3 white, 4 warning.
        assetPaths = buildAssetPaths(remark);

        // One IOException stops the remaining loads; e.g. if the alpha file fails, the background
        // is already set but the alpha and widget layers are not.
        try {
            //手机背面背景
            final Bitmap backBitmap = BitmapLoader.loadAsset(getContext(), assetPaths.get(0));
            phoneShell.setBackgroundBitmap(backBitmap);

            final Bitmap alphaBitmap = BitmapLoader.loadAsset(getContext(), assetPaths.get(1));
            //手机壳的透明部分
            phoneShell.setAlphaBitmap(alphaBitmap);

            final Bitmap widgetBitmap = BitmapLoader.loadAsset(getContext(), assetPaths.get(2));
            //手机壳上的凸出物
            phoneShell.setWidgetBitmap(widgetBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setColor(int color) {
        phoneShell.setBackColor(color);
    }

    private List<String> buildAssetPaths(String remark) {
        List<String> paths = new ArrayList<String>();
        // A code that is not in the map gives a null name, and string concatenation then puts
        // "null" in the path.
        final String modelName = modelNames.get(remark);
        final String basePath = "phoneshell/" + modelName + "/";
        paths.add(basePath + TextLabelDrawer.BACKGROUND_FILE);
        paths.add(basePath + TextLabelDrawer.ALPHA_COVER_FILE);
        paths.add(basePath + TextLabelDrawer.WIDGET_COVER_FILE);
        paths.add(basePath + TextLabelDrawer.WHITE_COVER_FILE);
        paths.add(basePath + TextLabelDrawer.WARN_COVER_FILE);
        return paths;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is set only when the length changed and the flag was clear; otherwise it is
        // cleared. Typing one character (3 to 4) sets it. A same-length replacement leaves it
        // clear, so that edit reaches the shell only when a bitmap getter copies the text.
        currentLength = s.length();
        if(currentLength != previousLength && !textChanged) {
            textChanged = true;
        } else {
            textChanged = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is cleared here, so each change pushes the text into the shell at most once.
        if(textChanged) {
            textChanged = false;
            if(phoneShell != null) {
                phoneShell.setMyWords(s.toString());
            }
        }
    }

    public boolean isBackgroundReady() {
        return phoneShell.isLayerIdle();
    }
}
