/*
 * Checks PriceUtils on Gson-parsed models: free is 1, 2 or left unset. Prices are divided by 100
 * and keep two decimals, so 1999 becomes 19.99 and 5 becomes 0.05 with its leading zero.
 */
package com.dalneno.foregroundpaper.mainbundle.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalneno.foregroundpaper.mainbundle.model.combined.CombinedModel;
import com.google.gson.Gson;

import org.junit.Test;

/** Only free == 1 is free; prices are in fen and shown in yuan with two decimals. */
public class PriceUtilsTest {

    @Test
    public void freeOnlyWhenMarkedOneAndPricesInYuan() {
        assertTrue(PriceUtils.isFree(new Gson().fromJson("{\"free\":1}", CombinedModel.class)));
        assertFalse(PriceUtils.isFree(new Gson().fromJson("{\"free\":2}", CombinedModel.class)));
        // A model built without a free value counts as not free.
        assertFalse(PriceUtils.isFree(new CombinedModel()));
        assertEquals("￥19.99", PriceUtils.formatPrice(1999));
        assertEquals("￥0.05", PriceUtils.formatPrice(5));
    }
}
