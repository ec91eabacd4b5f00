package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 状态回调接口
 */
public interface StatusCallback { 
	/**
	 * 开始时回调
	 */
	void onStart();
	/**
	 * 取消时回调
	 */
	void onCancel();
}
