/*
 * Shows a vertical stack of notification cards on the lock screen, keeping the holder list and the
 * child views in the same order, with prompt items first and status-bar items after them. Adds,
 * updates and removals edit the holder list and then rebind views from the changed index to the
 * end, reusing children in place, pulling detached views from per-class caches or building new
 * ones. All touches are intercepted here. A horizontal drag moves the touched card, and a copy of
 * each event is forwarded to that card so it can still see clicks. On release, a swipe right plays
 * an open animation and a swipe left plays a close animation, and both report to the operation
 * listener. Otherwise the card springs back.
 */
package com.baidu.passwordlock.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.view.NormalNotificationView;
import com.baidu.passwordlock.notification.view.NotificationView;
import com.baidu.passwordlock.notification.view.NotificationViewFactory;
import com.baidu.passwordlock.notification.view.PictureNotificationView;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Child index i and holder index i are expected to describe the same card, because callbacks and
 * touch code find a holder with indexOfChild. The Handler lint is suppressed for the Handler
 * created per ItemClickListener.
 */
@SuppressLint("HandlerLeak")
public class NotificationListView extends LinearLayout {


    private static final String TAG = NotificationListView.class.getSimpleName();

    private static final boolean DEBUG = true;

    /**
     * Set in onMeasure to a tenth of the measured width, and used as the farthest a non-removable
     * card may be dragged left; for example, a width of 720 gives 72 px.
     */
    private int mMaxMoveLengthOfDisremoved;

    /**
     * Prompt holders occupy a contiguous front section; getFirstStatusNotificationIndex depends on
     * that to find where status-bar holders begin.
     */
    private List<NotificationItemHolder> mActiveStatusBarNotifications = new ArrayList<NotificationItemHolder>();

    /**
     * Base background alpha for cards; updateView applies it, and drag fading subtracts from it.
     */
    private float mItemLayoutAlpha = 1.0f;

    private VelocityTracker mVelocityTracker;

    /**
     * Cleared while the clear-all animation runs, so onTouchEvent hands events to the superclass
     * instead of dragging.
     */
    private boolean isTouchable = true;

    private static final int ITEM_PADDING = 6;
    private static final int ITEM_HORIZENTAL_MARGIN = 8;

    private static final int DURATION_ANIMATION_BACK = 400;

    /**
     * Set in onLayout from the padding: mLeftX is a card's resting X, and mRightX is the slide-out
     * target on the right, negated for the left.
     */
    private int mLeftX, mRightX;

    /**
     * The card chosen on DOWN; every later event of the gesture is forwarded to it, even after the
     * finger leaves it.
     */
    private View mClickedItem;

    private static final long DURATION_ANIMATION_OUT = 200;

    /**
     * Fling threshold in pixels per second, because handleActionUp computes velocity with units of
     * 1000 ms.
     */
    private static final int XVEL = 3000;

    private OnItemPositionUpdate mOnItemPositionUpdate;

    /**
     * True from DOWN until release; onViewReleased acts only while it is set, and position updates
     * go to the listener only while it is set.
     */
    private boolean isCurTouch;

    private NotificationMgr.NotificationOperationListener mNotificationOperationListener;

    /**
     * Card being dragged and the finger X at DOWN; the drag offset is measured from mDragStartX.
     */
    private View mDragedItem;
    private float mDragStartX;

    private static final int VERTICAL_SPACE = 0;

    private int mVerticalSpace;

    public static final String ERROR_NOTICE_RED_POCKET_OPEN = "error_notice_red_pocket_open";

    private NotificationItemOneClickCallBack mItemOneClickCallBack;

    /**
     * Maps the card that raised the event to its holder by child index; any failure is rethrown
     * with a message describing the list state.
     */
    private NotificationView.Callback mNotificationItemCallback = new NotificationView.Callback() {
        @Override
        public void onOpen(NotificationView view, LNotification notification) {
            try {
                // A view that is no longer a child gives index -1, so get throws and the catch
                // below builds the error.
                NotificationItemHolder holder = mActiveStatusBarNotifications.get(indexOfChild(view));
                performOpenNotification(holder);
            } catch (Exception e) {
                // generateRedPockNoticeException returns null when building its message failed, so
                // a fixed message is thrown instead.
                RuntimeException exception = generateRedPockNoticeException(view);
                if (exception == null) {
                    throw new RuntimeException("error_notice_red_pocket_open view error or lock_l_notification error ");
                }
                throw exception;
            }
        }

        @Override
        public void onClose(NotificationView view, LNotification notification) {
            try {
                NotificationItemHolder holder = mActiveStatusBarNotifications.get(indexOfChild(view));
                // Passes true so a close from the card itself is not held back by the removable
                // clamp during the slide-out.
                performRemoveNotification(holder, true);
            } catch (Exception e) {
                RuntimeException exception = generateRedPockNoticeException(view);
                if (exception == null) {
                    throw new RuntimeException("error_notice_red_pocket_open view error or lock_l_notification error ");
                }
                throw exception;
            }
        }
    };

    public interface NotificationItemOneClickCallBack {
        public void itemOneClick();
    }

    /**
     * Only NormalNotificationView cards have a time to refresh; other card types are skipped.
     */
    public void refreshTime() {
        for (NotificationItemHolder mItem : mActiveStatusBarNotifications) {
            NotificationView layout = mItem.layout;
            if (layout instanceof NormalNotificationView)
                ((NormalNotificationView) layout).updateTime();
        }
    }

