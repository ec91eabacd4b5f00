/*
 * Holds state shared through public static fields: init and login callbacks, a login flag,
 * activities, a context, a channel API instance, and TapDB flags. It also defines constant tags
 * for kinds of event and for minor or adult users. Every reference starts null or false until
 * other code assigns it, and access is not synchronized.
 */
package com.dalritra.sdk.upay_inland.base.commonparams;

import android.app.Activity;
import android.content.Context;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.UPayChannelApi;

/**
 * 全局变量管理
 */
public class UPayGameGloableParams {
	/**
	 * 横竖屏显示标志
	 */
	public static final String landScape = "landscape";
	public static final String portrait = "portrait";
	
	public static UPayGameInit init = null;
	public static boolean isLogin = false;
	
	public static Activity loginActivity = null;
	public static Activity gameActivity = null;
	 //sdk登录回调
	public static UPayGameLogin login = null;
	
	//游戏Activity的Context
	public static Context context = null;
	
	//初始化接口
	public static UPayChannelApi newInstance = null;

	//是否接入TapDB统计，以及是否已读取该配置
	public static boolean supportTapDB = false;
	/**
	 * Until this is true, a false supportTapDB only means the setting has not been read yet.
	 */
	public static boolean hasCheckTapDB = false;
	
	
	
	/*****************************************
	 * 不同方法的tag
	 ******************************************/
	public static final int CREATE_ROLE_TAG = 0 ;
	/**
	 * Each event tag from 0 to 5 is distinct, so the tags can be told apart in one switch.
	 */
	public static final int LOGIN_GAME_TAG = 1 ;
	public static final int EXIT_GAME_TAG = 2 ;
	public static final int LEVEL_UP_TAG = 3 ;
	public static final int PAY_TAG = 4;
	public static final int ENDTUTORIAL_TAG = 5;
	
	/**
	 * 标志未成年游戏用户
	 */
	public static final int MINOR_TAG = 1;
	
	/**
	 * 标志成年游戏用户
	 */
	public static final int ADULT_TAG = 0 ;
	
}
