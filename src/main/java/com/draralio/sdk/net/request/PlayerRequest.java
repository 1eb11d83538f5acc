/*
 * PlayerRequest is a singleton created on first use. It builds parameter maps for the play-address
 * and pre-play endpoints and passes each one, with the caller's subscriber, to the inherited
 * request method.
 */
package com.draralio.sdk.net.request;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.entity.PrePlayEntity;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;

import java.util.HashMap;

public class PlayerRequest extends Request {

    private static volatile PlayerRequest request;

    /**
     * Uses double-checked locking; the volatile field stops other threads from seeing a partly
     * built instance.
     */
    public static PlayerRequest instance() {
        if (request == null) {
            synchronized (PlayerRequest.class) {
                if (request == null) {
                    request = new PlayerRequest();
                }
            }
        }
        return request;
    }

    private PlayerRequest() {

    }

    /**
     * 获取播放地址
     */
    public void getPlayUrl(long oid, String token, String id, NSubscriber<PlayUrlList> nSubscriber) {
        if (!check(nSubscriber)) return;
        // oid and token go only to FFCheck.check and are not put in the request parameters; only
        // id is sent.
        FFCheck.check(oid, token);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request(Urls.getCoreUrl(Path.VIDEO_PLAY), params, nSubscriber);
    }

    public void getPreUrl(long oid, String token, String id, NSubscriber2<PrePlayEntity> subscriber2) {
        FFCheck.check(oid, token);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request(Urls.getCoreUrl(Path.PRE_PLAY), params, subscriber2);
    }

    private boolean check(NSubscriber nSubscriber) {
        // Initialisation is tested before the callback, so a null subscriber before init is
        // reported only as the init error. In either case nothing is sent and no callback fires.
        if (!YLInit.hasInit) {
            FSLogcat.e("YLSDK.Request", "must call YLInit.getInstance().build first");
            return false;
        } else if (nSubscriber == null) {
            FSLogcat.e("YLSDK.Request", "must set callback");
            return false;
        }
        return true;
    }

}
