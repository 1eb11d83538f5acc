/*
 * Loads one page of DIY templates for a module by turning the module name into a ResTypes filter
 * and requesting the resource list. The response and the caller's position are handed back to the
 * attached DiyTemplateListFragment, and failures go to onRequestError.
 */
package com.dalneno.videopaper.diy;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.videopaper.fragment.DiyTemplateListFragment;
import com.dalneno.videopaper.net.api.ResourceApi;
import com.dalneno.videopaper.net.bean.ResourceListResponse;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseCallback;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

public class DiyTemplateListPresenter extends BasePresenter<DiyTemplateListFragment> {

    private ResourceApi resourceApi;

    public DiyTemplateListPresenter() {
        resourceApi = new ResourceApi();
    }

    /**
     * The position is not used in the request; it is returned unchanged with the result, so the
     * view knows which list the page belongs to.
     */
    public void loadTemplateList(Context context, String module, int pageIndex, final int position) {
        Bundle args = new Bundle();
        // Three known modules each map to one type. Any other module, null included, asks for
        // types 80028 and 80029 together with Recommended set to 1.
        if ("diy_static_template".equals(module)) {
            args.putString("ResTypes", "80028");
        } else if ("diy_dynamic_template".equals(module)) {
            args.putString("ResTypes", "80029");
        } else if ("diy_coolalbum".equals(module)) {
            args.putString("ResTypes", "80031");
        } else {
            args.putString("ResTypes", "80028,80029");
            args.putInt("Recommended", 1);
        }
        // Page size stays 10 for every module; only the page index comes from the caller.
        args.putInt("PageIndex", pageIndex);
        args.putInt("PageSize", 10);
        args.putInt("ClientSDKVer", 3);
        subscribe(resourceApi.requestResourceList(context, args), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                onTemplateList((ResourceListResponse) obj);
            }

            public void onTemplateList(ResourceListResponse response) {
                if (getView() != null) {
                    getView().onTemplateListLoaded(response, position);
                }
            }

            @Override
            public void onFailure(ResponseError t) {
                if (getView() != null) {
                    getView().onRequestError(t);
                }
            }
        });
    }

}
