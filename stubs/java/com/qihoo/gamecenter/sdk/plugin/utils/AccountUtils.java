// Stand-in for the 360 SDK plugin's account state: one stand-in account, the tokens issued for it, the token of
// this run's sign-in and the token a plugin screen was opened with.
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AccountUtils {
	public static final String QID = "201300001";
	public static final String NAME = "跑酷少侠";
	private static final Set<String> sTokens = Collections.synchronizedSet(new HashSet<String>());
	private static String sSignedIn;
	private static String sToken;

	public static String getQid() {
		return sSignedIn == null ? "" : QID;
	}

	public static String getAccessToken() {
		return sToken != null ? sToken : sSignedIn;
	}

	public static void setAccessToken(String token) {
		sToken = token;
	}

	public static String getSignedInToken() {
		return sSignedIn;
	}

	public static String signIn() {
		sSignedIn = issueToken();
		sToken = null;
		return sSignedIn;
	}

	public static boolean isSignedIn(String token) {
		return token != null && token.equals(sSignedIn);
	}

	public static String issueToken() {
		String token = UUID.randomUUID().toString().replace("-", "");
		sTokens.add(token);
		return token;
	}

	public static String[] userOf(String token) {
		return token != null && sTokens.contains(token) ? new String[] { QID, NAME } : null;
	}

	/** Forgets every sign-in and token, as a new install would. */
	public static void reset() {
		sTokens.clear();
		sSignedIn = null;
		sToken = null;
	}
}
