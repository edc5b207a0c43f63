/*
 * Supplies a pay access token, reusing the last one when possible. doGetPayToken reuses it only if
 * a last token exists and the last long token equals the access token of the TokenInfo passed in.
 * A worker thread then checks the token's remaining lifetime and posts the outcome to the main
 * thread, which returns the token or falls back to fetching a new one. A fetch asks the Matrix SDK
 * for an auth code with function code 60 and exchanges it through TokenInfoTask for a TokenInfo.
 * It then records the result in the static fields that the next call compares against.
 */
package com.zenlanor.ThirdParty.QHSDK.appserver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.tlrun.common.HttpTaskUtil;
import com.zenlanor.tlrun.Util;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * 获得支付token的任务类。
 */
public class GetPayTokenTask {
    /**
     * 60 * 60 = 3600, compared with a cached token's remaining lifetime (expiresIn minus the time
     * since its time sign); less than this forces a new fetch.
     */
    private static final long MIN_PEYTOEKN_LIFE = 60 * 60;
	private static final String TAG = "GetPayTokenTask";
	
	/**
	 * The pay token from the last fetch and the account access token it was fetched for; together
	 * they decide reuse in doGetPayToken.
	 */
	static String mLastToken = null;
	static String mLastLongToken = null;
	/**
	 * Created once on the main looper so results from the worker thread run on the main thread.
	 */
	private static Handler mHandler = null;
	
	private static HttpTaskUtil mSdkHttpTask = null;
	/**
	 * mCurTokenInfo is the account token of the current request; mLastTokenInfo is the last
	 * fetched pay TokenInfo, whose expiry checkLastToken reads.
	 */
	static TokenInfo mCurTokenInfo = null;
	static TokenInfo mLastTokenInfo = null;
	
	
	public static void doGetPayToken(Context context, TokenInfo tokeninfo, GetPayTokenListener listener){
		GetPayTokenTask.mCurTokenInfo = tokeninfo;
		// Example: last long token "A" and caller token "A" means the cached pay token is checked.
		// Caller token "B", or no cached token, means a new fetch.
		if(!TextUtils.isEmpty(mLastToken) && !TextUtils.isEmpty(mLastLongToken) 
				&& (null != mCurTokenInfo) && (mLastLongToken.equals(mCurTokenInfo.getAccessToken())) ){
            Log.d(TAG, "detect last token exist, check it!");
			checkLastToken(context, listener);
		}else{
			doFetchNewToken(context, listener);
		}
	}
	
	private static String getImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }
	
	
	private static void checkLastToken(final Context context, final GetPayTokenListener listener) {
		if(mHandler == null){
		   mHandler =	new Handler(context.getMainLooper());
		}
		
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				//验证token是否有效
				if(TextUtils.isEmpty(mLastToken)){
				    onLastTokenChecked(context,listener, null);
				}else{
					final long expiresIn = mLastTokenInfo.getExpiresIn();
					final long timeSignS = mLastTokenInfo.getTimeSign();
					final long diff = Util.getDiffTime(String.valueOf(timeSignS));
					
					// Example: expiresIn 36000 and diff 1000 leave 35000, which is at least 3600,
					// so the cached token is returned; 3000 left would trigger a fetch instead.
					long real = expiresIn - diff;//当前token的剩余有效时间
					
					if(real >= MIN_PEYTOEKN_LIFE ){
						Log.d(TAG, "detect current token ok");
                        onLastTokenChecked(context, listener, mLastToken);
					}else{
					    onLastTokenChecked(context, listener, null); 
					}
				}
			}
			
		});
		
		t.start();
		
	}
	
	private static void onLastTokenChecked(final Context context, final GetPayTokenListener listener, final String currentToken){
	    // On the main thread, a null result also clears mLastToken, so the next doGetPayToken
	    // skips the reuse check.
	    mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                mLastToken = currentToken;
                if(TextUtils.isEmpty(currentToken)){
                    doFetchNewToken(context, listener);
                }else{
                    listener.onPayTokenGeted(currentToken);
                }
            }
        });
	}
	
	private static void doFetchNewToken(final Context context, final GetPayTokenListener listener) {

        // The SDK answers with JSON whose content.code is the auth code exchanged below.
        Intent intent = new Intent();
        intent.putExtra("app_imei", getImei(context));
        intent.putExtra("app_key", Matrix.getAppKey(context));
        intent.putExtra("app_channel", Matrix.getChannel());
        intent.putExtra("function_code", 60);
        Matrix.execute(context, intent, new IDispatcherCallback() {        
            @Override
            public void onFinished(String data) {
                try {
                    
                    JSONObject json = new JSONObject(data);
                    
                    JSONObject content = json.getJSONObject("content");
                    
                    String authCode = content.getString("code");
                    // The new pay token is cached, and the caller's access token becomes
                    // mLastLongToken, so a later call with the same account token can reuse it.
                    TokenInfoTask.doPostRequest(context, TokenInfoTask.getQiHooTokenData(authCode), 
                            new TokenInfoListener() {
                        
                        @Override
                        public void onGotTokenInfo(TokenInfo tokenInfo) {
                        	String token = null;
                        	// A null TokenInfo keeps the old mLastTokenInfo but sets mLastToken to
                        	// null and passes null to the listener.
                        	if(null != tokenInfo){
                        		token = tokenInfo.getAccessToken();
                        		GetPayTokenTask.mLastTokenInfo = tokenInfo;
                        	}
                        	
                        	GetPayTokenTask.mLastToken = token;
                        	if(mCurTokenInfo != null){
                                mLastLongToken = mCurTokenInfo.getAccessToken();
                            }
                        	
                        	listener.onPayTokenGeted(token);
                        }
                    });
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    
                    listener.onPayTokenGeted(null);
                }
               
            }
        });
    
	}

	
}
