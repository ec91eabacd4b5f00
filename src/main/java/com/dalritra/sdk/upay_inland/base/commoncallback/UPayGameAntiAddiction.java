package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 防沉迷回调接口
 */
public interface UPayGameAntiAddiction {
}
