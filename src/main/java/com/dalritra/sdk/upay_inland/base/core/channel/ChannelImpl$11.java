package com.dalritra.sdk.upay_inland.base.core.channel;

import android.content.DialogInterface;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;

/**
 * Dialog button listener that only reads the stored formatter, so clicking it triggers nothing
 * else.
 */
final class ChannelImpl$11 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final UPayGameBind2Thrid timeFormatter;
	ChannelImpl$11(ChannelImpl owner,
			UPayGameBind2Thrid timeFormatter2) {
		this.timeFormatter=timeFormatter2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		UPayGameBind2Thrid t = timeFormatter;
		
	}

}
