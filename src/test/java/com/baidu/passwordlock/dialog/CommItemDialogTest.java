/*
 * Checks that a list dialog shown with its finish button visible stays open when that button is
 * pressed before any row is chosen. It also checks that the item listener is not called in that
 * case. A real activity hosts the dialog, and the button is found by walking the dialog window's
 * view tree.
 */
package com.baidu.passwordlock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list dialog with a finish button: rows only choose, the finish button reports the chosen row. */
@RunWith(RobolectricTestRunner.class)
public class CommItemDialogTest {

    @Test
    public void finishBeforeChoosingARowKeepsTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommItemDialog dialog = new CommItemDialog(activity, "分享");
        dialog.setVFinishBtnVisibility(View.VISIBLE);
        dialog.setItems(new String[]{"预览", "主题"});
        // A one-element array lets the anonymous listener record the index, and -1 means the
        // listener never ran.
        final int[] chosen = {-1};
        dialog.setOnItemClickListener(new CommItemDialog.OnItemClickListener() {
            @Override
            public void onClick(int index, String content, Dialog d) {
                chosen[0] = index;
            }
        });
        dialog.show();
        // The dialog must be shown first, because find only accepts views that are actually shown.
        Button finish = find(dialog.getWindow().getDecorView(), Button.class);

        finish.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(-1, chosen[0]);
    }

    /**
     * Depth-first search that returns the first shown instance of cls, or null. Children are
     * scanned from last to first, so a later-added (topmost) sibling is preferred over earlier
     * ones.
     */
    private static <T> T find(View view, Class<T> cls) {
        // isShown also requires every ancestor to be visible, so a button inside a hidden
        // container is skipped.
        if (cls.isInstance(view) && view.isShown()) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
