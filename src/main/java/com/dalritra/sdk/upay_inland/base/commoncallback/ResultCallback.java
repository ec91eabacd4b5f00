package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 结果回调接口
 */
public interface ResultCallback {
	/**
	 * 成功时回调
	 */
	void onSuccess();
	/**
	 * 失败时回调
	 */
	void onFailure();	
}
