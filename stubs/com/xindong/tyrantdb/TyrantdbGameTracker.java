// Stand-in for the TapDB game tracker (analytics, not available here): it records the calls.
package com.xindong.tyrantdb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TyrantdbGameTracker {
	/** Each call as text, in order, e.g. "user:10022123" or "server:s1". */
	public static final List<String> calls = new ArrayList<String>();

	public enum TGTUserType {
		TGTTypeAnonymous, TGTTypeRegistered
	}

	public enum TGTUserSex {
		TGTSexMale, TGTSexFemale, TGTSexUnknown
	}

	public static void init(Activity activity, String appId, String channel, String version) {
		calls.add("init:" + appId);
	}

	public static void setUser(String userId, TGTUserType type, TGTUserSex sex, int age, String name) {
		calls.add("user:" + userId);
	}

	public static void setServer(String server) {
		calls.add("server:" + server);
	}

	public static void setLevel(int level) {
		calls.add("level:" + level);
	}

	public static void onResume(Activity activity) {
		calls.add("resume");
	}

	public static void onStop(Activity activity) {
		calls.add("stop");
	}
}
