/*
 * About screen. It shows the app name with the version, closes on the back button, and opens a
 * password input dialog on a long press of the version text. loginSuperMode shows a loading dialog
 * and sends the password in a SuperModelLoginRequest, whose reply goes to
 * SuperModeResponseHandler.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolio.colorfill.api.SuperModelLoginRequest;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;

/** 关于：版本号；长按版本号输入管理密码进入超级模式 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionText = (TextView) findViewById(R.id.about_version);
        versionText.setText(getString(R.string.app_name) + " " + AndroidUtils.getVersionName(this));
        versionText.setOnLongClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every click closes the screen.
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        ConfirmInputDialogFragment.newInstance()
                .setListener(new AboutEditCallback(this))
                .show(getSupportFragmentManager(), "super");
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    /** 超级模式登录 */
    final void loginSuperMode(String password) {
        LoadingDialog.show(this);
        new SuperModelLoginRequest(password).execute(new SuperModeResponseHandler(this));
    }
}
