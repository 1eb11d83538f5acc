/*
 * Pattern lock view over a 3x3 grid of points numbered 0 to 8, row by row. Touch events feed
 * addPoint, which records each point the finger passes close to, at most once per point. On
 * release, a path of at least four points becomes a digit string and is checked through the base
 * class; a shorter path is simply cleared. onDraw paints the nine points and the lines joining the
 * recorded path in order.
 */
package com.baidu.passwordlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.baidu.passwordlock.base.BasePasswordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码界面：3x3的点，按划过的顺序(0~8)组成密码，至少连4个点后校验
 */
public class PatternPasswordView extends BasePasswordView {

    public static final int MIN_POINT_COUNT = 4;

    /**
     * Point indices in the order touched, without duplicates; cleared on each new touch-down and
     * by reset.
     */
    private List<Integer> mPath = new ArrayList<Integer>();
    private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternPasswordView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so this is needed for the grid and path to be
        // painted.
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#99000000"));
        mPointPaint.setColor(Color.WHITE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.clear();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                if (mPath.size() >= MIN_POINT_COUNT) {
                    StringBuilder pwd = new StringBuilder();
                    // A path through 0, 1, 2, 5 becomes the string 0125.
                    for (int index : mPath) {
                        pwd.append(index);
                    }
                    checkPassword(pwd.toString());
                } else {
                    reset();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 触点落在某个点的范围内(格子宽度的1/3)时连上这个点，每个点只连一次
     */
    private void addPoint(float x, float y) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        // Before layout the size is zero, and touches are ignored rather than divided by zero.
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        // Truncation picks the cell under the touch; results outside 0..2 are dropped.
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return;
        }
        float dx = x - (col + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        float radius = Math.min(cellW, cellH) / 3f;
        int index = row * 3 + col;
        // The hit radius is a third of the smaller cell side. For example, a 900x900 view has
        // 300px cells and a 100px radius around each centre, and a point already in the path is
        // not added again.
        if (dx * dx + dy * dy <= radius * radius && !mPath.contains(index)) {
            mPath.add(index);
        }
    }

    @Override
    public void reset() {
        mPath.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        // Drawn dots use an eighth of the smaller cell side, smaller than the third used for hit
        // testing.
        float radius = Math.min(cellW, cellH) / 8f;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, radius, mPointPaint);
        }
        for (int i = 1; i < mPath.size(); i++) {
            int from = mPath.get(i - 1);
            int to = mPath.get(i);
            canvas.drawLine((from % 3 + 0.5f) * cellW, (from / 3 + 0.5f) * cellH,
                    (to % 3 + 0.5f) * cellW, (to / 3 + 0.5f) * cellH, mLinePaint);
        }
    }
}
