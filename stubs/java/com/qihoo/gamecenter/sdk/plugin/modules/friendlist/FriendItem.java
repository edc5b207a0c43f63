// Stand-in for the 360 SDK plugin's friend entry: one friend row of the invite list.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

public class FriendItem {
	public String qid, nick, phone, face, group, weiboNick, uid, avatar;
	public int sortKey;
	public boolean invited;

	public boolean isInvited(InviteRecordStore store, String pkg) {
		return invited || Boolean.TRUE.equals(store.get(pkg, qid, phone, weiboNick));
	}

	public boolean isInviting(InviteRecordStore store, String pkg) {
		return Boolean.FALSE.equals(store.get(pkg, qid, phone, weiboNick));
	}
}
