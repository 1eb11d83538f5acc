/*
 * Lays out up to nine tiles in a 3x3 grid, each measured at scaleFactor of the view's own size, so
 * only the centre tile fits fully and the outer ones reach past the edges. Tiles are built from
 * TileInfo entries: type 0 becomes an AroundView with an icon, and any other type wraps the given
 * content view in a rounded, coloured RelativeLayout; each tile keeps its index as a tag for click
 * callbacks. Layout records every tile centre as an offset from the view's centre, and the
 * animation getters use these offsets to zoom from the grid into the selected tile and back. On
 * the first run only, a WallViewGuideView is kept as the last child and is given hole shapes over
 * the tiles on each layout.
 */
package com.dalneno.videopaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalneno.corelib.util.prefs.FlagPrefs;
import com.dalneno.videopaper.ani.AnimatorData;

import java.util.ArrayList;
import java.util.List;

public class WallView extends ViewGroup implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Set by getOutAniInfoOfWallView; while it is non-null, getInAniInfo builds the reverse of it
     * instead of per-tile data.
     */
    private AnimInfo outAniInfo = null;
    private AnimInfo inAniInfo = null;
    /**
     * 在平面上的坐标
     */
    PointF[] tileCenters = new PointF[9];
    OnChildClickListener childClickListener = null;
    /**
     * Set only by a click or a long click on a tile; getInAniInfo reads its bounds when outAniInfo
     * is still null.
     */
    View selectedView = null;
    int selectedIndex = 0;
    /**
     * Fraction of this view's width and height given to each tile.
     */
    float scaleFactor = 0.75f;
    View[] tileViews = new View[9];//切图
    TileInfo[] tileInfos = new TileInfo[9];
    float tileSpacing = 10;
    float density;
    /**
     * Replaced in init with 25 dp in pixels before any tile is built.
     */
    int cornerRadius = 50;
    WallViewGuideView guideView;

    /**
     * Has an effect only when a guide exists, which is the first run; at other times the listener
     * is dropped.
     */
    public void setGuideListener(WallViewGuideView.OnStateChangeListener l) {
        if (guideView != null) {
            guideView.setOnStateChange(l);
        }
    }

    /**
     * Icon slot passed to each AroundView, in reverse of the tile index, so tile 0 gets slot 8 and
     * tile 8 gets slot 0.
     */
    private int[] iconPositions = new int[]{8, 7, 6, 5, 4, 3, 2, 1, 0};

    public WallView(Context context) {
        super(context);
        init();
    }

    public WallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        cornerRadius = (int) (25 * density);
        for (int i = 0; i < tileCenters.length; i++) {
            PointF point = new PointF();
            tileCenters[i] = point;
        }
        // The flag is stored as soon as the guide is created, so only the first WallView built
        // while the flag is unset ever gets a guide.
        if (!FlagPrefs.isFlagSet("tag_is_wall_view_guide_showed")) {
            guideView = new WallViewGuideView(getContext());
            guideView.setClickable(true);
            FlagPrefs.setFlag("tag_is_wall_view_guide_showed");
        }
    }

    /**
     * Tiles take their index from list order; entries past the ninth and null entries are ignored
     * by the index overload. The guide is removed and added again afterwards so it stays the last
     * child and is drawn over the tiles.
     */
    public void setTileViews(List<TileInfo> list) {
        int i = 0;
        for (TileInfo item : list) {
            setTileViews(i, item);
            i++;
        }
        if (guideView != null) {
            if (guideView.getParent() != null) {
                removeView(guideView);
            }
            addView(guideView);
        }
    }

    public void setTileViews(TileInfo[] tileViews) {
        if (tileViews == null) {
            return;
        }
        for (int i = 0; i < tileViews.length; i++) {
            TileInfo item = tileViews[i];
            setTileViews(i, item);
        }
        if (guideView != null) {
            if (guideView.getParent() != null) {
                removeView(guideView);
            }
            addView(guideView);
        }
    }

    /**
     * Out-of-range indexes and null infos are ignored. A slot that already has info is updated
     * through updateTile; otherwise a new tile view is built and added.
     */
    public void setTileViews(int index, TileInfo tileView) {
        if (index < 0 || index >= tileViews.length) {
            return;
        }
        if (tileView == null) {
            return;
        }
        if (tileInfos[index] != null) {
            tileInfos[index] = tileView;
            updateTile(index, tileView);
            return;
        }
        tileInfos[index] = tileView;
        // Any non-zero type gets a rounded background in the tile's colour with the content view
        // filling it.
        if (tileView.type != 0) {
            RelativeLayout rootView = new RelativeLayout(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(tileView.backgroundColor);
            drawable.setCornerRadius(cornerRadius);
            rootView.setBackground(drawable);// 设置背景
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(tileView.contentView, params);
            tileViews[index] = rootView;
        } else {
            // 设置背景
            AroundView aroundView = new AroundView(getContext(), density);
            aroundView.setBackgroundColor(tileView.backgroundColor);
            // A positive resource id wins over a bitmap already in icon, and the decoded bitmap is
            // written back into the TileInfo.
            if (tileView.iconResId > 0) {
                tileView.icon = BitmapFactory.decodeResource(getResources(), tileView.iconResId);
            }
            aroundView.setIcon(tileView.icon);
            aroundView.setIconPos(iconPositions[index]);
            tileViews[index] = aroundView;
        }
        tileViews[index].setOnLongClickListener(this);
        tileViews[index].setOnClickListener(this);
        // The tag carries the index that onClick and onLongClick pass to the listener.
        tileViews[index].setTag(Integer.valueOf(index));
        addView(tileViews[index]);
    }


    /**
     * Reuses the existing AroundView in place only when the new info is type 0 and the slot
     * already holds one; in every other case the old tile view is removed and a new one is built
     * as in setTileViews.
     */
    private void updateTile(int index, TileInfo tileView) {
        if (tileView.type == 0 && tileViews[index] instanceof AroundView) {
            AroundView aroundView = (AroundView) tileViews[index];
            aroundView.setBackgroundColor(tileView.backgroundColor);
            if (tileView.iconResId > 0) {
                tileView.icon = BitmapFactory.decodeResource(getResources(), tileView.iconResId);
            }
            aroundView.setIcon(tileView.icon);
            aroundView.setIconPos(iconPositions[index]);
            return;
        }

        View tileInfo = tileViews[index];
        if (tileInfo != null) {
            if (tileInfo instanceof AroundView) {
                removeView(tileInfo);
            } else {
                // The content view is detached from its old wrapper first, because a view that
                // still has a parent cannot be added to the new wrapper built below.
                if (((RelativeLayout) tileInfo).getChildCount() > 0) {
                    View contentView = ((RelativeLayout) tileInfo).getChildAt(0);
                    ((RelativeLayout) tileInfo).removeView(contentView);
                }
                removeView(tileInfo);
            }
        }

        if (tileView.type != 0) {
            RelativeLayout rootView = new RelativeLayout(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(tileView.backgroundColor);
            drawable.setCornerRadius(cornerRadius);
            rootView.setBackground(drawable);// 设置背景
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(tileView.contentView, params);
            tileViews[index] = rootView;
        } else {
            // 其他
            AroundView aroundView = new AroundView(getContext(), density);
            aroundView.setBackgroundColor(tileView.backgroundColor);
            if (tileView.iconResId > 0) {
                tileView.icon = BitmapFactory.decodeResource(getResources(), tileView.iconResId);
            }
            aroundView.setIcon(tileView.icon);
            aroundView.setIconPos(iconPositions[index]);
            tileViews[index] = aroundView;
        }

        tileViews[index].setOnLongClickListener(this);
        tileViews[index].setOnClickListener(this);
        tileViews[index].setTag(Integer.valueOf(index));
        addView(tileViews[index]);
    }

    /**
     * Each step is a tile size plus tileSpacing, and startX puts the middle column's centre on the
     * view's centre. Example: w = 1000 gives tileWidth 750 and step 760, so startX = 500 - 1140 =
     * -640 and the column lefts are -635, 125 and 885. The recorded centre x values are -760, 0
     * and 760.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        float tileWidth = scaleFactor * w;
        float tileHeight = scaleFactor * h;

        float startX = (w / 2) - 1.5f * (tileWidth + tileSpacing);
        float startY = (h / 2) - 1.5f * (tileHeight + tileSpacing);
        float stepX = (tileWidth + tileSpacing);
        float stepY = (tileHeight + tileSpacing);

        for (int i = 0; i < tileViews.length; i++) {
            View tileView = tileViews[i];
            if (tileView != null) {
                float left = startX + (i % 3) * stepX + tileSpacing / 2;// 最外的view，tileSpacing占的空间放了一半外面一半里面
                float top = startY + (i / 3) * stepY + tileSpacing / 2;
                float right = left + tileWidth;
                float bottom = top + tileHeight;
                tileView.layout((int) left, (int) top, (int) right, (int) bottom);


                PointF centerPosInView = tileCenters[i];

                centerPosInView.y = top + (bottom - top) / 2 - h / 2;
                centerPosInView.x = left + (right - left) / 2 - w / 2;

            }
        }

        // Hole shapes are rebuilt on every layout so they follow the current tile bounds.
        if (guideView != null) {
            ArrayList<WallViewGuideView.HoleInfo> info = new ArrayList<WallViewGuideView.HoleInfo>();
            for (int i = 0; i < tileViews.length; i++) {
                View tileView = tileViews[i];
                // Icon tiles get a circle of radius 1.1 times the icon size at the icon position
                // reported by the AroundView; shape stays 0, which the guide draws as a circle.
                if (tileView instanceof AroundView) {
                    AroundView view = ((AroundView) tileView);
                    int[] center = view.getIconPosition();
                    WallViewGuideView.HoleInfo holeInfo = new WallViewGuideView.HoleInfo();
                    holeInfo.centerX = center[0];
                    holeInfo.centerY = center[1];
                    holeInfo.width = (int) (view.getIconSize() * 1.1f);
                    holeInfo.height = holeInfo.width;
                    info.add(holeInfo);
                } else if (tileView != null) {
                    WallViewGuideView.HoleInfo holeInfo = new WallViewGuideView.HoleInfo();
                    TileInfo tileInfo = tileInfos[i];

                    // 圆角矩形
                    holeInfo.shape = 1;
                    // The ratios place a pill inside the tile. Example: xRatio 0.5 on a tile 750
                    // px wide with left 125 gives centerX 125 + 375 = 500.
                    holeInfo.centerX = (int) (tileInfo.xRatio * tileView.getWidth()) + tileView.getLeft();
                    holeInfo.centerY = (int) (tileInfo.yRatio * tileView.getHeight()) + tileView.getTop();
                    holeInfo.width = (int) (tileInfo.widthRatio * tileView.getWidth());
                    holeInfo.height = (int) (tileInfo.heightRatio * tileView.getHeight());
                    info.add(holeInfo);
                }
            }

            guideView.setHoleInfoList(info);
            // The guide covers the same bounds this view was given rather than the smaller tile
            // size.
            guideView.layout(l, t, r, b);
        }
    }

    @Override
    public void onClick(View v) {
        selectedView = v;
        selectedIndex = ((Integer) selectedView.getTag()).intValue();
        if (this.childClickListener != null)
            this.childClickListener.onChildClick(v, selectedIndex);
    }

    public void setChildOnClickListener(
            WallView.OnChildClickListener listener) {
        childClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the framework can still deliver
        // onClick when the finger is lifted.
        selectedView = v;
        selectedIndex = ((Integer) selectedView.getTag()).intValue();
        if (this.childClickListener != null)
            this.childClickListener.onChildClick(v, selectedIndex);
        return false;
    }

    /**
     * With no out animation recorded, this zooms from the grid into the selected tile; it needs
     * selectedView to have been set by a click. Each tile moves by its distance from the selected
     * tile times (1/scaleFactor - 1). Example: scaleFactor 0.75 gives a factor of 1/3, so a tile
     * 760 px left of the selected one moves 253.3 px further left. The offsets bring the selected
     * tile's centre to this view's centre.
     */
    public AnimInfo getInAniInfo() {
        inAniInfo = new AnimInfo();
        // Reverses the recorded out animation: start and end scales and offsets swap, and the out
        // pivot becomes the start translation.
        if (this.outAniInfo != null) {
            inAniInfo.scaleX = this.outAniInfo.startScaleX;
            inAniInfo.scaleY = this.outAniInfo.startScaleY;
            inAniInfo.startOffsetX = this.outAniInfo.offsetX;
            inAniInfo.startOffsetY = this.outAniInfo.offsetY;
            inAniInfo.startTranslateX = this.outAniInfo.pivotX;
            inAniInfo.startTranslateY = this.outAniInfo.pivotY;
            inAniInfo.startScaleX = this.outAniInfo.scaleX;
            inAniInfo.startScaleY = this.outAniInfo.scaleY;
            inAniInfo.offsetX = this.outAniInfo.startOffsetX;
            inAniInfo.offsetY = this.outAniInfo.startOffsetY;
            inAniInfo.pivotX = this.outAniInfo.startTranslateX;
            inAniInfo.pivotY = this.outAniInfo.startTranslateY;
            inAniInfo.views = this.outAniInfo.views;
            inAniInfo.positions = this.outAniInfo.positions;
            return inAniInfo;
        }

        View view = this.selectedView;
        AnimInfo info = new AnimInfo();
        info.positions = new PointF[9];
        info.scaleX = 1.0f;
        info.scaleY = 1.0f;

        float scaleX = 1.0f / scaleFactor;
        float scaleY = 1.0f / scaleFactor;

        info.startScaleX = scaleX;
        info.startScaleY = scaleY;
        info.views = new View[tileViews.length];
        for (int i = 0; i < info.views.length; i++) {
            info.views[i] = tileViews[i];
            PointF pos = new PointF();
            info.positions[i] = pos;
            pos.x = (tileCenters[i].x - tileCenters[selectedIndex].x)
                    * (scaleX - 1.0f);
            pos.y = (tileCenters[i].y - tileCenters[selectedIndex].y)
                    * (scaleY - 1.0f);
        }

        info.offsetX = (this.getWidth() / 2 - (view.getLeft() + view.getWidth() / 2));// 选中的item应该偏移到屏幕中心
        info.offsetY = (this.getHeight() / 2 - (view.getTop() + view
                .getHeight() / 2));
        return info;
    }

    /**
     * 大容器外动画
     */
    public AnimInfo getOutAniInfoOfWallView() {
        AnimInfo info = new AnimInfo();
        info.positions = new PointF[1];
        info.scaleX = 1.0f;
        info.scaleY = 1.0f;

        float scaleX = 1.0f / scaleFactor;
        float scaleY = 1.0f / scaleFactor;

        info.startScaleX = scaleX;
        info.startScaleY = scaleY;
        info.views = new View[1];
        info.views[0] = this;
        PointF pos = new PointF();
        info.positions[0] = pos;
        pos.x = 0;
        pos.y = 0;

        info.startTranslateX = 0;
        info.startTranslateY = 0;

        info.pivotX = (tileCenters[selectedIndex].x);
        info.pivotY = (tileCenters[selectedIndex].y);

        outAniInfo = info;
        return info;
    }

    /**
     * Describes a box growing from tile size at the selected tile's centre offset to full size at
     * the centre, fading in from 0 to 1 and using the tile's colour, or white when that slot has
     * no info.
     */
    public AnimatorData getSelectViewAnimatorData() {
        AnimatorData info = new AnimatorData();
        info.startWidth = scaleFactor;
        info.endWidth = 1.0f;

        info.startHeight = scaleFactor;
        info.endHeight = 1.0f;

        info.startX = (tileCenters[selectedIndex].x);
        info.startY = (tileCenters[selectedIndex].y);

        info.endX = 0;
        info.endY = 0;

        info.startAlpha = 0;
        info.endAlpha = 1.0f;

        if (tileInfos[selectedIndex] != null) {
            info.backgroundColor = tileInfos[selectedIndex].backgroundColor;
        } else {
            info.backgroundColor = Color.WHITE;
        }

        return info;
    }

    /**
     * Changes only the index. selectedView keeps pointing at the last clicked tile.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        View tileView = null;
        int nw = (int) (w * scaleFactor);
        int nh = (int) (h * scaleFactor);
        for (int i = 0; i < getChildCount(); i++) {
            tileView = getChildAt(i);
            if (tileView instanceof WallViewGuideView) {
                tileView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                tileView.measure(MeasureSpec.makeMeasureSpec(nw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nh, MeasureSpec.EXACTLY));
            }
        }
    }


    public static class AnimInfo {
        /**
         * Views to animate, matched by index with positions.
         */
        public View[] views;
        /**
         * 注意positions的长度可能是9 ,即有所有子view的位置信息 ，也可能只有1，即wallview的的位置信息
         */
        public PointF[] positions;
        public float offsetX;
        public float offsetY;

        public float startOffsetX;
        public float startOffsetY;

        public float scaleX;
        public float scaleY;
        public float startScaleX;
        public float startScaleY;

        public float startTranslateX;
        public float startTranslateY;
        public float pivotX;
        public float pivotY;
    }

    /**
     * Describes one tile. Type 0 uses icon or iconResId to build an icon tile, and any other type
     * shows contentView; the four ratios are only used to shape the guide's hole over a content
     * tile.
     */
    public static class TileInfo {
        /**
         * 动态或静态
         */
        public int type;
        public View contentView;
        public Bitmap icon;
        public int iconResId;
        public String name;
        public int backgroundColor;

        /**
         * 圆心相对于父容器的横坐标比例
         */
        public float xRatio;
        /**
         * 圆心相对于父容器的纵坐标比例
         */
        public float yRatio;

        /**
         * 圆所对矩形宽相对父容器的宽的比例
         */
        public float widthRatio;
        /**
         * 圆所对矩形高相对父容器的的高的比例
         */
        public float heightRatio;
    }

    public interface OnChildClickListener {
        void onChildClick(View view, int index);
    }
}
