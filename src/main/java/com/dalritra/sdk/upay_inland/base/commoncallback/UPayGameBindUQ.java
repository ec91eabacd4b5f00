/*
 * Bind outcome: onBindSuccess carries nothing, onBindFailed carries a message.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 绑定UQ账号回调接口
 */
public interface UPayGameBindUQ {
	void onBindSuccess();
	void onBindFailed(String msg);
}
