package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 游客绑定第三方账号回调接口
 */
public interface UPayGameBind2Thrid {
}
