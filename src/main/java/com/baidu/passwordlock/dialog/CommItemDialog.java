/*
 * Shows a list of tappable text rows inside the base dialog's content area, with the base buttons
 * hidden. Rows can have icons, radio markers, red description lines and a finish button. setItems
 * builds a new vertical LinearLayout on every call, picks each row's background from its position
 * and from whether the title is visible, and separates rows with divider views. Without a visible
 * finish button, a tap on a row dismisses the dialog and at once reports the index, text and
 * dialog to the OnItemClickListener. With the button visible, a tap only records the index and the
 * button reports it later. mCurSelectTextView and mCurSelectIndex track the selection; each row's
 * tag holds its radio ImageView, and that view's tag holds its checked state.
 */
package com.baidu.passwordlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public class CommItemDialog extends CommDialog {

    /**
     * Starts as INVISIBLE, so by default a row tap reports immediately.
     */
    private int mFinishBtnVisibility = View.INVISIBLE;
    private LinearLayout mContentLayout;
    private Button mFinishBtn;
    private String[] mItems;
    /**
     * Kept only when it has the same length as mItems, otherwise null.
     */
    private String[] mDescriptions;
    private OnItemClickListener onItemClickListener;
    /**
     * Row currently shown as selected; null until a valid selectIndex is given to setItems.
     */
    private TextView mCurSelectTextView;
    /**
     * Index the finish button reports; the shorter setItems overloads pass -1, which makes the
     * finish button do nothing.
     */
    private int mCurSelectIndex;

    public CommItemDialog(Context context, String title) {
        super(context);
        // A null title hides the title view, which also changes the first row's background when
        // setItems runs later.
        if (title == null) {
            hideTitle();
        } else {
            setTitle(title);
            setTitleGravity(Gravity.CENTER_HORIZONTAL);
        }
        // The base OK/Cancel buttons are hidden; choices go through the rows or the finish button.
        hideButtons();
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onAcceptClick(OnClickListener listener, View view) {

    }

    public void showRadioButton(int selectIndex) {
    }

    public void setItems(String[] items) {
        setItems(items, null);
    }

    /**
     * If the button is made visible and the list is already built without one, it is added now;
     * otherwise setItems adds it.
     */
    public void setVFinishBtnVisibility(int visibility) {
        mFinishBtnVisibility = visibility;
        if (visibility == View.VISIBLE && mFinishBtn == null && mContentLayout != null) {
            setFinishBtnVisible();
        }
    }

    public void setItems(String[] items, int[] icons) {
        // Passing -1 for the text color and the selection means the default gray and no radio
        // markers.
        setItems(items, icons, -1, -1);
    }

    public void setItems(String[] items, int[] icons, int itemTextColor) {
        setItems(items, icons, itemTextColor, -1);
    }

    public void setItems(String[] items, int[] icons, int itemTextColor, int selectIndex) {
        setItems(items,null,icons,itemTextColor,selectIndex);
    }
    public void setItems(String[] items, String[] descriptions,int[] icons, int itemTextColor, int selectIndex) {
        // Null or empty input returns early and leaves the previous list and content in place.
        if (items == null || items.length == 0) {
            return;
        }
        mItems = items;
        mDescriptions = null;
        // Descriptions of a different length are dropped; for example 3 items with 2 descriptions
        // show none.
        if(descriptions != null && descriptions.length == items.length){
            mDescriptions = descriptions;
        }
        Log.e(getClass().getSimpleName(), "selectIndex = " + selectIndex);
        mCurSelectIndex = selectIndex;
        // A new layout replaces the old one, and mFinishBtn is reset so a finish button gets added
        // to this new layout.
        LinearLayout contentLayout = new LinearLayout(ctx);
        mContentLayout = contentLayout;
        mFinishBtn = null;
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            FrameLayout frameLayout = new FrameLayout(ctx);
            TextView itemView = new TextView(ctx);
            frameLayout.addView(itemView);
            itemView.setText(items[i]);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(Color.parseColor("#595959"));
            itemView.setClickable(true);
            itemView.setPadding(LockScreenUtil.dip2px(ctx, 30), 0, 0, 0);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setMinHeight(LockScreenUtil.dip2px(ctx, 50));
            if (selectIndex == i) {
                mCurSelectTextView = itemView;
            }
            // A single row gets all corners rounded, the last row bottom corners, and the first
            // row top corners unless a visible title sits above it; in that case a 1 px line goes
            // before it and it gets the square background.
            if (i == items.length - 1 && i == 0) {
                // 最后一个也是第一个
                itemView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_radius_selector);
            } else if (i == items.length - 1) {
                itemView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_bottom_radius_selector);
            } else if (i == 0) {
                if (isTitleVisible()) {
                    View line = new View(ctx);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setBackgroundResource(R.drawable.lock_m_bd_l_dialog_item_line);
                    contentLayout.addView(line, lineParams);
                    itemView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_selector);
                } else {
                    itemView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_top_radius_selector);
                }
            } else {
                itemView.setBackgroundResource(R.drawable.lock_d_bd_l_item_bg_selector);
            }
            itemView.setOnClickListener(new ItemClickListener(i));
            // When there are fewer icons than items, the remaining rows get no icon.
            if (icons != null && i < icons.length) {
                Drawable drawable = getContext().getResources().getDrawable(icons[i]);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemView.setCompoundDrawables(drawable, null, null, null);
                    itemView.setCompoundDrawablePadding(LockScreenUtil.dip2px(getContext(), 10));
                }
            }

            // Radio markers appear on every row only when selectIndex is a valid index; for
            // example selectIndex 1 with 3 items checks the second row and unchecks the other two.
            if (selectIndex >= 0 && selectIndex < items.length) {
                ImageView imageView = new ImageView(ctx);
                imageView.setTag(i);
                if (selectIndex == i) {
                    imageView.setImageResource(R.drawable.lock_m_zns_round_radio_checked);
                } else {
                    imageView.setImageResource(R.drawable.lock_m_zns_round_radio_unchecked);
                }
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                imageParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                imageParams.rightMargin = LockScreenUtil.dip2px(ctx, 15);
                // The marker's index tag is replaced by its checked state, and the row stores the
                // marker as its own tag so the click listener can reach it.
                imageView.setTag(selectIndex == i);
                itemView.setTag(imageView);
            }

            // itemTextColor is the id of a color state list XML resource, not a color; -1 keeps
            // the fixed gray. The parser is closed even when parsing fails.
            if (itemTextColor != -1) {
                Resources resource = getContext().getResources();
                XmlResourceParser xmlParser = resource.getXml(itemTextColor);
                try {
                    ColorStateList csl = ColorStateList.createFromXml(getContext().getResources(), xmlParser);
                    itemView.setTextColor(csl);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xmlParser.close();
                }
            }
            contentLayout.addView(frameLayout);
            // A 2 px divider goes between rows but not after the last one.
            if (i != items.length - 1) {
                View line = new View(ctx);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                line.setBackgroundResource(R.drawable.lock_m_bd_l_dialog_item_line);
                contentLayout.addView(line, lineParams);
            }
        }

        // Adds the finish button at the end of the new list when its visibility was set before
        // setItems.
        if (mFinishBtnVisibility == View.VISIBLE && mFinishBtn == null) {
            setFinishBtnVisible();
        }

        // Places the list in the base content frame, replacing any earlier content.
        setContentView(contentLayout);
    }

    private void setFinishBtnVisible() {
        try {
            mFinishBtn = new Button(getContext());
            mFinishBtn.setBackgroundResource(R.drawable.lock_d_zns_multiple_dialog_btn_selector);
            mFinishBtn.setText(R.string.lock_s_common_button_complate);
            mFinishBtn.setTextColor(Color.WHITE);
            mContentLayout.addView(mFinishBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mFinishBtn.setOnClickListener(mFinishBtnClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener mFinishBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no valid selection the click is ignored and the dialog stays open.
            if (mCurSelectIndex < 0) {
                return;
            }
            performCallBack(mCurSelectIndex);
        }
    };

    private class ItemClickListener implements View.OnClickListener {

        private final int mIndex;

        public ItemClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Selection visuals change only when a different row is tapped, and only when a row is
            // already marked as selected.
            if (mCurSelectTextView != null && mCurSelectTextView != v) {
            	if(mDescriptions != null) {
                    // The old row goes back to its plain text. The tapped row shows its text and,
                    // on a new line, its non-empty description in red. For item "A" and
                    // description "B" the text is "A\nB" and the span runs from 1 to 3.
                    mCurSelectTextView.setText(mItems[mCurSelectIndex]);
                    if(TextView.class.isInstance(v) && !TextUtils.isEmpty(mDescriptions[mIndex])){
                        TextView tv = (TextView) v;
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(mItems[mIndex] + "\n" + mDescriptions[mIndex]);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), mItems[mIndex].length(), (mItems[mIndex] + "\n" + mDescriptions[mIndex]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableString);
                    }
                }

                ImageView iv = (ImageView) v.getTag();
                ImageView curIv = (ImageView) mCurSelectTextView.getTag();
                if (curIv != null) {
                    curIv.setImageResource(R.drawable.lock_m_zns_round_radio_unchecked);
                    curIv.setTag(false);
                }
                if (iv != null) {
                    // The marker's stored state is false for every unselected row after setItems,
                    // so a tap on such a row checks it.
                    boolean isSelected = !(Boolean) iv.getTag();
                    iv.setImageResource(isSelected ? R.drawable.lock_m_zns_round_radio_checked : R.drawable.lock_m_zns_round_radio_unchecked);
                    iv.setTag(isSelected);
                }
                mCurSelectTextView = (TextView) v;
            }
            // With the finish button visible a tap only records the choice; otherwise the result
            // is reported at once.
            if (mFinishBtnVisibility == View.VISIBLE) {
                mCurSelectIndex = mIndex;
            } else {
                performCallBack(mIndex);
            }
        }

    }

    private void performCallBack(int index) {
        // Dismisses before notifying, so the listener receives a dialog that is already dismissed.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onClick(index, mItems[index], this);
        }
    }


    public interface OnItemClickListener {
        void onClick(int index, String content, Dialog dialog);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
