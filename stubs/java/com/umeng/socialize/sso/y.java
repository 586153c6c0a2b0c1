// Stands in for the Umeng social SDK's single-sign-on handler base (obfuscated name kept).
package com.umeng.socialize.sso;

public abstract class y {
}
