/*
 * Draws a quarter-circle fan menu anchored at one corner of the view and turns taps and drags on
 * it into listener callbacks. Three nested discs share that corner as centre: the outer one holds
 * the first ring of items, which can be dragged round when it holds more than fit in 90 degrees,
 * the middle one holds the second ring, and the inner one holds a single close item. setFirstRing,
 * setSecondRing and setCloseMenu fix item angles, onLayout fixes radii and the centre, and onDraw
 * and dispatchTouch both read those shared fields, so the items must be set before drawing or
 * touching. show and hide run 600 ms ValueAnimators that set the scale and alpha fields the draw
 * methods read, while hidden and animating decide whether touches are taken.
 */
package com.dalneno.videopaper.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.dalneno.corelib.util.prefs.FlagPrefs;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.R;

public class FanMenuView extends View {
    List<MenuItem> firstRing;
    List<MenuItem> secondRing;
    MenuItem closeItem;
    Paint paint = new Paint();

    /**
     * centerColor fills the outer disc behind the first ring; ringColor, with an alpha byte of
     * 0x77, fills the middle disc behind the second ring.
     */
    int centerColor = 0xFFF6F6F6;
    int ringColor = 0x77E2E9EB;

    int closeColor = 0xFFFFFFFF;

    /**
     * Pixel defaults only: init replaces itemSize, padding and margin with density-scaled values,
     * e.g. itemSize is 48dp, so 96px at density 2.
     */
    int itemSize = 120;
    int padding = 20;
    int margin = 20;
    /**
     * itemCount first-ring slots fill the 90 degree fan, so stepAngle, the angle between
     * neighbouring first-ring centres, is 15 degrees.
     */
    int itemCount = 6;

    float stepAngle = 90f / itemCount;
    /**
     * Integer division gives 15 here, but computeRadii replaces it with one item's real angular
     * width on the first ring.
     */
    float firstSweep = 90 / itemCount;
    int secondStepAngle = 45;
    float secondSweep = 45f;

    /**
     * The three item radii are where item centres sit, and each sweep is the angle one item covers
     * at that radius; all are set in computeRadii.
     */
    float firstRadius = 0;
    float secondRadius = 0;
    float closeRadius = 0;
    float closeSweep = 45;

    float outerRadius = 0;
    float ringRadius = 0;
    float innerRadius = 0;

    /**
     * Corner code as listed on setOpenDirection; 3 is the default.
     */
    int openDirection = 3;

    /**
     * Screen angle of the fan's bisector, in degrees clockwise from straight up; every item angle
     * is an offset from it.
     */
    float baseAngle = 315f;
    /**
     * Drag offset in degrees, applied to first-ring items only and kept by rotateBy between
     * minRotation (never above 0) and maxRotation (never below 0).
     */
    float rotation = 0;
    float maxRotation = 0;
    float minRotation = 0;
    float centerX = 0, centerY = 0;
    float pivotX = 0, pivotY = 0;

    Matrix rotateMatrix = new Matrix();
    Matrix bitmapMatrix = new Matrix();
    Matrix directionMatrix = new Matrix();

    private MenuListener listener;

    int textSize = 36;
    /**
     * fontHeight feeds computeRadii; textBaseline lets labels be placed by their top edge rather
     * than their baseline.
     */
    float fontHeight = 20;
    float textOffset = 10;
    float textBaseline = 0;
    int textColor = 0xFF5E666E;

    /**
     * Multipliers read by the draw methods: scale fields multiply disc radii or item distance,
     * alpha fields set opacity, and alpha dims the backdrop. All start at 0, so until show runs
     * the discs have zero size and the items are transparent.
     */
    float scaleFirst = 0;
    float alphaClose = 0;
    float scaleOuter = 0;
    float alphaSecond = 0;
    float scaleCenter = 0;
    float alphaFirst = 0;
    float scaleItems = 0;
    float alpha = 0;

    /**
     * hidden flips when show or hide is called, not when its animation ends.
     */
    boolean animating = false;

    boolean hidden = true;

    public interface MenuListener {
        void onOutsideTouched();

        void onFirstRingItemClick(int index, MenuItem item);

        void onSecondRingItemClick(int index, MenuItem item);

        void onCenterClick(MenuItem item);

