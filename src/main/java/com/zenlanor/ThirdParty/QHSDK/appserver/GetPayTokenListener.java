/*
 * Callback that receives the pay token, or null when none could be obtained.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

public interface GetPayTokenListener {
    void onPayTokenGeted(String accessToken);
}
