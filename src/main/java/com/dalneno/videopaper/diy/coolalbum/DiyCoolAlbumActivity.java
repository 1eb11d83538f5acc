/*
 * Shows one cool-album template and lets the user make a video from it. onCreate parses the
 * template id from the intent, asks ResourceApi for the template of module "diy_coolalbum" on the
 * io scheduler, and shows the title and thumbnail on the main thread. Tapping the thumbnail opens
 * DiyMakeActivity with the template. The subscription is kept in loading and disposed in
 * onDestroy, so a late response does not reach a destroyed activity.
 */
package com.dalneno.videopaper.diy.coolalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.http.core.Response2;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.api.ResourceApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 酷炫相册：按相册模板id从服务端取模板，显示模板名与预览图，点击后用该模板制作相册视频
 */
public class DiyCoolAlbumActivity extends ActivityWithFloatView {

    /**
     * Holds the template id as a String, which onCreate parses back to an int.
     */
    public static final String EXTRA_RES_ID = "extra_res_id";

    /** 酷炫相册模板所在的模块 */
    private static final String MODULE_COOL_ALBUM = "diy_coolalbum";

    private Disposable loading;

    /**
     * @param resId 相册模板id
     */
    public static void start(Context context, String resId) {
        // NEW_TASK lets any Context start the page.
        Intent intent = new Intent(context, DiyCoolAlbumActivity.class);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 按相册模板制作
     */
    public static void start(Context context, TemplateBean template) {
        // For example, resId 35 is sent as "35".
        start(context, String.valueOf(template.resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_cool_album);
        // The request is described by these two keys: ModuleId for the module and TypeId for the
        // template id.
        Bundle args = new Bundle();
        args.putString("ModuleId", MODULE_COOL_ALBUM);
        try {
            // A missing extra or non-numeric text both throw NumberFormatException, since parseInt
            // also throws on null. The page then keeps its layout but loads nothing.
            args.putInt("TypeId", Integer.parseInt(getIntent().getStringExtra(EXTRA_RES_ID)));
        } catch (NumberFormatException e) {
            return;
        }
        loading = new ResourceApi().requestModuleTemplate(getApplicationContext(), args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response2<TemplateBean>>() {
                    @Override
                    public void accept(Response2<TemplateBean> response) {
                        // A response without data leaves the page empty.
                        if (response.getData() != null) {
                            show(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged, and the user sees the empty page.
                        throwable.printStackTrace();
                    }
                });
    }

    private void show(final TemplateBean template) {
        ((TextView) findViewById(R.id.tv_cool_album)).setText(getString(R.string.diy_cool_album, template.title));
        ImageView thumbView = (ImageView) findViewById(R.id.iv_cool_album);
        ImageLoader.getInstance().displayImage(template.thumbUrl, thumbView, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 as the third argument as is.
                DiyMakeActivity.start(DiyCoolAlbumActivity.this, template, -1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // loading is still null when onCreate returned early on a bad id.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
