package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;

/**
 * Dialog button listener that reports a failed login to the stored callback. owner is never
 * assigned.
 */
final class ChannelImpl$10 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameLogin login;
	ChannelImpl$10(ChannelImpl owner,
			UPayGameLogin login2) {
		this.login=login2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		login.onLoginFailed();
	}

}
