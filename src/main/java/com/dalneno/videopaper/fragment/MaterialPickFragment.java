/*
 * Shows a three-column grid of gallery media from a chosen album bucket and turns a tap into
 * either a path handed to a callback or a launch of the crop screen. The presenter is built around
 * the same adapter the grid displays, and it runs queries from a Bundle that fillQueryArgs
 * rebuilds from bucketId before every query or refresh. loadData starts the first query and loads
 * the bucket list, which onBucketsLoaded stores for the bucket menu. Camera capture, permissions
 * and saved state go through a DiyCropHelper that is created only in initToolbar during
 * onActivityCreated. onActivityResult routes camera results, crop results and cancellations, and
 * finishes the host activity where needed.
 */
package com.dalneno.videopaper.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.rv.manager.CustomGridLayoutManager;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.CropResult;
import com.dalneno.videopaper.activity.diymake.DiyCropActivity;
import com.dalneno.videopaper.activity.diymake.DiyCropHelper;
import com.dalneno.videopaper.activity.diymake.view.AlbumBucketMenuView;
import com.dalneno.videopaper.adapter.GalleryImageAdapter;
import com.dalneno.videopaper.maker.videolib.model.VideoLibModel;
import com.dalneno.videopaper.diy.MaterialPickPresenter;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

