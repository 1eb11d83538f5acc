/*
 * Receives the jump's current vertical offset when no view is animated.
 */
package com.baidu.screenlock.core.lock.presenter.callback;

public interface IToolBoxCallback {
	void ToolBoxJumpUpdateParentPosition(int value);
}