    public void setNotificationItemOneClickCallBack(NotificationItemOneClickCallBack itemOneClickCallBack) {
        mItemOneClickCallBack = itemOneClickCallBack;
    }

    /**
     * Pairs one notification with its bound view, its own click listener, which keeps double-click
     * state for that card, and its section type.
     */
    public class NotificationItemHolder {
        NotificationView layout;
        LNotification lNotification;
        ItemClickListener clickListener;
        LNotification.NotificationType type;
    }

    /**
     * Taken from the elevation dimension and subtracted from a card's height when its vertical
     * centre is reported to the position listener.
     */
    private float mItemBottomMargin;

    private Paint mLinePaint;
    private float mLineLeftPadding;
    private NotificationTheme mTheme;
    final private Context context;

    public NotificationListView(Context context) {
        this(context, null);
    }

    public NotificationListView(Context context, AttributeSet attrs,
                                int defStyle) {
        this(context, attrs);
    }

    public NotificationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // VERTICAL_SPACE is 0 dp, so this converts to 0 px.
        mVerticalSpace = LockScreenUtil.dip2px(context, VERTICAL_SPACE);
        mItemBottomMargin = getResources().getDimension(
                R.dimen.lock_d_bd_l_n_item_layout_elevation);
        setOrientation(LinearLayout.VERTICAL);

