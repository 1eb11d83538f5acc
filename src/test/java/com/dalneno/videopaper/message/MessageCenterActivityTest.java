/*
 * Walks the message center from the Mine screen. LoginSteps logs in through the message-center
 * entry and returns the intent that was started, which then builds MessageCenterActivity. The test
 * uses LoginSteps.until to wait for the recommended users to load and for each follow change to
 * show, and uses the confirmation dialog to cancel and then confirm an unfollow. The @After hook
 * clears the logged-in user.
 */
package com.dalneno.videopaper.message;

import static com.vellano.account.login.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.MineActivity;
import com.dalneno.videopaper.personalcenter.PersonalCenterMainActivity;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.LoginSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message center's recommended users, from the Mine page: login first, then follow and unfollow on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logout() {
        // LoginManager is a shared singleton, so the user must be cleared or later tests would
        // start logged in.
        LoginManager.getInstance().setUser(null);
    }

    @Test
    public void loggedInUserFollowsAndUnfollowsARecommendedUser() throws Exception {
        AppInitializer.init();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Clicks the message-center entry, logs in as demo/demo123 and expects
        // MessageCenterActivity to be the activity started afterwards.
        Intent started = LoginSteps.logInThrough(mine.findViewById(R.id.message_center_layout), "demo", "demo123",
                MessageCenterActivity.class);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) center.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so this waits until the adapter has any item.
        until(() -> center.adapter.getItemCount() > 0);
        // The recommended users of the asked kinds, less the user himself.
        assertEquals(3, center.adapter.getItemCount());
        // Before any click, the first user shows a follower count and the unfollowed label.
        assertEquals("粉丝：1580", text(list, 0, R.id.message_super_user_followers));
        assertEquals("关注", text(list, 0, R.id.message_super_user_follow));

        // The click goes to the follow layout, not the whole row. Tapping the row opens a profile
        // instead, as the end of this test shows.
        item(list, 0).findViewById(R.id.message_super_user_follow_layout).performClick();
        // The follow request completes asynchronously, so the label is polled until it switches to
        // the followed label.
        until(() -> "已关注".equals(text(list, 0, R.id.message_super_user_follow)));
        // Once followed, the follow icon is hidden.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.message_super_user_follow_icon).getVisibility());

        // Unfollowing asks first: cancelled, nothing changes; confirmed, the server drops the follow.
        item(list, 0).findViewById(R.id.message_super_user_follow_layout).performClick();
        // Tapping a followed user opens a confirmation dialog instead of unfollowing at once.
        until(() -> ShadowDialog.getLatestDialog() != null);
        // The negative button dismisses without a request, so the label must stay followed.
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_dialog_negative).performClick();
        assertEquals("已关注", text(list, 0, R.id.message_super_user_follow));
        item(list, 0).findViewById(R.id.message_super_user_follow_layout).performClick();
        // Waits for a second dialog, so getLatestDialog returns the new one and not the one
        // already dismissed.
        until(() -> ShadowDialog.getShownDialogs().size() > 1);
        // The positive button sends the unfollow, and the label then returns to the unfollowed
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_dialog_positive).performClick();
        until(() -> "关注".equals(text(list, 0, R.id.message_super_user_follow)));

        // The second recommended user's row opens PersonalCenterMainActivity for uid 10003.
        item(list, 1).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10003L, profile.getLongExtra(PersonalCenterMainActivity.EXTRA_UID, 0));
    }

    private static View item(RecyclerView list, int position) {
        // Zero specs mean unspecified size. The fixed layout makes holders exist, and it is redone
        // on every lookup so the rows reflect the latest adapter changes.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads the text of a TextView inside the row at the given adapter position.
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }
}
