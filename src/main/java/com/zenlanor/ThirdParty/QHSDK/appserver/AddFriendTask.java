/*
 * Asks the Matrix SDK to run function code 15, with the app key, access token and orientation in
 * an Intent. When the SDK finishes, its result string goes to the listener.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class AddFriendTask {
	
	public static void doAddFriendTask(Context context, String strToken, boolean isLandScape, final AddFriendListener listener) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 15);
        intent.putExtra("app_key", Matrix.getAppKey(context));
        intent.putExtra("access_token", strToken);
        intent.putExtra("screen_orientation", isLandScape);
        
        Matrix.execute(context, intent, new IDispatcherCallback() {        
            @Override
            public void onFinished(String data) {
                // A null listener is allowed; the result is then dropped.
                if (null != listener) {
                    listener.onAddFriendTaskResult(data);
                }
            }
        });
    }
}
