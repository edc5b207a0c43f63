/*
 * Callback through which a user-info request delivers its QihooUserInfo result.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

public interface QihooUserInfoListener {
    void onGotUserInfo(QihooUserInfo userInfo);
}
