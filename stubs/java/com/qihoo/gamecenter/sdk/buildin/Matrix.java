// Stand-in for the 360 SDK's entry point: requests go to the stand-in dispatcher, screens to the stand-in
// ContainerActivity; answers come back on the main thread, as the SDK's do.
package com.qihoo.gamecenter.sdk.buildin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatcherImpl;

public class Matrix {
	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (Exception e) {
			return null;
		}
	}

	public static String getChannel() {
		return "default";
	}

	public static String getVersion(Context context) {
		return "standin-1.0";
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getAppVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getAppVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		new DispatcherImpl().execute(context, 1, intent.getIntExtra("function_code", 0), intent, callback);
	}

	public static void invokeActivity(final Context context, final Intent intent, IDispatcherCallback callback) {
		ContainerActivity.keepCallback(callback);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startActivity(intent);
			}
		});
	}
}
