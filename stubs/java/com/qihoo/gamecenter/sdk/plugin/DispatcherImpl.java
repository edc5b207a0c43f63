// Stand-in for the 360 SDK plugin's dispatcher: answers each function code from this stand-in's own state (the
// account in AccountUtils, the friends in qihoo_friends.json, the scores and invites recorded here). No 360 server.
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherImpl {
	public static final List<Integer> SCORES = Collections.synchronizedList(new ArrayList<Integer>());
	public static final List<String> INVITED = Collections.synchronizedList(new ArrayList<String>());

	/** Answers on the main thread, after the caller goes on, as an answer from the network would. */
	public void execute(Context context, int type, int functionCode, Intent intent, final IDispatcherCallback callback) {
		String answer;
		try {
			answer = answer(functionCode, intent);
		} catch (JSONException e) {
			answer = null;
		}
		final String reply = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(reply);
			}
		});
	}

	public static String loginReply(String token) {
		return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\",\"expires_in\":36000,\"qid\":\""
				+ AccountUtils.QID + "\"}}";
	}

	private static String reply(Object data) throws JSONException {
		return new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data).toString();
	}

	private static String answer(int code, Intent intent) throws JSONException {
		String token = intent.getStringExtra("access_token");
		boolean signedIn = AccountUtils.getQid().length() > 0;
		if (code == 59) {
			return signedIn ? loginReply(AccountUtils.getSignedInToken()) : null;
		}
		// The pay authorization code needs a sign-in; a request that carries a token needs the signed-in one.
		if (code == 60 ? !signedIn : token != null && !AccountUtils.isSignedIn(token)) {
			return "{\"errno\":4001,\"errmsg\":\"token invalid\"}";
		}
		switch (code) {
		case 60:
			return new JSONObject().put("content", new JSONObject().put("code", UUID.randomUUID().toString())).toString();
		case 15:
			return reply(new JSONObject().put("qid", AccountUtils.QID).put("nick", AccountUtils.NAME));
		case 20:
			SCORES.add(Integer.valueOf(intent.getStringExtra("score")));
			return reply(new JSONObject());
		case 23:
			return reply(friends("%"));
		case 24:
			return reply(new JSONObject().put("friends", new JSONArray().put(
					new JSONObject().put("invitesms", "我在玩金庸跑酷，武侠也可以跑酷，快来跟我一起玩吧！"))));
		case 25:
			return reply(friends(intent.getStringExtra("nike_like")));
		case 19:
			for (String key : new String[] { "qid", "phones", "weibo_nick" }) {
				if (!TextUtils.isEmpty(intent.getStringExtra(key))) {
					INVITED.add(intent.getStringExtra(key));
				}
			}
			return reply(new JSONObject());
		case 26:
			return reply(new JSONObject().put("content", intent.getStringExtra("weibo_content")));
		case 28:
			return reply(new JSONObject().put("status", "1"));
		default:
			return "{\"errno\":-1,\"errmsg\":\"unsupported function_code " + code + "\"}";
		}
	}

	/** The friends whose nick matches a LIKE pattern: % any run, / escapes the next character. */
	private static JSONArray friends(String like) throws JSONException {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < like.length(); i++) {
			char c = like.charAt(i);
			if (c == '/' && i + 1 < like.length()) {
				regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
			} else if (c == '%') {
				regex.append(".*");
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Scanner in = new Scanner(DispatcherImpl.class.getResourceAsStream("/qihoo_friends.json"), "UTF-8");
		JSONArray all = new JSONArray(in.useDelimiter("\\A").next());
		in.close();
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject friend = all.getJSONObject(i);
			if (pattern.matcher(friend.optString("nick")).matches()) {
				if (INVITED.contains(friend.optString("qid")) || INVITED.contains(friend.optString("phone"))
						|| INVITED.contains(friend.optString("weibonick"))) {
					friend.put("is_invited", 1);
				}
				found.put(friend);
			}
		}
		return found;
	}
}
