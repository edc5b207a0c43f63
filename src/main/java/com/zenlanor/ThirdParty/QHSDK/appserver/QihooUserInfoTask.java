/*
 * Posts opcode 94 with the access token to the game server URL from OrderInfoTask and turns the
 * answer into a QihooUserInfo. Every path ends in a single onGotUserInfo call: null when the
 * request cannot be built, when it is cancelled or when the reply lacks oparray[0].data, and an
 * object otherwise.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.content.Context;

import com.zenlanor.tlrun.common.HttpListener;
import com.zenlanor.tlrun.common.HttpTaskUtil;
import com.zenlanor.tlrun.common.OrderInfoTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the game server for the 360 user of an access token.
 */
public class QihooUserInfoTask {
	public static void doRequest(Context context, String accessToken, String appKey,
			final QihooUserInfoListener listener) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("opcode", 94);
			jobj.put("data", new JSONObject().put("access_token", accessToken));
		} catch (JSONException e) {
			// A build error is reported through the listener instead of being thrown.
			listener.onGotUserInfo(null);
			return;
		}
		new HttpTaskUtil(context).doPost(new HttpListener() {

			@Override
			public void onResponse(String response) {
				QihooUserInfo userInfo = null;
				try {
					JSONObject jData = new JSONObject(response).getJSONArray("oparray").getJSONObject(0)
							.getJSONObject("data");
					// A reply with a data object but no id still gives an object, with an empty id
					// that isValid rejects.
					userInfo = new QihooUserInfo();
					userInfo.setId(jData.optString("id"));
					userInfo.setNick(jData.optString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onGotUserInfo(userInfo);
			}

			@Override
			public void onCancelled() {
				// A cancel also ends in null, so the listener cannot tell it apart from a bad
				// reply.
				listener.onGotUserInfo(null);
			}
		}, jobj.toString(), OrderInfoTask.getServerUrl());
	}
}
