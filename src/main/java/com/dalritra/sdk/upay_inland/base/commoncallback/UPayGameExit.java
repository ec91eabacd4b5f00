/*
 * Single no-argument callback; there is no failure case to report.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 退出回调接口
 */
public interface UPayGameExit {
	void onExit();
}
