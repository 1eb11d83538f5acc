/*
 * Copies the fragment's recycler view and load-state view out of the inflated layout into its
 * fields, looking each up by id, and sets both fields back to null on unbind.
 */
package com.dalneno.videopaper.ucnews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;

public class ConstellationNewsListFragment$$ViewBinder<T extends ConstellationNewsListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is only a label for the lookup's error message; it has to stay in
        // step with the id and the field actually assigned.
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.loadStateView = (LoadStateView) finder.castView((View) finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'"), R.id.load_state_view, "field 'loadStateView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.loadStateView = null;
    }
}
