/*
 * Backs the DIY maker screen by loading templates and resource lists, downloading and installing a
 * template, and rendering the user's clip or picture with it into an mp4. ResourceApi requests go
 * through the base presenter's subscribe, and their results or errors are handed to the attached
 * DiyMakeFragment. Every view callback first checks getView(), so late results are dropped once no
 * view is attached. The expected flow is downloadTemplate, then saveTemplate (called from the
 * download's onResult) and onTemplateReady, then makeVideo. makeVideo reports percentage strings
 * and finally the output file path. Inside downloadTemplate, fetchError is written by a worker
 * thread and read by the calling thread.
 */
package com.dalneno.videopaper.diy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.helper.LoginHelper;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.global.StoragePath;
import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.report.ErrorReporter;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.http.HttpManager;
import com.dalneno.http.core.HttpCall;
import com.dalneno.http.core.Response2;
import com.dalneno.http.core.callback.FileCallback;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeEditInfo;
import com.dalneno.videopaper.activity.diymake.DiyMakeHelper;
import com.dalneno.videopaper.activity.diymake.DiyPreviewActivity;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.fragment.DiyMakeFragment;
import com.dalneno.videopaper.maker.template.TemplateManager;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.api.ResourceApi;
import com.dalneno.videopaper.net.bean.ResourceListResponse;
import com.dalneno.videopaper.payment.PaidRecord;
import com.ryo.convert.VideoConverter;
import com.ryo.convert.filter.ColorFilter;
import com.ryo.convert.text.TextParams;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseCallback;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Presenter bound to DiyMakeFragment; every result goes back through getView(), which can be null.
 */
public class DiyMakePresenter extends BasePresenter<DiyMakeFragment> {

    /**
     * Builds the module-template and resource-list requests used by the two load methods.
     */
    private ResourceApi resourceApi;
    /**
     * Installs, checks, deletes and caches downloaded template files.
     */
    private TemplateManager templateManager;

    /**
     * Reason the paid download URL could not be fetched. It is reset to "none" on each download
     * and put into the error report. The value "session time out" also triggers a delayed login
     * prompt.
     */
    private String fetchError = "none"; // 记录获取下载地址的错误信息

    public DiyMakePresenter() {
        resourceApi = new ResourceApi();
        templateManager = new TemplateManager();
    }

