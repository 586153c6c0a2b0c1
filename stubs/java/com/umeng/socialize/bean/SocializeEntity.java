// Stands in for the Umeng social SDK's share entity.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
