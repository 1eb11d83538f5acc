/*
 * Exposes a read-only free value; nothing in this class sets it.
 */
package com.dalneno.foregroundpaper.mainbundle.model.combined;

/**
 * 组合素材，free为1时免费
 */
public class CombinedModel {

    private int free;

    public int getFree() {
        return free;
    }
}
