/*
 * Tests CommentFragment for video v101: its list loads the video's comments, and tapping the
 * add-comment area checks first for a signed-in user, then for a phone. Each test starts signed
 * out, with the fragment added synchronously to a fresh FragmentActivity, so its view exists as
 * soon as setUp returns. The editor counts as opened when an AddCommentFragment is found under its
 * class's simple name as tag.
 */
package com.draralio.sdk.ui.comment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.user.YLUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comments of a video, from the stand-in server; writing one needs a signed-in user with a phone. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    private FragmentActivity activity;
    private CommentFragment fragment;

    @Before
    public void setUp() {
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
        // The user is kept across tests in the JVM, so logging out makes every test start from the
        // signed-out state.
        YLUser.getInstance().logout();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = CommentFragment.newInstance("v101");
        // commitNow runs the transaction at once, so getView() is not null in the tests.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void listsTheVideosComments() throws Exception {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
        // Polls up to 200 rounds of 25 ms until the adapter has any item, then checks the exact
        // count.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly two comments are expected for v101, so the list holds no extra header or footer
        // rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void writingNeedsLoginThenAPhone() {
        fragment.getView().findViewById(R.id.layout_add_comment).performClick();
        // Signed out, the tap only shows the must-login toast.
        assertEquals(activity.getString(R.string.yl_like_comment_must_login), ShadowToast.getTextOfLatestToast());

        // This login leaves its third argument null; the later login differs only in that
        // argument, and only that one opens the editor.
        YLUser.getInstance().login("Ann", null, null, "42");
        fragment.getView().findViewById(R.id.layout_add_comment).performClick();
        assertEquals(activity.getString(R.string.yl_like_comment_phone), ShadowToast.getTextOfLatestToast());
        // The phone toast is shown and no editor fragment was added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AddCommentFragment.class.getSimpleName()));

        YLUser.getInstance().login("Ann", null, "13800000000", "42");
        fragment.getView().findViewById(R.id.layout_add_comment).performClick();
        // The editor is added by a transaction posted to the main looper, so idling is needed
        // before it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AddCommentFragment.class.getSimpleName()));
    }
}
