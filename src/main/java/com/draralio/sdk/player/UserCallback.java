package com.draralio.sdk.player;

import com.draralio.sdk.player.entity.PlayData;

/**
 * 播放事件。what：1 准备好，2 开始播放，3 暂停，6 播放完成，8 出错，9 首帧画面，11 播放进度（约每 500ms），
 * 12 继续播放。返回 true 表示已处理
 */
public interface UserCallback {
    boolean event(int what, PlayData data, int extra);
}
