/*
 * Callbacks per channel action; setExtend carries any other code with text.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 事件回调接口，由渠道的动作码触发
 */
public interface UPayGameAction {
	void setLogIn();
	void setLogOut();
	void setSwitch();
	void setExit();
	void setExtend(int actionCode, String extend);
}
