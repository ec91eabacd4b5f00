// Stand-in for the Reyun tracking SDK (analytics, not available here): it records the calls.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracking {
	/** Each call as text, in order, e.g. "login:10022123" or "event:LV20={LV20=20}". */
	public static final List<String> calls = new ArrayList<String>();

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		calls.add("init:" + appKey);
	}

	public static void setLoginSuccessBusiness(String userId) {
		calls.add("login:" + userId);
	}

	public static void setEvent(String name, Map<String, Object> values) {
		calls.add("event:" + name + "=" + values);
	}
}