        // 50 dp converted to pixels and rounded; separator lines start this far from the left
        // edge.
        mLineLeftPadding = getResources().getDisplayMetrics().density * 50 + 0.5f;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.WHITE);
        // 60 out of 255, giving faint white separators.
        mLinePaint.setAlpha(60);
        // Needed because a ViewGroup skips onDraw by default, and the separators are drawn there.
        setWillNotDraw(false);

        // Two scrollers drive the bounce in computeScroll: the first eases the content out, and
        // the second bounces it back.
        mJumpScroller_1 = new Scroller(context, new DecelerateInterpolator());
        mJumpScroller_2 = new Scroller(context, new BounceInterpolator());

        initTheme();
    }

    /**
     * Stores the theme from settings; onDraw checks it to decide whether to draw separators.
     */
    private void initTheme() {
        NotificationTheme theme = SettingsConfig.getInstance(context).getNotificationTheme();

        if (!theme.equals(mTheme)) {
            mTheme = theme;
        }
    }

    /**
     * Replaces only the status-bar section and keeps prompts; it then resets the touch flag and
     * stops the position indicator, since rebinding moves cards back to rest. A null list is
     * ignored.
     */
    public void setActiveStatusBarNotifications(
            List<LStatusBarNotification> statusBarNotifications) {
        if (statusBarNotifications == null) {
            return;
        }
        updateViews(statusBarNotifications);
        isCurTouch = false;
        if (mOnItemPositionUpdate != null)
            mOnItemPositionUpdate.stop();
    }

    /**
     * A new prompt is inserted after the existing prompts. With P0,S0,S1 it goes to index 1, and
     * positions 1..3 are rebound: child 1 is reused for P1 if the class matches, child 2 is reused
     * for S0, and a view for S1 is fetched and added at 3.
     */
    public void addPromptNotification(LNotification lNotification) {
        if (lNotification == null ||
                !LNotification.NotificationType.PROMPT.equals(lNotification.type)) {
            return;
        }
        int firstStatusNotificationIndex = getFirstStatusNotificationIndex();
        NotificationItemHolder holder = new NotificationItemHolder();
        holder.clickListener = new ItemClickListener(holder);
        holder.type = LNotification.NotificationType.PROMPT;
        holder.lNotification = lNotification;
        mActiveStatusBarNotifications.add(firstStatusNotificationIndex, holder);
        updateViews(firstStatusNotificationIndex, mActiveStatusBarNotifications.size() - 1);
    }

    /**
     * Looks only inside the prompt section for an equal notification, swaps in a fresh holder at
     * the same index and rebinds from there. Passing the list size then caches any extra trailing
     * children. Nothing happens if no match is found.
     */
    public void updatePromptNotification(LNotification lNotification) {
        if (lNotification == null ||
                !LNotification.NotificationType.PROMPT.equals(lNotification.type)) {
            return;
        }
        int firstStatusNotificationIndex = getFirstStatusNotificationIndex();
        LNotification l;
        NotificationItemHolder holder;
        for (int i = 0; i < firstStatusNotificationIndex; i++) {
            holder = mActiveStatusBarNotifications.get(i);
            l = holder.lNotification;
            if (lNotification.equals(l)) {
                mActiveStatusBarNotifications.remove(i);
                holder = new NotificationItemHolder();
                holder.clickListener = new ItemClickListener(holder);
                holder.lNotification = lNotification;
                holder.type = LNotification.NotificationType.PROMPT;
                mActiveStatusBarNotifications.add(i, holder);

                updateViews(i, mActiveStatusBarNotifications.size() - 1);
                cacheContentView(mActiveStatusBarNotifications.size());
                return;
            }
        }

    }

    /**
     * Returns the index of the first non-prompt holder, or the list size when every holder is a
     * prompt; an empty list gives 0.
     */
    private int getFirstStatusNotificationIndex() {
        int firstStatusNotificationIndex = 0;
        int size = mActiveStatusBarNotifications.size();
        for (int i = 0; i < size; i++) {
            if (!LNotification.NotificationType.PROMPT.equals(mActiveStatusBarNotifications
                    .get(i).type)) {
                return i;
            }
        }
        firstStatusNotificationIndex = size;
        return firstStatusNotificationIndex;
    }

    /**
     * Rejects an empty list (end is -1) and reversed or out-of-range bounds without doing
     * anything.
     */
    private void updateViews(int start, int end) {
        if (start < 0 || start > end || end > mActiveStatusBarNotifications.size() - 1) {
            return;
        }

        for (int i = start; i <= end; i++) {
            updateView(i);
        }
    }

    /**
     * Drops the old status holders from the end backwards, appends one STATUSBAR holder per new
     * entry, rebinds, and removes surplus children. Example: one prompt and three old statuses
     * replaced by two leaves size 3, and children from index 3 on are cached.
     */
    private void updateViews(List<LStatusBarNotification> statusBarNotifications) {
        long time = System.currentTimeMillis();
        int firstStatusNotificationIndex = getFirstStatusNotificationIndex();
        for (int i = mActiveStatusBarNotifications.size() - 1; i >= firstStatusNotificationIndex; i--) {
            mActiveStatusBarNotifications.remove(i);
        }

        int i = 0;
        NotificationItemHolder holder;
        for (LNotification lNotification : statusBarNotifications) {
            holder = new NotificationItemHolder();
            holder.clickListener = new ItemClickListener(holder);
            holder.lNotification = lNotification;
            holder.type = LNotification.NotificationType.STATUSBAR;
            holder.lNotification = statusBarNotifications.get(i++);
            mActiveStatusBarNotifications.add(holder);
        }

        updateViews(firstStatusNotificationIndex, mActiveStatusBarNotifications.size() - 1);
        // firstStatusNotificationIndex plus the new count equals the new list size, so only
        // children past the last holder are cached.
        cacheContentView(firstStatusNotificationIndex + statusBarNotifications.size());

        invalidate();
        if (DEBUG) {
            printLog("get lock_l_notification info use time = "
                    + (System.currentTimeMillis() - time) + "::" +
                    mActiveStatusBarNotifications.size());
        }
    }

    /**
     * Binds the holder at a position to a view, resets the view to the resting X and base alpha so
     * a leftover swipe does not persist, and attaches it if it is detached. Exceptions are logged
     * and the position is left unbound.
     */
    private void updateView(int position) {
        try {
            final NotificationItemHolder itemHolder = mActiveStatusBarNotifications
                    .get(position);
            NotificationView itemView = getContentView(itemHolder.lNotification, position);
            if (ViewHelper.getX(itemView) != mLeftX) {
                ViewHelper.setX(itemView, mLeftX);
            }
            if (getItemViewAlpha(itemView) != mItemLayoutAlpha) {
                setmItemLayoutAlpha(itemView, mItemLayoutAlpha);
            }

            if (itemView != null) {
                if (itemView.getParent() == null) {
                    LayoutParams viewGruopLayoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    viewGruopLayoutParams.leftMargin = 0;
                    viewGruopLayoutParams.rightMargin = 0;
                    // Clamps the insert index to the child count so addView does not throw when
                    // the position lies past the current children.
                    addView(itemView, position > getChildCount() ? getChildCount() : position,
                            viewGruopLayoutParams);
                }
                itemHolder.layout = itemView;
                itemView.setOnClickListener(itemHolder.clickListener);
                // Links the holder to its view last, so the open and close callbacks can find it
                // by child index.
                itemHolder.layout.setCallback(mNotificationItemCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the caches first so views built for the old theme are not reused, then reloads the
     * theme.
     */
    public void onThemeUpdate() {
        clearCacheLayout();
        initTheme();
    }


    /**
     * Empties every stack but keeps the map entries.
     */
    public void clearCacheLayout() {
        for (Stack<WeakReference<? extends NotificationView>> stack :
                mCacheMap.values()) {
            stack.clear();
        }
    }

    /**
     * Removes children from the last one down to fromIndex, caching each, so lower indices are not
     * shifted while looping. With 5 children and fromIndex 3, children 4 and 3 go. Nothing happens
     * when fromIndex is at or past the count.
     */
    private synchronized void cacheContentView(int fromIndex) {
        int count = getChildCount();
        if (count - 1 < fromIndex || count == 0) {
            return;
        }
        for (int i = count - 1; i >= fromIndex; i--) {
            cacheContentView((NotificationView) getChildAt(i));
        }
    }

    /**
     * Creates the stack for a concrete view class on first use.
     */
    private Stack<WeakReference<? extends NotificationView>> getCacheStack(Class<? extends NotificationView> cls) {
        Stack<WeakReference<? extends NotificationView>> stack = mCacheMap.get(cls);
        if (stack == null) {
            stack = new Stack<>();
            mCacheMap.put(cls, stack);
        }
        return stack;
    }

    /**
     * Keyed by the concrete card class; weak references let cached views be collected, in which
     * case the pop in getViewFromStack yields null.
     */
    private HashMap<Class<? extends NotificationView>, Stack<WeakReference<? extends NotificationView>>> mCacheMap =
            new HashMap<>();

    /**
     * Detaches the view first, then resets it and pushes it for reuse. On API levels below 11 a
     * PictureNotificationView is detached but not cached. Views that are not children are ignored.
     */
    private synchronized void cacheContentView(NotificationView view) {
        if (view == null || indexOfChild(view) < 0) {
            return;
        }
        try {
            removeView(view);
            if (!PictureNotificationView.class.isInstance(view) || Build.VERSION.SDK_INT >= 11) {
                view.restore();
                getCacheStack(view.getClass()).push(new WeakReference<NotificationView>(view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only stores the value; it takes effect the next time a card is bound or moved.
     */
    public void setItemLayoutAlpha(float alpha) {
        mItemLayoutAlpha = alpha;
    }

    /**
     * Applies the alpha only when it does not exceed the configured item alpha from settings;
     * larger values leave the background unchanged.
     */
    private void setmItemLayoutAlpha(View view, float alpha) {
        if (view != null && view instanceof NotificationView) {
            if (!(alpha > SettingsConfig.getInstance(context).getNotificationItemAlpha())) {
                ((NotificationView) view).setBgAlpha(alpha);
            }
        }
    }

    public int getNotificationNum() {
        return mActiveStatusBarNotifications.size();
    }

    /**
     * A null type counts all holders; otherwise it matches on the notification's own type field,
     * not the holder's.
     */
    public int getNotificationNum(LNotification.NotificationType type) {
        if (type == null) {
            return getNotificationNum();
        }

        int size = 0;
        LNotification LNotification;
        for (NotificationItemHolder holder : mActiveStatusBarNotifications) {
            LNotification = holder.lNotification;
            if (type.equals(LNotification.type)) {
                size++;
            }
        }
        return size;
    }

    /**
     * Scans from the end and removes only the first equal match, caching the child at the same
     * index as the holder.
     */
    public void removeNotification(LNotification laserLNotification) {
        if (laserLNotification == null) {
            return;
        }
        for (int i = mActiveStatusBarNotifications.size() - 1; i >= 0; i--) {
            try {
                if (laserLNotification.equals(mActiveStatusBarNotifications.get(i).lNotification)) {
                    cacheContentView((NotificationView) getChildAt(i));
                    mActiveStatusBarNotifications.remove(i);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first loop sets startPosition just past the last removable holder, or 0 when none is
     * removable. For flags [T,F,T,F] it stops at index 2 with startPosition 3, so indices 2 and 0
     * are animated out.
     */
    public void clearNotification(final NotificationDisplayView.NotificationActionCallBack mNotificationActionCallBack) {
        int startPosition = mActiveStatusBarNotifications.size();
        for (int i = startPosition - 1; i >= 0; i--) {
            if (mActiveStatusBarNotifications.get(i).lNotification.removable) {
                startPosition = i + 1;
                break;
            }
            startPosition = i;
        }

        if (startPosition == 0) {
            return;
        }
        // Touch stays blocked until the end listener below runs.
        isTouchable = false;
        for (int i = startPosition - 1; i >= 0; i--) {
            if (mActiveStatusBarNotifications.get(i).lNotification.removable) {
                if (i != startPosition - 1) {
                    // The third argument is the animation duration, so a card at index i slides
                    // for 100*i ms; index 0 moves in a single step.
                    startCloseAnimation(mActiveStatusBarNotifications.get(i), null, 100 * i);
                } else {
                    // The listener is attached to the removable card with the highest index, which
                    // has the longest duration, so it finishes after the others that started with
                    // it.
                    startCloseAnimation(mActiveStatusBarNotifications.get(i), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only prompt holders get their close callback; the bound is
                            // re-evaluated on each pass.
                            for (int j = 0; j < getFirstStatusNotificationIndex(); j++) {
                                LNotification laserLNotification = mActiveStatusBarNotifications.get(j).lNotification;
                                LNotification.Callback callback = laserLNotification.callback;
                                if (callback != null) {
                                    callback.close(context, laserLNotification);
                                }
                            }
                            // Every child is cached and every holder is dropped, including the
                            // non-removable ones, before onClear is reported.
                            cacheContentView(0);
                            mActiveStatusBarNotifications.clear();
                            if (mNotificationActionCallBack != null) {
                                mNotificationActionCallBack.onClear();
                            }
                            isTouchable = true;
                        }
                    }, 100 * i);
                }
            }
        }
    }

    /**
     * A new status-bar item goes to the head of the status section, so the newest appears first,
     * and the shifted positions are rebound.
     */
    public void addStatusBarNotification(LNotification lNotification) {
        if (lNotification == null ||
                !LNotification.NotificationType.STATUSBAR.equals(lNotification.type)) {
            return;
        }

        int firstStatusNotificationIndex = getFirstStatusNotificationIndex();
        NotificationItemHolder holder = new NotificationItemHolder();
        holder.clickListener = new ItemClickListener(holder);
        holder.lNotification = lNotification;
        holder.type = LNotification.NotificationType.STATUSBAR;
        mActiveStatusBarNotifications.add(firstStatusNotificationIndex, holder);
        updateViews(firstStatusNotificationIndex, mActiveStatusBarNotifications.size() - 1);
    }

    /**
     * Routes by type; notifications of any other type are ignored.
     */
    public void addNotification(LNotification lNotification) {
        if (lNotification == null) {
            return;
        }

        if (LNotification.NotificationType.STATUSBAR.equals(lNotification.type)) {
            addStatusBarNotification(lNotification);
        } else if (LNotification.NotificationType.PROMPT.equals(lNotification.type)) {
            addPromptNotification(lNotification);
        }
    }

    /**
     * 更新
     *
     * @param lStatusBarNotification
     */
    public void updateStatusBarNotification(LStatusBarNotification lStatusBarNotification) {
        // Matches an existing status holder by package name, removes it, and reinserts the new one
        // at the head of the status section. For statuses [A,B,C], updating B gives [B',A,C]. Only
        // the first match is replaced.
        if (lStatusBarNotification == null
                || !LNotification.NotificationType.STATUSBAR.equals(lStatusBarNotification.type)) {
            return;
        }
        int firstStatusNotificationIndex = getFirstStatusNotificationIndex();
        int size = mActiveStatusBarNotifications.size();

        NotificationItemHolder holder;
        for (int i = firstStatusNotificationIndex; i < size; i++) {
            holder = mActiveStatusBarNotifications.get(i);
            if (lStatusBarNotification.pkg != null
                    && lStatusBarNotification.pkg.equals(((LStatusBarNotification) holder.lNotification).pkg)) {
                mActiveStatusBarNotifications.remove(i);
                holder = new NotificationItemHolder();
                holder.clickListener = new ItemClickListener(holder);
                holder.lNotification = lStatusBarNotification;
                holder.type = LNotification.NotificationType.STATUSBAR;
                mActiveStatusBarNotifications.add(
                        firstStatusNotificationIndex, holder);
                updateViews(firstStatusNotificationIndex,
                        mActiveStatusBarNotifications.size() - 1);
                cacheContentView(mActiveStatusBarNotifications.size());
                return;
            }
        }

    }

    /**
     * Clears the holders, then detaches and caches every child.
     */
    public void clearNotifications() {
        mActiveStatusBarNotifications.clear();
        cacheContentView(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (NotificationTheme.COOL_BLACK.equals(mTheme)
                    || NotificationTheme.TIDY.equals(mTheme)) {
                final int size = mActiveStatusBarNotifications.size();
                int y;
                for (int i = 0; i < size - 1; i++) {
                    y = mActiveStatusBarNotifications.get(i).layout.getBottom();
                    canvas.drawLine(mLineLeftPadding, y - 0.5f, getWidth(), y + 0.5f, mLinePaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass, so the non-removable drag limit follows width changes.
        mMaxMoveLengthOfDisremoved = getMeasuredWidth() / 10;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after children are laid out, so the resting and target X values match the current
        // padding and width.
        super.onLayout(changed, l, t, r, b);
        mLeftX = getPaddingLeft();
        mRightX = getWidth() - getPaddingRight();
    }

    /**
     * Prefers the child already at this position when it has the class the layout type needs, then
     * a cached view, then a new one from the factory, and binds the notification to it. Returns
     * null when the notification or its layout type is null.
     */
    private NotificationView getContentView(LNotification laserLNotification, int position) {
        NotificationView itemView = null;
        if (laserLNotification == null || laserLNotification.layoutType == null) {
            return null;
        }
        /** 如果当前position还存在item，直接拿当前的进行更新*/
        if (getChildCount() > position
                && laserLNotification.layoutType.getCls().isInstance(getChildAt(position))) {
            itemView = (NotificationView) getChildAt(position);
        } else {
            itemView = getViewFromStack(laserLNotification.layoutType.getCls());
        }

        if (itemView == null) {
            itemView = NotificationViewFactory.getNotificationView(context, laserLNotification);
        }

        if (null != itemView) {
            itemView.setNotification(laserLNotification);
        }
        return itemView;
    }

    /**
     * Pops at most one reference; if that view was collected it returns null and the caller builds
     * a new one, so the emptied slot is not retried.
     */
    private NotificationView getViewFromStack(Class<? extends NotificationView> cls) {
        if (cls== null) {
            return null;
        }
        try {
            Stack<WeakReference<? extends NotificationView>> cacheStack = mCacheMap.get(cls);
            //判断缓存里有没有对应的view
            NotificationView nv = (cacheStack != null && cacheStack.size()!= 0) ? cacheStack.pop().get() : null;
            if (nv != null) {
                return nv;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts false and is reset only on UP or CANCEL, never on DOWN. It is set when a second
     * pointer goes down over an item, and a release then just slides the item back.
     */
    private boolean mIsMultiTouch = false;

    /**
     * Forwards a copy of the gesture to the card hit on DOWN, with Y shifted into that card's
     * coordinates and X unchanged. On release it stores the multi-touch flag in the card's tag
     * before the final event, so the click listener can read it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void performDispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        MotionEvent childEvent = null;

        if (mClickedItem != null) {
            // The copy is made before the switch so non-DOWN cases can forward it to the card
            // chosen earlier.
            childEvent = MotionEvent.obtain(ev);
            childEvent.setLocation(x, y - mClickedItem.getTop());
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The copy made for the previous target is discarded, because DOWN picks a new
                // target and may find none.
                if (childEvent != null) {
                    childEvent.recycle();
                    childEvent = null;
                }
                mClickedItem = calculateTargetChild(ev);
                if (mClickedItem != null) {
                    childEvent = MotionEvent.obtain(ev);
                    childEvent.setLocation(x, y - mClickedItem.getTop());
                    mClickedItem.dispatchTouchEvent(childEvent);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (mClickedItem != null) {
                    mIsMultiTouch = true;
                    // Stops ancestors from stealing the gesture once a second finger lands on a
                    // card.
                    requestDisallowInterceptTouchEvent(true);
                }

                if (mClickedItem != null) {
                    mClickedItem.dispatchTouchEvent(childEvent);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mClickedItem != null) {
                    mClickedItem.dispatchTouchEvent(childEvent);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (mClickedItem != null) {
                    mClickedItem.dispatchTouchEvent(childEvent);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mClickedItem != null) {
                    // ItemClickListener bounces the card only when this tag is false.
                    mClickedItem.setTag(mIsMultiTouch);
                    mClickedItem.dispatchTouchEvent(childEvent);
                    mClickedItem = null;
                }
                mIsMultiTouch = false;
                break;
        }
        // Every copy obtained above is recycled here, because MotionEvent.obtain takes from a
        // shared pool.
        if (childEvent != null) {
            childEvent.recycle();
        }
    }

    /**
     * A hit test in this view's coordinates against each bound card, in list order. The
     * comparisons are strict, so a touch exactly on an edge hits nothing.
     */
    private View calculateTargetChild(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        for (NotificationItemHolder shadowView : mActiveStatusBarNotifications) {
            View child = shadowView.layout;
            if (child != null
                    && (x > child.getLeft() && x < child.getRight()
                    && y > child.getTop() && y < child.getBottom())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means children never get events directly; they receive them only
        // through performDispatchTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // While the clear-all animation runs, the superclass result is returned and nothing is
        // dragged or forwarded.
        if (!isTouchable) {
            return super.onTouchEvent(event);
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isCurTouch = true;
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleActionUp(event);
                isCurTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;

            default:
                break;
        }

        // Drag handling runs before forwarding, so on release the card's position is already
        // decided when the card sees UP.
        performDispatchTouchEvent(event);

        // Always true while touchable, so the whole gesture keeps coming to this view.
        return result;
    }

    /**
     * Computes velocity in px/s and lets onViewReleased decide the outcome. It then recycles the
     * tracker and allows parent interception again. Without a dragged card, the tracker is kept
     * and reused by the next gesture.
     */
    private void handleActionUp(MotionEvent event) {
        if (mDragedItem != null) {
            final VelocityTracker velocityTracker = mVelocityTracker;
            velocityTracker.computeCurrentVelocity(1000);
            int initialVelocityX = (int) velocityTracker.getXVelocity();
            int initialVelocityY = (int) velocityTracker.getYVelocity();
            onViewReleased(mDragedItem, initialVelocityX, initialVelocityY);
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            requestDisallowInterceptTouchEvent(false);
            isRequestDisallowInterceptTouchEvent = false;
        }
    }

    /**
     * Prevents repeated disallow requests during one drag; reset on release.
     */
    boolean isRequestDisallowInterceptTouchEvent = false;

    /**
     * Ignored during multi-touch. Once the card's X exceeds 5% of its width (30 px for a 600 px
     * card), parents are told not to intercept. The new X is the rest position plus the finger's
     * travel since DOWN.
     */
    private void handleActionMove(MotionEvent event) {
        if (mDragedItem != null && !mIsMultiTouch) {
            if (Math.abs(ViewHelper.getX(mDragedItem)) > mDragedItem.getWidth() * 0.05
                    && !isRequestDisallowInterceptTouchEvent) {
                requestDisallowInterceptTouchEvent(true);
                isRequestDisallowInterceptTouchEvent = true;
            }
            float x = mLeftX + (event.getX() - mDragStartX);
            updateItemAlphaAndPosition(mDragedItem, x);
        }
    }

    /**
     * A DOWN outside every card leaves mDragedItem null, so the gesture moves nothing.
     */
    private void handleActionDown(MotionEvent event) {
        mDragedItem = calculateTargetChild(event);
        if (mDragedItem != null) {
            mDragStartX = event.getX();
        }
    }

    /**
     * Stops the position indicator before the slide, so it does not follow a card the finger no
     * longer holds.
     */
    private void performOpenNotification(final NotificationItemHolder itemHolder) {
        if (mOnItemPositionUpdate != null)
            mOnItemPositionUpdate.stop();
        startOpenAnimation(itemHolder);
    }

    /**
     * Slides the card from its current X to mRightX over 200 ms, fading it each frame through
     * updateItemAlphaAndPosition.
     */
    private void startOpenAnimation(final NotificationItemHolder holder, Animator.AnimatorListener listener) {
        final View itemView = holder.layout;
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{ViewHelper.getX(itemView), mRightX});
        long duration = DURATION_ANIMATION_OUT;
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                updateItemAlphaAndPosition(itemView, position);
            }
        });

        animator.addListener(listener);
        animator.start();
    }

    /**
     * After sliding out, the card springs back and the open is reported; the card stays in the
     * list.
     */
    private void startOpenAnimation(final NotificationItemHolder itemHolder) {
        startOpenAnimation(itemHolder, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                moveViewBack(itemHolder);
                if (mNotificationOperationListener != null) {
                    mNotificationOperationListener.onOpen(itemHolder.lNotification);
                }
            }
        });
    }

    private void performRemoveNotification(final NotificationItemHolder itemHolder) {
        performRemoveNotification(itemHolder, false);
    }

    /**
     * ignoreRemovable reaches updateItemAlphaAndPosition and turns off the left clamp for
     * non-removable cards.
     */
    private void performRemoveNotification(final NotificationItemHolder itemHolder, boolean ignoreRemovable) {
        if (mOnItemPositionUpdate != null)
            mOnItemPositionUpdate.stop();
        HiAnalytics.instance(context).submitEvent( context, 31020203);
        startCloseAnimation(itemHolder, ignoreRemovable);
    }

    private void startCloseAnimation(final NotificationItemHolder holder, Animator.AnimatorListener listener, long duration) {
        startCloseAnimation(holder, listener, duration, false);
    }

    /**
     * Animates X to -mRightX. Nothing starts, and no listener runs, unless an operation listener
     * has been set.
     */
    private void startCloseAnimation(final NotificationItemHolder holder, Animator.AnimatorListener listener, long duration, final boolean ignoreRemovable) {
        final View itemView = holder.layout;
        if (mNotificationOperationListener != null) {
            ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{ViewHelper.getX(itemView), -mRightX});
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float position = (Float) animation.getAnimatedValue();
                    updateItemAlphaAndPosition(itemView, position, ignoreRemovable);
                }
            });
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();
        }
    }

    private void startCloseAnimation(final NotificationItemHolder holder, Animator.AnimatorListener listener, boolean ignoreRemovable) {
        startCloseAnimation(holder, listener, DURATION_ANIMATION_OUT, ignoreRemovable);
    }

    /**
     * When the slide ends, the holder is removed by identity, its view is cached, and the close is
     * reported.
     */
    private void startCloseAnimation(final NotificationItemHolder itemHolder, final boolean ignoreRemovable) {

        startCloseAnimation(itemHolder, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mActiveStatusBarNotifications.remove(itemHolder);
                cacheContentView(itemHolder.layout);
                if (mNotificationOperationListener != null) {
                    mNotificationOperationListener.onClose(itemHolder.lNotification);
                }
            }
        }, ignoreRemovable);
    }

    /**
     * Views that are not NotificationView count as fully opaque.
     */
    private float getItemViewAlpha(View view) {
        if (view != null && view instanceof NotificationView) {
            return ((NotificationView) view).getBgAlpha();
        }
        return 1f;
    }

    /**
     * Travel is doubled before fading, so a card reaches its alpha floor after half the usable
     * width.
     */
    private final static float OFFSET_RATE = 2;

    /**
     * Worked example with mLeftX 0, mRightX 600 and base 1: X 150 gives 300 of travel and alpha
     * 0.5; X 400 caps travel at 600, giving alpha 0, which is raised to the floor of 0.3 (or to
     * the base alpha if that is lower). A non-removable card reports its position only when it
     * moves right.
     */
    private void updateItemAlphaAndPosition(View view, float left, boolean ignoreRemovable) {
        if (view != null) {
            try {
                boolean removable = true;
                if (!ignoreRemovable) {
                    int index = indexOfChild(view);
                    if (index != -1) {
                        removable = mActiveStatusBarNotifications.get(index).lNotification.removable;
                        // Holds a non-removable card at a tenth of the width when it is dragged
                        // left; the close path skips this check.
                        if (left < -mMaxMoveLengthOfDisremoved && !removable) {
                            left = -mMaxMoveLengthOfDisremoved;
                        }
                    }
                }
                ViewHelper.setX(view, left);

                float moveDistance = Math.abs(ViewHelper.getX(view));
                float totalDistance = mRightX - mLeftX;

                moveDistance = Math.min(moveDistance * OFFSET_RATE, totalDistance);
                float alpha = mItemLayoutAlpha - moveDistance / totalDistance;
                alpha = Math.max(Math.min(0.3f, mItemLayoutAlpha), alpha);
                setmItemLayoutAlpha(view, alpha);
                if (removable || left > 0) {
                    if (mOnItemPositionUpdate != null) {
                        if (isCurTouch) {
                            int right = view.getRight();
                            int y = (int) (view.getTop() + (view.getHeight() - mItemBottomMargin) / 2f);
                            int x = (int) ViewHelper.getX(view);
                            // Reports X, the right edge, the vertical centre, and 1 - alpha as
                            // progress while the finger is down; otherwise the indicator is
                            // stopped.
                            mOnItemPositionUpdate.update(x, right, y, 1f - alpha);
                        } else {
                            mOnItemPositionUpdate.stop();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void updateItemAlphaAndPosition(View view, float left) {
        updateItemAlphaAndPosition(view, left, false);
    }

    /**
     * Acts only while a touch is active, then clears the drag. A release with multi-touch springs
     * back. A right fling over 3000 px/s opens; a left fling removes only removable cards.
     * Otherwise position decides: for a 600 px card the threshold is 200, so X -250 removes and X
     * 250 opens.
     */
    public void onViewReleased(View releaseView, float xvel, float yvel) {
        try {
            if (isCurTouch) {
                mDragedItem = null;
                isCurTouch = false;
                int index = indexOfChild(releaseView);
                final NotificationItemHolder itemHolder = mActiveStatusBarNotifications
                        .get(index);

                if (mIsMultiTouch) {
                    moveViewBack(itemHolder);
                    return;
                }

                if (xvel > XVEL) {
                    performOpenNotification(itemHolder);
                    HiAnalytics.instance(context).submitEvent( context, 31020202, "1");
                } else if (xvel < -XVEL) {
                    if (itemHolder.lNotification.removable) {
                        performRemoveNotification(itemHolder);
                    } else {
                        moveViewBack(itemHolder);
                    }
                } else {

                    int distance = (int) (ViewHelper.getX(releaseView) - mLeftX);
                    int diff = (int) (releaseView.getWidth() * 1f / 3);
                    if (distance > diff) {
                        performOpenNotification(itemHolder);
                        HiAnalytics.instance(context).submitEvent( context, 31020202, "1");
                    } else if (distance < -diff) {
                        performRemoveNotification(itemHolder);
                    } else {
                        moveViewBack(itemHolder);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bounce travel as a fraction of the usable width.
     */
    private static final float SHAKE_MAX_LENGTH_SCALE = 0.08f;
    private Scroller mJumpScroller_1;
    private Scroller mJumpScroller_2;


    private boolean isJumpAnimRunning;
    private boolean isFirstJumpAnimStarted;
    private View mJumpView;

    /**
     * Skipped while a bounce is running, or when the card sits more than 3 dp beyond mLeftX (it is
     * mid-swipe). The first phase scrolls the card's content to -getJumpWidth() over 300 ms, and
     * computeScroll chains the rest.
     */
    public void startBounceAnim(View item) {
        if (isJumpAnimRunning || item == null)
            return;
        float moveLength = ViewHelper.getX(item);
        if (Math.abs(moveLength) > mLeftX + LockScreenUtil.dip2px(context, 3))
            return;
        mJumpView = item;
        isJumpAnimRunning = true;
        isFirstJumpAnimStarted = true;
        mJumpScroller_1.startScroll(0, 0, -getJumpWidth(), 0, 300);
        invalidate();
    }


    @Override
    public void computeScroll() {
        if (mJumpScroller_1.computeScrollOffset()) {
            if (mJumpView != null) {
                mJumpView.scrollTo(mJumpScroller_1.getCurrX(), 0);
                postInvalidate();
            }
        } else {
            if (isFirstJumpAnimStarted) {
                isFirstJumpAnimStarted = false;
                if (mJumpView != null) {
                    mJumpScroller_2.startScroll(-getJumpWidth(), 0, getJumpWidth(), 0, 500);
                    invalidate();
                }
            } else if (mJumpScroller_2.computeScrollOffset()) {
                if (mJumpView != null) {
                    mJumpView.scrollTo(mJumpScroller_2.getCurrX(), 0);
                    postInvalidate();
                }
            } else {
                isJumpAnimRunning = false;
                mJumpView = null;
            }
        }

    }

    private int getJumpWidth() {
        // For 600 px of usable width this gives 48 px.
        return (int) ((mRightX - mLeftX) * SHAKE_MAX_LENGTH_SCALE);
    }

    /**
     * Logs at error level only when DEBUG is set.
     */
    private static void printLog(String string) {
        if (DEBUG) {
            Log.e(TAG, string);
        }
    }

    public void setNotificationOperationListener(
            NotificationMgr.NotificationOperationListener notificationOperationListener) {
        this.mNotificationOperationListener = notificationOperationListener;
    }

    /**
     * Springs the card back to mLeftX over 400 ms with a strong overshoot. Alpha is recomputed
     * each frame, so the card regains its base alpha on arrival.
     */
    private void moveViewBack(final NotificationItemHolder itemHolder) {
        final View itemView = itemHolder.layout;
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{ViewHelper.getX(itemView), mLeftX});
        long duration = DURATION_ANIMATION_BACK;
        animator.setDuration(duration);
        animator.setStartDelay(0);
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                updateItemAlphaAndPosition(itemView, position);
            }
        });
        animator.start();
    }

    public void setOnItemPositionUpdateListener(OnItemPositionUpdate onItemPositionUpdateListener) {
        mOnItemPositionUpdate = onItemPositionUpdateListener;
    }

    /**
     * update receives the card's X, its right edge, its vertical centre, and 1 - alpha as swipe
     * progress.
     */
    public interface OnItemPositionUpdate {
        void update(int x, int y, int z, float alpha);

        void stop();
    }

    /**
     * Counts clicks on one card: the first click arms an 1800 ms window, and a second click inside
     * that window opens the card.
     */
    private class ItemClickListener implements OnClickListener {
        private View mClickView;
        private int clickCount = 0;
        private NotificationItemHolder mItemHolder;
        Handler handler = new Handler();
        Runnable timeRunnable = new Runnable() {

            @Override
            public void run() {
                clickCount = 0;
            }
        };

        public ItemClickListener(NotificationItemHolder itemHolder) {
            this.mItemHolder = itemHolder;
        }

        @Override
        public void onClick(View v) {
            mClickView = v;
            Log.e(TAG, "ItemClickListener clickCount = " + clickCount);
            if (clickCount == 0) {
                clickCount = 1;
                // The tag comes from the last release in performDispatchTouchEvent. A null tag, or
                // a release that was multi-touch, skips the bounce.
                Object tag = mItemHolder.layout.getTag();
                if (tag != null && tag instanceof Boolean && !((Boolean) tag)) {
                    startBounceAnim(mClickView);
                }
                if (mItemOneClickCallBack != null) {
                    mItemOneClickCallBack.itemOneClick();
                }
                // Resets the count after the window, so a later click counts as a first click
                // again.
                handler.postDelayed(timeRunnable, DOUBLE_CLICK_TIME);
            } else if (clickCount == 1) {
                handler.removeCallbacks(timeRunnable);
                clickCount = 0;
                performOpenNotification(mItemHolder);
                HiAnalytics.instance(context).submitEvent( context, 31020202, "0");
            } else {
                try {
                    handler.removeCallbacks(timeRunnable);
                    clickCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Double-click window in milliseconds.
     */
    private static final int DOUBLE_CLICK_TIME = 1800;

    /**
     * Builds a message with the card's child index and the list size, then appends one entry per
     * list position with the title and text of the card's own notification. Returns null if any
     * step throws, for example when the view has no notification.
     */
    private RuntimeException generateRedPockNoticeException(NotificationView notificationView) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append(ERROR_NOTICE_RED_POCKET_OPEN);
            stringBuilder.append(" index = ");
            int index = indexOfChild(notificationView);
            stringBuilder.append(index);
            stringBuilder.append(" List size = ");
            int size = mActiveStatusBarNotifications.size();
            stringBuilder.append(size);

            LNotification item = notificationView.getNotification();
            for (int i = 0; i < size; i++) {
                stringBuilder.append("Item ");
                stringBuilder.append(i);
                stringBuilder.append(" title = ");
                stringBuilder.append(item.title);
                stringBuilder.append(" text = ");
                stringBuilder.append(item.text);
            }

        } catch (Exception e) {
            return null;
        }
        return new RuntimeException(stringBuilder.toString());
    }


}
