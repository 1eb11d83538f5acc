// Stand-in for the com.ryo.convert video maker (a vendor library, not served): a colour matrix filter with its
// configuration.
package com.ryo.convert.filter;

public class ColorFilter {

    public static ColorFilter create(float[] matrix, Object config) {
        return new ColorFilter();
    }
}