        void onMenuHidden();
    }

    /**
     * angle is the item's offset in degrees from baseAngle, filled in by the layout methods;
     * textWidth caches the label width at textSize.
     */
    public static class MenuItem {
        public Bitmap icon;
        public int color;
        public String text;
        float angle;
        float textWidth;
    }

    public FanMenuView(Context context) {
        super(context);
        init();
    }

    public FanMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converts dp sizes to pixels with the display density, e.g. at density 3 itemSize becomes 144
     * and padding 30; longPressTime is the 150 ms limit for a press to count as a tap.
     */
    private void init() {
        setOpenDirection(3);
        paint.setAntiAlias(true);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        longPressTime = 150;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        itemSize = (int) (48 * dm.density);
        padding = (int) (10 * dm.density);
        textOffset = (int) (5 * dm.density);
        textSize = (int) (14 * dm.density);
        margin = (int) (10 * dm.density);

        guideText = getResources().getString(R.string.guide_text);
        guideBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.menu_guide);

        guideTextSize = (int) (17 * dm.density);
    }

    /**
     * Only affects text measured by later setFirstRing or setSecondRing calls and the next layout;
     * items already laid out keep their cached textWidth.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    // direction: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right corner
    public void setOpenDirection(int direction) {
        // Other codes leave baseAngle unchanged. directionMatrix rotates by -baseAngle so rotateBy
        // can read drags relative to the fan, rotation returns to 0, and requestLayout makes
        // onLayout move the centre to the new corner.
        this.openDirection = direction;
        directionMatrix.reset();
        switch (openDirection) {
            case 0:
                baseAngle = 45;
                break;
            case 1:
                baseAngle = 135;
                break;
            case 2:
                baseAngle = 225;
                break;
            case 3:
                baseAngle = 315;
                break;
        }
        directionMatrix.postRotate(-baseAngle);
        rotation = 0;
        requestLayout();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // computeRadii reads fontHeight, so the metrics are taken before it runs; layoutRings then
        // puts the centre on the corner using the laid-out size.
        FontMetrics fm = paint.getFontMetrics();
        fontHeight = fm.bottom - fm.top;
        textBaseline = -fm.top;

        paint.setTextSize(textSize);

        computeRadii();
        layoutRings();
    }

    void layoutRings() {
        // An unknown corner code keeps the previous centre.
        switch (openDirection) {
            case 0:
                centerX = 0;
                centerY = getHeight();
                break;
            case 1:
                centerX = 0;
                centerY = 0;
                break;
            case 2:
                centerX = getWidth();
                centerY = 0;
                break;
            case 3:
                centerX = getWidth();
                centerY = getHeight();
                break;
        }
        pivotX = centerX;
        pivotY = centerY;
    }

    public void setFirstRing(List<MenuItem> items) {
        // The list must be non-null, as layoutFirstRing reads its size at once.
        this.firstRing = items;
        layoutFirstRing();
    }

    public void setSecondRing(List<MenuItem> items) {
        this.secondRing = items;
        // 1, 2 or 3 items get a 90, 45 or 30 degree step; 4 or more keep the 30 degree step. An
        // empty list keeps the previous step, and a null one fails in layoutSecondRing.
        if (items != null && items.size() > 0) {
            int length = items.size();
            secondStepAngle = 90 / (length >= 4 ? 3 : length);
        }
        layoutSecondRing();
    }

    public void setCloseMenu(MenuItem closeItem) {
        // Angle 0 puts the close item on the bisector. The item must be non-null and set before
        // the first draw, which reads it unconditionally.
        this.closeItem = closeItem;
        this.closeItem.angle = 0;
    }

    public void setIconSize(int size) {

    }

    public void setTitleSize(int size) {

    }

    private void computeRadii() {
        // Neighbouring first-ring centres, 15 degrees apart, are spaced by a chord of itemSize +
        // padding, so the radius is half that chord over sin(7.5°). At density 1 (itemSize 48,
        // padding 10, margin 10) that is 29 / 0.1305 ≈ 222.2, plus five margins 272.2, giving
        // outerRadius 272.2 + 24 + 10 + 10 = 316.2.
        float p = padding;
        firstRadius = (itemSize + p) / 2f / (float) Math.sin(stepAngle / 2f
                / 180 * Math.PI);
        firstRadius += (5 * margin);
        outerRadius = firstRadius + itemSize / 2 + p + margin;
        // If the outer disc is wider than the view, padding is capped by a width-derived value and
        // then cut in 10% steps until outerRadius fits; the tenth step reaches 0. Radii in this
        // search leave out the five extra margins.
        if (outerRadius > getWidth()) {
            float _p = (float) (getWidth() - itemSize * 3 - fontHeight * 3 + textOffset * 2) / 6;
            if (p < _p)
                _p = p;
            for (int i = 1; i <= 10; i++) {
                p = _p * (1 - i * 0.1f);
                firstRadius = (itemSize + p) / 2f / (float) Math.sin(stepAngle
                        / 2f / 180 * Math.PI);
                outerRadius = firstRadius + itemSize / 2 + p;
                if (outerRadius < getWidth())
                    break;
            }
        }
        // firstSweep is twice asin(half item / radius) in degrees, where itemSize / 2 is integer
        // division; in the example 2 × asin(24 / 272.2) ≈ 10.1 degrees.
        outerRadius = firstRadius + itemSize / 2 + p + margin;
        firstSweep = (float) (Math.asin(itemSize / 2 / firstRadius) / Math.PI * 180) * 2;

        // Each inner band sits one item, two paddings, a label, textOffset and two margins inside
        // the band around it. With the example values and a fontHeight of 19: secondRadius ≈
        // 160.2, ringRadius ≈ 204.2, innerRadius ≈ 92.2 and closeRadius ≈ 46.1.
        secondRadius = firstRadius - itemSize - p * 2f - fontHeight
                - textOffset - margin * 2;
        ringRadius = secondRadius + itemSize / 2 + p + margin;
        secondSweep = (float) (Math.asin(itemSize / 2 / secondRadius) / Math.PI * 180) * 2;

        innerRadius = ringRadius - p * 2f - itemSize - fontHeight - textOffset - margin * 2;
        closeRadius = innerRadius / 2f;
        closeSweep = (float) (Math.asin(itemSize / 2 / closeRadius) / Math.PI * 180) * 2;
    }

    private void layoutFirstRing() {
        // Items alternate outward on each side of the bisector: even indexes go negative, odd
        // positive, with i / 2 as integer division. An even count up to itemCount stays symmetric,
        // e.g. 6 items get ±7.5, ±22.5, ±37.5. Other counts shift every angle by half a step, so 5
        // items get 0, 15, -15, 30, -30.
        int size = firstRing.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = firstRing.get(i);
            float sigma = (i % 2 == 0) ? -1f : 1f;
            item.angle = sigma * (i / 2 * stepAngle + stepAngle / 2f);
            boolean vertical = size <= itemCount && (size % 2 == 0);
            if (!vertical || size > itemCount) {
                item.angle += stepAngle / 2f;
            }
            if (item.text != null) {
                paint.setTextSize(textSize);
                item.textWidth = paint.measureText(item.text);
            }
        }
        // The rotation range lets the items past 90 degrees be dragged into view. Up to itemCount
        // items both limits clamp to 0 and the ring cannot turn. With 8 items the angles run from
        // -45 to 60, maxRotation is 15 − 7.5 = 7.5 and minRotation −(120 − 90 − 7.5) = −22.5: a 30
        // degree range, two steps.
        if (size % 2 == 0) {
            maxRotation = (size - itemCount) / 2f * stepAngle;
            if (size > itemCount) {
                maxRotation -= stepAngle / 2f;
            }
        } else {
            maxRotation = (size - itemCount) / 2f * stepAngle;
        }
        maxRotation = (maxRotation > 0) ? maxRotation : 0;
        minRotation = -(size * stepAngle - 90 - maxRotation);
        minRotation = (minRotation < 0) ? minRotation : 0;
    }

    private void layoutSecondRing() {
        // Same alternating placement with integer halving of the step: 3 items get 0, 30 and -30;
        // 2 items get -22 and 22 with no shift; a single item lands on 0.
        int size = secondRing.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = secondRing.get(i);
            float sigma = (i % 2 == 0) ? -1 : 1;
            item.angle = sigma * (i / 2 * secondStepAngle + secondStepAngle / 2);
            boolean vertical = size <= 3 && (size % 2 == 0);
            if (!vertical || size > 3) {
                item.angle += (secondStepAngle / 2);
            }
            if (item.text != null) {
                paint.setTextSize(textSize);
                item.textWidth = paint.measureText(item.text);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted back to front: the backdrop, whose alpha reaches 0xD0 when alpha is 1, then each
        // disc with its items from the largest radius inward so smaller discs cover larger ones,
        // then the guide.
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        paint.setAlpha((int) (0xD0 * alpha));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        drawFirstRing(canvas);
        drawSecondRing(canvas);
        drawCloseButton(canvas);
        if(showGuide){
            drawGuide(canvas);
        }
    }

    private void drawFirstRing(Canvas canvas) {
        paint.setAlpha(255);
        canvas.save();
        paint.setColor(centerColor);
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, outerRadius * scaleCenter, paint);
        canvas.restore();

        int alphaMask = (int) (alphaFirst * 255);

        if (firstRing != null) {
            for (int i = 0, size = firstRing.size(); i < size; i++) {
                canvas.save();
                MenuItem item = firstRing.get(i);
                // Each item is drawn at the origin of a frame that moves up by the scaled radius,
                // turns clockwise about the centre by item angle + baseAngle + rotation, then
                // moves to the corner. The label lies below the circle in that frame, on the side
                // toward the corner.
                rotateMatrix.reset();
                rotateMatrix.postTranslate(0, -firstRadius * scaleItems);
                rotateMatrix.postRotate(item.angle + baseAngle + rotation);
                rotateMatrix.postTranslate(centerX, centerY);
                canvas.concat(rotateMatrix);

                // setColor also replaces the alpha, so alphaMask is applied again after each
                // colour change.
                paint.setColor(item.color);
                paint.setAlpha(alphaMask);
                canvas.drawCircle(0, 0, itemSize / 2, paint);

                fitBitmap(bitmapMatrix, item.icon);
                canvas.drawBitmap(item.icon, bitmapMatrix, paint);

                if (!TextUtils.isEmpty(item.text)) {
                    float textX = -item.textWidth / 2f;
                    // Since textBaseline is the distance from a line's top to its baseline, the
                    // label's top edge lands textOffset below the item circle.
                    float textY = (itemSize / 2 + textBaseline + textOffset);
                    paint.setColor(textColor);
                    paint.setAlpha(alphaMask);
                    canvas.drawText(item.text, textX, textY, paint);
                }
                canvas.restore();
            }
        }
    }

    private void fitBitmap(Matrix m, Bitmap bitmap) {
        // Centres the bitmap on the origin and, if it is wider than 80% of itemSize, scales it to
        // that width: a 96px icon with itemSize 48 gets 38.4 / 96 = 0.4. The translate comes
        // before the scale, so the scaling is about the bitmap's centre.
        if (m != null && bitmap != null) {
            float scaleRatio = 1;
            if (bitmap.getWidth() > itemSize * 0.8f) {
                scaleRatio = (itemSize * 0.8f) / bitmap.getWidth();
            }
            m.reset();
            m.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            m.postScale(scaleRatio, scaleRatio);
        }
    }

    private void drawSecondRing(Canvas canvas) {
        // Second-ring items ignore rotation and scaleItems: they stay at secondRadius and only
        // fade in with alphaSecond.
        paint.setAlpha(255);
        canvas.save();
        paint.setColor(ringColor);
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, ringRadius * scaleOuter, paint);
        canvas.restore();

        if (secondRing != null && secondRing.size() > 0) {
            int alphaMask = (int) (alphaSecond * 255);
            for (int i = 0, size = secondRing.size(); i < size; i++) {
                canvas.save();
                MenuItem item = secondRing.get(i);
                rotateMatrix.reset();
                rotateMatrix.postTranslate(0, -secondRadius);
                rotateMatrix.postRotate(item.angle + baseAngle);
                rotateMatrix.postTranslate(centerX, centerY);
                canvas.concat(rotateMatrix);

                paint.setColor(item.color);
                paint.setAlpha(alphaMask);
                canvas.drawCircle(0, 0, itemSize / 2, paint);

                fitBitmap(bitmapMatrix, item.icon);
                canvas.drawBitmap(item.icon, bitmapMatrix, paint);

                if (!TextUtils.isEmpty(item.text)) {
                    float textX = -item.textWidth / 2f;
                    float textY = (itemSize / 2 + textBaseline + textOffset);
                    paint.setColor(textColor);
                    paint.setAlpha(alphaMask);
                    canvas.drawText(item.text, textX, textY, paint);
                }
                canvas.restore();
            }
        }
    }

    private void drawCloseButton(Canvas canvas) {
        // The inner disc grows with scaleFirst; the close item is drawn as its icon only, fading
        // with alphaClose.
        canvas.save();
        paint.setAlpha(255);
        paint.setColor(closeColor);
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, innerRadius * scaleFirst, paint);
        canvas.restore();

        canvas.save();
        MenuItem item = closeItem;
        rotateMatrix.reset();
        rotateMatrix.postTranslate(0, -closeRadius);
        rotateMatrix.postRotate(item.angle + baseAngle);
        rotateMatrix.postTranslate(centerX, centerY);
        canvas.concat(rotateMatrix);

        paint.setColor(item.color);
        paint.setAlpha((int) (0xFF * alphaClose));

        fitBitmap(bitmapMatrix, item.icon);
        canvas.drawBitmap(item.icon, bitmapMatrix, paint);
        canvas.restore();
    }

    /**
     * inRing is true when the press began farther than outerRadius from the corner, i.e. outside
     * every disc.
     */
    private int touchSlop = 8;
    private int longPressTime = 150;
    float downX = 0, downY = 0;
    float lastX = 0, lastY = 0;
    long downTime = 0;
    boolean clickPending = true;
    boolean inRing = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press is a tap only if released within longPressTime and, inside the outer disc,
        // without a rotating drag; taps are resolved at the down position, not the up position.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                downTime = System.currentTimeMillis();
                Log.e("devlog", "time:" + downTime);
                // Returning false on the down event while hidden or animating means the rest of
                // that gesture is not delivered here.
                if (!animating && !hidden) {
                    float distance = (float) Math.sqrt((downX - pivotX)
                            * (downX - pivotX) + (downY - pivotY)
                            * (downY - pivotY));
                    if (distance > outerRadius) {
                        inRing = true;
                    } else {
                        inRing = false;
                    }
                    clickPending = true;
                } else {
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                Log.e("devlog", "up time:" + (System.currentTimeMillis() - downTime));

                // Down at 1000 ms and up at 1200 ms gives 200 ms, over the 150 ms limit, so
                // nothing is dispatched.
                if (clickPending && System.currentTimeMillis() - downTime > longPressTime) {
                    clickPending = false;
                }
                if (clickPending) {
                    dispatchTouch(downX, downY);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX(), y = event.getY();
                // A press that began outside the outer disc never rotates; moving it past the slop
                // only stops it from counting as a tap.
                if (inRing) {
                    float distance = (float) Math
                            .sqrt((x - lastX) * (x - lastX) + (y - lastY)
                                    * (y - lastY));
                    if (distance > touchSlop) {
                        clickPending = false;
                    }
                    break;
                }
                // Only horizontal motion past the slop starts a rotation step, but the whole
                // offset is passed, with y flipped so up is positive. lastX and lastY move only
                // after a step, so smaller motions add up.
                if (Math.abs(x - lastX) > touchSlop) {
                    rotateBy(x - lastX, lastY - y);
                    invalidate();
                    lastX = x;
                    lastY = y;
                    clickPending = false;
                }

                if (System.currentTimeMillis() - downTime > longPressTime) {
                    clickPending = false;
                }
            }
            break;
        }
        return true;
    }

    private void dispatchTouch(float x, float y) {
        // Bands are tested in order first ring, second ring, close item; each spans half an item
        // size either side of its radius. Inside a band the touch angle must fall within an item's
        // sweep centred on its screen angle, and the first match is reported.
        float distance = (float) Math.sqrt((x - pivotX) * (x - pivotX)
                + (y - pivotY) * (y - pivotY));
        if (distance > outerRadius) {
            if (listener != null)
                listener.onOutsideTouched();
            return;
        }
        float angle = angleOf(x, y);
        MenuItem item = null;
        int index = 0;
        if (distance < (firstRadius + (itemSize / 2))
                && distance > (firstRadius - (itemSize / 2))) {
            for (int i = 0, count = firstRing.size(); i < count; i++) {
                MenuItem it = firstRing.get(i);
                // The first-ring screen angle includes the drag rotation, matching drawFirstRing.
                float fa = it.angle + baseAngle + rotation;
                if (angle >= (fa - firstSweep / 2)
                        && angle < (fa + firstSweep / 2)) {
                    item = it;
                    index = i;
                    break;
                }
            }
        }
        if (item != null && listener != null) {
            listener.onFirstRingItemClick(index, item);
            return;
        }

        item = null;
        index = 0;
        if (distance < (secondRadius + (itemSize / 2))
                && distance > (secondRadius - (itemSize / 2))) {
            for (int i = 0, count = secondRing.size(); i < count; i++) {
                MenuItem it = secondRing.get(i);
                float fa = it.angle + baseAngle;
                if (angle >= (fa - secondSweep / 2)
                        && angle < (fa + secondSweep / 2)) {
                    item = it;
                    index = i;
                    break;
                }
            }
        }
        if (item != null && listener != null) {
            listener.onSecondRingItemClick(index, item);
            return;
        }

        item = null;
        if (distance < (closeRadius + (itemSize / 2))
                && distance > (closeRadius - (itemSize / 2))) {
            float fa = closeItem.angle + baseAngle;
            if (angle >= (fa - closeSweep / 2) && angle < (fa + closeSweep / 2)) {
                item = closeItem;
            }
        }
        if (item != null && listener != null)
            listener.onCenterClick(item);
    }

    private void rotateBy(float dx, float dy) {
        // The drag vector is rotated by -baseAngle. For direction 3 the second component is (dx +
        // dy) × 0.707, so a 48px rightward drag with itemSize 48 and firstSweep 10.1 turns the
        // ring by 0.707 × 10.1 ≈ 7.1 degrees. Directions 0 and 2 subtract instead of add, and the
        // result is clamped to the range from layoutFirstRing.
        float[] dest = new float[]{0, 0};
        float[] src = new float[]{dx, dy};
        directionMatrix.mapPoints(dest, src);
        switch (openDirection) {
            case 0:
            case 2:
                rotation -= (dest[1] / itemSize) * firstSweep;
                break;
            case 1:
            case 3:
                rotation += (dest[1] / itemSize) * firstSweep;
                break;
        }
        if (rotation > maxRotation)
            rotation = maxRotation;
        if (rotation < minRotation)
            rotation = minRotation;
    }

    public float angleOf(float x, float y) {
        // Gives degrees clockwise from straight up around the pivot, 0 to 359, the same convention
        // as the drawing rotation. A touch 100px left of and above the pivot gives atan2(-100,
        // 100) = -45 and (-45 + 360) % 360 = 315, the bisector for direction 3. dy is truncated to
        // an int; when it is 0 the result is 90 right of the pivot and 180 otherwise.
        float dx = x - pivotX;
        int dy = (int) (pivotY - y);
        if (dy == 0) {
            return dx > 0 ? 90 : 180;
        }
        double fa = Math.atan2(dx, dy) / Math.PI * 180;
        return ((int) fa + 360) % 360;
    }

    private ValueAnimator hideAnimator = null;
    private ValueAnimator showAnimator = null;
    TimeInterpolator interpolator = new DecelerateInterpolator();

    public void hide(boolean anim) {
        if (hidden)
            return;
        // Without animation the view is GONE at once and the listener is told right away; with
        // animation the call is dropped while any animation runs.
        if (!anim) {
            if (showAnimator != null)
                showAnimator.cancel();
            setVisibility(View.GONE);
            hidden = true;
            if (listener != null)
                listener.onMenuHidden();
            return;
        }
        if (animating)
            return;
        // Built once and reused: over 600 ms it removes the close item and inner disc first, then
        // the middle disc and item opacity, then the outer disc.
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(0f, 1f);
            hideAnimator.end();
            hideAnimator.setFloatValues();
            hideAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // In the first quarter the close item and inner disc shrink along a sine from
                    // 1 to 0: at value 0.125 both are sin(45°) ≈ 0.707. Each later stage holds the
                    // layers already removed at 0.
                    if (value <= 0.25) {
                        alphaClose = (float) Math.sin((0.25 - value) / 0.25f
                                * Math.PI / 2);
                        scaleFirst = alphaClose;
                        scaleOuter = 1;
                        alphaSecond = 1;
                        scaleCenter = 1;
                        alphaFirst = 1;
                    } else if (value <= 0.5) {
                        alphaClose = 0;
                        scaleFirst = 0;
                        scaleOuter = (float) Math.sin((0.5 - value) / 0.25f
                                * Math.PI / 2);
                        alphaSecond = scaleOuter;
                        scaleCenter = 1;
                        alphaFirst = alphaSecond;
                    } else {
                        alphaClose = 0;
                        scaleFirst = 0;
                        scaleOuter = 0;
                        alphaSecond = 0;
                        scaleCenter = (float) Math.sin((1 - value) / 0.5f
                                * Math.PI / 2);
                        alphaFirst = 0;
                    }
                    alpha = (1 - value);
                    invalidate();
                }
            });
            hideAnimator.setInterpolator(interpolator);
            hideAnimator.setDuration(600);
            hideAnimator.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending or cancelling leaves the view INVISIBLE, not GONE as in the instant
                    // path, and notifies the listener either way.
                    animating = false;
                    setVisibility(View.INVISIBLE);
                    if (listener != null)
                        listener.onMenuHidden();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    setVisibility(View.INVISIBLE);
                    if (listener != null)
                        listener.onMenuHidden();
                }
            });
        }
        // Set before starting, so touches are refused and the guide stops at once, and a repeated
        // hide returns early.
        hidden = true;
        showGuide = false;
        hideAnimator.start();
    }

    public void show(boolean anim) {
        if (!hidden)
            return;

        // The flag is stored as soon as the guide is chosen, so it shows on the first show only.
        String key = "tag_is_fan_menu_guide_showed";
        if(FlagPrefs.isFlagSet(key)){
            showGuide = false;
        }else {
            showGuide = true;
            FlagPrefs.setFlag(key);
        }

        if (!anim) {
            setVisibility(View.VISIBLE);
            hidden = false;
            alpha = 1;
            scaleFirst = 1;
            alphaClose = 1;
            scaleOuter = 1;
            alphaSecond = 1;
            scaleCenter = 1;
            alphaFirst = 1;
            scaleItems = 1;
        } else {
            if (animating)
                return;
            setVisibility(View.VISIBLE);

            // Built once; each frame runs the three stages on the same 0..1 value, sets the
            // backdrop alpha to that value and redraws.
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofFloat(0f, 1f);
                showAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        animateStage1(value);
                        animateStage2(value);
                        animateStage3(value);
                        alpha = value;
                        invalidate();
                    }
                });
                showAnimator.setInterpolator(interpolator);
                showAnimator.setDuration(600);
                showAnimator.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                        setVisibility(View.VISIBLE);
                    }
                });
            }
            hidden = false;
            showAnimator.start();
        }
    }

    /**
     * The inner disc overshoots to 1.2 at value 0.6 along a sine (1.2 × sin(45°) ≈ 0.849 at 0.3),
     * then eases back to 1 by 0.8. The close item stays hidden until 0.2, jumps to sin(18°) ≈ 0.31
     * and reaches 1 at the end.
     */
    void animateStage1(float value) {
        if (value <= 0.6f) {
            scaleFirst = 1.2f * (float) Math.sin(value / 0.6f
                    * Math.PI / 2);
        } else if (value <= 0.8f) {
            scaleFirst = (float) Math.cos(
                    (value - 0.6f) / 0.2f * Math.PI / 2) * 0.2f + 1.0f;
        } else {
            scaleFirst = 1;
        }
        if (value < 0.2) {
            alphaClose = 0;
        } else {
            alphaClose = (float) Math.sin(value / 1.0f * Math.PI / 2);
        }
    }

    /**
     * The middle disc starts at 0.1, overshoots to 1.2 at 0.7 and settles to 1 by 0.9; second-ring
     * items fade in over the last 30%, e.g. sin(45°) ≈ 0.707 at 0.85.
     */
    void animateStage2(float value) {
        if (value < 0.1) {
            scaleOuter = 0;
        } else if (value <= 0.7f) {
            scaleOuter = 1.2f * (float) Math.sin((value - 0.1) / 0.6f
                    * Math.PI / 2);
        } else if (value <= 0.9f) {
            scaleOuter = 1f + 0.2f * (float) Math.cos((value - 0.7f) / 0.2f
                    * Math.PI / 2);
        } else {
            scaleOuter = 1;
        }
        if (value < 0.7) {
            alphaSecond = 0;
        } else {
            alphaSecond = (float) Math.sin((value - 0.7f) / 0.3f
                    * Math.PI / 2);
        }
    }

    /**
     * The outer disc and first-ring items both start at 0.4: the disc peaks at 1.08 at 0.8 and
     * eases to 1 at the end, while the item distance peaks at 1.075 at 0.8 and settles by 0.9.
     */
    void animateStage3(float value) {
        if (value < 0.4) {
            scaleCenter = 0;
        } else if (value <= 0.8f) {
            scaleCenter = 1.08f * (float) Math.sin((value - 0.4) / 0.4f
                    * Math.PI / 2);
        } else {
            scaleCenter = 0.08f * (float) Math.cos((value - 0.8f) / 0.2f * Math.PI / 2) + 1f;
        }
        if (value < 0.4) {
            scaleItems = 0;
        } else if (value <= 0.8f) {
            scaleItems = 1.075f * (float) Math.sin((value - 0.4) / 0.4f
                    * Math.PI / 2);
        } else if (value <= 0.9f) {
            scaleItems = 0.075f * (float) Math.cos((value - 0.8f) / 0.1f
                    * Math.PI / 2) + 1f;
        } else {
            scaleItems = 1;
        }
        if (value <= 0.2) {
            alphaFirst = (float) Math.sin((value - 0.2f) / 0.2f
                    * Math.PI / 2);
        } else {
            alphaFirst = 1;
        }
    }

    public boolean isOpen() {
        return !hidden;
    }

    /**
     * showGuide is decided in show and cleared in hide; init replaces guideTextSize with a 17dp
     * value.
     */
    private boolean showGuide = true;
    private String guideText = "";
    private Bitmap guideBitmap = null;
    private int guideTextSize = 34;

    /**
     * 绘制关维提示
     *
     * @param canvas
     */
    private void drawGuide(Canvas canvas) {
        // Skipped while scaleCenter is at or below 0.99, so the hint waits until the outer disc
        // has nearly grown in.
        if(scaleCenter <= 0.99){
            return;
        }
        paint.setTextSize(guideTextSize);
        FontMetrics fm = paint.getFontMetrics();
        float guideTextHeight = fm.bottom - fm.top;

        // point 10 degrees off the vertical on the outer ring edge, shifted by 10px
        float guideX = -outerRadius * (float) Math.sin((float) (10 * Math.PI / 180)) - 10;
        // Relative to the corner: with outerRadius 316.2, guideX ≈ −54.9 − 10 = −64.9 and guideY ≈
        // −311.4 − 10 = −321.4, above the centre and a little to its left.
        float guideY = -outerRadius * (float) Math.cos((float) (10 * Math.PI / 180)) - 10;

        float guideTextWidth = paint.measureText(guideText);
        float guideIconWidth = guideBitmap.getWidth();
        float guideIconHeight = guideBitmap.getHeight();

        canvas.save();
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(1f, 1f, 1f, 0xEE000000);
        paint.setAlpha(255);
        canvas.translate(centerX, centerY);
        // The text ends at guideX with its top guideTextHeight above guideY; the icon sits to its
        // left, overlapping the text start by 29% of its width, with its vertical centre on the
        // text's top edge.
        canvas.drawBitmap(guideBitmap, guideX - guideTextWidth - guideIconWidth * 0.71f, guideY - guideTextHeight - guideIconHeight * 0.5f, paint);
        canvas.drawText(guideText, guideX - guideTextWidth, guideY - guideTextHeight - fm.top, paint);
        canvas.restore();

        // The same paint draws every other layer, so the shadow is turned off again here.
        paint.setShadowLayer(0f, 0, 0, 0x0);
    }
}
