/*
 * Registers two launcher apps with the shadow package manager and opens the app picker. Tapping a
 * row must add that package to PaperSceneManager's list 3, and a second tap must take it out. Once
 * the list is empty the scene is switched off and SceneSettings reads 0. The order of the rows is
 * not asserted, so either package may be the first row.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.FpTestState;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPSelectAppActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Choosing the apps the foreground shows in: a tapped app joins scene list 3, a second tap takes it out. */
@RunWith(RobolectricTestRunner.class)
public class SelectAppFragmentTest {

    @Before
    public void setUp() {
        FpTestState.reset();
        // Registered before the activity is built so the picker can list them; the count of 2
        // below expects exactly these two apps.
        addLauncherApp("com.example.notes", "Notes");
        addLauncherApp("com.example.music", "Music");
    }

    @Test
    public void tappingAnAppTogglesItInTheSceneList() {
        FPSelectAppActivity activity = Robolectric.buildActivity(FPSelectAppActivity.class).setup().visible().get();
        RecyclerView list = recyclerView(activity);
        assertEquals(2, list.getAdapter().getItemCount());

        View first = list.getChildAt(0);
        first.performClick();
        // The row order is not fixed, so whichever package the first row holds is accepted.
        String pkg = PaperSceneManager.getScenePackages(3).get(0);
        assertTrue(pkg.equals("com.example.notes") || pkg.equals("com.example.music"));
        assertEquals(1, PaperSceneManager.getScenePackages(3).size());
        // The row is rebound by hand so its check view is refreshed from the adapter's state
        // before it is read.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(first), 0);
        assertTrue(first.findViewById(R.id.iv_app_check).isSelected());

        // Unselecting the only app leaves no scene: the foreground shows everywhere.
        first.performClick();
        // After the second tap list 3 is empty rather than holding a stale entry.
        assertEquals(Collections.emptyList(), PaperSceneManager.getScenePackages(3));
        assertFalse(PaperSceneManager.isSceneEnabled());
        assertEquals(0, SceneSettings.getScene());
    }

    /**
     * Builds the smallest ResolveInfo the picker can use. The package name is set on both the
     * activity info and its application info, and the activity name is pkg + ".Main". The label
     * goes in nonLocalizedLabel, so no string resource is needed. The entry is matched to a
     * MAIN/LAUNCHER intent.
     */
    private static void addLauncherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /**
     * Same lookup and fixed 480x800 layout as in the saved-config test, so the list's rows exist
     * as children.
     */
    private static RecyclerView recyclerView(FPSelectAppActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fp_fragment_container);
        RecyclerView list = (RecyclerView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}
