/*
 * Finishes a square refresh after the background sign-in reply. The host activity's callback runs
 * first. Then, if the view still exists, code -1 shows the network-error panel, and every other
 * code, including SIGNIN_REQUIRED_CODE, loads the tab pages anyway.
 */
package com.brarolio.colorfill;

class SquareSigninCallback implements SigninHelper.OnSigninFailListener {
    final SquareFragment squareFragment;

    SquareSigninCallback(SquareFragment squareFragment) {
        this.squareFragment = squareFragment;
    }

    @Override
    public void onSigninFailed(int fail) {
        if (squareFragment.listener != null) {
            squareFragment.listener.execute();
        }
        if (squareFragment.isViewCreated()) {
            if (fail == 0) {
                squareFragment.loadPages();
            } else if (fail == -1) {
                squareFragment.showNetworkError(true);
            } else {
                squareFragment.loadPages(); //just for tabs, nothing to do with user signin failed!
            }
        }
    }
}
