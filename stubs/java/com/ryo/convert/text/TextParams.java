// Stand-in for the com.ryo.convert video maker (a vendor library, not served): a text drawn over the video.
package com.ryo.convert.text;

public class TextParams {
    public String text;
}
