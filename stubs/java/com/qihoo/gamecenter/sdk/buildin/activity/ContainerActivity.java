// Stand-in for the 360 SDK's screen host: sign-in (1) signs the stand-in account in, pay (2) charges nothing and
// answers unpaid unless a test's own call to setNextPayPaid makes the next order paid, rank (53) lists the
// uploaded scores, and invite friends (54) hosts the game's InviteFriendsControl.
package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite.InviteFriendsControl;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {
	/** Paid orders, app_order_id to product_id, for the game server's verify. */
	public static final Map<String, String> PAID_ORDERS = new ConcurrentHashMap<String, String>();
	private static IDispatcherCallback sCallback;
	private static boolean sNextPayPaid;
	private InviteFriendsControl mControl;

	public static void keepCallback(IDispatcherCallback callback) {
		sCallback = callback;
	}

	/** Only for tests: the next pay is paid. */
	public static void setNextPayPaid() {
		sNextPayPaid = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (getIntent().getIntExtra("function_code", 0)) {
		case 54:
			mControl = new InviteFriendsControl(this, getIntent());
			mControl.onCreateControl(savedInstanceState);
			return;
		case 1:
			execCallback(DispatcherImpl.loginReply(AccountUtils.signIn()));
			break;
		case 2:
			execCallback(pay());
			break;
		case 53:
			execCallback("{\"errno\":0,\"data\":{\"scores\":" + new JSONArray(DispatcherImpl.SCORES) + "}}");
			break;
		}
		finish();
	}

	private String pay() {
		if (AccountUtils.userOf(getIntent().getStringExtra("access_token")) == null) {
			return "{\"error_code\":4009911,\"error_msg\":\"登录已过期，请重新登录\"}";
		}
		if (!sNextPayPaid) {
			return "{\"error_code\":-1,\"error_msg\":\"支付未完成\"}";
		}
		sNextPayPaid = false;
		PAID_ORDERS.put(getIntent().getStringExtra("app_order_id"), getIntent().getStringExtra("product_id"));
		return "{\"error_code\":0,\"error_msg\":\"支付成功\"}";
	}

	@Override
	public void execCallback(String result) {
		if (sCallback != null) {
			sCallback.onFinished(result);
		}
	}

	@Override
	public void onBackPressed() {
		if (mControl != null) {
			mControl.onBackPressedControl();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mControl != null) {
			mControl.onDestroyControl();
		}
	}
}
