/*
 * Sends order-verify requests to the game server and turns the reply into a result string.
 * doQHPostRequest posts a prepared body asynchronously through HttpTaskUtil and reports back
 * through VerifyOrderInfoListener. doRequestOrderVerify builds and posts the same opcode 95 body
 * synchronously, and getQHOrderVerifyData builds that body without sending it. All three read
 * QHMain's mQihooUserInfo.
 */
package com.zenlanor.tlrun.common;

import android.content.Context;
import android.util.Log;

import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.TlRun;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoTask {
	private final static String TAG = "OrderInfoTask";
	/**
	 * Only the newest asynchronous request is kept here, and starting another one cancels it.
	 */
	private static HttpTaskUtil sHttpTask;

	/** The game server's address: the system property tlrun.server, by default the production server. */
	public static String getServerUrl() {
		return System.getProperty("tlrun.server", "http://203.0.113.10:8082/BillingAgency/s");
	}

	/**
	 * This is synchronized so that two callers cannot replace sHttpTask at the same time. A
	 * cancelled earlier request still answers its own listener, with an empty string.
	 */
	public synchronized static void doQHPostRequest(Context context,
			String postData, final VerifyOrderInfoListener listener) {
		String url = getServerUrl();
		if (sHttpTask != null) {
			sHttpTask.cancel(true);
		}
		sHttpTask = new HttpTaskUtil(context);
		sHttpTask.doPost(new HttpListener() {

			@Override
			public void onResponse(String response) {
				// An empty or malformed reply becomes an empty string, the same value that a
				// cancellation delivers.
				String orderInfo = OrderInfo.parseVerifyResult(response);
				listener.onVerifyGetted(orderInfo);
				sHttpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onVerifyGetted("");
				sHttpTask = null;
			}
		}, postData, url);
	}

	/**
	 * This is a blocking call, so it must run off the main thread. Any failure, including a null
	 * mQihooUserInfo, is caught inside and returns an empty string.
	 */
	public static String doRequestOrderVerify(ProductInfo pro, String orderId) {
		StringBuffer resultStr = new StringBuffer();
		HttpURLConnection http = null;
		try {
			URL httpUrl = new URL(getServerUrl());
			// 得到连接对象
			http = (HttpURLConnection) httpUrl
					.openConnection();
			// 超时设定3秒，读数据超时40秒
			http.setConnectTimeout(3000);
			http.setReadTimeout(40000);
			// 设置请求方法
			http.setRequestMethod("POST");
			http.setDoInput(true);
			http.setDoOutput(true);
			PrintWriter out = new PrintWriter(http.getOutputStream());
			JSONObject jobj = new JSONObject();
			jobj.put("opcode", 95);
			JSONObject jdata = new JSONObject();
			jdata.put("accountId", QHMain.getInstance().mQihooUserInfo.getId());
			jdata.put("goodsId", pro.getmGoodsMainId());
			jdata.put("goodsRegisterId", pro.getmGoodsRegisterId());
			jdata.put("version",
					Matrix.getAppVersionCode(TlRun.getInstance()));
			jdata.put("orderId", orderId);
			jdata.put("goodsPrice", pro.getmGoodsPrice());
			jobj.put("data", jdata);

			String data = jobj.toString();
			out.print(data);
			out.flush();
			out.close();
			InputStream is = http.getInputStream();
			InputStreamReader read = new InputStreamReader(is, "UTF-8");// 考虑到编码格式
			BufferedReader reader = new BufferedReader(read);
			while (true) {
				String code = reader.readLine();
				if (code == null) { // 说明读完了
					break;
				}
				resultStr.append(code);
			}
			reader.close();
			Log.i(TAG, "doRequestOrderVerify new,return String:"
					+ resultStr.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "doRequestOrderVerify error", e);
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return resultStr.toString();
	}

	/**
	 * Unlike doRequestOrderVerify, this does not catch failures: JSONException propagates, and a
	 * null mQihooUserInfo surfaces as a NullPointerException.
	 */
	public static String getQHOrderVerifyData(ProductInfo pro, String orderId)
			throws JSONException {
		JSONObject jobj = new JSONObject();
		jobj.put("opcode", 95);
		JSONObject jdata = new JSONObject();
		jdata.put("accountId", QHMain.getInstance().mQihooUserInfo.getId());
		jdata.put("goodsId", pro.getmGoodsMainId());
		jdata.put("goodsRegisterId", pro.getmGoodsRegisterId());
		jdata.put("version", Matrix.getAppVersionCode(TlRun.getInstance()));
		jdata.put("orderId", orderId);
		jdata.put("goodsPrice", pro.getmGoodsPrice());
		jobj.put("data", jdata);

		return jobj.toString();
	}
}
