/*
 * Implements the e_2 interface for the payment activity with both list callbacks empty, so any
 * lists passed in are discarded.
 */
package com.brarolio.colorfill;

import com.umeng.fb.e_2;

import java.util.List;

class PayFeedbackListener implements e_2 {
    final PayActivity activity;

    PayFeedbackListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<com.umeng.fb.e.k> list) {

    }

    @Override
    public void b(List<com.umeng.fb.e.k> list) {

    }
}
