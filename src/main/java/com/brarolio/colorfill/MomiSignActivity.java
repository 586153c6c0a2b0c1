/*
 * Collects an email and password for sign-up, checks them locally, then asks the server through
 * ValidateSpecifyInfoRequest whether the email can be used, passing the response to
 * SignInResultHandler along with this activity and the entered credentials. openUserInfo, which
 * nothing in this class calls, opens UserInfoActivity with request code 1011. When that screen
 * returns RESULT_OK, this activity also sets RESULT_OK and closes, so the screen that launched it
 * sees the sign-up as finished.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarolio.colorfill.api.ValidateSpecifyInfoRequest;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * 邮箱注册
 */
public class MomiSignActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        initViews();
    }

    /**
     * Reuses the shared sign-in layout: the confirm button is relabelled as "next", and the
     * sign-in link and the sign-in channel section are hidden.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        Button next = (Button) findViewById(R.id.btn_confirm);
        next.setText(R.string.sign_btn_next);
        next.setOnClickListener(this);

        findViewById(R.id.tv_agreement).setOnClickListener(this);

        findViewById(R.id.tv_sign).setVisibility(View.GONE);
        findViewById(R.id.layout_sign_channels).setVisibility(View.GONE);

        emailInput = (EditText) findViewById(R.id.edt_email);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        // HideReturnsTransformationMethod shows the typed password characters instead of masking
        // them.
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                attemptSignUp();
                break;
            case R.id.tv_agreement:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("url", getString(R.string.agreement_url));
                startActivity(i);
                break;
        }
    }

    /**
     * Validation runs before the loading dialog appears, so a rejected form only shows toasts and
     * sends no request.
     */
    private void attemptSignUp() {
        if (!validateInputs())
            return;

        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();

        LoadingDialog.show(this, true);
        new ValidateSpecifyInfoRequest(email, 1)
                .execute(new SignInResultHandler(this, email, password));
    }

    final void openUserInfo(String email, String password) {
        Intent i = new Intent(this, UserInfoActivity.class);
        i.putExtra("email", email);
        i.putExtra("password", password);
        i.putExtra("mode", 1);
        // The request code 1011 must match the case in onActivityResult, or the UserInfoActivity
        // result is ignored.
        startActivityForResult(i, 1011);
    }

    private boolean validateInputs() {
        boolean validate = true;

        String email = this.emailInput.getText().toString();
        String password = this.passwordInput.getText().toString();

        if (!email.matches("")) {
            validate = false;
            ToastUtil.showToastResId(R.string.validation_email);
        }

        if (!password.matches("")) {
            validate = false;
            ToastUtil.showToastResId(R.string.validation_password);
        }

        return validate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled UserInfoActivity, leaves this
        // screen open for another attempt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    finishWithResult();
            }
        }
    }

    private void finishWithResult() {
        this.setResult(RESULT_OK);
        finish();
    }
}
