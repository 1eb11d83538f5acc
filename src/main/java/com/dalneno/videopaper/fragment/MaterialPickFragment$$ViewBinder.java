/*
 * Binds MaterialPickFragment's toolbar, separator, material list, bucket name and bucket menu
 * views from its layout, and unbind sets them back to null. Every view is required, so a missing
 * id stops binding with an exception that names the field.
 */
package com.dalneno.videopaper.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.view.AlbumBucketMenuView;

public class MaterialPickFragment$$ViewBinder<T extends com.dalneno.videopaper.fragment.MaterialPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The explicit cast gives castView's result the concrete field type.
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_separator, "field 'toolbarSeparator'");
    // The separator is stored as a plain View, so no cast is made.
    target.toolbarSeparator = view;
    view = finder.findRequiredView(source, R.id.rv_material_list_view, "field 'materialListView'");
    target.materialListView = (RecyclerView) finder.castView(view, R.id.rv_material_list_view, "field 'materialListView'");
    view = finder.findRequiredView(source, R.id.tv_bucket_name, "field 'bucketNameView'");
    target.bucketNameView = (TextView) finder.castView(view, R.id.tv_bucket_name, "field 'bucketNameView'");
    view = finder.findRequiredView(source, R.id.abmv_album_folder_view, "field 'bucketMenuView'");
    target.bucketMenuView = (AlbumBucketMenuView) finder.castView(view, R.id.abmv_album_folder_view, "field 'bucketMenuView'");
  }

  @Override
  public void unbind(T target) {
    // Releases every field set in bind, so the fragment holds no views after unbinding.
    target.toolbar = null;
    target.toolbarSeparator = null;
    target.materialListView = null;
    target.bucketNameView = null;
    target.bucketMenuView = null;
  }
}
