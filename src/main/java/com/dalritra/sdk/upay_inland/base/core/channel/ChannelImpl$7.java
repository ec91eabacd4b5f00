package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;

/**
 * Dialog button listener that reports real-name registration success with the fixed text
 * "Success".
 */
final class ChannelImpl$7 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameRealNameRegistration registration;
	ChannelImpl$7(ChannelImpl owner,
			UPayGameRealNameRegistration registration2) {
		this.registration=registration2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		registration.onSuccess("Success");

	}

}
