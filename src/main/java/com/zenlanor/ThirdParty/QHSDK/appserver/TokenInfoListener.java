/*
 * Callback through which TokenInfoTask delivers a TokenInfo, or null when none was obtained.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

public interface TokenInfoListener {
    void onGotTokenInfo(TokenInfo tokenInfo);
}
