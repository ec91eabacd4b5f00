package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.os.Message;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

/**
 * Worker thread that builds the order sign off the click thread and posts the outcome to the
 * owner's handler.
 */
final class ChannelImpl$21$1 extends Thread {
	private ChannelImpl$21 outer;
	private final UserOrder order;
	private final Activity activity;
	private final UPayGamePay pay;
	ChannelImpl$21$1(ChannelImpl$21 owner, UserOrder order,
			Activity activity, UPayGamePay pay) {
		super();
		this.outer=owner;
		this.order = order;
		this.activity = activity;
		this.pay=pay;
	}
	public final void run() { 
		// Currency and channel trans id are set before buildOrderSign reads the order.
		order.setCurrency("CNY");
		order.setChannelTransId("");
		String sign = UPayStaticsImpl.getInstance().buildOrderSign(order, activity.getApplicationContext());
		if(sign==null||sign.isEmpty()){
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj=pay;
			outer.owner.handler.sendMessage(msg);
		}else{
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj=new Object[]{pay,sign};
			outer.owner.handler.sendMessage(msg);
			// submitOrder runs only when a sign exists, and after the result message is already
			// posted.
			UPayStaticsImpl.getInstance().submitOrder(order,activity);
		}                       
		
	} 
}
