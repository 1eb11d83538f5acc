// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.IWXAPI): the handle an app shares
// to WeChat through.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /** false: the request did not reach WeChat */
    boolean sendReq(SendMessageToWX.Req req);
}
