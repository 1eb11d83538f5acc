/*
 * Keeps the RGB of a color and swaps in a new alpha; for example, 0xFF336699 with alpha 128 gives
 * 0x80336699.
 */
package com.dalneno.videopaper.util;

import android.graphics.Color;

public final class ColorUtil {

    public static int withAlpha(int color, int alpha) {
        return Color.argb(
            alpha,
            (color & 0x00ff0000) >> 16,
            (color & 0x0000ff00) >> 8,
            (color & 0x000000ff));
    }
}
