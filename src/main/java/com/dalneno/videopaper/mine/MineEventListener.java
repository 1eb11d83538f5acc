/*
 * Callback for a loaded MineInfo; MineHead implements it and hands the info to its current state.
 */
package com.dalneno.videopaper.mine;

import com.dalneno.videopaper.activity.bean.MineInfo;

public interface MineEventListener {
    void onEvent(MineInfo event);
}
