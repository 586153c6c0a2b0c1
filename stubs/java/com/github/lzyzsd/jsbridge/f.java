// Replaces the JsBridge library (small own version; obfuscated name kept): the answer to a page's call.
package com.github.lzyzsd.jsbridge;

public interface f {
    void a(String data);
}
