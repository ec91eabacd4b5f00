package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;

/**
 * Dialog button listener that reports logout failure through the stored UPayGameLogout callback.
 */
final class ChannelImpl$20 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameLogout logout;
	ChannelImpl$20(ChannelImpl owner,
			UPayGameLogout logout2) {
		this.logout=logout2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		logout.onLogoutFail();
		
	}
}
