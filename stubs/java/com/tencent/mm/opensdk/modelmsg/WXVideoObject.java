// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.WXVideoObject): a video shared
// as a link to its page.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
