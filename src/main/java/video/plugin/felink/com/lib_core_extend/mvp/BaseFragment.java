package video.plugin.felink.com.lib_core_extend.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment of the MVP pages. The presenter is made once, in onCreate, and holds this
 * fragment as its view from onCreateView to onDestroyView. Each new view goes through
 * createView, then initViews, then loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected IPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.attachView(this);
        }
        View rootView = createView();
        initViews((ViewGroup) rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * 创建presenter, may return null for a page without one.
     */
    protected abstract IPresenter createPresenter();

    /**
     * 创建页面根布局
     */
    protected abstract View createView();

    protected abstract void initViews(ViewGroup rootView);

    /**
     * 加载数据, once each time the view has been made.
     */
    protected abstract void loadData();
}
