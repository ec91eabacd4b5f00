package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * 绑定登录的请求参数
 */
public class LoginRequest {
}