    /**
     * Asks for the template of one module and passes the decoded TemplateBean to onTemplateLoaded.
     * Failures go to onRequestError.
     */
    public void loadTemplateByModule(Context context, String module, int templateId) {
        Bundle args = new Bundle();
        args.putString("ModuleId", module);
        // A templateId of -1 means no type filter, so TypeId is left out of the request.
        if (-1 != templateId) args.putInt("TypeId", templateId);
        subscribe(resourceApi.requestModuleTemplate(context.getApplicationContext(), args), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                onTemplate((TemplateBean) obj);
            }

            public void onTemplate(TemplateBean bean) {
                if (getView() != null) {
                    getView().onTemplateLoaded(bean);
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

    /**
     * Always fetches only the first page of 10 resources of the given type, and hands
     * response.list to the view.
     */
    public void loadResList(Context context, int templateType) {
        Bundle args = new Bundle();
        args.putInt("PageIndex", 1);
        args.putInt("PageSize", 10);
        args.putInt("ResTypes", templateType);
        args.putInt("ClientSDKVer", 3);
        subscribe(resourceApi.requestResourceList(context, args), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResourceList((ResourceListResponse) obj);
            }

            public void onResourceList(ResourceListResponse response) {
                if (getView() != null) {
                    getView().onResourceListLoaded(response.list);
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

    /**
     * Resolves the download URL, downloads the template file, then installs it through
     * saveTemplate. Progress and errors are reported to the view along the way. For paid templates
     * the calling thread blocks until a worker thread has fetched the URL.
     */
    public void downloadTemplate(final Context context, final TemplateBean bean) throws Exception {
        // Reset so a reason left over from an earlier download is not reported for this one.
        fetchError = "none";

        // Only paid templates get their URL from the paid record. Free templates must already
        // carry bean.downloadUrl.
        if (bean.paid) {
            // Counted down exactly once on every path of the worker, including its early returns
            // and the exception path, so await below cannot hang on a failed lookup.
            final CountDownLatch latch = new CountDownLatch(1);
            // 获取地址
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 判断是否需要用户登录
                        if (LoginManager.getInstance().hasUser()) {
                            // A login prompt is only needed when a user is stored. If the prompt
                            // does not succeed, the lookup ends with "session time out".
                            if (!LoginHelper.loginWithPrompt(context)) {
                                fetchError = "session time out";
                                latch.countDown();
                                return;
                            }
                        }

                        ServerResult csResult = ConfigManager.getPaidRecord(context, bean.resId, bean.resType, true);
                        // Builds a diagnostic from the null or failing level of the result, e.g.
                        // ",result=...,getCsResult=...,isRequestOK=false", for the error report.
                        if (csResult == null || csResult.getCsResult() == null || !csResult.getCsResult().isRequestOK()) {
                            String error = ",result=" + csResult;
                            if (csResult != null) {
                                error += ",getCsResult=" + csResult.getCsResult();
                                if (csResult.getCsResult() != null) {
                                    error += ",isRequestOK=" + csResult.getCsResult().isRequestOK();
                                }
                            }
                            fetchError = "server getPaidRecord fail" + error;
                            latch.countDown();
                            return;
                        }

                        // The paid record's url becomes the template's download URL. An empty url
                        // is only recorded in fetchError, and the empty-URL check below then stops
                        // the download.
                        PaidRecord paidRecord = (PaidRecord) csResult.data;
                        if (paidRecord != null) {
                            bean.downloadUrl = paidRecord.url;
                            if (TextUtils.isEmpty(bean.downloadUrl)) {
                                fetchError = "server distribute url null,resId=" + paidRecord.resId + ",orderId=" +
                                        paidRecord.orderId + ",boughtStatus=" + paidRecord.boughtStatus + ",url=" + paidRecord.url;
                            }
                        } else {
                            fetchError = "request ok but paidRecord null";
                        }
                    } catch (Exception e_) {
                        e_.printStackTrace();
                        fetchError = "paidRecord exception";
                    }
                    // This countDown happens-before await returns in the caller, so the caller
                    // sees the worker's writes to fetchError and bean.downloadUrl.
                    latch.countDown();
                }
            });

            // The caller's thread waits here until the worker has finished the URL lookup.
            try {
                // 阻塞当前线程，等待下载地址获取完成
                latch.await();
            } catch (Exception e_) {
                e_.printStackTrace();
                fetchError = "countDownLatch.await error";
            }
        }

        // Reached both by a failed paid lookup and by a free template without a URL; in the free
        // case the report shows fetchError=none.
        if (TextUtils.isEmpty(bean.downloadUrl)) {
            // 下载地址异常, 记录失败原因
            try {
                String packageName = NetworkUtil.getVersionInfo(AppContext.getContext(), AppContext.getContext().getPackageName());
                String isLogin = "isLogin=" + LoginManager.getInstance().hasUser();
                String uid = "uid=" + LoginManager.getInstance().getLastLoginTime(AppContext.getContext());
                String isVip = "isVip=" + AppSettings.getInstance().isVip();
                String fetchUrlError = "fetchUrlError=" + fetchError;
                ErrorReporter.report(100, packageName,
                        "template_download_error:" + bean.resId + "_download url is null_" +
                                isLogin + "," + uid + "," + isVip + "," + fetchUrlError + "_" + DeviceUtils.getDeviceInfo(AppContext
                                .getContext()));
            } catch (Exception e_) {
                e_.printStackTrace();
            }

            // Only the login failure case earns a second login attempt and a localized timeout
            // message. Every other case reports "download url is null".
            boolean isTimeout = "session time out".equals(fetchError);
            if (isTimeout) {
                // Posted to the app handler so the login screen opens two seconds after the error
                // reaches the view.
                AppContext.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginHelper.loginWithResult(context, null);
                    }
                }, 2000);
            }

            if (getView() != null) {
                getView().onDownloadError(bean.resId, new IllegalStateException(isTimeout ? context.getResources().getString(R.string.account_session_timeout) : "download url is " +
                        "null"));
            }

            return;
        } else {
            // 点击下载
            CvAnalysis.submitClickEvent(context, 98030221, 98030222,
                    bean.resId, bean.resType);
        }

