package com.dalneno.videopaper.serviceconfig.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The divination card lists the type-7 service groups that have items, from the stand-in server; an item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DivinationServiceCardTest {

    @Test
    public void showsTheDivinationGroupsWithItems() throws Exception {
        DivinationServiceCard card = new DivinationServiceCard(RuntimeEnvironment.getApplication(), null);
        card.setVisibility(View.GONE);
        ExpandableListView listView = (ExpandableListView) card.findViewById(R.id.list_view);
        // The card reads the config on a background thread and shows it on the main thread.
        long deadline = System.currentTimeMillis() + 10000;
        while (listView.getExpandableListAdapter() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, adapter.getGroupCount());
        assertEquals("星座测算", ((ServiceGroup) adapter.getGroup(0)).getTitle());
        assertEquals(1, adapter.getChildrenCount(0));

        // A tap opens the service's page in the in-app browser; its icon comes from the picture server.
        View item = adapter.getChildView(0, 0, true, null, listView);
        item.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://app.example/fortune", page.getStringExtra("webviewstrkey"));
        ImageView icon = (ImageView) item.findViewById(R.id.iv_divination_service_icon);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
