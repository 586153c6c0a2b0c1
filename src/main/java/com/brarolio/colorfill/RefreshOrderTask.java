/*
 * Runnable that calls the order detail activity's onPurchaseSuccess each time it is run.
 */
package com.brarolio.colorfill;

class RefreshOrderTask implements Runnable {
    final OrderDetailActivity activity;


    RefreshOrderTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPurchaseSuccess();
    }

}
