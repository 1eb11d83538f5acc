/*
 * Performs the ad request for one slot and the ad config request. requestAd sends
 * MTAdRequestHelper's parameters to the ad URL, passes the parsed MTAdEntity to
 * MTAdResponseHelper, and reports onSuccess with the built AdEntity or onFail with the slot id and
 * a reason. requestAdConfig posts "os=android" to the config path and hands the response straight
 * to the caller's subscriber.
 */
package com.draralio.sdk.ui.ad.request.mt;

import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.ui.ad.request.AdRequest;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.HashMap;
import java.util.Map;

public class MTAdRequestImpl extends AdRequest {


    @Override
    public void requestAd(AdEntity adEntity, AdRequestListener requestListener) {
        // Captured before the request so both callbacks can name the slot. A failure reports the
        // requested id, while a success entity carries the pid from the response.
        final String adSlotId = adEntity.getAdSlotId();
        Map<String, String> requestParam = MTAdRequestHelper.getRequestParam(adEntity);
        request(Urls.getAdUrl("/s?"), requestParam, new NSubscriber2<MTAdEntity>() {

            @Override
            public void onError(Throwable ex) {
                // The listener receives the exception message, which may be null.
                ex.printStackTrace();
                if (requestListener != null) {
                    requestListener.onFail(String.valueOf(adSlotId), ex.getMessage());
                }
            }

            @Override
            public void onNext(MTAdEntity response) {
                // The response is only converted when a listener is present. A null conversion
                // result, such as ctype other than 4 or an empty material list, is reported as "no
                // ad".
                super.onNext(response);
                if (requestListener != null) {
                    AdEntity adEntity = MTAdResponseHelper.getAdEntity(adSlotId, response);
                    if (adEntity != null) {
                        requestListener.onSuccess(adEntity);
                    } else {
                        requestListener.onFail(String.valueOf(adSlotId), "no ad");
                    }
                }
            }

        });
    }


    /**
     * 请求广告配置
     */
    @Override
    public void requestAdConfig(NSubscriber2 subscriber) {
        // A null subscriber means no config request is sent at all.
        if (subscriber != null) {
            Map<String, String> params = new HashMap<>();
            params.put("os", "android");
            request(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, subscriber);
        }
    }
}
