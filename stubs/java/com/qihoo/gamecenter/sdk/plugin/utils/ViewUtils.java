// Stand-in for the 360 SDK plugin's view and network helpers.
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

public class ViewUtils {
	public static void initWindow(Window window) {
		window.requestFeature(Window.FEATURE_NO_TITLE);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkNetwork(Context context, String msg, boolean landscape) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		ToastUtils.show(context, landscape, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
		return false;
	}
}
