/*
 * Implements e_2 for the shelf screen: a shows a toast with the ok string and ignores the list it
 * gets, while b does nothing.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ToastUtil;
import com.umeng.fb.e.k;
import com.umeng.fb.e_2;

import java.util.List;

class ShelfFeedbackListener implements e_2 {
    final ShelfActivity activity;

    ShelfFeedbackListener(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<k> list) {
        ToastUtil.showToastResId(R.string.ok);
    }

    @Override
    public void b(List<k> list) {
    }
}
