/*
 * Checks that LockBackgroundHelp.setLockPicsDescMap reads a picture set's xml and fills the static
 * LOCK_PICS_DESC_MAP. The map is keyed by the set directory joined with each image's src, and each
 * entry holds that image's title and content.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The descriptions of a downloaded picture set, read from the set's xml file. */
@RunWith(RobolectricTestRunner.class)
public class LockBackgroundHelpTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPictureOfTheSetGetsItsOwnTitleAndText() throws Exception {
        File xml = folder.newFile("setting.xml");
        FileOutputStream out = new FileOutputStream(xml);
        // One type holds two images, so each entry is checked to get its own title and text rather
        // than a shared one.
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<setting>\n<type name=\"sea\">\n"
                + "<image src=\"1.jpg\" title=\"Harbour\" content=\"Boats at dawn\"></image>\n"
                + "<image src=\"2.jpg\" title=\"Cliffs\" content=\"White rock\"></image>\n"
                + "</type>\n</setting>\n").getBytes("UTF-8"));
        out.close();
        // The trailing separator matters, because keys are formed by plain concatenation of the
        // directory and src.
        String dir = folder.getRoot().getPath() + "/";

        LockBackgroundHelp.setLockPicsDescMap(xml.getPath(), dir);

        // The map is static, so entries from other callers can also be present. Only these keys
        // are checked.
        LockBackPicDescBean first = LockBackgroundHelp.LOCK_PICS_DESC_MAP.get(dir + "1.jpg");
        assertNotNull(first);
        assertEquals("Harbour", first.title);
        assertEquals("Boats at dawn", first.content);
        assertEquals("Cliffs", LockBackgroundHelp.LOCK_PICS_DESC_MAP.get(dir + "2.jpg").title);
    }
}
