// Stands in for the Weibo SDK's image part of a message.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
