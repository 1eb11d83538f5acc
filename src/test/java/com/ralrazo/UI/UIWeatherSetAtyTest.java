/*
 * Drives the city settings screen UIWeatherSetAty against the CityManager singleton. Each test
 * clears that singleton first because it keeps cities from earlier tests in the same JVM. The
 * tests add a searched city, delete one in edit mode, hit the twenty-city limit, and cancel the
 * dialog while its field has focus. They also follow the first launch where a denied location
 * permission leads to the add-city dialog. Work finished on other threads is awaited by polling a
 * Condition while running main-looper tasks.
 */
package com.ralrazo.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.libweather.R;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** City management: searching a city on the stand-in server, adding it, and deleting a city. */
@RunWith(RobolectricTestRunner.class)
public class UIWeatherSetAtyTest {

    @Test
    public void aSearchedCityIsAddedAndACityDeleted() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear(); // the city list of an earlier test in this JVM
        CityInfo hangzhou = new CityInfo();
        hangzhou.setCode("101210101");
        hangzhou.setName("杭州");
        // Starting with one city means the search adds a second, and deleting the first row leaves
        // only the added one.
        CityManager.getInstance().addCity(hangzhou);

        UIWeatherSetAty activity = Robolectric.buildActivity(UIWeatherSetAty.class).setup().get();
        activity.findViewById(R.id.city_add_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_city_search)).setText("广");
        final ListView results = (ListView) dialog.findViewById(R.id.lv_city_result);
        await(new Condition() {
            @Override
            public boolean met() {
                return results.getCount() > 1;
            }
        });
        // "自动定位" first, then the cities whose name starts with the prefix
        assertEquals("自动定位", results.getItemAtPosition(0));
        // Result rows read "city province"; clicking position 1 adds 广州 under code 101280101.
        assertEquals("广州 广东", results.getItemAtPosition(1));
        shadowOf(results).performItemClick(1);

        assertEquals(2, CityManager.getInstance().getCount());
        assertNotNull(CityManager.getInstance().findCityByCode("101280101"));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_city);
        // The list adapter already holds both cities right after the click, with no wait.
        assertEquals(2, list.getAdapter().getItemCount());

        // edit mode, then delete the first row (杭州)
        activity.findViewById(R.id.iv_weather_edit).performClick();
        // Edit mode rebinds the rows, so the test waits until position 0 has a view holder before
        // reading it.
        await(new Condition() {
            @Override
            public boolean met() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("杭州", ((TextView) row.itemView.findViewById(R.id.edit_city_name)).getText().toString());
        row.itemView.findViewById(R.id.iv_delete).performClick();

        assertNull(CityManager.getInstance().findCityByCode("101210101"));
        assertEquals(1, CityManager.getInstance().getCount());
        // The remaining city has moved to index 0.
        assertEquals("广州", CityManager.getInstance().getCity(0).getName());
    }

    @Test
    public void noCityIsAddedBeyondTwenty() {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear();
        // Fills the list to 20 cities, codes 101000000 to 101000019, so the add bar must refuse
        // the 21st.
        for (int i = 0; i < 20; i++) {
            CityInfo city = new CityInfo();
            city.setCode(String.valueOf(101000000 + i));
            city.setName("城市" + i);
            CityManager.getInstance().addCity(city);
        }

        UIWeatherSetAty activity = Robolectric.buildActivity(UIWeatherSetAty.class).setup().get();
        activity.findViewById(R.id.city_add_bar).performClick();

        // A null latest dialog means the click opened no dialog; the max-count toast is shown
        // instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.maxcount_city_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheAddCityDialogWhileTypingClosesIt() {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        UIWeatherSetAty activity = Robolectric.buildActivity(UIWeatherSetAty.class).setup().get();
        activity.findViewById(R.id.city_add_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.et_city_search).requestFocus();

        dialog.findViewById(R.id.btn_city_cancel).performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void onFirstLaunchADeniedLocationPermissionOpensTheAddCityDialog() {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear();
        // The shared AppConfig instance is changed here, so the finally block restores it for
        // later tests.
        AppConfig.getInstance().adsEnabled = false;
        try {
            Robolectric.buildActivity(UIWeatherSetAty.class).setup();
            // The permission request is launched as a PermissionActivity. The test builds that
            // activity from the recorded intent and answers the request it made.
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // One denial per requested permission keeps the results array as long as the
            // permissions array.
            int[] denied = new int[request.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            // idleFor advances the main looper's clock by 500 ms and runs the delayed tasks that
            // come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            assertTrue(ShadowDialog.getLatestDialog() instanceof AddCityDialog);
            // Denying the permission adds no city; only the dialog appears.
            assertEquals(0, CityManager.getInstance().getCount());
        } finally {
            AppConfig.getInstance().adsEnabled = true;
        }
    }

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        // Up to 100 rounds of 100 ms. A timeout returns silently and leaves the following
        // assertions to fail.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
