/*
 * Loads every effect from the server into a three-column grid and opens the details screen for a
 * tapped item. load shows the loading state and calls requestEffects, a helper that
 * EffectDetailsFragment also uses; it builds and runs the request on an io thread and delivers the
 * result on the main thread. The response data is converted to TemplateBean objects and wrapped as
 * EffectInfo entries in the effects list that the adapter shows. The subscription is kept in
 * loading and disposed when the view is destroyed.
 */
package com.dalneno.videopaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.http.core.Response2;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.activity.effects.EffectsRequest;
import com.dalneno.videopaper.adapter.EffectsListAdapter;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 炫图列表：从服务端取全部炫图，三列网格展示，点击打开炫图详情
 */
public class EffectsListFragment extends Fragment implements OnItemClickListener, LoadStateView.OnRetryListener {

    private RecyclerView recyclerView;
    private LoadStateView loadStateView;
    private EffectsListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place, so the adapter keeps the same list instance.
     */
    private final List<EffectInfo> effects = new ArrayList<>();
    private Disposable loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_effects);
        loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new EffectsListAdapter(effects, this, true);
        recyclerView.setAdapter(adapter);
        // Every new view loads again; effects from an earlier view stay in the list until the new
        // response replaces them.
        load();
        return view;
    }

    /**
     * 服务端返回的data是炫图数组；请求失败显示错误(可重试)，没有炫图显示空状态
     */
    private void load() {
        loadStateView.setState(LoadStateView.STATE_LOADING);
        final Context context = getActivity().getApplicationContext();
        loading = requestEffects(context, new Bundle(), loadStateView, new Consumer<Response2>() {
            @Override
            public void accept(Response2 response) {
                // Unlike the details screen, missing data counts as an error here, not as an empty
                // result.
                if (!response.isSuccess() || response.getData() == null) {
                    loadStateView.setState(LoadStateView.STATE_ERROR);
                    return;
                }
                Gson gson = new Gson();
                // The data is turned back into a JSON tree and read as a list of TemplateBean; the
                // TypeToken keeps the element type.
                List<TemplateBean> beans = gson.fromJson(gson.toJsonTree(response.getData()),
                        new TypeToken<List<TemplateBean>>() {
                        }.getType());
                // Clearing first means a retry or reload replaces the list instead of appending to
                // it.
                effects.clear();
                for (TemplateBean bean : beans) {
                    effects.add(new EffectInfo(bean));
                }
                adapter.notifyDataSetChanged();
                // An empty array from the server shows STATE_NOTHING.
                loadStateView.setState(effects.isEmpty() ? LoadStateView.STATE_NOTHING : LoadStateView.STATE_NONE);
            }
        });
    }

    /**
     * 在io线程请求炫图（请求地址要先从配置服务取，所以连同创建请求都放在io线程），结果回到主线程；出错时stateView显示错误
     */
    static Disposable requestEffects(final Context context, Bundle params, final LoadStateView stateView,
                                     Consumer<Response2> onResult) {
        // just wraps the params so that, with subscribeOn(io), both creating the EffectsRequest
        // and calling it happen on the io thread.
        return Observable.just(params).subscribeOn(Schedulers.io())
                .flatMap(new Function<Bundle, Observable<Response2>>() {
                    @Override
                    public Observable<Response2> apply(Bundle params) {
                        // The raw cast adapts the request's observable to Observable<Response2>.
                        return (Observable) new EffectsRequest().requestEffects(context, params);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error along the chain ends here and shows the error state, from
                        // which the view's retry listener can load again.
                        stateView.setState(LoadStateView.STATE_ERROR);
                    }
                });
    }

    @Override
    public void onRetry() {
        load();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
        // Takes the item from the clicked view's tag; position is not used.
        EffectDetailsActivity.start(view.getContext(), (EffectInfo) view.getTag());
    }

    @Override
    public void onDestroyView() {
        // Disposing drops any pending result, so it is not delivered after the view is gone.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
