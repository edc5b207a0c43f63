/*
 * Token holder built only by parseJson, which accepts both the plain and the oparray-wrapped reply
 * and stamps when the token arrived.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.text.TextUtils;

import com.zenlanor.tlrun.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An access token with its life in seconds and the time it was received (Util.getNowTime).
 */
public class TokenInfo {
	private String mAccessToken;
	private long mExpiresIn;
	private long mTimeSign;

	/**
	 * Reads {"data":{"access_token":..,"expires_in":..}}, as the sign-in answers it or as the game server
	 * answers it inside "oparray"; null when there is no access token.
	 */
	public static TokenInfo parseJson(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// Only the first element of oparray is read; any further entries are ignored.
			if (root.has("oparray")) {
				root = root.getJSONArray("oparray").getJSONObject(0);
			}
			JSONObject data = root.getJSONObject("data");
			// An empty or missing token gives null rather than a TokenInfo with no token.
			if (TextUtils.isEmpty(data.optString("access_token"))) {
				return null;
			}
			TokenInfo info = new TokenInfo();
			info.mAccessToken = data.getString("access_token");
			// A missing expires_in gives 0.
			info.mExpiresIn = data.optLong("expires_in");
			// The stamp is the yyyyMMddHHmmss text read as a number, not milliseconds, so
			// subtracting two stamps does not give seconds: 12:01:00 minus 11:59:59 is 120100 -
			// 115959 = 4141, not 61.
			info.mTimeSign = Long.valueOf(Util.getNowTime());
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getExpiresIn() {
		return mExpiresIn;
	}

	public long getTimeSign() {
		return mTimeSign;
	}
}
