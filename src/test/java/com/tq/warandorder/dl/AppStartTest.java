/*
 * Checks the app's start: before any init, the global channel instance is already a ChannelImpl.
 * initSdk then runs initActivity and drains the main looper, and exactly one onInitSuccess must be
 * recorded.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.channel.ChannelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: also the README's start command, which prints what the game is told. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameTestBase {

	@Test
	public void appStartsAndInitAnswersFromTheChannel() {
		assertTrue(UPayGameGloableParams.newInstance instanceof ChannelImpl);
		initSdk();
		System.out.println("App started: channel " + UPayGameGloableParams.newInstance.getClass().getName()
				+ ", initActivity answered " + callbacks);
		// Comparing the list's text also fails if onInitFailed or a second callback arrives.
		assertEquals("[onInitSuccess]", callbacks.toString());
	}
}
