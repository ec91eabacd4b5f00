/*
 * onPaySuccess receives the transaction id as text; onPayFail receives nothing.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 支付回调接口
 */
public interface UPayGamePay {
	void onPaySuccess(String transId);
	void onPayFail();
}
