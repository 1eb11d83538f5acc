/*
 * Opens each list screen reachable from Mine and checks its RecyclerView content and where a tap
 * leads. The show helper builds the activity, polls the adapter until it holds the expected count,
 * and lays out the list so title and click can reach view holders. Rows come from a file on disk,
 * from LocalVideoStore, or from the server for the user set on LoginManager; logOut clears that
 * user after each test.
 */
package com.dalneno.videopaper.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.common.CorePaths;
import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.action.DownloadSettings;
import com.dalneno.videopaper.activity.MySubscribeActivity;
import com.dalneno.videopaper.activity.VideoDetailActivity;
import com.dalneno.videopaper.activity.buy.OrderListActivity;
import com.dalneno.videopaper.activity.diymake.MyDiyActivity;
import com.dalneno.videopaper.activity.download.MyDownloadActivity;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Mine's lists: each shows what the app stores or the stand-in holds for the user, a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @Before
    public void initImageLoader() {
        // Runs before every test, so each screen is built on an initialised app.
        AppInitializer.init();
    }

    @After
    public void logOut() {
        LoginManager.getInstance().setUser(null);
    }

    @Test
    public void downloadsListTheDownloadedVideosAndPlayTheFile() throws Exception {
        // The file name carries id 1003, and the downloads list is expected to show one row with
        // that video's title.
        File file = touch(CorePaths.LAUNCHER_DOWNLOAD + "1003.mp4");
        RecyclerView list = show(MyDownloadActivity.class, new Intent(), 1);
        assertEquals("动态壁纸3", title(list, 0));
        click(list, 0);
        // The tap hands VideoDetailActivity's static sItems the local file path as the video URL.
        assertEquals(file.getPath(), VideoDetailActivity.sItems.get(0).videoUrl);
    }

    @Test
    public void diyVideosListWhatMakingSavedAndOpenItsPreview() throws Exception {
        // A DIY video saved with a video path, a thumbnail path and template id "601"; the preview
        // intent must carry the video path and the id.
        LocalVideoStore.getInstance().save(ServerVideo.createDiyVideo("/sdcard/diy/a.mp4", "/sdcard/diy/a.jpg", "601"));
        RecyclerView list = show(MyDiyActivity.class, new Intent(), 1);
        click(list, 0);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/diy/a.mp4", preview.getStringExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL));
        assertEquals("601", preview.getStringExtra(LocalPicPreviewActivity.EXTRA_TEMP_ID));
    }

    @Test
    public void ordersAreTheUsersNewestFirstAndOpenTheirItem() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = 10001;
        LoginManager.getInstance().setUser(user);
        // Needs a logged-in user, and waits for the three orders of user 10001.
        RecyclerView list = show(OrderListActivity.class, new Intent(), 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The title expected in the first row is set by the newest-first order.
        assertEquals("动态壁纸2", title(list, 0));
        // The second order is a QQ/WeChat wallpaper with resId "q3", and tapping it opens the
        // multi-detail screen.
        click(list, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QQWechatWallpaperMultiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q3", detail.getStringExtra("resId"));
    }

    @Test
    public void subscriptionsListTheVideoCollections() throws Exception {
        // openSubscribePage only records the intent, which is then reused to build
        // MySubscribeActivity with the same extras.
        DownloadSettings.openSubscribePage(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecyclerView list = show(MySubscribeActivity.class, intent, 1);
        // The tap goes to the collection thumbnail, which opens the common list screen with page
        // type 7 for collection "c1".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collection_thumb).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoWallpaperCommonListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("extra_page_type", 0));
        assertEquals("c1", started.getStringExtra("extra_res_id"));
    }

    private static File touch(String path) throws Exception {
        File file = new File(path);
        // mkdirs returns false when the directory already exists, and createNewFile returns false
        // on an existing file. Accepting either result lets a rerun pass.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        assertTrue(file.createNewFile() || file.isFile());
        return file;
    }

    private static RecyclerView show(Class<? extends Activity> screen, Intent intent, int count) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits at most 100 × 50 ms, about five seconds, idling the looper each time. The assert
        // after the loop fails if the count was never reached.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() >= count);
        // Unspecified measure, then a layout 480 wide and 4000 tall, enough for the first rows to
        // get holders.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_wallpaper_title)).getText().toString();
    }

    private static void click(RecyclerView list, int position) {
        // Clicks the whole row, unlike the subscription test's thumbnail.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
