/*
 * Static price helpers: a free-flag check and cent-to-currency text formatting.
 */
package com.dalneno.foregroundpaper.mainbundle.pricing;

import com.dalneno.foregroundpaper.mainbundle.model.combined.CombinedModel;

import java.text.DecimalFormat;

public class PriceUtils {

    public static boolean isFree(CombinedModel combinedModel) {
        return combinedModel.getFree() == 1;
    }

    public static String formatPrice(double price) {
        // Cents to two decimals with a currency sign: 1999 gives "￥19.99", 5 gives "￥0.05".
        return "￥" + new DecimalFormat("#0.00").format(1.0 * price / 100);
    }
}
