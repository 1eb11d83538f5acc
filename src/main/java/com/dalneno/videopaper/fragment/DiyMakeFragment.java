package com.dalneno.videopaper.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.diy.DiyMakePresenter;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BaseFragment;
import video.plugin.felink.com.lib_core_extend.mvp.IPresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * DIY制作：按模块取模板，未下载的模板先下载安装，状态显示在页面上
 */
public class DiyMakeFragment extends BaseFragment {

    public static final String ARG_MODULE = "module";
    public static final String ARG_TEMPLATE_ID = "template_id";

    private TextView statusView;

    @Override
    protected IPresenter createPresenter() {
        return new DiyMakePresenter();
    }

    @Override
    protected View createView() {
        statusView = new TextView(getActivity());
        statusView.setGravity(Gravity.CENTER);
        return statusView;
    }

    @Override
    protected void initViews(ViewGroup rootView) {
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            ((DiyMakePresenter) presenter).loadTemplateByModule(getActivity(), getArguments().getString(ARG_MODULE),
                    getArguments().getInt(ARG_TEMPLATE_ID, -1));
        }
    }

    public void onTemplateLoaded(final TemplateBean bean) {
        statusView.setText(bean.title);
        final DiyMakePresenter diyMakePresenter = (DiyMakePresenter) presenter;
        if (diyMakePresenter.isTemplateCached(bean)) {
            onTemplateReady(bean);
            return;
        }
        // 付费模板取下载地址时会阻塞调用线程，放到子线程
        final android.content.Context context = getActivity().getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    diyMakePresenter.downloadTemplate(context, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onResourceListLoaded(List<TemplateBean> list) {
        statusView.setText(String.valueOf(list == null ? 0 : list.size()));
    }

    public void onRequestError(ResponseError error) {
        statusView.setText(error.message);
    }

    public void onDownloadStart(String url) {
        statusView.setText("0%");
    }

    public void onDownloadProgress(long bytesWritten, long totalSize, String url) {
        if (totalSize > 0) {
            statusView.setText(bytesWritten * 100 / totalSize + "%");
        }
    }

    /**
     * 取下载地址失败时在子线程回调，切回主线程显示
     */
    public void onDownloadError(int resId, final Exception error) {
        statusView.post(new Runnable() {
            @Override
            public void run() {
                statusView.setText(error.getMessage());
            }
        });
    }

    public void onTemplateReady(TemplateBean bean) {
        statusView.setText(bean.title);
    }

    public void onMakeProgress(String progress) {
        statusView.setText(progress + "%");
    }

    public void onMakeFinished(String path) {
        statusView.setText(path);
    }

    public void onMakeError(ResponseError error) {
        statusView.setText(error.message);
    }
}
