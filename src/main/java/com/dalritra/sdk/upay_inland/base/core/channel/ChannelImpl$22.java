package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;

/**
 * Dialog button listener that reports payment failure through the stored UPayGamePay callback.
 */
final class ChannelImpl$22 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGamePay pay;
	ChannelImpl$22(ChannelImpl owner,
			UPayGamePay pay) {
		this.pay=pay;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	
		pay.onPayFail();
		
	}

}
