/*
 * Only success carries data: onLoginSuccess receives a LoginResult, failure nothing.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;

/**
 * 登录回调接口
 */
public interface UPayGameLogin {
	void onLoginSuccess(LoginResult result);
	void onLoginFailed();
}
