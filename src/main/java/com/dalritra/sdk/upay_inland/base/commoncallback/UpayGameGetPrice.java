package com.dalritra.sdk.upay_inland.base.commoncallback;

/**
 * 获取商品定价回调接口
 */
public interface UpayGameGetPrice {
}
