/*
 * Exercises YLFeedRequest's feed calls (paged little-video list, related videos, channels, a
 * provider's videos) and how their failures reach the subscriber. Every request is given a Result,
 * an NSubscriber that stores the value or the error and marks itself done. Its await then keeps
 * running the Robolectric main looper until done is set. One test swaps the private OkHttpClient
 * inside the YLHttpClient singleton for one with a failing body and puts the original back in
 * finally, because that singleton is shared by every later test in the JVM.
 */
package com.draralio.sdk.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.YLHttpClient;
import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/** Feed requests answered by the stand-in server from data/littlevideo_videos.txt. */
@RunWith(RobolectricTestRunner.class)
public class YLFeedRequestTest {

    @Before
    public void init() {
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
    }

    @Test
    public void littleVideoFeedPagesAndStartsOverOnFirstLoad() throws Exception {
        // Pages of four over ten videos, v101 to v110: load type 0 starts from the top and type 2
        // continues. That gives 4, 4, 2 and then an empty page, and type 0 again restarts at v101,
        // so the server keeps the paging position between calls.
        assertEquals("[v101, v102, v103, v104]", ids(ugc(0)));
        assertEquals("[v105, v106, v107, v108]", ids(ugc(2)));
        assertEquals("[v109, v110]", ids(ugc(2)));
        assertEquals("[]", ids(ugc(2)));
        assertEquals("[v101, v102, v103, v104]", ids(ugc(0)));
    }

    @Test
    public void channelRequestsFilterByWhatIsAsked() throws Exception {
        Result<MediaList> relate = new Result<MediaList>() {
        };
        YLFeedRequest.instance().getRelateVideos("v103", relate);
        // Related videos of v103, in server order; the expected ids are not adjacent to v103.
        assertEquals("[v105, v108, v112]", ids(relate.await()));

        Result<ChannelList> channels = new Result<ChannelList>() {
        };
        YLFeedRequest.instance().getChannels(channels);
        assertEquals("Videos", channels.await().getData().get(0).getName());

        Result<MediaList> cp = new Result<MediaList>() {
        };
        YLFeedRequest.instance().getCpVideos("cp3", 0, cp);
        List<MediaInfo> cpVideos = cp.await().getData();
        // cp.value is the same object that await just returned, so cpVideos and this check read
        // one list.
        assertEquals("[v104, v106, v109, v113]", ids(cp.value));
        // The provider object is filled in on each item, not only the video fields.
        assertEquals("Pocket Pets", cpVideos.get(0).getProvider().getName());
    }

    @Test
    public void anErrorCodeReachesOnError() throws Exception {
        Result<MediaList> unknown = new Result<MediaList>() {
        };
        YLFeedRequest.instance().getRelateVideos("nope", unknown);
        unknown.await();
        // An error answer reaches onError, not onNext, with the message built as "code:<code>,
        // <server message>".
        assertEquals("code:404, no video nope", unknown.error.getMessage());
    }

    @Test
    public void aConnectionLostWhileTheListArrivesReachesOnError() throws Exception {
        // mClient is private, so reflection is the only way to replace the client that
        // YLHttpClient hands out.
        Field clientField = YLHttpClient.class.getDeclaredField("mClient");
        clientField.setAccessible(true);
        OkHttpClient client = YLHttpClient.instance.getClient();
        clientField.set(YLHttpClient.instance, client.newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Every read of the body throws, so the status and headers arrive but the list itself
            // never does, as when a connection drops mid-body.
            ForwardingSource lost = new ForwardingSource(response.body().source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    throw new SocketException("Connection reset");
                }
            };
            // A null media type and length -1 leave the body's type and size unknown, so the
            // reader must pull bytes from the failing source.
            return response.newBuilder().body(ResponseBody.create(null, -1, Okio.buffer(lost))).build();
        }).build());
        try {
            Result<ChannelList> channels = new Result<ChannelList>() {
            };
            YLFeedRequest.instance().getChannels(channels);
            channels.await();
            // A body that breaks while being read is reported through onError with code 100 and
            // the exception's own message, and no partial value is delivered.
            assertNull(channels.value);
            assertEquals("code:100, Connection reset", channels.error.getMessage());
        } finally {
            // Restored even if an assertion fails, so later tests get the unmodified client.
            clientField.set(YLHttpClient.instance, client);
        }
    }

    @Test
    public void requestsWaitForInit() throws Exception {
        // With hasInit false the request must be held back. After 300 ms and a full looper idle,
        // neither callback may have fired. The next test's @Before build sets initialisation up
        // again.
        YLInit.hasInit = false;
        Result<MediaList> result = new Result<MediaList>() {
        };
        YLFeedRequest.instance().ugcList(0, 4, result);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.value);
        assertNull(result.error);
    }

    /**
     * Requests one page of four items with the given load type and returns it once delivered.
     */
    private static MediaList ugc(int loadType) throws InterruptedException {
        Result<MediaList> result = new Result<MediaList>() {
        };
        YLFeedRequest.instance().ugcList(loadType, 4, result);
        return result.await();
    }

    /**
     * Joins the video ids in list order, e.g. "[v101, v102]", so whole pages compare in one
     * assertEquals.
     */
    private static String ids(MediaList list) {
        List<String> ids = new ArrayList<>();
        for (MediaInfo info : list.getData()) {
            ids.add(info.getVideo_id());
        }
        return ids.toString();
    }

    /**
     * The callbacks run on the main looper, the same thread that await polls from, so the fields
     * need no locking. done is set by either callback, which lets await stop on a null value or on
     * an error.
     */
    static class Result<T> extends NSubscriber<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(T t) {
            value = t;
            done = true;
        }

        T await() throws InterruptedException {
            // At most 200 rounds of idle then 25 ms sleep (about 5 s). Idling first delivers an
            // answer that was already posted. On an error it returns the null value, and callers
            // read error themselves.
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            if (!done) {
                fail("no answer");
            }
            return value;
        }
    }
}
