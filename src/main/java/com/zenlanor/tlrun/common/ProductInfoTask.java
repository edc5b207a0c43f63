/*
 * Builds the opcode 90 goods-list request carrying the app version code read through Matrix from
 * the TlRun instance, and posts it to the game server URL from OrderInfoTask; the reply string
 * goes to the listener as it came, unparsed.
 */
package com.zenlanor.tlrun.common;

import android.content.Context;

import com.zenlanor.tlrun.TlRun;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoTask {
	public static String getQihooProductdata() throws JSONException {
		JSONObject jobj = new JSONObject();
		jobj.put("opcode", 90);
		JSONObject jdata = new JSONObject();
		jdata.put("version", Matrix.getAppVersionCode(TlRun.getInstance()));
		jobj.put("data", jdata);
		return jobj.toString();
	}

	public static void doPostRequest(Context context, String postData, final GetGoodsListListener listener) {
		new HttpTaskUtil(context).doPost(new HttpListener() {

			@Override
			public void onResponse(String response) {
				listener.onGoodsListGeted(response);
			}

			@Override
			public void onCancelled() {
			}
		}, postData, OrderInfoTask.getServerUrl());
	}
}
