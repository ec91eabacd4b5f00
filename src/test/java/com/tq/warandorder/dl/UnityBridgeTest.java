/*
 * Tests the Java side that Unity scripts call. It covers the image picker, which sends a file path
 * back through UnityPlayer, the device id kept in a file under external storage, and the battery
 * state string. Each pick runs one full round: the script's request, the ACTION_PICK activity, its
 * result, and the last message UnityPlayer recorded.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.brarotra.device.DeviceUtils;
import com.brarotra.image.ImageBridge;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest extends GameTestBase {

	@Test
	public void pickedImagePathOrNothingReachesTheScript() {
		// A media-documents URI whose cursor gives the DATA column at index 0, from which the path
		// is read.
		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return "/sdcard/DCIM/castle.jpg";
			}

			@Override
			public void close() {
			}
		});
		assertEquals("/sdcard/DCIM/castle.jpg", pick(Activity.RESULT_OK, new Intent().setData(picked)));
		// A cancelled pick still sends a message, with an empty path.
		assertEquals("", pick(Activity.RESULT_CANCELED, null));

		// a provider that has no file path column
		Uri cloud = Uri.parse("content://com.example.cloud/photos/8");
		// Set when the bridge closes the cursor, which must happen even when no path is found.
		boolean[] closed = new boolean[1];
		shadowOf(activity.getContentResolver()).setCursor(cloud, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return -1;
			}

			@Override
			public String getString(int column) {
				// Any column read throws, so the test passes only if the bridge still sends an
				// empty path.
				throw new CursorIndexOutOfBoundsException("no column " + column);
			}

			@Override
			public void close() {
				closed[0] = true;
			}
		});
		assertEquals("", pick(Activity.RESULT_OK, new Intent().setData(cloud)));
		assertTrue(closed[0]);
	}

	@Test
	public void deviceIdIsKeptUntilItsFileIsRemoved() {
		// Repeated calls return the same id until the file .brarotra/dvid under external storage
		// is deleted. After that a different id is made.
		String id = DeviceUtils.GetDeviceID();
		assertEquals(id, DeviceUtils.GetDeviceID());
		new File(Environment.getExternalStorageDirectory(), ".brarotra/dvid").delete();
		assertNotEquals(id, DeviceUtils.GetDeviceID());
	}

	@Test
	public void batteryStateIsTheLastBatteryBroadcast() {
		// A sticky broadcast stays available after it has been sent, which is what the bridge
		// reads.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
		// The fields come in the order level, scale, status, health, voltage, temperature.
		// BATTERY_STATUS_CHARGING and BATTERY_HEALTH_GOOD are both 2.
		assertEquals("45,100,2,2,4100,310", new DeviceUtils().MonitorBatteryState());
	}

	/** A script asks for an image; the gallery answers; returns what the script was sent. */
	private String pick(int resultCode, Intent data) {
		// These are the object and method names the script wants the result sent to.
		ImageBridge.getLocalImagePath("Avatar", "OnImagePicked");
		// The picker activity is started from the main looper, so idle() must run before the
		// started intent is read.
		idle();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		// Each message holds the object, the method and the payload, and the latest one is taken
		// as this pick's answer.
		String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertEquals("Avatar.OnImagePicked", message[0] + "." + message[1]);
		return message[2];
	}
}
