package com.tq.warandorder.dl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.permission.LoginPermissionActivity;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;
import com.upay.server.UPayServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the UPay server replacement and the game's launcher activity, as the app runs them. */
public abstract class GameTestBase {
	protected UPayServer server;
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;
	protected final List<String> callbacks = new ArrayList<String>();
	private HttpServer addressService;

	@Before
	public void startGame() throws Exception {
		// Android's platform has the BC provider the SDK's RSA code asks for; the JVM host does not.
		Security.addProvider(new BouncyCastleProvider());
		UPayServer.stop();
		server = UPayServer.start();
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopAddressService() {
		if (addressService != null) {
			addressService.stop(0);
			System.setProperty("http.proxyPort", "9");
		}
	}

	/** The outside address service, reached through the proxy setting, answers every lookup with body. */
	protected void answerAddressLookups(String body) throws IOException {
		addressService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		addressService.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		addressService.start();
		System.setProperty("http.proxyPort", String.valueOf(addressService.getAddress().getPort()));
	}

	/** External storage that cannot be written: a file stands where the device id folder goes. */
	protected static void blockDeviceIdFolder() throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), ".uqDeviceID");
		if (folder.exists()) {
			Files.walk(folder.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(path -> path.toFile().delete());
		}
		folder.createNewFile();
	}

	/** initActivity as a game script calls it; returns once the channel answered. */
	protected void initSdk() {
		UPayGameSDK.getInstance().initActivity(activity, new UPayGameInit() {
			@Override
			public void onInitSuccess() {
				callbacks.add("onInitSuccess");
			}

			@Override
			public void onInitFailed() {
				callbacks.add("onInitFailed");
			}
		});
		idle();
	}

	/** login as a game script calls it, through the permission screen with all granted. */
	protected LoginResult[] login() {
		final LoginResult[] result = new LoginResult[1];
		shadowOf(activity.getApplication()).grantPermissions(RUNTIME_PERMISSIONS);
		UPayGameSDK.getInstance().login(activity, new UPayGameLogin() {
			@Override
			public void onLoginSuccess(LoginResult loginResult) {
				callbacks.add("onLoginSuccess");
				result[0] = loginResult;
			}

			@Override
			public void onLoginFailed() {
				callbacks.add("onLoginFailed");
			}
		});
		Intent screen = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(LoginPermissionActivity.class, screen).setup();
		idle();
		return result;
	}

	/** The runtime permissions the manifest requests. */
	protected static final String[] RUNTIME_PERMISSIONS = { "android.permission.READ_PHONE_STATE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 10 s for the SDK's worker threads, running the main looper meanwhile. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	/** Events of this id kept in the SDK's database to be sent later; -1 before the table exists. */
	protected long storedEvents(String eventId) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("tempdata.db"), null);
		try {
			return db.rawQuery("select * from TempDataTB where eventId = ?", new String[] { eventId }).getCount();
		} catch (RuntimeException noTableYet) {
			return -1;
		} finally {
			db.close();
		}
	}

	protected static KeyPair generateKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected List<JsonObject> events(String eventId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject event : server.events) {
			if (eventId.equals(event.get("eventId").getAsString())) {
				found.add(event);
			}
		}
		return found;
	}
}
