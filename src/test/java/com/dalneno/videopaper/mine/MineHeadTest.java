/*
 * Places a MineHead view as the content of a bare FragmentActivity and checks how its name, VIP
 * badge and edit button follow LoginManager's user. setUp builds a fresh activity before each
 * test, and logOut clears the shared user afterwards. The last test shows that login-change events
 * posted on the EventBus while the header is off the window leave its state unchanged, and that
 * the state updates once it is back.
 */
package com.dalneno.videopaper.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.personalcenter.userinterrelated.PersonalInfoCenterActivity;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header of the "Mine" tab follows the login state. */
@RunWith(RobolectricTestRunner.class)
public class MineHeadTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        AppInitializer.init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void logOut() {
        LoginManager.getInstance().setUser(null);
    }

    @Test
    public void withoutUserTheHeaderAsksToLogIn() {
        // No user is set, so the header shows the login prompt and hides both the edit button and
        // the VIP badge.
        show();
        assertEquals(activity.getString(R.string.mine_click_to_login), text(R.id.user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_mine_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_icon_vip).getVisibility());
    }

    @Test
    public void aUserWithoutVipSeesNicknameAndEditsProfile() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = 10001;
        user.nickname = "小鹿";
        // The user is set before show(), so the header is created with a logged-in user.
        LoginManager.getInstance().setUser(user);
        show();
        // The VIP check against the stand-in finds the membership expired.
        for (int i = 0; i < 60; i++) {
            // A fixed wait of 60 × 50 ms, about three seconds, with no early exit, idling the
            // looper so the asynchronous VIP check can apply its result.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("小鹿", text(R.id.user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.user_icon_vip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_mine_edit).getVisibility());

        // The edit button opens PersonalInfoCenterActivity.
        activity.findViewById(R.id.tv_mine_edit).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInfoCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aHeaderOffTheScreenFollowsTheLoginOnlyOnceBackOnIt() {
        MineHead head = new MineHead(activity);
        activity.setContentView(head);
        // Replacing the content takes the header off the window while the test keeps a reference
        // to it.
        activity.setContentView(new View(activity));
        UserInfo user = new UserInfo();
        user.userId = 10001;
        LoginManager.getInstance().setUser(user);
        EventBus.getInstance().post("event_login_state_change", null);
        // The user is set and the event posted, yet the header off the window stays LOGIN_NOT.
        assertEquals(MineHead.LoginState.LOGIN_NOT, head.loginState);

        activity.setContentView(head);
        EventBus.getInstance().post("event_login_state_change", null);
        // After re-adding the header and posting the event again, it reports LOGIN_NORMAL.
        assertEquals(MineHead.LoginState.LOGIN_NORMAL, head.loginState);
    }

    private void show() {
        // A new MineHead on each call, so it is built after the test has set or cleared the user.
        activity.setContentView(new MineHead(activity));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
