package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

/**
 * Receives the raw invite config reply as a string.
 */
interface InviteListener {
	void onInviteConfigResult(String result);
}
