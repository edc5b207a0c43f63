// Stand-in for UMeng analytics: an event is logged here instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId, String label) {
		Log.i("MobclickAgent", "event " + eventId + " " + label);
		System.out.println("MobclickAgent.onEvent " + eventId + " " + label);
	}
}