public class MaterialPickFragment extends video.plugin.felink.com.lib_core_extend.mvp.BaseFragment
    implements View.OnClickListener, OnItemClickListener, OnLoadMoreListener {

  /**
   * Query keys; fillQueryArgs always writes both, with values chosen by bucketId.
   */
  public static final String EXTRA_INCLUDE_ALBUM = "extra_include_album";
  public static final String EXTRA_EXCLUDE_LOCAL = "extra_exclude_local";

  @Bind(R.id.toolbar) Toolbar toolbar;

  @Bind(R.id.toolbar_separator) View toolbarSeparator;

  @Bind(R.id.rv_material_list_view) RecyclerView materialListView;

  @Bind(R.id.tv_bucket_name) TextView bucketNameView;

  @Bind(R.id.abmv_album_folder_view) AlbumBucketMenuView bucketMenuView;

  static int REQUEST_CODE_PICK = 1001;
  /**
   * Passed to DiyCropActivity.start; onActivityResult forwards the crop result to the host
   * activity only for this code.
   */
  static int REQUEST_CODE_CROP = 1002;

  private GalleryImageAdapter adapter;
  private List<MaterialItem> buckets;

  // -100: default album, -101: all media, otherwise a concrete bucket id
  private long bucketId = -100L;
  /**
   * When true, the app bar is hidden, picks go to pickCallback instead of the crop screen, and
   * analytics events are sent.
   */
  private boolean callbackMode = false;
  /**
   * Read from the "take_photo_first" argument in initViews; initToolbar then opens the camera at
   * once.
   */
  private boolean takePhotoFirst = false;

  /**
   * Set once a helper result delivers a path; a later result that matches neither branch then
   * finishes the activity with RESULT_CANCELED.
   */
  private boolean hasPicked = false;
  /**
   * One Bundle is reused for every query and is cleared and refilled by fillQueryArgs.
   */
  private Bundle queryArgs;
  private DiyCropHelper cropHelper;

  private PickCallback pickCallback;

  public MaterialPickFragment() {
    queryArgs = new Bundle();
  }

  /**
   * Android recreates fragments through the no-argument constructor, so a recreated instance comes
   * back with callbackMode false.
   */
  @SuppressLint("ValidFragment")
  public MaterialPickFragment(boolean callbackMode) {
    this.callbackMode = callbackMode;
    queryArgs = new Bundle();
  }

  @Override
  protected BasePresenter createPresenter() {
    return initPresenter();
  }

  /**
   * Also creates the adapter; adapter is assigned only here, so initViews and onItemClick depend
   * on presenter creation having run first.
   */
  protected MaterialPickPresenter initPresenter() {
    adapter = new GalleryImageAdapter(getActivity(), R.layout.item_gallery_image, true);
    return new MaterialPickPresenter(adapter);
  }

  @Override
  protected View createView() {
    View view = View.inflate(getActivity(), R.layout.material_pick_fragment, null);
    ButterKnife.bind(this, view);

    // In callback mode another screen hosts this list, so the fragment's own app bar is hidden.
    if (callbackMode) {
      View abView = view.findViewById(R.id.appbar);
      abView.setVisibility(View.GONE);
    }

    // All three views go to onClick: the name and arrow toggle the bucket menu, and the
    // surrounding layout hides it.
    view.findViewById(R.id.layout_bucket).setOnClickListener(this);
    view.findViewById(R.id.tv_bucket_name).setOnClickListener(this);
    view.findViewById(R.id.iv_bucket_name).setOnClickListener(this);

    return view;
  }

  @Override
  protected void initViews(ViewGroup contentView) {
    CustomGridLayoutManager layoutManager =
        new CustomGridLayoutManager(getActivity(), 3);
    GridItemDecoration itemDecoration = new GridItemDecoration();
    // Adds a spacing of 1 on each side of every cell.
    itemDecoration.setSpacing(1, 1, 1, 1);
    materialListView.addItemDecoration(itemDecoration);
    materialListView.setLayoutManager(layoutManager);
    materialListView.setAdapter(adapter);

    // The casts pick the listener interfaces this fragment implements.
    adapter.setOnLoadMoreListener((OnLoadMoreListener) this);
    adapter.setOnItemClickListener((OnItemClickListener) this);

    if (getArguments() != null) {
      takePhotoFirst = getArguments().getBoolean("take_photo_first");
    }
  }

  @Override
  protected void loadData() {
    // queryArgs starts empty, so it must be filled from bucketId before the first query.
    fillQueryArgs();

    ((MaterialPickPresenter) presenter).query(queryArgs);

    // This loading text also works as a flag: showBucketMenu compares against it to tell that
    // buckets are still loading.
    bucketNameView.setText(R.string.common_loading);
    ((MaterialPickPresenter) presenter).loadBuckets(getActivity().getApplication());
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards permission results to the crop helper, which is only set after initToolbar has run.
    cropHelper.handlePermissionResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initToolbar();
    // The helper is created inside initToolbar on the line above, so it exists before its state is
    // restored.
    cropHelper.restoreState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    cropHelper.saveState(outState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result code of 204 shows a toast and stops here, before the helper or crop handling sees
    // the result.
    if (resultCode == 204) {
      ToastUtils.show("\u88c1\u526a\u51fa\u9519");
      return;
    }
    // A non-null intent from the helper carries a path in "data" and a media type in "type"; if
    // either is empty, the result is dropped.
    Intent resultData = cropHelper.getCropResult(requestCode, resultCode);
    if (resultData != null) {
      String path = resultData.getStringExtra("data");
      String type = resultData.getStringExtra("type");
      if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type)) {
        return;
      }
      if (callbackMode) {
        if (pickCallback != null) {
          pickCallback.onPicked(path);
        }
      } else {
        startCrop(path, type);
      }
      hasPicked = true;
    } else if (resultCode == Activity.RESULT_OK
        && (data == null || data.hasExtra(DiyCropActivity.EXTRA_RESULT))) {
      if (requestCode == REQUEST_CODE_CROP) {
        getActivity().setResult(resultCode, data);
        getActivity().finish();
      }
    } else if (hasPicked) {
      // 如果选择过默认的相册/视频，但是新的页面没选择，就结束
      getActivity().setResult(Activity.RESULT_CANCELED, null);
      getActivity().finish();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_bucket_name:
      case R.id.iv_bucket_name:
        showBucketMenu();
        break;
      case R.id.layout_bucket:
        // Tapping the area around the label hides the menu if it is open.
        if (bucketMenuView != null) {
          bucketMenuView.hide();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields; the lambdas and presenter callbacks that touch them afterwards
    // would see null.
    ButterKnife.unbind(this);
  }

  @Override
  public void onLoadMore() {
    // Rebuilds the args from the current bucket so the next page matches what is on screen.
    fillQueryArgs();
    ((MaterialPickPresenter) presenter).refresh(queryArgs);
  }

  @Override
  public void onItemClick(ViewGroup parent, View itemView, int position, int adapterId) {
    if (adapter == null) {
      return;
    }
    MaterialItem item = adapter.getItem(position);
    if (item == null) {
      return;
    }
    // Resets the shared pick mode before every tap is handled.
    VideoLibModel.pickMode = 0;
    String path = item.path;
    // An item of type "camera" is the capture cell: it opens the camera instead of picking a file.
    if ("camera".equals(item.type)) {
      if (callbackMode) {
        Analytics.onEvent(
            AppContext.getContext(), 11000169, R.string.local_album_click_camera);
      }
      launchCamera();
    } else {
      if (callbackMode) {
        Analytics.onEvent(
            AppContext.getContext(), 11000169, R.string.local_album_click_pic);
        if (pickCallback != null) {
          pickCallback.onPicked(path);
        }
      } else {
        // Outside callback mode a pick goes to the crop screen, with the media type taken from the
        // item's mimeType.
        startCrop(path, item.mimeType);
      }
    }
  }

  /**
   * Replacing the loading text lets the menu open later, but buckets stays unset, so
   * showBucketMenu returns without showing anything.
   */
  public void onBucketLoadFailed(ResponseError error) {
    Log.e("pdw", "load bucket fail:" + error.message);
    bucketNameView.setText(R.string.diy_make_material_pick_title);
  }

  /**
   * Swaps the loading label for the title, which marks loading as done for showBucketMenu.
   */
  public void onBucketsLoaded(List<MaterialItem> items) {
    Log.e("pdw", "load bucket success");
    bucketNameView.setText(R.string.diy_make_material_pick_title);
    buckets = items;
  }

  private void startCrop(String path, String mimeType) {
    DiyCropActivity.start(this, toCropType(mimeType), path, REQUEST_CODE_CROP);
  }

  /**
   * Chooses the crop type from the MIME prefix: "image/png" gives PIC, while "video/mp4", null or
   * an empty type all give VIDEO.
   */
  private CropResult.MediaType toCropType(String mimeType) {
    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
      return CropResult.MediaType.PIC;
    }
    return CropResult.MediaType.VIDEO;
  }

  private void showBucketMenu() {
    // While the label still reads the loading text, a toast is shown instead of the menu.
    if (bucketNameView
        .getText()
        .equals(AppContext.getContext().getResources().getString(R.string.common_loading))) {
      Toast.makeText(AppContext.getContext(), R.string.local_pic_album_loading, Toast.LENGTH_SHORT)
          .show();
    } else {
      if (bucketMenuView.isShowing()) {
        bucketMenuView.hide();
      } else {
        if (callbackMode) {
          Analytics.onEvent(
              AppContext.getContext(), 11000169, R.string.local_album_click_category);
        }

        // With no buckets loaded nothing opens, although the analytics event above has already
        // been sent in callback mode.
        if (buckets == null || buckets.isEmpty()) {
          return;
        }
        // The menu is sized to the current height of the grid.
        bucketMenuView.show(
            materialListView.getHeight(),
            buckets,
            new AlbumBucketMenuView.OnBucketSelectedListener() {
              @Override
              public void onBucketSelected(MaterialItem item) {
                // Picking the bucket that is already shown does nothing; a new bucket updates the
                // label and bucketId, then reruns the query.
                if (item != null && item.bucketId != bucketId) {
                  bucketNameView.setText(item.bucketName);
                  bucketId = item.bucketId;
                  fillQueryArgs();
                  ((MaterialPickPresenter) presenter).query(queryArgs);
                }
              }
            });
      }
    }
  }

  /**
   * Maps bucketId to query flags: -100 gives include true and exclude false; -101 gives both
   * false; any other id gives both true plus a "bucketId" long. For example, bucket 42 gives
   * include true, exclude true and bucketId 42.
   */
  private void fillQueryArgs() {
    // Clearing removes a "bucketId" left from an earlier bucket when switching back to -100 or
    // -101.
    queryArgs.clear();

    if (bucketId == -100L) {
      queryArgs.putBoolean(EXTRA_INCLUDE_ALBUM, true);
      queryArgs.putBoolean(EXTRA_EXCLUDE_LOCAL, false);
    } else if (bucketId == -101L) {
      queryArgs.putBoolean(EXTRA_EXCLUDE_LOCAL, false);
      queryArgs.putBoolean(EXTRA_INCLUDE_ALBUM, false);
    } else {
      queryArgs.putBoolean(EXTRA_INCLUDE_ALBUM, true);
      queryArgs.putBoolean(EXTRA_EXCLUDE_LOCAL, true);
      queryArgs.putLong("bucketId", bucketId);
    }
  }

  /**
   * Besides the toolbar, this creates the crop helper, so every helper call depends on
   * onActivityCreated having run.
   */
  private void initToolbar() {
    ToolbarHelper.setTitle(toolbar, getString(R.string.diy_make_material_pick_title));

    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.music_back);
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MaterialPickFragment.this.onBackPressed();
          }
        });
    toolbarSeparator.setVisibility(View.GONE);

    cropHelper = new DiyCropHelper(getActivity());

    if (takePhotoFirst) launchCamera();
  }

  /**
   * Always reports the back press as consumed: it closes an open bucket menu first, and otherwise
   * finishes the activity.
   */
  public boolean onBackPressed() {
    if (bucketMenuView.isShowing()) {
      bucketMenuView.hide();
    } else {
      getActivity().finish();
    }
    return true;
  }

  private void launchCamera() {
    // Before the helper exists, a camera tap does nothing.
    if (cropHelper != null) cropHelper.openCamera();
  }

  /**
   * Lets the host activity forward permission results to the crop helper.
   */
  public void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    cropHelper.handlePermissionResult(requestCode, permissions, grantResults);
  }

  public void setPickCallback(PickCallback pickCallback) {
    this.pickCallback = pickCallback;
  }

  /**
   * Receives the file path of a picked or captured item in callback mode.
   */
  public interface PickCallback {
    void onPicked(String path);
  }
}
