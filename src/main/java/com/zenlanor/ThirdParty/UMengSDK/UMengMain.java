/*
 * Sends a game event id and label to the UMeng MobclickAgent analytics call, using the running
 * TlRun activity as the context.
 */
package com.zenlanor.ThirdParty.UMengSDK;

import com.zenlanor.tlrun.TlRun;
import com.umeng.analytics.MobclickAgent;

public class UMengMain {

	@SuppressWarnings("unused")
	private static final String TAG = "UMeng";

	public void event_event(String eventId, String label) {
		MobclickAgent.onEvent(TlRun.getInstance(), eventId, label);
	}

}
