/*
 * Checks PaperSceneManager's scene bookkeeping against SceneSettings. The first initScene stores
 * scene 2 with two default packages in list 3, and after applyGlobalScene a second initScene does
 * not bring them back. Applying a selection to list 3 clears list 4.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Scene lists: 3 = only in these apps, 4 = everywhere but these; both empty = everywhere. */
@RunWith(RobolectricTestRunner.class)
public class PaperSceneManagerTest {

    @Test
    public void firstStartDefaultsToQqAndWechatOnlyOnce() {
        PaperSceneManager.initScene();
        assertEquals(2, SceneSettings.getScene());
        // The two default packages, in this order.
        assertEquals(Arrays.asList("com.tencent.mobileqq", "com.tencent.mm"), PaperSceneManager.getScenePackages(3));

        // Switching to global first shows that the defaults are written once: the next initScene
        // keeps scene 0.
        PaperSceneManager.applyGlobalScene();
        PaperSceneManager.initScene();
        assertFalse(PaperSceneManager.isSceneEnabled());
        assertEquals(0, SceneSettings.getScene());
    }

    @Test
    public void choosingAppsReplacesBothLists() {
        // A package in list 4 alone is enough to turn the scene on.
        PaperSceneManager.setScenePackages(4, "com.ss.android.ugc.aweme");
        assertTrue(PaperSceneManager.isSceneEnabled());

        PaperSceneManager.applyScenePackages(3, Collections.singleton("com.tencent.mm"));

        assertEquals(Collections.singletonList("com.tencent.mm"), PaperSceneManager.getScenePackages(3));
        // List 4 comes back empty, not just unchanged.
        assertEquals(Collections.emptyList(), PaperSceneManager.getScenePackages(4));
    }
}
