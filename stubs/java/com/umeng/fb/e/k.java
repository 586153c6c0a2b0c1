// Stands in for the Umeng feedback SDK's Reply (obfuscated names kept): k is the content, n the type.
package com.umeng.fb.e;

public class k {
    public String k;
    public String n;

    public k(String content, String type) {
        this.k = content;
        this.n = type;
    }
}
