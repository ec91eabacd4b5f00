package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;

/**
 * Dialog button listener that reports successful initialization through the stored UPayGameInit
 * callback.
 */
final class ChannelImpl$12 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameInit init;
	ChannelImpl$12(ChannelImpl owner,
			UPayGameInit init2) {
		this.init=init2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		init.onInitSuccess();
	}
}
