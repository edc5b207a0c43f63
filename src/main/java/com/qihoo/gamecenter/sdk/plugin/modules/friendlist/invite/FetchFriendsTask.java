/*
 * Builds one config request and runs it: initFromIntent is fed the activity's own intent first,
 * then a fresh intent carrying function_code 24 and whatever access token AccountUtils holds when
 * run() executes (not when the task is built) goes to DispatcherImpl.execute, which hands the
 * reply to the callback given at construction.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ActivityUtils;

/** Asks for the invite config (function 24); the answer goes to the callback on this thread. */
final class FetchFriendsTask implements Runnable {
	private final Activity activity;
	private final IDispatcherCallback callback;

	FetchFriendsTask(Activity activity, IDispatcherCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		ActivityUtils.initFromIntent(activity, activity.getIntent());
		Intent intent = new Intent();
		intent.putExtra("function_code", 24);
		intent.putExtra("access_token", AccountUtils.getAccessToken());
		new DispatcherImpl().execute(activity, 1, 24, intent, callback);
	}
}
