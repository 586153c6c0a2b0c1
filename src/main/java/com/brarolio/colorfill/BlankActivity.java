package com.brarolio.colorfill;

import android.app.Activity;

/**
 * 有米开屏广告的跳转目标：空白页
 */
public class BlankActivity extends Activity {
}
