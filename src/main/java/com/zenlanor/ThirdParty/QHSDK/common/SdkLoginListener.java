package com.zenlanor.ThirdParty.QHSDK.common;

/**
 * Receives the authorization code from a sign-in.
 */
public interface SdkLoginListener {
	void onGotAuthorizationCode(String authorizationCode);
}
