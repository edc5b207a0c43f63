/*
 * Forwards the friend's qid, phone, weibo nick and uid, captured when the dialog was built, to
 * owner.invite. Both onClick arguments are ignored, so it acts the same on whichever dialog button
 * it is attached to.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.content.DialogInterface;

/** The confirm dialog's yes: sends the SMS invite. */
final class InviteConfirmCallback implements DialogInterface.OnClickListener {
	private final InviteFriendsControl owner;
	private final String qid, phone, weiboNick, uid;

	InviteConfirmCallback(InviteFriendsControl owner, String qid, String phone, String weiboNick, String uid) {
		this.owner = owner;
		this.qid = qid;
		this.phone = phone;
		this.weiboNick = weiboNick;
		this.uid = uid;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.invite(qid, phone, phone, weiboNick, uid);
	}
}
