/*
 * Loads the VIP purchase options and the current user's VIP info for VipChargeFragment. Each load
 * wraps blocking work in Observable.fromCallable and passes it to the base presenter's subscribe
 * with a ResponseCallback. Success and failure reach the view only while getView() is non-null, so
 * a detached fragment is skipped. Options come from an HTTP reply parsed with org.json into a
 * SimpleList of ChargeSet. VIP info comes from VipChecker, keyed by LoginManager's last-login
 * value.
 */
package com.dalneno.videopaper.presenter;

import android.content.Context;

import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.http.core.Response2;
import com.dalneno.videopaper.activity.vip.ChargeSet;
import com.dalneno.videopaper.activity.vip.VipChecker;
import com.dalneno.videopaper.activity.vip.VipInfo;
import com.dalneno.videopaper.fragment.VipChargeFragment;
import com.dalneno.videopaper.util.SimpleList;
import com.vellano.account.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.Response;
import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseCallback;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * VIP购买页：加载VIP套餐和当前用户的VIP信息，结果交给VipChargeFragment
 */
public class VipChargePresenter extends BasePresenter<VipChargeFragment> {

    static final String URL_CHARGE_SETS = "http://api.example/vip/chargeSets";

    public void loadVipSets(Context context) {
        // requestChargeSets runs inside the callable, so any exception it throws becomes the
        // Observable's error instead of escaping to the caller.
        subscribe(Observable.fromCallable(new Callable<Response2<SimpleList<ChargeSet>>>() {
            @Override
            public Response2<SimpleList<ChargeSet>> call() throws Exception {
                return requestChargeSets();
            }
        }), new ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {
                if (getView() != null) {
                    // The cast matches the SimpleList that requestChargeSets sets as data; the
                    // unchecked warning comes from the generic type.
                    getView().onChargeSetLoaded((SimpleList<ChargeSet>) obj);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (getView() != null) {
                    getView().onVipSetLoadError(error);
                }
            }
        });
    }

    /**
     * 查询当前登录用户的VIP信息
     */
    public void loadUserVip(final Context context) {
        subscribe(Observable.fromCallable(new Callable<Response2<VipInfo>>() {
            @Override
            public Response2<VipInfo> call() {
                Response2<VipInfo> response = new Response2<>();
                VipInfo vipInfo = VipChecker.loadVipInfo(LoginManager.getInstance().getLastLoginTime(context));
                // code is set to 0 and data filled only when VipChecker returns info. A null
                // result leaves the Response2 exactly as constructed.
                if (vipInfo != null) {
                    response.code = 0;
                    response.setData(vipInfo);
                }
                return response;
            }
        }), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (getView() != null) {
                    getView().onVipInfoLoaded((VipInfo) obj);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (getView() != null) {
                    getView().onVipInfoError(error);
                }
            }
        });
    }

    /**
     * 服务端返回{"code":0,"data":[{"id","name","price"}]}；网络失败时code为-1
     */
    private static Response2<SimpleList<ChargeSet>> requestChargeSets() throws Exception {
        // When RequestProcessor gives no response, result is returned with no code, message or
        // data set.
        Response2<SimpleList<ChargeSet>> result = new Response2<>();
        Response response = new RequestProcessor(URL_CHARGE_SETS).request(null);
        if (response == null) {
            return result;
        }
        // The finally closes the response on every exit, including a JSON parse error, which
        // propagates out of the callable.
        try {
            JSONObject json = new JSONObject(response.body().string());
            result.code = json.optInt("code", -1);
            result.message = json.optString("msg");
            JSONArray array = json.optJSONArray("data");
            SimpleList<ChargeSet> chargeSets = new SimpleList<>();
            // A missing or non-array data leaves array null. The loop tests it each pass, so zero
            // ChargeSets are built instead of throwing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ChargeSet chargeSet = new ChargeSet();
                chargeSet.id = item.optString("id");
                chargeSet.name = item.optString("name");
                // Missing fields read as an empty string from optString and NaN from optDouble.
                chargeSet.price = item.optDouble("price");
                chargeSets.add(chargeSet);
            }
            // An empty package list is reported as code -1 even when the server sent 0. For
            // example, {"code":0,"data":[]} comes back as failure with an empty list as data.
            if (chargeSets.isEmpty()) {
                result.code = -1;
            }
            result.setData(chargeSets);
            return result;
        } finally {
            response.close();
        }
    }
}
