package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;

/**
 * Dialog button listener that reports failed initialization through the stored UPayGameInit
 * callback.
 */
final class ChannelImpl$16 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameInit init;
	ChannelImpl$16(ChannelImpl owner,
			UPayGameInit init2) {
		this.init=init2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		init.onInitFailed();
	}
}
