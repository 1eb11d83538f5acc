/*
 * Binding code that ButterKnife.bind(this) in MyEffectsActivity reaches. It looks up four views by
 * id in the inflated layout, casts the toolbar and the checkbox to their types, and stores all
 * four in the activity's fields; unbind sets them back to null.
 */
package com.dalneno.videopaper.activity.effects;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class MyEffectsActivity$$ViewBinder<T extends MyEffectsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout, so each of these four views
        // must exist in activity_my_effects.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.toolbar_separator, "field 'toolbarSeparator'");
        target.toolbarSeparator = view;
        view = (View) finder.findRequiredView(source, R.id.cb_switch, "field 'switchView'");
        target.switchView = (CheckBox) finder.castView(view, R.id.cb_switch, "field 'switchView'");
        view = (View) finder.findRequiredView(source, R.id.rl_switch_layout, "field 'switchLayoutView'");
        target.switchLayoutView = view;
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.toolbarSeparator = null;
        target.switchView = null;
        target.switchLayoutView = null;
    }
}
