// Stand-in for the 360 SDK plugin's device helpers.
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
	public static boolean canSendSms(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
