/*
 * Drives the lock screen's news page end to end. It enables the expanded view, loads push data,
 * builds and locks an Ios8LockView, then moves to screen 1 and waits for category and news text
 * that worker threads fill in. The helpers text and find search the view tree depth-first, and
 * await polls text until the wanted string appears. After a tab click and a row click, it fetches
 * the URL the page's WebView last loaded and checks the heading. The finally block tears down the
 * activity and resets the lock state the page read.
 */
package com.nineoldandroids.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8LockView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.service.LockServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;

/** The lock's news page: moving to it loads the categories from the server, each category its own news, a tap its page. */
@RunWith(RobolectricTestRunner.class)
public class NewsListViewTest {

    @Test
    public void theNewsPageShowsTheCategoriesAndEachCategorysNews() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        SettingsConfig.getInstance(activity).setNewsExpandViewSwitch(true);
        PushManager.updatePushData(activity); // the right page opens with the server's right-screen push
        Ios8LockView lockView = new Ios8LockView(activity);
        activity.setContentView(lockView);
        lockView.openExpandedView();
        lockView.lock(false);
        // Runs the main-thread work posted while opening and locking, before any paging.
        ShadowLooper.idleMainLooper();

        try {
            lockView.setToScreen(1);
            MyViewPagerIndicator tabs = find(lockView, MyViewPagerIndicator.class);
            // the server marks the second category selected: its page opens first
            await(lockView, "新款手机发布");
            assertEquals(2, tabs.getChildCount());
            assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
            // This headline belongs to the first category and stays absent until its tab is
            // clicked, which shows the page opened on the second category.
            assertNull(text(lockView, "今日天气晴好，适合出行"));

            tabs.getChildAt(0).performClick();
            await(lockView, "今日天气晴好，适合出行");

            // a tap opens the item's own page in the news page's web view
            View row = text(lockView, "今日天气晴好，适合出行");
            // The matched TextView need not carry the click listener itself, so the loop climbs
            // parents to the first view that has one, the row.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            // The WebView is looked up inside the NewsListView, and its shadow records the last
            // loaded URL without rendering it.
            String url = shadowOf(find(find(lockView, NewsListView.class), WebView.class)).getLastLoadedUrl();
            // Opens a real connection to the URL; the "\\A" delimiter makes next() return the
            // whole stream as one token.
            try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
                assertTrue(page.useDelimiter("\\A").next().contains("<h1>今日天气晴好，适合出行</h1>"));
            }
        } finally {
            controller.pause().stop().destroy();
            LockServiceTest.resetLock(); // the settings the page read stay with this test
        }
    }

    /** Waits for the lock's worker threads and the main thread until the text shows. */
    private static void await(View root, String text) throws InterruptedException {
        // Up to 60 rounds of 50 ms, about three seconds. Each round lets background threads
        // progress, then runs the main-looper tasks they posted.
        for (int i = 0; i < 60 && text(root, text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Passing the text as the message names the missing string if the wait ran out.
        assertNotNull(text, text(root, text));
    }

    private static TextView text(View view, String text) {
        // contentEquals compares characters, so styled or spanned text still matches. The first
        // match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> cls) {
        // Returns the view itself when it is an instance of cls, otherwise the first match among
        // its descendants depth-first, or null.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
