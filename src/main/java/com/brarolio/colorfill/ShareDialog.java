/*
 * A share sheet that reads what to share from its extras and lists WeChat and WeChat Moments as
 * targets. Each target row carries its SHARE_MEDIA as a tag, which onClick uses to tell a target
 * apart from the outside area. share reports its progress to a SharePostListener.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolio.colorfill.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The share sheet, started with "path" and "label" (an image file), "worksId" (a design) or
 * "link". Each target is a WeChat platform; when WeChat is not installed the post fails.
 */
public class ShareDialog extends BaseActivity implements View.OnClickListener {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int STATUS_NOT_INSTALLED = 40000;

    /**
     * Extras that were not passed stay null.
     */
    String path;
    String label;
    String worksId;
    String link;
    private SocializeListeners.SnsPostListener postListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_share);
        path = getIntent().getStringExtra("path");
        label = getIntent().getStringExtra("label");
        worksId = getIntent().getStringExtra("worksId");
        link = getIntent().getStringExtra("link");
        postListener = new SharePostListener(this);
        // Tapping the area outside the panel closes the sheet.
        findViewById(R.id.outside).setOnClickListener(this);
        ViewGroup panel = (ViewGroup) findViewById(R.id.panel_share_1);
        addTarget(panel, SHARE_MEDIA.WEIXIN, R.string.umeng_socialize_text_weixin_key);
        addTarget(panel, SHARE_MEDIA.WEIXIN_CIRCLE, R.string.umeng_socialize_text_weixin_circle_key);
    }

    private void addTarget(ViewGroup panel, SHARE_MEDIA media, int nameId) {
        // Inflated against the panel to get its layout params but not attached, then added
        // explicitly.
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_share, panel, false);
        item.setText(nameId);
        item.setTag(media);
        item.setOnClickListener(this);
        panel.addView(item);
    }

    @Override
    public void onClick(View v) {
        // Only target rows have a SHARE_MEDIA tag, so any other click, the outside area included,
        // finishes the sheet.
        if (v.getTag() instanceof SHARE_MEDIA) {
            share((SHARE_MEDIA) v.getTag());
        } else {
            finish();
        }
    }

    private void share(SHARE_MEDIA media) {
        // The listener learns the post has started before WeChat registration is tried.
        postListener.onStart();
        if (!WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID)) {
            // A false result from registerApp is reported to the listener as STATUS_NOT_INSTALLED
            // with no entity, and the user then sees a toast.
            postListener.onComplete(media, STATUS_NOT_INSTALLED, null);
            ToastUtil.showToastResId(R.string.wechat_not_installed);
        }
    }
}
