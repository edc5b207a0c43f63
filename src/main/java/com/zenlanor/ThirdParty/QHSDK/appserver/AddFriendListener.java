/*
 * Callback that receives the raw result string of the add-friend SDK call.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

public interface AddFriendListener {
    void onAddFriendTaskResult(String strResult);
}
