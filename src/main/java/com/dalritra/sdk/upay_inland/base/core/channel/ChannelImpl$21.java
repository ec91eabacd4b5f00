package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

/**
 * Dialog button that resolves the order's user id, then signs and submits the order on a new
 * thread.
 */
final class ChannelImpl$21 implements DialogInterface.OnClickListener {
	ChannelImpl owner;
	private final UserOrder order;
	private final Activity activity;
	private final UPayGamePay pay;
	ChannelImpl$21(ChannelImpl owner, UserOrder order,
			Activity activity, UPayGamePay pay) {
		
		this.owner = owner;
		this.order = order;
		this.activity = activity;
		this.pay=pay;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String userId = order.getUserId();
		userId = UPayGameChannelHelper.getUserId(activity, userId);
		// Must be set before the worker starts, because the worker reads this same order object.
		order.setUserId(userId);
		Thread thread = new ChannelImpl$21$1(this, order, activity, pay);
		thread.start();
		
	}
}
