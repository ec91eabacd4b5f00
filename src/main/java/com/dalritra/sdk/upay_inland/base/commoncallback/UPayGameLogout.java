/*
 * Both outcomes, onLogoutSuccessAndDoReleaseUser and onLogoutFail, take no arguments.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 注销回调接口
 */
public interface UPayGameLogout {
	void onLogoutSuccessAndDoReleaseUser();
	void onLogoutFail();
}
