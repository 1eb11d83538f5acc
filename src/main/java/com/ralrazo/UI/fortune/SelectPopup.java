/*
 * Shows a bottom popup with one wheel list of strings and cancel and finish buttons. The
 * one-argument constructor inflates the layout and passes it to the two-argument constructor,
 * which finds and styles the wheel and makes cancel dismiss the popup. Callers call setOptions
 * before showing it. The listener given to setFinishListener then uses hasChanged and
 * getSelectedIndex, and it must dismiss the popup itself.
 */
package com.ralrazo.UI.fortune;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalneno.libweather.R;

import thirdParty.WheelView.OptionWheelAdapter;
import thirdParty.WheelView.WheelView;

public class SelectPopup extends PopupWindow {
    Context context = null;
    WheelView wheelView;
    int selectedIndex;
    View contentView = null;

    public SelectPopup(Context context) {
        this(context, ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.select_popwindow, null, false));
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.calendardatectrl));
    }

    /**
     * Needs a view with the pi_select_ww_list wheel, btn_cancel and btn_finish ids, since each
     * lookup is cast and used without a null check.
     */
    public SelectPopup(Context context, View view) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        contentView = (View) view;
        wheelView = (WheelView) contentView.findViewById(R.id.pi_select_ww_list);
        {
            wheelView.setCenterDrawable(null);
            wheelView.setPadVersion(false);
            wheelView.set_is_draw_shadow(false);
            wheelView.set_res_id_bg(R.drawable.white);
        }
        ((View) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the adapter on each call, so one popup can be reused for different lists. The
     * starting index is stored so hasChanged can compare the wheel against it later.
     */
    public void setOptions(String[] options, int selectedIndex) {

        OptionWheelAdapter<?> optionAdapter = new OptionWheelAdapter<String>(context, options);
        optionAdapter.setTextColor(Color.BLACK);
        int height = context.getResources().getDimensionPixelSize(R.dimen.fortune_select_top_item_height);
        optionAdapter.setItemLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        optionAdapter.setItemPadding(0, 0, 0, 0);
        wheelView.setViewAdapter(optionAdapter);
        wheelView.setCurrentItem(selectedIndex);
        wheelView.setVisibleItems(2);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Compares the wheel's live position with the index given to the last setOptions call.
     */
    public Boolean hasChanged() {
        return wheelView.getCurrentItem() != selectedIndex;
    }

    public int getSelectedIndex() {
        return wheelView.getCurrentItem();
    }

    /**
     * Only the cancel button dismisses by itself; this listener has to call dismiss.
     */
    public void setFinishListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.btn_finish).setOnClickListener(
                listener);
    }

}
