// Stand-in for the android-wheel fork (thirdParty.WheelView, not served): a plain picker that draws
// the visible rows around the current item and moves one row per item height dragged. The fork's
// look setters (background, shadows, center drawable, pad layout) are kept and ignored in drawing.
package thirdParty.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private OptionWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    private int resIdBg;
    private float shadowsScale;
    private boolean padVersion;
    private boolean drawShadow = true;
    private Drawable centerDrawable;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(OptionWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public OptionWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item, wrapping when cyclic, clamping otherwise, and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void set_res_id_bg(int resId) {
        resIdBg = resId;
        setBackgroundResource(resId);
    }

    public void setShadowsScale(float scale) {
        shadowsScale = scale;
    }

    public void setPadVersion(boolean padVersion) {
        this.padVersion = padVersion;
    }

    public void set_is_draw_shadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        paint.setColor(adapter.getTextColor());
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = visibleItems / 2;
        int count = adapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setAlpha(i == 0 ? 255 : 120);
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                    centerY + i * rowHeight + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int rows = (int) ((lastY - event.getY()) / itemHeight());
                if (rows != 0) {
                    lastY = event.getY();
                    setCurrentItem(currentItem + rows);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
