/*
 * onSuccess passes a result string; onError reports failure without detail.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 实名注册回调接口
 */
public interface UPayGameRealNameRegistration {
	void onSuccess(String result);
	void onError();
}
