/*
 * Shows a full-window dim overlay that marks one circular spot and explains it with a line of text
 * and a confirm button. A caller sets the spot with setHolePosition and then calls show, which
 * attaches the view at full size through the WindowManager. Measuring fixes the button at 122x32
 * dp, layout puts the text beside the spot with the button just below its centre, and onDraw
 * paints the circle over the dim background. A tap on the button or on the overlay removes it
 * through dismiss.
 */
package com.dalneno.videopaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import video.plugin.felink.com.lib_core_extend.R;

public class GuideView extends ViewGroup implements View.OnClickListener {
	private TextView textView;
	private Button button;
	private int holeX = 0;
	private int holeY = 0;
	private int holeRadius;
	private int margin = 0;
	/**
	 * Radius that is actually drawn and used for placing the text: holeRadius plus margin, set in
	 * setHolePosition.
	 */
	private int highlightRadius;
	Paint paint;
	float density;
	WindowManager windowManager;

	public GuideView(Context context) {
		super(context);
		init();
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Translucent black fill that dims whatever lies under the overlay.
		this.setBackgroundColor(0xB2000000);
		density = getResources().getDisplayMetrics().density;
		// textview
		margin = (int) (5 * density);
		textView = new TextView(getContext());
		textView.setTextColor(0xFFFFFFFF);
		textView.setTextSize(17);
		textView.setText(R.string.guide_click_home);
		textView.setGravity(Gravity.CENTER);

		// button
		button = new Button(getContext());
		button.setBackgroundResource(R.drawable.guide_button_bg);
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(14);
		button.setText(R.string.guide_know);
		button.setPadding(0, 0, 0, 0);

		// paint
		paint = new Paint();
		// XOR combines the drawn circle with the dim background instead of painting it over
		// plainly.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

		// add view
		this.addView(textView);
		this.addView(button);

		// The button and the overlay both use this view as their click listener, so a tap on
		// either one ends in dismiss.
		button.setOnClickListener(this);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Keeps the hole from running past the bottom edge by moving its centre up to one highlight
		// radius above the bottom.
		if (holeY + highlightRadius > b) {
			holeY = b - highlightRadius;
		}
		layoutViews(r - l, b - t);
	}

	/**
	 * Places the text on the side of the hole with more room. Example: width 1080, holeX 200 and
	 * highlight 50 at density 2 put the text's left edge at 200 + 50 + 20 = 270; with holeX 900
	 * its right edge is at 900 - 50 - 20 = 830. The button is centred horizontally under the text.
	 * The text's bottom sits 5 dp above the hole centre and the button's top 5 dp below it.
	 */
	private void layoutViews(int width, int height) {
		int w, h;
		float left;
		float btnLeft;
		float top;
		float bottom;
		// 确定文字的x坐标
		if (holeX < width / 2) {

			left = holeX + highlightRadius + 10 * density;
			btnLeft = left + (textView.getMeasuredWidth() - button.getMeasuredWidth()) / 2;
		} else {
			left = holeX - highlightRadius - 10 * density - textView.getMeasuredWidth();// 右对齐
			btnLeft = left + (textView.getMeasuredWidth() - button.getMeasuredWidth()) / 2;
		}

		top = holeY - 5 * density - textView.getMeasuredHeight();
		bottom = holeY + 5 * density;

		// Shifts text and button together so they stay on screen. Example: holeY 30, density 2 and
		// text height 50 give top = 30 - 10 - 50 = -30, so both move down 30 px. If the button's
		// bottom would pass height - 20, padding turns negative and moves them up instead.
		float padding = 0;

		if ((top < 0)) {
			padding = -top;
		} else if ((bottom + button.getMeasuredHeight()) > height - 20) {
			padding = height - 20 - (bottom + button.getMeasuredHeight());
		}
		top += padding;
		bottom += padding;


		w = textView.getMeasuredWidth();
		h = textView.getMeasuredHeight();
		float right = left + w;
		float textBottom = top + h;
		float btnTop = bottom;
		float btnRight = button.getMeasuredWidth() + btnLeft;
		float btnBottom = btnTop + button.getMeasuredHeight();
		Log.e("jdoe","button w:"+button.getMeasuredWidth()+" h:"+button.getMeasuredHeight());
		textView.layout((int) left, (int) top, (int) right, (int) textBottom);
		button.layout((int) btnLeft, (int) btnTop, (int) btnRight, (int) btnBottom);
	}

	/**
	 * margin is computed in init from the density, so with r = 40 and density 2 highlightRadius
	 * becomes 40 + 10 = 50. Call this before the view is laid out, because the values are only
	 * read during layout and drawing.
	 */
	public void setHolePosition(int x, int y, int r) {
		holeX = x;
		holeY = y;
		holeRadius = r;
		highlightRadius = holeRadius + margin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		View child = null;
		for (int i = 0; i < getChildCount(); i++) {
			child = getChildAt(i);
			if (child instanceof Button) {
				child.measure(MeasureSpec.makeMeasureSpec((int) (122 * density), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (32 * density), MeasureSpec.EXACTLY));
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
			}
		}

	}

	/**
	 * The manager is fetched again here because dismiss clears the field, so the overlay can be
	 * shown again after it has been dismissed. The window fills the screen from the top-left
	 * corner and is not focusable.
	 */
	public void show() {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.format = 1;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.x = 0;
		params.y = 0;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowManager.addView(this, params);
	}

	/**
	 * The null check makes a second call do nothing instead of removing a view that is no longer
	 * attached.
	 */
	public void dismiss() {
		if (windowManager != null) {
			windowManager.removeView(this);
			windowManager = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the circle is drawn here; the dim colour comes from the background set in init.
		canvas.drawCircle(holeX, holeY, highlightRadius, paint);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
