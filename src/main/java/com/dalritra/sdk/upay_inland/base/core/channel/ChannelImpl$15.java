package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;

/**
 * Dialog button listener that reports bind failure with the fixed message "bind error". owner
 * stays null.
 */
final class ChannelImpl$15 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameBindUQ bindUq;
	ChannelImpl$15(ChannelImpl owner,
			UPayGameBindUQ bindUq2) {
		this.bindUq=bindUq2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {


		bindUq.onBindFailed("bind error");
	}

}
