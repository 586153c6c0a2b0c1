// Replaces the JsBridge library (small own version; obfuscated name kept): a handler a page calls.
package com.github.lzyzsd.jsbridge;

public interface a_2 {
    /** The page sent data; answer through the callback. */
    void a(String data, f callback);
}
