/*
 * Builds a dialog listing text rows, each with an optional icon and an optional check-box image
 * whose state is read from and written to SettingsConfig boolean keys. setItems builds the whole
 * content view: rows with divider lines between them, then a complete button. Tapping a row flips
 * its box, reports the new state to the OnItemClickListener and, only when update-on-change is on,
 * writes the key at once. The complete button goes through onAcceptClick, which may refuse to
 * close when nothing is checked; otherwise it dismisses, saves every box when writes were
 * deferred, and calls the accept listener.
 */
package com.baidu.passwordlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 智能锁屏 多选Dlg
 *
 */
public class CommMultipleDialog extends CommDialog {
	/**
	 * Row labels kept so a row tap can pass the text at its position to the item listener.
	 */
	private String mItems[];
	/** 本地记录用的key */
	private String[] mShareKeys;
	private OnItemClickListener onItemClickListener;
	/**
	 * Filled in row order by setItems; a box is made for row i only when i is below both the
	 * shareKeys and defaults lengths, so the boxes belong to rows 0..n-1 and the k-th box pairs
	 * with mShareKeys[k].
	 */
	private List<ImageView> mRadioButtons = new ArrayList<ImageView>();
	/**
	 * When true, the complete button shows a toast and keeps the dialog open while no box is
	 * selected.
	 */
	private boolean mIsAtLeastSlelectOne = false;// 最少要选中一项
	/**
	 * When true, each row tap writes its key right away and onAcceptClick skips saving; when
	 * false, the default, nothing is written until the complete button is pressed.
	 */
	private boolean mIsUpdateConfigWhenStatusChange = false;//发生改变的时候更新配置文件,另一个是点击完成才修改,默认为点击完成才修改

	/**
	 * A null title hides the title area; the base buttons are hidden because setItems adds its own
	 * complete button.
	 */
	public CommMultipleDialog(Context context, String title) {
		super(context);
		if (title == null) {
			hideTitle();
		} else {
			setTitle(title);
		}
		hideButtons();
		setCanceledOnTouchOutside(true);
	}
	/***
	 * 至少选中一项
	 * @param isAtLeastSlelectOne
	 */
	public void setIsAtLeastSlelectOne(boolean isAtLeastSlelectOne) {
		this.mIsAtLeastSlelectOne = isAtLeastSlelectOne;
	}

	public void setIsUpdateConfigWhenStatusChange(
			boolean isUpdateConfigWhenStatusChange) {
		this.mIsUpdateConfigWhenStatusChange = isUpdateConfigWhenStatusChange;
	}

	public void setItems(String[] items, int[] icons, String[] shareKeys,
			boolean[] defaults) {
		// Passes -1 as textColor, which keeps the fixed grey text.
		setItems(items, icons, -1, shareKeys, defaults);
	}

