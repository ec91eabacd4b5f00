/*
 * Simulated test-channel login that, besides building a user id and token from time and IMEI, tags
 * the result with a coarse region taken from the default time zone's raw offset. The offset is
 * formatted, parsed back into whole hours and mapped to en, eu or others before the login callback
 * runs and the owner's login time is stamped.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.TimeZone;

final class RegionTestLoginListener implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final Activity activity;
	private final UPayGameLogin login;
	RegionTestLoginListener(ChannelImpl owner, Activity activity, UPayGameLogin login2) {
		this.owner=owner;
		this.activity=activity;
		this.login=login2;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
			int inttime=0;
			UPayStaticsImpl statics = UPayStaticsImpl.getInstance();
			String mac = statics.getTime();
			String imei = UPayStaticsImpl.getInstance().getImei(this.activity);
			owner.user_id = "10001" + mac + imei;
			owner.mk = "abc01" + mac + imei;
			LoginResult result = new LoginResult();
			result.setChannelId("10000");
			result.setUserId(owner.user_id);
			result.setToken(owner.mk);
			 result.setChannelAction("test");
			 result.setExtInfo("");
			 
				String logTime = "USDK**时区    " + TimeZoneHelper.formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset()) + "  USDK**时区";
				
				LogHelper.out("当前时间=",logTime);
				
				// The three characters after "GMT" are read as sign, tens digit and units digit;
				// text without "GMT", or with fewer than three characters after it, makes these
				// lines throw.
				String[]	longTimeArr = logTime.split("GMT");
				
				String flag= (String) longTimeArr[1].subSequence(0, 1);
				String shu1= (String) longTimeArr[1].subSequence(1, 2);
				String shu2= (String) longTimeArr[1].subSequence(2, 3);
				
				if(flag.equals("-")){
				
					String tttt =flag+
					shu1+
					shu2;
					
					 inttime = Integer.valueOf(tttt);
					 
					 LogHelper.out("当前时区=",inttime);
				}
				 
				 
				 
				 if(flag.equals("+")){
				 
				// After "+", only tens digits 0 and 1 are parsed, e.g. "+08" gives 8; any other
				// sign or tens digit leaves inttime at 0.
				if(shu1.equals("0")){
				
		String tttt =shu2;
					
		inttime = Integer.valueOf(tttt);
					 
			LogHelper.out("当前时区=",inttime);
				}
				 
				 
				 if(shu1.equals("1")){
				 
					String tttt =shu1+
						shu2;
						
			inttime = Integer.valueOf(tttt);
						 
			LogHelper.out("当前时区=",inttime);
					}
					
				 
				 }
								 
				String returnStr = null;
				// E.g. "-05" gives -5, which maps to en; "+01" maps to eu; "+08" maps to others;
				// an unparsed 0 maps to eu.
				if(inttime>=-9&&inttime<=-3){
					
					returnStr = "en";
				}else if(inttime>=-2&&inttime<=4){
					
					returnStr = "eu";
				}else{
					returnStr = "others";
				}
				LogHelper.out("当前时区=",returnStr+":"+inttime);
				
				result.setRegion(returnStr);
				
			login.onLoginSuccess(result);
			/**
			 * 记录登录时间
			 */
			owner.loginSuccess = true;
			owner.loginTime = UPayGameChannelHelper.getTime();
			owner.targetTime = owner.loginTime;
			
			UPayStaticsImpl.getInstance().reportEvent(owner.mk, owner.user_id, "2", this.activity);
	
	}

}
