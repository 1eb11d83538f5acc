// Stand-in for the Weibo SDK's multi-part message (shrunk name a_2 at its call site): a the text,
// c the image.
package com.sina.weibo.sdk.api;

public class a_2 {
    public TextObject a;
    public ImageObject c;
}
