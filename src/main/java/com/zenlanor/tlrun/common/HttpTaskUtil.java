/*
 * Runs one POST on a background thread through HttpUtil.doPost and hands the body to an
 * HttpListener on the main thread. doPost stores the listener and the body, then executes the task
 * with the URL. doInBackground reads mPostData, and then either onPostExecute or onCancelled
 * delivers the outcome. The listener is cleared after its first call, so it fires at most once per
 * task.
 */
package com.zenlanor.tlrun.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class HttpTaskUtil extends AsyncTask<String, Void, String> {
	private Context mContext;
	private HttpListener mListener;
	private String mPostData;
	private final static String TAG = "HttpTaskUtil";

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled();
			mListener = null;
			Log.d(TAG, "onCancelled||"+this.toString());
		}
	}

	public HttpTaskUtil(Context context) {
		mContext = context;
	}

	public void doPost(HttpListener listener, String postData, String url) {
		
		mListener = listener;
		mPostData = postData;
		// An AsyncTask can be executed only once, so each request needs a new HttpTaskUtil.
		execute(url);
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// response返回给页面显示
		if (mListener != null && !isCancelled()) {
			mListener.onResponse(response);
			mListener = null;
			Log.d(TAG, "onResponse||" + this.toString());
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String response = null;
		if (!isCancelled()) {
			response = executeHttp(mContext, params[0]);
			Log.d(TAG, "response=" + response);
		}
		return response;
	}

	private String executeHttp(Context context, String url) {
		return HttpUtil.doPost(context, url, mPostData);
	}
	
}