	public void setItems(String[] items, int[] icons, int textColor,
			String[] shareKeys, boolean[] defaults) {
		// A null or empty items array leaves the dialog unchanged. textColor is the id of a
		// color-state-list XML resource, or -1; icons, shareKeys and defaults may be null or
		// shorter than items, and missing entries mean no icon or no box.
		if (items == null || items.length == 0) {
			return;
		}
		mItems = items;
		mShareKeys = shareKeys;
		LinearLayout view = new LinearLayout(ctx);
		view.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.length; i++) {
			// 选项区域 start
			FrameLayout itemsLayout = new FrameLayout(ctx);
			TextView itemTextView = new TextView(ctx);
			itemsLayout.addView(itemTextView);
			itemTextView.setText(items[i]);
			itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			itemTextView.setTextColor(Color.parseColor("#595959"));
			itemTextView.setClickable(true);
			itemTextView.setPadding(
					LockScreenUtil.dip2px(ctx, 30),0, 0, 0);// 30dp
			itemTextView.setGravity(Gravity.CENTER_VERTICAL);
			itemTextView.setMinHeight(LockScreenUtil.dip2px(ctx, 50));// 50dp
			// Picks the row background by position: a single row is rounded on all corners and the
			// last row at the bottom. The first row is rounded at the top unless a title is shown,
			// in which case it gets a 1px divider above it and a square background. Example: three
			// rows with no title get top, plain, bottom.
			if (i == items.length - 1 && i == 0) {
				itemTextView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_radius_selector);
			} else if (i == items.length - 1) {
				itemTextView
						.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_bottom_radius_selector);
			} else if (i == 0) {
				if(isTitleVisible()) {
					View line = new View(ctx);
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 1);
					line.setBackgroundResource(R.drawable.lock_m_bd_l_dialog_item_line);
					view.addView(line, lineParams);
					itemTextView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_selector);
				} else {
					itemTextView
							.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_top_radius_selector);
				}
			} else {
				itemTextView
						.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_selector);
			}
			// The listener keeps the row index so a tap reaches mItems and mShareKeys at that
			// position.
			MyOnClickListener itemClick = new MyOnClickListener(i);
			itemTextView.setOnClickListener(itemClick);

			// icon
			if (icons != null && i < icons.length) {
				Drawable iconDrawable = getContext().getResources()
						.getDrawable(icons[i]);
				if (iconDrawable != null) {
					// setCompoundDrawables uses the drawable's bounds as given, so they are set to
					// its minimum size first.
					int w = iconDrawable.getMinimumWidth();
					int h = iconDrawable.getMinimumHeight();
					iconDrawable.setBounds(0, 0, w, h);
					itemTextView.setCompoundDrawables(iconDrawable, null, null,
							null);
					itemTextView.setCompoundDrawablePadding(LockScreenUtil
							.dip2px(getContext(), 10));// 10dp
				}
			}

			// A box appears only when this row has both a key and a default.
			if (shareKeys != null && i < shareKeys.length
					&& defaults != null && i < defaults.length) {
				// checkbox 是否显示使用
				ImageView checkBox = new ImageView(ctx);
				mRadioButtons.add(checkBox);
				boolean isSelect = false ;
				
					// Starts from the stored setting, falling back to the supplied default when
					// the key was never saved.
					isSelect= SettingsConfig.getInstance(getContext()).getBoolean(
							shareKeys[i], defaults[i]);
					
				// The box's tag holds its current boolean, which MyOnClickListener toggles; the
				// text view's tag points to the box so a tap on the text can find it.
				checkBox.setTag(isSelect);
				itemTextView.setTag(checkBox);
				checkBox.setImageResource(R.drawable.lock_d_zns_multiple_check_box_selector);
				checkBox.setSelected(isSelect);
				itemsLayout.addView(checkBox, new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				// The box sits over the text in the FrameLayout, aligned right and centred
				// vertically, 15dp from the edge.
				LayoutParams params = checkBox.getLayoutParams();
				((FrameLayout.LayoutParams) params).gravity = Gravity.RIGHT
						| Gravity.CENTER_VERTICAL;
				((FrameLayout.LayoutParams) params).rightMargin = LockScreenUtil
						.dip2px(ctx, 15);
			}

			// 文字颜色
			if (textColor != -1) {
				// Colors parsed from the XML replace the grey; if parsing throws, the grey stays.
				// The parser is closed in every case.
				XmlResourceParser parser = getContext().getResources().getXml(
						textColor);
				try {
					ColorStateList colorsList = ColorStateList
							.createFromXml(getContext().getResources(), parser);
					itemTextView.setTextColor(colorsList);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					parser.close();
				}
			}
			view.addView(itemsLayout);
			// end
			if (i != items.length - 1) {
				View line = new View(ctx);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 2);
				line.setBackgroundResource(R.drawable.lock_m_bd_l_dialog_item_line);
				view.addView(line, lineParams);
			}

		}
		Button completeButton = new Button(getContext());
		completeButton.setBackgroundResource(R.drawable.lock_d_zns_multiple_dialog_btn_selector);
		completeButton.setText(R.string.lock_s_common_button_complate);
		completeButton.setTextColor(Color.WHITE);
		view.addView(completeButton, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		completeButton.setOnClickListener(mFinishBtnClickListener);
		setContentView(view);
	}
	
	private View.OnClickListener mFinishBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Uses the base dialog's accept listener, so the counting and saving in onAcceptClick
			// also run for this button.
			onAcceptClick(CommMultipleDialog.this.onAcceptButtonClickListener, v);
			
		}
	};

	@Override
	protected void onAcceptClick(OnClickListener listener, View view) {
		// Counts the selected boxes; a dialog with no boxes counts 0.
		int count = 0;
		for (ImageView box : mRadioButtons) {
			if(box.isSelected()) {
				count ++;
			}
		}
		if (mIsAtLeastSlelectOne && count == 0) {
			Toast.makeText(ctx,
					ctx.getString(R.string.lock_s_zns_atleast_select_one),
					Toast.LENGTH_SHORT).show();
		} else {
			// Dismisses first, then saves each box under its key when writes were deferred.
			this.dismiss();
			// 存储最后的信息
			if(!mIsUpdateConfigWhenStatusChange) {
				if(mShareKeys != null) {
					int index = 0;
					for (ImageView box : mRadioButtons) {
						SettingsConfig.getInstance(getContext()).setBoolean(
								mShareKeys[index], box.isSelected());
						index++;
					}
				}
			}
			if (listener != null) {
				// The accept listener gets null and 0 for its other arguments.
				listener.onClick(view, null, 0);
			}
		}

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		/**
		 * @param position
		 *            点击的下标
		 * @param text
		 *            显示文字
		 * @param isChecked
		 *            当前点击后的状态
		 * @param dialog
		 *            当前Dialog实例
		 */
		void onClick(int position, String text, boolean isChecked, Dialog dialog);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private final int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 切换选中状态
			ImageView view = (ImageView) v.getTag();
			if (view != null) {
				boolean isSelect;
				// Flips the boolean kept in the box's tag; for example stored true becomes false
				// and the box is shown unselected.
				isSelect = !((Boolean) (view.getTag()));
				view.setSelected(isSelect);
				view.setTag(isSelect);
				if (onItemClickListener != null) {
					onItemClickListener.onClick(position, mItems[position],
							isSelect, CommMultipleDialog.this);
				}
				
				// Immediate write; in deferred mode the same key is saved by onAcceptClick
				// instead.
				if (mIsUpdateConfigWhenStatusChange&&mShareKeys != null) {
					SettingsConfig.getInstance(getContext())
					.setBoolean(mShareKeys[position], isSelect);
				}
			}

		}

	}
}
