/*
 * Hosts VipChargeFragment in a minimal AppCompat activity and waits for the plan list to fill from
 * the server. It then checks the plan count, the default selection and the first price, and
 * selects the third plan by clicking it. Finally it taps the buy button with no user logged in and
 * expects the login-first toast.
 */
package com.dalneno.videopaper.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.vip.view.VipChargeSetView;
import com.dalneno.videopaper.fragment.VipChargeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP purchase screen: plans from the stand-in server; buying needs a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class VipChargePresenterTest {

    /** The fragment has no host in the app; a plain AppCompat activity holds it here. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat views are inflated with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container gets the id that the fragment transaction adds to.
            container.setId(R.id.fl_fragment_container);
            setContentView(container);
            // commitNow attaches the fragment synchronously, so its views exist once setup
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, new VipChargeFragment(), "vip").commitNow();
        }
    }

    @Test
    public void showsThePlansOnSaleAndAsksToLogInBeforePaying() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        VipChargeSetView chargeSets = (VipChargeSetView) activity.findViewById(R.id.vcsv_chargeset_view);
        // Waits up to 10 seconds, draining the main looper every 50 ms, until the plan view has
        // children.
        long deadline = System.currentTimeMillis() + 10000;
        while (chargeSets.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three plans are on sale; the first is selected.
        assertEquals(3, chargeSets.getChildCount());
        assertEquals("连续包月", chargeSets.getChargeSetSelected().name);
        assertEquals("￥15", ((TextView) chargeSets.getChildAt(0).findViewById(R.id.tv_charge_set_price)).getText().toString());
        // Clicking the third child moves the selection to it; that plan's id is 3.
        chargeSets.getChildAt(2).performClick();
        assertEquals("3", chargeSets.getChargeSetSelected().id);

        activity.findViewById(R.id.btn_charge_now).performClick();
        // Idles the looper so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.vip_charge_login_first), ShadowToast.getTextOfLatestToast());
    }
}
