/*
 * Groups the integer codes and JSON key strings shared across the app as static constants: action
 * codes, request codes for activity results, error codes, and the short key names for app-level
 * and product-level fields.
 */
package com.brarotra;

public class CommonDefine 
{
	// Action
	public static final int Action_init      		= 1;
	public static final int Action_login     		= 2;
	public static final int Action_logout    		= 3;
	public static final int Action_pay       		= 4;
	/**
	 * No constant in this class takes the value 5, so the action codes run 1 to 4, then 6, 100 and
	 * 101.
	 */
	public static final int Action_Quit	   			= 6;
	public static final int Action_product   		= 100;
	public static final int Action_Refer	 		= 101;
	
	// Request
	public static final int PERMISSION_REQUEST 		= 1111;
	public static final int PERMISSION_REQUEST2 	= 1122;
	public static final int Checkout_request		= 2222;
	public static final int GooglePlusSignin		= 2223;
	public static final int GOOGLE_REQUEST_LEADERBOARDS = 12345;
	public static final int GOOGLE_REQUEST_ACHIEVEMENTS = 12346;
	
	// Error
	public static final int ERROR_SUCCESS			= 1;
	/**
	 * Success is 1 and failures are negative, so a success check must compare with ERROR_SUCCESS
	 * and not with zero.
	 */
	public static final int ERROR_NOT_SUPPORT		= -100;
	public static final int ERROR_UNKNOWN			= -200;
	
	// JSON key-value definition.
	// App Key
	public static final String action				= "act";
	public static final String error				= "err";
	public static final String payType				= "pt";
	public static final String extData				= "ext";
	public static final String products				= "products";
	
	public static final String supportGP			= "supportGP";
	public static final String appsflyerId			= "appsflyerId";
	
	// Product Key
	public static final String productSKU			= "sku";
	public static final String productPrice			= "pri";
	public static final String orderId				= "orderid";
	/**
	 * The receipt and signature keys share the d_ prefix.
	 */
	public static final String receipt				= "d_rep";
	public static final String signature			= "d_sig";
}
