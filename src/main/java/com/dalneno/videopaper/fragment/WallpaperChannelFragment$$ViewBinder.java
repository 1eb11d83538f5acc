/*
 * Binds the fragment's recycler view and load state view from an inflated layout by their ids, and
 * clears both references again on unbind.
 */
package com.dalneno.videopaper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;

public class WallpaperChannelFragment$$ViewBinder<T extends WallpaperChannelFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent,
        // so the layout must contain both views.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'");
        target.loadStateView = finder.castView(view, R.id.load_state_view, "field 'loadStateView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.loadStateView = null;
    }
}
