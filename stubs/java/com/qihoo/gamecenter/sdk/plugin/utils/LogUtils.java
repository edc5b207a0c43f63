// Stand-in for the 360 SDK plugin's logger.
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Log;

public class LogUtils {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
