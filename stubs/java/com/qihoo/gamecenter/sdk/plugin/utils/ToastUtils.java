// Stand-in for the 360 SDK plugin's toast helper.
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void show(Context context, boolean landscape, String text, int duration, int gravity) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
