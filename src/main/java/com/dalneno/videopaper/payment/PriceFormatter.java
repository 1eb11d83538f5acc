/*
 * Formats a cent price for display with BigDecimal arithmetic. Dividing by 100 always terminates,
 * so divide needs no rounding mode.
 */
package com.dalneno.videopaper.payment;

import java.math.BigDecimal;

/**
 * 价格显示：服务端价格单位为分，显示为元，最多两位小数，去掉末尾的0（如150分显示为1.5）
 */
public class PriceFormatter {

    public static String format(double cents) {
        BigDecimal yuan = new BigDecimal(cents).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        yuan = yuan.stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale: for 1000 cents, 10.00 strips to 1E+1, and
        // this step resets it to scale 0, value 10.
        if (yuan.scale() < 0) {
            yuan = yuan.setScale(0);
        }
        return yuan.toPlainString();
    }
}
