// Stands in for the Umeng social SDK's WeChat callback activity (obfuscated name kept; only its
// class name is used).
package com.umeng.socialize.e.d;

public class a_2 {
}
