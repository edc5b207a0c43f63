// Stand-in for the 360 SDK plugin's invite records: per game and friend, false while inviting, true once done.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InviteRecordStore {
	private final Map<String, Boolean> records = new HashMap<String, Boolean>();

	private static String key(String pkg, String qid, String phone, String weiboNick) {
		return pkg + "|" + (!TextUtils.isEmpty(qid) ? qid : !TextUtils.isEmpty(phone) ? phone : weiboNick);
	}

	public Boolean get(String pkg, String qid, String phone, String weiboNick) {
		return records.get(key(pkg, qid, phone, weiboNick));
	}

	public void addRecord(String pkg, String qid, String phone, String weiboNick) {
		records.put(key(pkg, qid, phone, weiboNick), Boolean.FALSE);
	}

	public void setDone(String pkg, String qid, String phone, String weiboNick) {
		records.put(key(pkg, qid, phone, weiboNick), Boolean.TRUE);
	}

	public void removeRecord(String pkg, String qid, String phone, String weiboNick) {
		records.remove(key(pkg, qid, phone, weiboNick));
	}
}
