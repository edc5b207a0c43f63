/*
 * Handles the search reply. On success it passes the data array and the searched keyword to
 * showFriends. Errno 4001 shows the login panel with an expiry message. A missing array or a JSON
 * error falls back to the "nothing found" view and a failure toast.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.LogUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchCallback implements IDispatcherCallback {
	final InviteFriendsControl owner;
	final String keyword;
	final boolean replace;

	SearchCallback(InviteFriendsControl control, String keyword, boolean replace) {
		owner = control;
		this.keyword = keyword;
		this.replace = replace;
	}

	@Override
	public final void onFinished(String result) {
		LogUtils.debug("InviteFriendsActivity", "onFinished result : " + result);
		// Replies arriving after onDestroyControl are dropped.
		if (owner.destroyed) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// Unlike onInviteConfigResult, a missing errno defaults to 0 and counts as success.
			int errno = json.optInt("errno", 0);
			if (errno == 0) {
				JSONArray friends = json.optJSONArray("data");
				// A success reply without a data array falls through to the failure path below.
				if (friends != null) {
					owner.showFriends(friends, keyword);
					return;
				}
			} else if (4001 == errno) {
				TextView loginText = (TextView) owner.loginPanel.findViewById(10000020);
				if (loginText != null) {
					loginText.setText("您的登录已经过期，请重新登录游戏。");
				}
				owner.loginPanel.setVisibility(View.VISIBLE);
				owner.hideLoading();
				return;
			}
		} catch (JSONException exception) {
		}
		owner.emptyView.setVisibility(View.VISIBLE);
		owner.hideLoading();
		ToastUtils.show(owner.activity, ActivityUtils.isLandscape(owner.intent), "通讯录读取失败，请重试", Toast.LENGTH_SHORT, Gravity.BOTTOM);
	}
}
