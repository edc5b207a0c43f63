package com.zenlanor.CallBack;

/**
 * Native methods implemented in the game's native code; the Java side calls them only from the
 * callBackHandler methods.
 */
public class CSharpCallBack {
	/**
	 * 初始化函数，初始化结果回调
	 */
	static public native void CMCCInitFinish(int resultCode);
	
	/**
	 * 计费请求结果回调
	 */
	static public native void CMCCBillingFinish(int resultCode,String payCode, String tradeID);
	
	/**
	 * 360登录结果回调
	 */
	static public native void QHOnLoginFinish(int RetState);
	
	/**
	 * 360购买完成回调
	 */
	static public native void CYOnOrderSuccuess(String goodsid,int retstate);
}
