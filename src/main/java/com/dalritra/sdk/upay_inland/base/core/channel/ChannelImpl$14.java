package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;

/**
 * Dialog button listener that reports bind success through the stored UPayGameBindUQ callback.
 * owner is never assigned.
 */
final class ChannelImpl$14 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameBindUQ bindUq;
	ChannelImpl$14(ChannelImpl owner,
			UPayGameBindUQ bindUq2) {
		this.bindUq=bindUq2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		bindUq.onBindSuccess();
	}

}
