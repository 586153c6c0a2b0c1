package com.brarolio.colorfill.adapter;

class LikeCallback implements com.hisrv.lib.a.f.b_2 {
    final LikeToggleListener toggle;

    LikeCallback(LikeToggleListener l) { toggle = l; } @Override public void a(com.hisrv.lib.a.g response) {}
}
