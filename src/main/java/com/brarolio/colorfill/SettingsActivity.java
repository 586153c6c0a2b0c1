/*
 * A settings screen where each row runs one action from onClick. Most rows open another screen.
 * Editing the profile and viewing orders first require sign-in through SigninHelper. The push and
 * server rows change switches whose state persists. Sign-out asks for confirmation before signOut
 * clears the account. onResume refreshes what other screens can change: the user id, the sign-out
 * row and the feedback dot.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brarolio.colorfill.api.ApiConfig;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.umfb.FeedbackActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/** 设置：个人资料、订单、推送、缓存、更新、反馈、引导、网络诊断、搜索、关于、服务器、退出登录 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private CompoundButton pushToggle;
    private CompoundButton serverSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        int[] buttons = {R.id.btn_back, R.id.btn_edit_user, R.id.btn_search, R.id.btn_order, R.id.btn_guide,
                R.id.btn_feedback, R.id.btn_push, R.id.btn_about, R.id.btn_check_update, R.id.btn_clear_cache,
                R.id.btn_network_detection, R.id.btn_setting_switch, R.id.btn_signout};
        // Every id in the list must exist in this layout, or findViewById returns null and
        // registering the listener throws.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        pushToggle = (CompoundButton) findViewById(R.id.toggle_push);
        // The push switch starts from JPush's own stopped state, not from a stored preference.
        pushToggle.setChecked(!JPushInterface.isPushStopped(this));
        serverSwitch = (CompoundButton) findViewById(R.id.btn_setting_switch);
        // The server choice comes from the prefs and is true when it was never saved.
        serverSwitch.setChecked(Prefs.getBoolean(this, "public_server", true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = AppInfo.getUid();
        // With no uid the sign-out row is hidden and the id label is blank; otherwise the label
        // reads "ID: " followed by the uid.
        findViewById(R.id.btn_signout).setVisibility(uid == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.uid)).setText(uid == null ? "" : "ID: " + uid);
        findViewById(R.id.feedback_reddot).setVisibility(AppInfo.isFeedbackReply() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_edit_user:
                // When signinIfNeeded returns false, nothing opens now and SettingsSigninCallback
                // receives the sign-in result.
                if (new SigninHelper().signinIfNeeded(this, new SettingsSigninCallback(this))) {
                    startActivity(new Intent(this, UserInfoActivity.class).putExtra("mode", 2));
                }
                break;
            case R.id.btn_order:
                if (new SigninHelper().signinIfNeeded(this, new SettingsSigninCallback(this))) {
                    // The order page is signed with the SHA-1 hex of the uid followed by the
                    // secret, and its territory is CN or US depending on the locale.
                    String sign = AndroidUtils.sha1Hex(AppInfo.getUid() + AppInfo.getSecret());
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", ApiConfig.buildApiUrl(
                            ApiConfig.OrderListPagePath + "sign=" + sign + "&territory="
                                    + (AndroidUtils.isChineseLocale() ? "CN" : "US"))));
                }
                break;
            case R.id.btn_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btn_guide:
                startActivity(new Intent(this, GuideBeginActivity.class));
                break;
            case R.id.btn_feedback:
                // The flag is cleared before feedback opens, so onResume hides the red dot when
                // the user returns.
                AppInfo.setFeedbackReply(false);
                startActivity(new Intent(this, FeedbackActivity.class).putExtra("uid", AppInfo.getUid()));
                break;
            case R.id.btn_push:
                // The row flips the switch itself, then resumes or stops JPush to match the new
                // state.
                pushToggle.setChecked(!pushToggle.isChecked());
                if (pushToggle.isChecked()) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            case R.id.btn_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_check_update:
                // The listener is set before update, so it receives the result of this check.
                UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(this));
                UmengUpdateAgent.update(this);
                break;
            case R.id.btn_clear_cache:
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                // Only the direct entries of the paint cache folder are deleted; listFiles returns
                // null when the folder is missing, and a non-empty subfolder stays. The toast
                // shows whatever the deletes return.
                File[] files = new File(StoragePaths.PAINT_CACHE).listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                ToastUtil.showToastResId(R.string.clear_success);
                break;
            case R.id.btn_network_detection:
                startActivity(new Intent(this, NetworkDetectionActivity.class));
                break;
            case R.id.btn_setting_switch:
                // This row is the CompoundButton itself, which has already toggled by the time
                // onClick runs, so its new state is both saved and applied to the API host.
                Prefs.putBoolean(this, "public_server", serverSwitch.isChecked());
                ApiConfig.setNetApiHost(serverSwitch.isChecked());
                break;
            case R.id.btn_signout:
                // The choice made in the confirmation dialog reaches SettingsDialogListener.
                ConfirmDialogFragment.newInstance().setTextId(R.string.logout_warning)
                        .setCancelIconRes(R.drawable.ic_cancel)
                        .setOkIconRes(R.drawable.ic_finish)
                        .setListener(new SettingsDialogListener(this))
                        .show(getSupportFragmentManager(), "signout");
                break;
        }
    }

    /** 退出登录：清除账号，通知各页面刷新 */
    final void signOut() {
        // The account fields and the stored login prefs are cleared before the broadcast, so
        // receivers already see the signed-out state; open_type goes back to -1.
        AppInfo.setUid(null);
        AppInfo.setSessionToken(null);
        Prefs.putString(this, "open_uid", null);
        Prefs.putInt(this, "open_type", -1);
        Prefs.putString(this, "momi_uid", null);
        Prefs.putString(this, "", null);
        Prefs.putString(this, "momi_psd", null);
        PushTagHelper.clearPushAlias(getApplicationContext());
        sendBroadcast(new Intent("com.brarolio.action.login_status_changed"));
        // The result carries refreshMine set to true for the screen that started settings.
        setResult(RESULT_OK, new Intent().putExtra("refreshMine", true));
        finish();
    }
}
