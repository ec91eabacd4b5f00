// Stand-in for Unity's player activity (the engine, not available here): the launcher that
// makes itself UnityPlayer.currentActivity and forwards its lifecycle to the SDK, as the game's
// player activity does.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarotra.image.ImageBridge;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unity's own activity builds a UnityPlayer view, shows it and forwards lifecycle calls to
		// it; this stub builds no player and only sets currentActivity itself.
		UnityPlayer.currentActivity = this;
		UPayGameSDK.getInstance().onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UPayGameSDK.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UPayGameSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UPayGameSDK.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UPayGameSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UPayGameSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ImageBridge.ImageChoose_request) {
			ImageBridge.handleActivityResult(resultCode, data);
		}
		UPayGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UPayGameSDK.getInstance().onNewIntent(intent);
	}
}
