/*
 * Exercises withdrawing reward money: from MineActivity through login to PutForwardActivity, the
 * amount checks, the QQ-number requirement, the server's answer and the record list. The activity
 * receives the usable balance and a cash_by_net flag as extras. With the flag set, a submit tap
 * does nothing until the server config has arrived. Tests read the activity's fields directly and
 * wait for asynchronous changes with LoginSteps.until. The After hook clears LoginManager's user
 * because that singleton is shared across tests.
 */
package com.dalneno.videopaper.activity;

import static com.vellano.account.login.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.personalcenter.userinterrelated.PersonalInfoCenterActivity;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.LoginSteps;
import com.vellano.account.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing reward gold from the Mine page, against the stand-in's balances, config and records. */
@RunWith(RobolectricTestRunner.class)
public class PutForwardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        AppInitializer.init();
    }

    @After
    public void logout() {
        LoginManager.getInstance().setUser(null);
    }

    @Test
    public void newUserLogsInFillsInQqAndWithdrawsThenSeesTheRecord() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Not logged in: the login screen first; "painter" has 58 yuan of rewards less 10 withdrawn, no QQ.
        Intent started = LoginSteps.logInThrough(mine.findViewById(R.id.put_forward_layout), "painter", "paint456",
                PutForwardActivity.class);
        // 58 yuan earned less 10 withdrawn gives 48, passed as a float extra; the delta of 0
        // demands the exact value.
        assertEquals(48f, started.getFloatExtra(PutForwardActivity.EXTRA_CAN_USE_MONEY, 0), 0);

        PutForwardActivity activity = Robolectric.buildActivity(PutForwardActivity.class, started).setup().get();
        assertEquals("提现", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The QQ row appearing marks the point where loading has finished, so the amount checks
        // below see the config's 10-yuan unit.
        until(() -> activity.qqTv.getVisibility() == View.VISIBLE);
        activity.moneyEt.setText("45");
        // 45 is within the 48 balance but not a multiple of 10, so the tip shows and submit is
        // disabled; 40 passes both checks.
        assertEquals("提现金额须为10元的整数倍", activity.moneyEtTip.getText().toString());
        assertFalse(activity.submitTv.isEnabled());
        activity.moneyEt.setText("40");
        activity.submitTv.performClick();

        // No QQ number yet: the profile screen, whose save lasts across a restart.
        assertEquals("请先在个人资料中填写QQ号", ShadowToast.getTextOfLatestToast());
        // The profile is started for a result, so the activity learns through receiveResult when
        // the QQ number has been saved.
        Intent profile = shadowOf(activity).getNextStartedActivityForResult().intent;
        PersonalInfoCenterActivity info = Robolectric.buildActivity(PersonalInfoCenterActivity.class, profile).setup().get();
        ((EditText) info.findViewById(R.id.et_personal_qq)).setText("12345678");
        info.findViewById(R.id.btn_personal_save).performClick();
        // Clearing the user and logging in again reloads it from storage, which shows the QQ
        // number was saved rather than only held in memory.
        LoginManager.getInstance().setUser(null);
        assertTrue(LoginManager.getInstance().login(app));
        assertEquals("12345678", LoginManager.getInstance().getUser().qq);

        // A RESULT_OK from the profile screen makes the activity continue the withdrawal with the
        // new QQ number.
        shadowOf(activity).receiveResult(profile, Activity.RESULT_OK, null);
        until(() -> activity.resultRl.getVisibility() == View.VISIBLE);
        assertEquals("40元", activity.resultMoneyTv.getText().toString());
        assertEquals("12345678", activity.resultQqTv.getText().toString());
        // 48 less 40 leaves a balance of 8.0.
        assertTrue(activity.resultTip2.getText().toString().contains("余额8.0元"));

        // The records: the new withdrawal above the older one.
        activity.toolbar.findViewById(R.id.toolbar_title2).performClick();
        MyRewardGoldRecordActivity records = Robolectric.buildActivity(MyRewardGoldRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand because findViewHolderForAdapterPosition finds
        // holders only for laid-out items.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("提现40元", title(list, 0));
        assertEquals("提现10元", title(list, 1));
    }

    @Test
    public void withdrawRules() throws Exception {
        // A user with a QQ number set, so this test reaches the amount and server checks without
        // the profile detour.
        UserInfo user = new UserInfo();
        user.qq = "10001";
        LoginManager.getInstance().setUser(user);
        PutForwardActivity activity = start(25.5f, true);
        // Before the server config arrives, withdrawing is not enabled: a tap does nothing.
        activity.moneyEt.setText("20");
        // 20 is within 25.5 and a multiple of 10, so the button is enabled. The tap still starts
        // nothing, and the loading view stays hidden, because the config has not arrived.
        assertTrue(activity.submitTv.isEnabled());
        activity.submitTv.performClick();
        assertEquals(View.GONE, activity.loadStateView.getVisibility());
        until(() -> activity.qqTv.getVisibility() == View.VISIBLE);
        assertEquals("提现金额以10元为单位", activity.baseAmountTv.getText().toString());

        // 0 fails the positive check. 30 is a multiple of 10 but above 25.5. 25 is within the
        // balance but not a multiple of 10.
        String[][] cases = {{"0", "提现金额须大于0"}, {"30", "超出可提现金额"}, {"25", "提现金额须为10元的整数倍"}};
        for (String[] c : cases) {
            activity.moneyEt.setText(c[0]);
            assertFalse(c[0], activity.submitTv.isEnabled());
            assertEquals(c[0], c[1], activity.moneyEtTip.getText().toString());
        }
        activity.moneyEt.setText("");
        // An empty field hides the tip altogether instead of showing an error.
        assertEquals(View.GONE, activity.moneyEtTip.getVisibility());

        // The server checks the balance itself (this user has none): its reason shows, the form stays.
        activity.moneyEt.setText("20");
        activity.submitTv.performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The form stays in place; the server's refusal does not switch to the result layout.
        assertEquals(View.VISIBLE, activity.contentRl.getVisibility());

        // Without cash_by_net the config is not waited for.
        PutForwardActivity direct = start(25.5f, false);
        direct.moneyEt.setText("10");
        direct.submitTv.performClick();
        // Without cash_by_net the request starts at once, so the loading view shows right after
        // the tap.
        assertEquals(View.VISIBLE, direct.loadStateView.getVisibility());
        // The earlier refusal in this test is still counted, so the wait is for a second toast.
        until(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    /**
     * create() alone skips onStart and onResume. cashByNet chooses whether submission must wait
     * for the config.
     */
    private static PutForwardActivity start(float balance, boolean cashByNet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutForwardActivity.class)
                .putExtra(PutForwardActivity.EXTRA_CAN_USE_MONEY, balance)
                .putExtra(PutForwardActivity.EXTRA_CASH_BY_NET, cashByNet);
        // Created only: the config's answer waits on the main looper until a test step runs it.
        return Robolectric.buildActivity(PutForwardActivity.class, intent).create().get();
    }

    private static String title(RecyclerView list, int position) {
        // The list must already be laid out, or the holder lookup returns null.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.my_balance_item_title)).getText().toString();
    }
}
