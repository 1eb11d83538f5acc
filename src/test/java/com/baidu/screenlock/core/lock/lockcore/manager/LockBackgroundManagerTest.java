/*
 * Checks that collecting the current lock background copies a picture of a downloaded set into the
 * collection folder. It then checks that isCollect reports that picture by its source path. The
 * test writes a picture into a set folder and stores its path as the current background setting
 * before calling collectCurrent. The @After step deletes both the set and the collected copy.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Collecting the lock background that is shown. */
@RunWith(RobolectricTestRunner.class)
public class LockBackgroundManagerTest {

    /**
     * The set lives under the downloaded-wallpaper folder, so it counts as a picture of a
     * downloaded set.
     */
    private final File set = new File(CommonPaths.DIR_HW_WALLPAPER_COLLECT, "collect_test_set");
    private final File picture = new File(set, "1.jpg");

    @After
    public void removeTheFiles() {
        // The collected copy is named by the MD5 of the source path, so the same name is rebuilt
        // here to delete it.
        new File(LockFileUtil.getCombinedPath(CommonPaths.DIR_WALLPAPER_COLLECT, DigestUtils.MD5(picture.getPath()))).delete();
        LockFileUtil.delFolder(set.getPath());
    }

    @Test
    public void collectingAShownPictureOfADownloadedSetCopiesItIntoTheCollection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        set.mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        // The content does not matter, only that a file exists to be copied.
        out.write(new byte[] {1, 2, 3});
        out.close();
        // This setting holds the path of the background being shown, which collectCurrent reads.
        SettingsConfig.getInstance(context).setString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", picture.getPath());

        // The return value is the message shown to the user.
        assertEquals("收藏成功", LockBackgroundManager.collectCurrent(context));
        assertTrue(LockBackgroundManager.isCollect(picture.getPath()));
    }
}
