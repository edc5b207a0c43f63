/*
 * Holds a pending login result: callBackHandler passes iCallBackState to native QHOnLoginFinish
 * once and resets it to -1. getInstance lazily creates one shared instance.
 */
package com.zenlanor.ThirdParty.QHSDK.QHLogin;

import com.zenlanor.CallBack.CSharpCallBack;

public class QHLogin {
	private static QHLogin mQHLoginInstance = null;
	public static int iCallBackState = -1;
	//callback
	public static void callBackHandler()
	{
		if(iCallBackState!=-1)
		{
			CSharpCallBack.QHOnLoginFinish(iCallBackState);
			iCallBackState=-1;
		}
	}
	
	public static QHLogin getInstance() {
		if (mQHLoginInstance == null) {
			mQHLoginInstance = new QHLogin();
		}
		return mQHLoginInstance;
	}
	
	
	
}
