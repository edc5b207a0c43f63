/*
 * Moves the invite config reply onto the activity's UI thread, so onInviteConfigResult always runs
 * there whatever thread calls onFinished.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Hands the invite config to the screen on the UI thread. */
final class RefreshCallback implements IDispatcherCallback {
	private final InviteFriendsControl owner;

	RefreshCallback(InviteFriendsControl owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinished(final String result) {
		owner.activity.runOnUiThread(() -> owner.onInviteConfigResult(result));
	}
}
