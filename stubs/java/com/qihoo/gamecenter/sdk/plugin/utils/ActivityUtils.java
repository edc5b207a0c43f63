// Stand-in for the 360 SDK plugin's activity helpers: reads the extras a plugin screen was opened with.
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ActivityUtils {
	public static void initFromIntent(Context context, Intent intent) {
		String token = intent.getStringExtra("access_token");
		if (!TextUtils.isEmpty(token)) {
			AccountUtils.setAccessToken(token);
		}
	}

	public static boolean isLandscape(Intent intent) {
		return intent.getBooleanExtra("screen_orientation", false);
	}
}
