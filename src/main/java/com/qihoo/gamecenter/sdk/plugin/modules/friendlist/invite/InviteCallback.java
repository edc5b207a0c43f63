/*
 * Handles the reply to one invite: it reads errno from the JSON result, updates the owner's
 * InviteRecordStore for the friend keyed by qid, phone and weibo nick under the owner's game
 * package, shows a short toast and redraws the list. All state it changes belongs to
 * InviteFriendsControl; the callback keeps only the friend's keys.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

import org.json.JSONObject;

/** An invite's reply: errno 0 marks the friend invited, anything else drops the pending record. */
final class InviteCallback implements IDispatcherCallback {
	private final InviteFriendsControl owner;
	private final String qid, phone, weiboNick;

	InviteCallback(InviteFriendsControl owner, String qid, String phone, String weiboNick) {
		this.owner = owner;
		this.qid = qid;
		this.phone = phone;
		this.weiboNick = weiboNick;
	}

	@Override
	public final void onFinished(String result) {
		// Once the screen is destroyed the reply is dropped, so a closed screen gets no record
		// change, toast or redraw.
		if (owner.destroyed) {
			return;
		}
		// Stays -1 when the result is null, not JSON or has no errno, so any such reply takes the
		// failure branch.
		int errno = -1;
		try {
			errno = new JSONObject(result).optInt("errno", -1);
		} catch (Exception e) {
		}
		String text;
		if (errno == 0) {
			owner.inviteRecords.setDone(owner.gamePackageName, qid, phone, weiboNick);
			text = "邀请成功";
		} else {
			owner.inviteRecords.removeRecord(owner.gamePackageName, qid, phone, weiboNick);
			text = "邀请失败，请重试";
		}
		ToastUtils.show(owner.activity, ActivityUtils.isLandscape(owner.intent), text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
		// Redraw so the button label follows the record just changed.
		owner.adapter.notifyDataSetChanged();
	}
}
