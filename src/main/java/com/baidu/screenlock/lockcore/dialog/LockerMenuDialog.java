/*
 * A menu shown over the lock screen, with one tappable text row per LockerMenuItem stacked inside
 * the layout's dialog_root. Each row carries its item as a tag, so the single onClick can report
 * the tapped item to the MenuListener before dismissing. Rows are built only when the content is
 * created, so the item list is read at that moment and must not be null.
 */
package com.baidu.screenlock.lockcore.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.lockcore.menu.LockerMenuItem;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.List;

public class LockerMenuDialog extends LockerDialogBase implements View.OnClickListener {
    private List<LockerMenuItem> items;
    private ViewGroup list;
    private MenuListener menuListener;
    public LockerMenuDialog(Context context, DialogLoader dialogLoader, List<LockerMenuItem> items) {
        super(context, dialogLoader);
        this.items = items;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.lock_dialog_menu);
        list = (ViewGroup) findViewById(R.id.dialog_root);
        // dialog_root is inflated straight into this FrameLayout, so its params are
        // FrameLayout.LayoutParams; the 50 dp right margin keeps the menu away from the right
        // edge.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) list.getLayoutParams();
        lp.rightMargin = LockScreenUtil.dip2px(getContext(), 50);
        list.setLayoutParams(lp);
        for (LockerMenuItem item : items) {
            View menuItemNode = bindMenuNode(item);
            menuItemNode.setOnClickListener(this);
            list.addView(menuItemNode);
        }
    }

    @Override
    protected void startAppearAnimation() {
        // Only the appear animation is replaced; dismissal still uses the base disappear animation
        // and its 150 ms detach delay.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.lock_a_menu_appear);
        getAnimationNode().startAnimation(anim);
    }

    private View bindMenuNode(LockerMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#404040"));
        tv.setText(item.getTitle());
        tv.setTag(item);

        int itemWidth = LockScreenUtil.dip2px(getContext(), 150);
        int itemHeight = LockScreenUtil.dip2px(getContext(), 54);
        // Each row is a fixed 150 by 54 dp, converted to pixels through LockScreenUtil.dip2px.
        tv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return tv;
    }


    @Override
    public void onClick(View view) {
        // A tap on a view without a LockerMenuItem tag still dismisses the menu, just without
        // calling the listener.
        if (view.getTag() != null && view.getTag() instanceof LockerMenuItem) {
            LockerMenuItem item = (LockerMenuItem) view.getTag();
            if (menuListener != null) {
                menuListener.onClickMenu(item);
            }
        }
        dismiss();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }


    public interface MenuListener {
        void onClickMenu(LockerMenuItem item);
    }
}
