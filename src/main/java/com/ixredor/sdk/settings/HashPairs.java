/*
 * Fixed map of six string pairs filled in the constructor; it is package-private and reached
 * through ConfigKeys.hashPairs, typed there as a raw Map.
 */
package com.ixredor.sdk.settings;

import java.util.HashMap;

final class HashPairs extends HashMap<String, String> {

    HashPairs() {
        put("34c0ab0089e7a42c8b5882e1af3d71f9", "ca2d1c2bc3b08e0429c96af0d3e3eb57");
        put("78472ddd7528bcacc15725a16aeec190", "6fd975afe2267fdb0d8e7185df30af0e");
        put("4e5ab3a6d2140457e0423a28a094b1fd", "5840927e372fb280780052218c5ac460");
        put("e2934742f9d3b8ef2b59806a041ab389", "2c246df1f20fe3ab246724357647d1bf");
        put("7586d97706cd10260ebe3de5b00c9a66", "4606ed37d26cfbd17958843280014096");
        put("7cdc4d191e470b73a65763dae48ed12f", "dd77292e50a0fc0b70ef2f1cbbacd1c9");
    }

}
