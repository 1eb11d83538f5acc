/*
 * Drives one DIY video make in steps. loadData asks the presenter for a template by module and id,
 * and the presenter answers through onTemplateLoaded, which either marks a cached template ready
 * or starts its download on a worker thread. After onTemplateReady, the pick button opens material
 * picking. The crop result becomes editInfo and enables the make button, which opens a preview
 * through the presenter. A confirmed preview returns edited info that goes to makeVideo, whose
 * progress, finish and error callbacks update statusView; template and editInfo are the state
 * these steps share.
 */
package com.dalneno.videopaper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.CropResult;
import com.dalneno.videopaper.activity.diymake.DiyCropActivity;
import com.dalneno.videopaper.activity.diymake.DiyMakeEditInfo;
import com.dalneno.videopaper.activity.diymake.MaterialPickActivity;
import com.dalneno.videopaper.diy.DiyMakePresenter;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BaseFragment;
import video.plugin.felink.com.lib_core_extend.mvp.IPresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * DIY制作：按模块取模板，未下载的模板先下载安装；选好素材后预览，确认后制作，
 * 制作完成的视频已存入本地视频，再打开预览
 */
public class DiyMakeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in loadData; a missing template id is read as -1.
     */
    public static final String ARG_MODULE = "module";
    public static final String ARG_TEMPLATE_ID = "template_id";

    /**
     * Request codes that onActivityResult uses to tell a material pick apart from a confirmed
     * preview.
     */
    static final int REQUEST_CODE_PICK = 3001;
    static final int REQUEST_CODE_PREVIEW = 3002;

    private TextView titleView;
    private TextView statusView;
    private View pickButton;
    private View makeButton;

    /**
     * Set by onTemplateLoaded and onTemplateReady, and read by the make click, makeVideo and
     * onMakeFinished; null until the presenter delivers a bean.
     */
    private TemplateBean template;
    /**
     * Built from the latest crop result and passed to the preview; null until a pick succeeds,
     * which is why the make button starts disabled.
     */
    private DiyMakeEditInfo editInfo;

    @Override
    protected IPresenter createPresenter() {
        return new DiyMakePresenter();
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.diy_make_fragment, null);
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_diy_make_title);
        statusView = (TextView) rootView.findViewById(R.id.tv_diy_make_status);
        pickButton = rootView.findViewById(R.id.btn_diy_make_pick);
        makeButton = rootView.findViewById(R.id.btn_diy_make_start);
        pickButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        // The buttons are enabled only by the steps that set their inputs: pick in
        // onTemplateReady, make after a successful pick or a make error.
        pickButton.setEnabled(false);
        makeButton.setEnabled(false);
    }

    @Override
    protected void loadData() {
        // With no arguments nothing is requested, and both buttons stay disabled.
        if (getArguments() != null) {
            ((DiyMakePresenter) presenter).loadTemplateByModule(getActivity(), getArguments().getString(ARG_MODULE),
                    getArguments().getInt(ARG_TEMPLATE_ID, -1));
        }
    }

    @Override
    public void onClick(View v) {
        // Pick starts the material activity under REQUEST_CODE_PICK; make opens the preview for
        // the current template and editInfo with both flags false, and its confirmation comes back
        // under REQUEST_CODE_PREVIEW.
        if (v == pickButton) {
            MaterialPickActivity.startForResult(getActivity(), REQUEST_CODE_PICK);
        } else if (v == makeButton) {
            ((DiyMakePresenter) presenter).startPreview(getActivity(), template, editInfo, false, false, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * 选素材的结果为裁剪后的图片或视频；预览确认后带回编辑内容，开始制作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a missing intent leaves all state unchanged for both request
        // codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK) {
            CropResult result = (CropResult) data.getSerializableExtra(DiyCropActivity.EXTRA_RESULT);
            if (result != null) {
                // Each pick replaces editInfo with a fresh instance, which drops any earlier
                // edits.
                editInfo = new DiyMakeEditInfo();
                editInfo.sourcePath = result.path;
                // A picture result maps to 80028, and every other media type maps to 80029.
                editInfo.resType = result.mediaType == CropResult.MediaType.PIC ? 80028 : 80029;
                statusView.setText(getString(R.string.diy_make_material_picked, result.path));
                makeButton.setEnabled(true);
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            // Disabled while the video is being made, so make cannot start again until onMakeError
            // enables it.
            makeButton.setEnabled(false);
            ((DiyMakePresenter) presenter).makeVideo(getActivity(), template,
                    (DiyMakeEditInfo) data.getSerializableExtra("edit"));
        }
    }

    public void onTemplateLoaded(final TemplateBean bean) {
        // A null bean means no template was found; picking stays disabled.
        if (bean == null) {
            statusView.setText(R.string.diy_make_template_missing);
            return;
        }
        template = bean;
        titleView.setText(getString(R.string.diy_make_template, bean.title));
        final DiyMakePresenter diyMakePresenter = (DiyMakePresenter) presenter;
        // A cached template skips the download and enables picking at once.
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
                    // Exceptions from downloadTemplate are caught and printed here, so they end
                    // the worker quietly and set no status text.
                    diyMakePresenter.downloadTemplate(context, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onResourceListLoaded(List<TemplateBean> list) {
        // Shows only the number of templates, with 0 for a null list.
        statusView.setText(String.valueOf(list == null ? 0 : list.size()));
    }

    public void onRequestError(ResponseError error) {
        statusView.setText(error.message);
    }

    /**
     * 在发起下载的子线程回调，切回主线程显示
     */
    public void onDownloadStart(String url) {
        // Posted to the view because this runs on the thread that started the download.
        statusView.post(new Runnable() {
            @Override
            public void run() {
                statusView.setText("0%");
            }
        });
    }

    public void onDownloadProgress(long bytesWritten, long totalSize, String url) {
        // An unknown or zero total shows nothing. For example, 512 of 2048 bytes is 512*100/2048,
        // which shows 25%.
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

    /**
     * Stores the given bean as the template and enables picking; make stays disabled until a
     * material is picked.
     */
    public void onTemplateReady(TemplateBean bean) {
        template = bean;
        statusView.setText(R.string.diy_make_template_ready);
        pickButton.setEnabled(true);
    }

    public void onMakeProgress(String progress) {
        // The progress string is shown as given, with a percent sign appended.
        statusView.setText(progress + "%");
    }

    /**
     * 视频已存入本地视频，带模板id打开预览，可设为壁纸、锁屏或分享
     */
    public void onMakeFinished(String path) {
        statusView.setText(R.string.diy_make_finished);
        // Passes the stored template's resId as a string, together with the path of the finished
        // video.
        LocalPicPreviewActivity.launchWithTempId(getActivity(), true, path, true, String.valueOf(template.resId));
    }

    public void onMakeError(ResponseError error) {
        statusView.setText(error.message);
        // Enabled again so the preview and make can be started once more with the same template.
        makeButton.setEnabled(true);
    }
}
