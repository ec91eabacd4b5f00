package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;

/**
 * Dialog button that reports a failed login and clears the owner's loginSuccess flag.
 */
final class ChannelImpl$18 implements DialogInterface.OnClickListener {

	private ChannelImpl owner;

	private final UPayGameLogin login;
	ChannelImpl$18(ChannelImpl owner,

			UPayGameLogin login) {
		this.owner = owner;

		this.login=login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		login.onLoginFailed();
		owner.loginSuccess = false;
	}

}
