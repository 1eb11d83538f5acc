// Stand-in for the android-wheel fork (thirdParty.WheelView, not served): a list of options shown as
// text rows.
package thirdParty.WheelView;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

public class OptionWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textColor = Color.BLACK;
    private ViewGroup.LayoutParams itemLayoutParams;
    private final int[] itemPadding = new int[4];

    public OptionWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setItemLayoutParams(ViewGroup.LayoutParams itemLayoutParams) {
        this.itemLayoutParams = itemLayoutParams;
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        itemPadding[0] = left;
        itemPadding[1] = top;
        itemPadding[2] = right;
        itemPadding[3] = bottom;
    }
}
