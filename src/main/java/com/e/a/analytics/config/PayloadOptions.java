/*
 * Mutable holder for a payload's encryption mode, default 0, and compressed flag, default false;
 * both fields are public and also settable.
 */
package com.e.a.analytics.config;

public class PayloadOptions {
    public int encryptMode = 0;
    public boolean compressed = false;

    public void setEncryptMode(int encryptMode){
        this.encryptMode = encryptMode;
    }

    public void setCompressed(boolean compressed){
        this.compressed = compressed;
    }
}
