/*
 * Starts AllServiceActivity and waits for its expandable list to get an adapter, which happens
 * once the service groups load. It checks for two groups of three services each. Clicking the
 * first child of the second group must start the in-app browser; the URL it loads is read through
 * ServiceRouterTest's helper.
 */
package com.dalneno.videopaper.serviceconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.serviceconfig.activity.AllServiceActivity;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All services: the server's type-6 groups that hold services, each service opening its page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class AllServiceActivityTest {

    @Test
    public void listsTheGroupsAndATapOpensTheServicePage() throws Exception {
        AllServiceActivity activity = Robolectric.buildActivity(AllServiceActivity.class).setup().get();
        ExpandableListView listView = (ExpandableListView) activity.findViewById(R.id.list_view);
        // The adapter is set only when loading ends; the loop tries up to 200 times, 50 ms apart,
        // idling the main looper each time.
        for (int i = 0; i < 200 && listView.getExpandableListAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("娱乐", ((ServiceGroup) adapter.getGroup(1)).getTitle());
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(3, adapter.getChildrenCount(1));

        // getChildView is called without a view to reuse, so it builds a fresh row; clicking that
        // row runs its click handler.
        adapter.getChildView(1, 0, false, null, listView).performClick();
        assertEquals("http://news.example/hot/1", ServiceRouterTest.urlLoadedByTheStartedBrowser());
    }
}
