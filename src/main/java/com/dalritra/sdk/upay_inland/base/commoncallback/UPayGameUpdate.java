package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 检查更新回调接口
 */
public interface UPayGameUpdate {
}
