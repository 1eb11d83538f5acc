/*
 * Shows one effect's preview, name, author and tag, and applies it as the foreground effect on
 * click. An EffectInfo passed in the arguments is shown directly; otherwise load looks up the id
 * argument through EffectsListFragment.requestEffects and converts the response data to a
 * TemplateBean and then an EffectInfo. shownEffect is set only by showEffect, and it is what the
 * apply button saves and applies, so clicks before anything is shown do nothing. The pending
 * request is kept in loading and disposed together with the view.
 */
package com.dalneno.videopaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;
import com.dalneno.http.core.Response2;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.diy.EffectsPresenter;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 炫图详情：预览图、名称、作者和标签。参数带炫图数据时直接展示，只带炫图id时先向服务端查询。
 * 应用按钮把展示的炫图设为前景效果
 */
public class EffectDetailsFragment extends Fragment implements LoadStateView.OnRetryListener, View.OnClickListener {

    private ImageView previewView;
    private TextView nameView;
    private TextView authorView;
    private TextView tagView;
    private LoadStateView loadStateView;
    /**
     * Subscription of the current id lookup; disposed in onDestroyView so its result is not
     * delivered after the view is gone.
     */
    private Disposable loading;
    private EffectInfo shownEffect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect_details, container, false);
        previewView = (ImageView) view.findViewById(R.id.iv_effect_preview);
        nameView = (TextView) view.findViewById(R.id.tv_effect_name);
        authorView = (TextView) view.findViewById(R.id.tv_effect_author);
        tagView = (TextView) view.findViewById(R.id.tv_effect_tag);
        loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        // The apply button is the only view given this listener, so onClick does not check which
        // view was clicked.
        view.findViewById(R.id.tv_effect_apply).setOnClickListener(this);

        Bundle args = getArguments();
        EffectInfo effect = args == null ? null : (EffectInfo) args.getParcelable(EffectDetailsActivity.EXTRA_EFFECT_DATA);
        // Passed data wins over the id; when data is present, no request is made.
        if (effect != null) {
            showEffect(effect);
        } else {
            load();
        }
        return view;
    }

    /**
     * 按参数中的炫图id查询；没有id或服务端没有该炫图时显示空状态
     */
    private void load() {
        final String effectId = getArguments() == null ? null : getArguments().getString(EffectDetailsActivity.EXTRA_EFFECT_ID);
        // With no id, the empty state is shown and no request is made.
        if (effectId == null) {
            loadStateView.setState(LoadStateView.STATE_NOTHING);
            return;
        }
        loadStateView.setState(LoadStateView.STATE_LOADING);
        Bundle params = new Bundle();
        params.putString("id", effectId);
        final Context context = getActivity().getApplicationContext();
        // Errors thrown during the request are shown as STATE_ERROR by requestEffects; this
        // callback handles the server's answer.
        loading = EffectsListFragment.requestEffects(context, params, loadStateView, new Consumer<Response2>() {
            @Override
            public void accept(Response2 response) {
                if (!response.isSuccess()) {
                    loadStateView.setState(LoadStateView.STATE_ERROR);
                } else if (response.getData() == null) {
                    loadStateView.setState(LoadStateView.STATE_NOTHING);
                } else {
                    // The data arrives as a generically parsed object, so it is turned back into a
                    // JSON tree and read as a TemplateBean.
                    Gson gson = new Gson();
                    showEffect(new EffectInfo(gson.fromJson(gson.toJsonTree(response.getData()), TemplateBean.class)));
                }
            }
        });
    }

    private void showEffect(EffectInfo effect) {
        shownEffect = effect;
        // Clears the loading, error or empty overlay before the fields are filled.
        loadStateView.setState(LoadStateView.STATE_NONE);
        nameView.setText(effect.name);
        authorView.setText(effect.authorName);
        tagView.setText(effect.tagText);
        ImageLoader.getInstance().displayImage(effect.getThumbUrl(), previewView, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
    }

    /**
     * 应用展示的炫图并保存其信息，我的炫图和其开关回到页面时据此刷新
     */
    @Override
    public void onClick(View v) {
        if (shownEffect != null) {
            // Saved under KEY_EFFECT_INFO followed by the id, so each effect has its own entry,
            // and saved before the effect is applied.
            ConfigStorage.putString(EffectsPresenter.KEY_EFFECT_INFO + shownEffect.id, new Gson().toJson(shownEffect));
            ForegroundEffects.applyEffect(getActivity(), shownEffect.id);
        }
    }

    @Override
    public void onRetry() {
        // Repeats the id lookup, reading the id from the arguments again.
        load();
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
