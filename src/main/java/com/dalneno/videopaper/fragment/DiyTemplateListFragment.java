/*
 * Shows one module's templates in a two-column grid and pages through them. loadNextPage asks the
 * presenter for a page and passes the current list size as the insert position;
 * onTemplateListLoaded inserts the page at that position. The loading flag allows one request at a
 * time, and lastPage stops requests after a short page. The scroll listener calls loadNextPage
 * whenever the last item is visible, and onRetry calls it after an error. The load state view
 * covers the grid only while the list is empty.
 */
package com.dalneno.videopaper.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.DiyTemplateListAdapter;
import com.dalneno.videopaper.diy.DiyTemplateListPresenter;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.bean.ResourceListResponse;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * DIY模板列表：按模块(ARG_MODULE)分页加载模板，两列网格，滑到底部加载下一页
 */
public class DiyTemplateListFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    /**
     * Read once in onCreateView and passed to the adapter and to each page request.
     */
    public static final String ARG_MODULE = "module";

    /** 与DiyTemplateListPresenter请求的每页条数相同，不足一页即为最后一页 */
    private static final int PAGE_SIZE = 10;

    private final DiyTemplateListPresenter presenter = new DiyTemplateListPresenter();
    private final List<TemplateBean> templates = new ArrayList<>();
    private DiyTemplateListAdapter adapter;
    private LoadStateView loadStateView;
    private String module;
    /**
     * True from the request until either callback, so repeated scroll events do not stack
     * requests.
     */
    private boolean loading;
    /**
     * Set when a page returns fewer than PAGE_SIZE items, including a null response; nothing here
     * clears it.
     */
    private boolean lastPage;

    public static DiyTemplateListFragment newInstance(String module) {
        DiyTemplateListFragment fragment = new DiyTemplateListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODULE, module);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diy_template_list, container, false);
        module = getArguments() == null ? null : getArguments().getString(ARG_MODULE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 5dp between the two columns and between rows.
        recyclerView.addItemDecoration(new EvenItemDecoration(DensityUtil.dip2px(getActivity(), 5.0F), 2));
        adapter = new DiyTemplateListAdapter(getActivity(), templates, module);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also true on an empty list: findLastVisibleItemPosition gives -1, which is at
                // least size - 1 = -1. The loading and lastPage flags stop this from repeating.
                if (layoutManager.findLastVisibleItemPosition() >= templates.size() - 1) {
                    loadNextPage();
                }
            }
        });
        loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        // Attached before the first load so the presenter can deliver the first page; detached in
        // onDestroyView.
        presenter.attachView(this);
        loadNextPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    private void loadNextPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // Only an empty list shows the full loading state; later pages load under the existing
        // grid.
        if (templates.isEmpty()) {
            loadStateView.setState(LoadStateView.STATE_LOADING);
        }
        // The current size is the position where this page will be inserted.
        presenter.loadTemplateList(getActivity(), module, pageIndex, templates.size());
    }

    /**
     * 一页模板到达，插入到请求时的位置
     */
    public void onTemplateListLoaded(ResourceListResponse response, int position) {
        loading = false;
        List<TemplateBean> list = response == null ? null : response.list;
        int count = list == null ? 0 : list.size();
        // For example, a page of 7 items is below PAGE_SIZE 10 and marks the last page; a final
        // page of exactly 10 needs one more, empty, request to find the end.
        lastPage = count < PAGE_SIZE;
        if (count > 0) {
            // The page is inserted at the position given with the request, and only that range is
            // notified, so earlier rows keep their place; pageIndex advances only on a non-empty
            // page.
            templates.addAll(position, list);
            adapter.notifyItemRangeInserted(position, count);
            pageIndex++;
        }
        // Shows STATE_NOTHING when nothing has loaded at all, and otherwise hides the state view.
        loadStateView.setState(templates.isEmpty() ? LoadStateView.STATE_NOTHING : LoadStateView.STATE_NONE);
    }

    public void onRequestError(ResponseError error) {
        loading = false;
        // An error on a later page leaves the grid as it is; loading is cleared, so the next
        // scroll asks again.
        if (templates.isEmpty()) {
            loadStateView.setErrorCode(error.code);
            loadStateView.setState(LoadStateView.STATE_ERROR);
        }
    }

    @Override
    public void onRetry() {
        loadNextPage();
    }

    /**
     * 网格列表的等宽间距：每格左右分摊间距，使各列宽度相同
     */
    public static class EvenItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private final int spanCount;

        public EvenItemDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A view being removed has no adapter position (-1) and gets no offsets.
            if (position < 0) {
                return;
            }
            // With space 10 and 2 spans, column 0 gets left 0 and right 5, and column 1 gets left
            // 5 and right 0. Each cell loses 5, and the gap between the two cells is 10.
            int column = position % spanCount;
            outRect.left = space * column / spanCount;
            outRect.right = space - space * (column + 1) / spanCount;
            // Only rows after the first get top spacing.
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
