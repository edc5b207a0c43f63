/*
 * Builds the opcode 93 request carrying the authorization code, posts it to the game server URL
 * from OrderInfoTask and hands the parsed TokenInfo to the listener. doRequest chains the two
 * public steps, which can also be called on their own with prepared post data.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.content.Context;

import com.zenlanor.tlrun.common.HttpListener;
import com.zenlanor.tlrun.common.HttpTaskUtil;
import com.zenlanor.tlrun.common.OrderInfoTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the game server to change a 360 authorization code into an access token.
 */
public class TokenInfoTask {
	public static String getQiHooTokenData(String authCode) throws JSONException {
		JSONObject jobj = new JSONObject();
		jobj.put("opcode", 93);
		JSONObject jdata = new JSONObject();
		// A null code leaves the key out, since JSONObject.put with a null value removes the key.
		jdata.put("code", authCode);
		jobj.put("data", jdata);
		return jobj.toString();
	}

	public static void doPostRequest(Context context, String postData, final TokenInfoListener listener) {
		new HttpTaskUtil(context).doPost(new HttpListener() {

			@Override
			public void onResponse(String response) {
				// parseJson already maps a reply without a token to null, so a bad reply, a cancel
				// and a build error all reach the listener as null.
				listener.onGotTokenInfo(TokenInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				listener.onGotTokenInfo(null);
			}
		}, postData, OrderInfoTask.getServerUrl());
	}

	public static void doRequest(Context context, String authCode, String appKey, TokenInfoListener listener) {
		try {
			doPostRequest(context, getQiHooTokenData(authCode), listener);
		} catch (JSONException e) {
			listener.onGotTokenInfo(null);
		}
	}
}
