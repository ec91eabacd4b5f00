package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;

/**
 * Dialog button listener that reports a real-name registration error through the stored callback.
 * owner is never assigned.
 */
final class ChannelImpl$8 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameRealNameRegistration registration;
	ChannelImpl$8(ChannelImpl owner,
			UPayGameRealNameRegistration registration2) {
		this.registration=registration2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		registration.onError();

	}

}
