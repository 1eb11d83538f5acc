// Stand-in for the com.ryo.convert video maker (a vendor library, not served): how a picture fills the frame.
package com.ryo.convert.render;

public class ScaleTransform {
    public enum FillMode {
        fillOrCrop_Y
    }
}