        // 开始下载
        final int analyticsType = bean.paid ? AnalyticsKeys.TYPE_PAID : AnalyticsKeys.TYPE_FREE;
        // Logs the download start as a paid or free event, matching the fail and success events
        // logged in the callback below.
        AnalyticsKeys.downloadEvent(String.valueOf(bean.resId), bean.resType, String.valueOf(AnalyticsKeys.PAGE_DIY), AnalyticsKeys.STATE_START,
                AnalyticsKeys.EMPTY, AnalyticsKeys.EMPTY, analyticsType);
        // The request is tagged with the resId, and the file is written to the template's category
        // directory under TemplateManager's file name for that resId.
        HttpManager.createResultHolder()
                .url(bean.downloadUrl)
                .tag(String.valueOf(bean.resId))
                .build()
                .execute(new FileCallback(TemplateManager.getTemplateDir(bean.category, bean.resId), TemplateManager.getTemplateFileName(bean.resId)) {
                    // Reports the HTTP error, logs a failed download event and forwards the
                    // original error to the view.
                    @Override
                    public void onFailure(HttpCall call, int statusCode, String responseBody, Exception error) {
                        // 输出下载失败的错误内容
                        try {
                            String packageName = NetworkUtil.getVersionInfo(AppContext.getContext(), AppContext.getContext().getPackageName());
                            ErrorReporter.report(100, packageName,
                                    "template_download_error:" + bean.resId + "_" + error.getMessage() + "_" + DeviceUtils.getDeviceInfo(AppContext
                                            .getContext()));
                        } catch (Exception e_) {
                            e_.printStackTrace();
                        }

                        AnalyticsKeys.downloadEvent(String.valueOf(bean.resId), bean.resType, String.valueOf(AnalyticsKeys.PAGE_DIY), AnalyticsKeys
                                .STATE_FAIL, AnalyticsKeys.EMPTY, AnalyticsKeys.EMPTY, analyticsType);

                        if (getView() != null) {
                            getView().onDownloadError(bean.resId, error);
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, String url) {
                        if (getView() != null) {
                            getView().onDownloadProgress(bytesWritten, totalSize, url);
                        }
                    }

                    @Override
                    public void onResult(File file, String url) {
                        // A null file counts as a failed download. Errors thrown while reporting
                        // it are only printed, so the view may then miss the error.
                        if (file == null) {
                            try {
                                String packageName = NetworkUtil.getVersionInfo(AppContext.getContext(), AppContext.getContext().getPackageName());
                                ErrorReporter.report(100, packageName,
                                        "template_download_error:" + bean.resId + "_file is null_" + DeviceUtils.getDeviceInfo(AppContext
                                                .getContext()));

                                AnalyticsKeys.downloadEvent(String.valueOf(bean.resId), bean.resType, String.valueOf(AnalyticsKeys.PAGE_DIY),
                                        AnalyticsKeys.STATE_FAIL, AnalyticsKeys.EMPTY, AnalyticsKeys.EMPTY, analyticsType);

                                if (getView() != null) {
                                    getView().onDownloadError(bean.resId, new Exception("download error"));
                                }
                            } catch (Exception e_) {
                                e_.printStackTrace();
                            }
                            return;
                        }

                        // Only an existing file counts as success, and only then is the template
                        // installed.
                        if (file.exists()) {
                            AnalyticsKeys.downloadEvent(String.valueOf(bean.resId), bean.resType, String.valueOf(AnalyticsKeys.PAGE_DIY),
                                    AnalyticsKeys.STATE_SUCCESS, AnalyticsKeys.EMPTY, AnalyticsKeys.EMPTY, analyticsType);

                            // 保存模板
                            saveTemplate(bean);
                        }
                    }

                    @Override
                    public void onStart(HttpCall call, String url) {
                        if (getView() != null) {
                            getView().onDownloadStart(url);
                        }
                    }
                });
    }

