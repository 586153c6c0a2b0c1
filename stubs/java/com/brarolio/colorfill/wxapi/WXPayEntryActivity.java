// Stands in for the Ping++ SDK's WeChat pay screen: no payment can be made here, so it answers
// "cancel" (unpaid) for the charge it is given.
package com.brarolio.colorfill.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
