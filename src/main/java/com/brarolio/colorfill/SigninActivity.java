/*
 * Signs the user in with email and password, or through one of four third-party platforms. A
 * platform button records its index in selectedPlatform, starts that platform's login, and the
 * platform's auth callback then leads to loginByToken or, through loginWithPlatform, to a
 * user-info screen. The selected platform also receives this activity's resume, destroy and
 * unhandled activity results. Any path that ends in success calls finishWithResult, which tells
 * the caller to refresh.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hisrv.lib.net.Request;
import com.brarolio.auth.platform.FacebookPlatform;
import com.brarolio.auth.platform.OpenPlatform;
import com.brarolio.auth.platform.OpenUserInfo;
import com.brarolio.auth.platform.QQPlatform;
import com.brarolio.auth.platform.WeChatPlatform;
import com.brarolio.auth.platform.WeiboPlatform;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LoginRequest;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

public class SigninActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexes line up with loginPlatforms and with getPlatformType: 0 QQ, 1 WeChat, 2 Weibo, 3
     * Facebook.
     */
    private static final int[] loginButtonIds = {
            R.id.btn_qq, R.id.btn_wechat, R.id.btn_weibo, R.id.btn_facebook
    };
    private View[] loginButtons;
    private OpenPlatform[] loginPlatforms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        loginPlatforms = new OpenPlatform[] {
                new QQPlatform(this), new WeChatPlatform(this), new WeiboPlatform(this),
                new FacebookPlatform(this)
        };
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the platform chosen last gets lifecycle calls; -1 means email login or no choice
        // yet.
        if (selectedPlatform != -1) {
            loginPlatforms[selectedPlatform].onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedPlatform != -1) {
            loginPlatforms[selectedPlatform].onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 (sign-up) and 1011 (user info) finish with a refresh result on success. Every other
        // request code belongs to the selected platform's own login flow and is forwarded to it.
        switch (requestCode) {
            case 1010:
            case 1011:
                if (resultCode == RESULT_OK) {
                    finishWithResult();
                }
                break;
            default:
                if (selectedPlatform != -1) {
                    loginPlatforms[selectedPlatform].onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    private EditText emailEdit;
    private EditText passwordEdit;
    private void initViews() {
        loginButtons = new View[loginButtonIds.length];
        for (int i = 0; i < loginButtonIds.length; i++) {
            loginButtons[i] = findViewById(loginButtonIds[i]);
            loginButtons[i].setOnClickListener(this);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tv_sign).setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.edt_email);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored while the loading dialog is up, which blocks a second login
        // starting during the first.
        if (!LoadingDialog.isShowing()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_sign:
                    Intent intent = new Intent(this, MomiSignActivity.class);
                    startActivityForResult(intent, 1010);
                    break;
                case R.id.btn_confirm:
                    submitCredentials();
                    break;
                default:
                    // Matches the clicked view back to its platform index.
                    for (int i = 0; i < loginButtonIds.length; i++) {
                        if (v.getId() == loginButtonIds[i]) {
                            selectedPlatform = i;
                        }
                    }
                    // Only WeChat (index 1) is checked for installation before logging in; the
                    // others start login directly.
                    if (selectedPlatform == 1 && !loginPlatforms[selectedPlatform].isInstalled(this)) {
                        ToastUtil.showToastResId(R.string.wechat_not_installed);
                    } else {
                        loginPlatforms[selectedPlatform].setAuthListener(new SigninCallback(this));
                        LoadingDialog.show(this);
                        loginPlatforms[selectedPlatform].login(this);
                    }
                    break;
            }
        }
    }

    /**
     * Empty email or password is silently ignored, with no message shown.
     */
    private void submitCredentials() {
        String mail = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(password)) {
            loginWithEmail(mail, password);
        }
    }

    /**
     * Resetting selectedPlatform makes getPlatformType return 6, the same type this request uses.
     * The password is passed through sha1Pair with the pass salt, and that digest, not the typed
     * text, goes to both the request and the callback.
     */
    private void loginWithEmail(String mail, String password) {
        selectedPlatform = -1;
        LoginRequest login = new LoginRequest(6, mail, AndroidUtils.sha1Pair(password, AppInfo.getSaltSecretPass()));
        Request.Callback callback = createLoginCallback(mail, AndroidUtils.sha1Pair(password, AppInfo.getSaltSecretPass()));
        login.execute(callback);
    }

    /**
     * Asks the platform for profile data; ThirdPartySigninCallback gets it together with the open
     * id.
     */
    void loginWithPlatform(int type, String openId) {
        loginPlatforms[type].getUserInfo(new ThirdPartySigninCallback(this, openId));
    }

    /**
     * Mode 0 and the platform's profile go to UserInfoActivity; its RESULT_OK under 1011 completes
     * sign-in.
     */
    final void openUserInfo(int type, String openId, OpenUserInfo user) {
        Intent i = new Intent(this, UserInfoActivity.class);
        i.putExtra("type_int", type);
        i.putExtra("uid", openId);
        i.putExtra("mode", 0);
        i.putExtra("open_user_info", user);
        startActivityForResult(i, 1011);
    }

    int selectedPlatform = -1;
    /**
     * The open id is sent as a salted sha1Pair digest; the callback gets the raw open id and a
     * null password.
     */
    final void loginByToken(String openId) {
        LoginRequest login = new LoginRequest(getPlatformType(), AndroidUtils.sha1Pair(openId, AppInfo.getSaltSecret()));
        Request.Callback callback = createLoginCallback(openId, null);
        login.execute(callback);
    }

    private Request.Callback createLoginCallback(final String openId, final String password) {
        return new LoginCallback(this, openId, password);
    }

    final void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("refreshMine", true);
        i.putExtra("refreshShop", true);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Maps the button index to the server login type, for example Weibo (2) becomes 4; -1 and any
     * other value give 6.
     */
    final int getPlatformType() {
        switch (selectedPlatform) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
        }
        return 6;
    }
}