    /**
     * installTemplate runs on a background scheduler and the result is delivered on the main
     * thread. An exception from installTemplate ends in onError, which reports a download error
     * to the view.
     */
    public void saveTemplate(final TemplateBean bean) {
        // 将模板信息集成到指定的文件夹
        Observable.create(new ObservableOnSubscribe<TemplateBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<TemplateBean> emitter) {
                        // Installation finishes before onNext, so onTemplateReady is only called
                        // once the template files are in place. A thrown exception goes to onError
                        // instead.
                        templateManager.installTemplate(bean, bean.category, bean.resId);
                        emitter.onNext(bean);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemplateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TemplateBean templateBean) {
                        // Delivered on the main thread because of observeOn above.
                        if (getView() != null) {
                            getView().onTemplateReady(templateBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Installation failures reach the view as download errors for the same
                        // resId.
                        if (getView() != null) {
                            getView().onDownloadError(bean.resId, new Exception(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delegates to TemplateManager to tell whether this template is already stored locally.
     */
    public boolean isTemplateCached(TemplateBean templateBean) {
        return templateManager.isTemplateCached(templateBean);
    }

    /**
     * Delegates to TemplateManager to remove this template's local files.
     */
    public void deleteTemplate(TemplateBean templateBean) {
        templateManager.deleteTemplate(templateBean);
    }

    /**
     * Logs the click, then runs createMakeObservable. Each string it produces is routed to
     * progress or finish on the view.
     */
    public void makeVideo(final Context context, final TemplateBean templateBean, final DiyMakeEditInfo diyMakeEditInfo) {
        CvAnalysis.submitClickEvent(context, 98030221, 98030231, templateBean
                .resId, templateBean.resType);
        subscribe(createMakeObservable(context, templateBean, diyMakeEditInfo), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                onMakeResult((String) obj);
            }

            public void onMakeResult(String response) {
                if (getView() != null) {
                    Log.e("diy_make", "onNext:" + response);
                    // Progress values are plain numbers such as "0" or "57". Only the final output
                    // path contains "/", which is what tells the two apart.
                    if (response.contains("/")) {
                        getView().onMakeFinished(response);
                    } else {
                        getView().onMakeProgress(response);
                    }
                }
            }

            @Override
            public void onFailure(ResponseError t) {
                Log.e("diy_make", "error");
                if (getView() != null) {
                    getView().onMakeError(t);
                }
            }
        });
    }

    /**
     * Opens DiyPreviewActivity with the template, edit state and two panel flags as extras. The
     * result comes back to the activity under requestCode.
     */
    public void startPreview(Activity activity, TemplateBean templateBean, DiyMakeEditInfo editInfo, boolean
            showVolumnPanel, boolean showBrightPanel, int requestCode) {
        Intent intent = new Intent(activity, DiyPreviewActivity.class);
        intent.putExtra("template", templateBean);
        intent.putExtra("edit", editInfo);
        intent.putExtra("showVolumnPanel", showVolumnPanel);
        intent.putExtra("showBrightPanel", showBrightPanel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Renders the video on subscription. It emits "0" first, then percentages from the converter,
     * then the output path followed by completion; any failure goes to onError. The subscribing
     * thread stays blocked until the converter calls onFinish.
     */
    private Observable<Response2<String>> createMakeObservable(final Context context, final TemplateBean templateBean,
                                                               final DiyMakeEditInfo diyMakeEditInfo) {
        return Observable.create(new ObservableOnSubscribe<Response2<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Response2<String>> emitter) {
                        // One Response2 instance is reused, and each emission overwrites its
                        // result before onNext.
                        final Response2<String> response = new Response2<>();
                        response.code = 0;

                        try {
                            // Emits "0" before any work so the view shows progress at once.
                            response.setResult("0");
                            emitter.onNext(response);
                            // 生成数据存放路径
                            VideoConverter videoMaker = new VideoConverter(context);
                            // An empty id gives a name made only of the current time in
                            // milliseconds plus ".mp4".
                            final String generatePath = getPublishPath("");

                            // For resType 80028 the source is a still picture. Its decoded size is
                            // needed to build the module, and a clip source is used as is.
                            if (diyMakeEditInfo.resType == 80028) {
                                videoMaker.setImageSource(diyMakeEditInfo.sourcePath, generatePath);
                                // If the file cannot be decoded, decodeFile returns null. The
                                // exception from getWidth then reaches onError through the catch
                                // below.
                                Bitmap bitmap = BitmapFactory.decodeFile(diyMakeEditInfo.sourcePath);
                                ArrayList sModuleList = new ArrayList<>();
                                sModuleList.add(DiyMakeHelper.createModule(diyMakeEditInfo.moduleInfo, diyMakeEditInfo.clipOption,
                                        bitmap.getWidth(), bitmap.getHeight()));
                                videoMaker.setModules(sModuleList);
                            } else {
                                videoMaker.setVideoSource(diyMakeEditInfo.sourcePath, generatePath);
                            }
                            // Volumes are divided by 100, e.g. a sourceVolume of 80 becomes 0.8f.
                            videoMaker.setVolumes(diyMakeEditInfo.sourceVolume / 100f, diyMakeEditInfo.templateVolume / 100f);
                            videoMaker.setTrimRange(diyMakeEditInfo.trimStart, diyMakeEditInfo.trimEnd);
                            videoMaker.setClipOption(diyMakeEditInfo.clipOption);
                            // Output is fixed at 720x1280, and the template layer below covers
                            // that whole frame with Rect(0, 0, 720, 1280).
                            videoMaker.setOutputSize(720, 1280);
                            if (templateBean.isVideoTemplate()) {
                                videoMaker.addVideoLayer(templateBean.resourcePath, templateBean.maskPath,
                                        new Rect(0, 0, 720, 1280), 0, 0, null, false);
                            } else {
                                videoMaker.addImageLayer(
                                        new Rect(0, 0, 720, 1280),
                                        BitmapFactory.decodeFile(templateBean.resourcePath),
                                        false);
                            }

                            // Sets the encoder bitrate from the source and template files before
                            // rendering starts.
                            applyBitrate(videoMaker, diyMakeEditInfo, diyMakeEditInfo.sourcePath, templateBean.resourcePath);
                            // Each template text is replaced by the user's text at the same index
                            // when that text is present and non-empty. Texts that are empty after
                            // this are skipped. Example: three template texts with user texts
                            // ["Hi", ""] give "Hi", template text 1 and template text 2.
                            if (templateBean.hasDanmu()) {
                                for (int i = 0; i < templateBean.getDanmuTexts().size(); i++) {
                                    TemplateBean.DanmuText danmuText = templateBean.getDanmuTexts().get(i);
                                    String text = danmuText.text;
                                    if (i < diyMakeEditInfo.danmuTexts.size() && !TextUtils.isEmpty(diyMakeEditInfo.danmuTexts.get(i))) {
                                        text = diyMakeEditInfo.danmuTexts.get(i);
                                    }
                                    if (!TextUtils.isEmpty(text)) {
                                        TextParams danmuParams = TemplateManager.createTextParams(danmuText);
                                        danmuParams.text = text;
                                        videoMaker.addText(danmuParams);
                                    }
                                }
                            }

                            // 颜色滤镜
                            videoMaker.setFilter(ColorFilter.create(new float[]{
                                            1, 0, 0, 0,
                                            0, 1, 0, 0,
                                            0, 0, 1, 0,
                                            0, 0, 0, 1,
                                    },
                                    DiyPreviewActivity.getFilterConfig(diyMakeEditInfo.filterIndex)));
                            // Keeps subscribe from returning before the converter finishes, so the
                            // emitter is not left running after the method ends.
                            final CountDownLatch latch = new CountDownLatch(1);
                            videoMaker.start(new VideoConverter.OnConvertListener() {
                                @Override
                                public void onFinish(VideoConverter instance, int ret) {
                                    // A return code of 0 means success. Any other code becomes the
                                    // message of the error, e.g. "-1".
                                    if (ret == 0) {
                                        // 创建本地视频缓存数据
                                        ServerVideo diyVideo = ServerVideo.createDiyVideo(generatePath,
                                                DiyMakeHelper.getThumbnailPath(generatePath), "" + templateBean.resId);
                                        // The video is stored locally and the "event_diy_save"
                                        // event is posted before the path is emitted, so listeners
                                        // can already find the saved video.
                                        LocalVideoStore.getInstance().save(diyVideo);
                                        com.dalneno.corelib.event.EventBus.getInstance().post("event_diy_save", null);

                                        response.setResult(generatePath);
                                        emitter.onNext(response);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new Exception(String.valueOf(ret)));
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onProgress(float progress) {
                                    Log.e("diy_make", "vc progress:" + progress);
                                    // Converter progress from 0 to 1 is sent as a whole
                                    // percentage, e.g. 0.573f becomes "57".
                                    response.setResult(String.valueOf((int) (progress * 100f)));
                                    emitter.onNext(response);
                                }
                            });
                            // Blocks the subscribing io thread until onFinish counts down.
                            latch.await();
                            Log.e("diy_make", "making finished");
                        } catch (Throwable t) {
                            t.printStackTrace();
                            emitter.onError(t);
                        }
                    }
                });
    }

    /**
     * Sets the encoder bitrate to 1.2 times the higher of the source and template bitrates, capped
     * at 5,000,000, then divides by 1000. Any failure, such as missing bitrate metadata making
     * Integer.valueOf throw, falls back to setBitrate(3000).
     */
    private void applyBitrate(VideoConverter vc, DiyMakeEditInfo editInfo, String sourcePath, String templatePath) {
        try {
            int sourceBitrate = 0;
            // A picture source has no bitrate metadata, so resType 80028 uses 3,000,000 as its
            // source bitrate.
            if (editInfo.resType == 80028) {
                sourceBitrate = 3000000;
            } else {
                // Each retriever is released in a finally block even when reading metadata throws.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(sourcePath);
                    sourceBitrate = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_BITRATE));
                } finally {
                    retriever.release();
                }
            }

            MediaMetadataRetriever templateRetriever = new MediaMetadataRetriever();
            int templateBitrate;
            try {
                templateRetriever.setDataSource(templatePath);
                templateBitrate = Integer.valueOf(templateRetriever.extractMetadata(MediaMetadataRetriever
                        .METADATA_KEY_BITRATE));
            } finally {
                templateRetriever.release();
            }

            // Example: source 2,000,000 and template 4,000,000 give 4,000,000, then 4,800,000,
            // which stays under the cap, so setBitrate(4800). With a template of 4,500,000 the
            // product 5,400,000 is capped to 5,000,000, giving 5000.
            int bitrate = Math.max(sourceBitrate, templateBitrate);
            bitrate = (int) (1.2f * bitrate);
            bitrate = Math.min(bitrate, 5000000);

            // A result of 0 leaves the converter's own bitrate unchanged.
            if (bitrate > 0) {
                vc.setBitrate((int) (bitrate * 1.0f / 1000f));
            }
        } catch (Exception e) {
            e.printStackTrace();
            vc.setBitrate(3000);
        }
    }

    /**
     * Builds the output file path and creates the publish directory under the storage root if it
     * is missing. A null id is treated as empty.
     */
    public static String getPublishPath(String id) {
        if (id == null) id = "";
        String path = StoragePath.getRootDir() + "maker/publish/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp keeps successive outputs apart, e.g.
        // "<root>maker/publish/1700000000000.mp4" for an empty id.
        return path + id + System.currentTimeMillis() + ".mp4";
    }

}
