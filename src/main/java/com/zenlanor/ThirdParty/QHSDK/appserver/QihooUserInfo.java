package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.text.TextUtils;

/**
 * Id and nick of a 360 user; setNick writes the value getName returns, and isValid needs a
 * non-empty id.
 */
public class QihooUserInfo {
	private String mId;
	private String mName;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setNick(String nick) {
		mName = nick;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mId);
	}
}
