/*
 * Round-trips WallpaperStaticBean through an Android Parcel and checks that its fields come back
 * unchanged, a missing promotion included. throughParcel writes the bean, rewinds, and rebuilds a
 * copy with the bean's CREATOR.
 */
package com.dalneno.corelib.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStaticBeanTest {

    /**
     * The read must start at position 0 after the write, otherwise CREATOR would read past the
     * written data; the parcel is recycled only once the copy exists.
     */
    private static WallpaperStaticBean throughParcel(WallpaperStaticBean bean) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WallpaperStaticBean copy = WallpaperStaticBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void fieldsSurviveParcel() {
        WallpaperStaticBean bean = new WallpaperStaticBean();
        bean.id = "42";
        // Tags are compared with equals, so the copy must hold the same strings in the same order.
        bean.tags = new ArrayList<>(Arrays.asList("sky", "sea"));
        bean.purchased = true;
        bean.price = 2999;
        bean.promotion = new WallpaperStaticBean.Promotion();
        bean.promotion.price = 1999;

        WallpaperStaticBean copy = throughParcel(bean);
        assertEquals("42", copy.id);
        assertEquals(bean.tags, copy.tags);
        assertEquals(true, copy.purchased);
        assertEquals(2999, copy.price);
        assertEquals(1999, copy.promotion.price);
    }

    @Test
    public void missingPromotionStaysNull() {
        WallpaperStaticBean bean = new WallpaperStaticBean();
        // With promotion left null, the round trip must give back null rather than an empty
        // Promotion, and discountPrice must still be read correctly.
        bean.discountPrice = 500;
        WallpaperStaticBean copy = throughParcel(bean);
        assertNull(copy.promotion);
        assertEquals(500, copy.discountPrice);
    }
}
