/*
 * Drives SMS purchases through static fields shared by all instances. QuerySP must run first: it
 * records this instance and the TlRun activity via Init and checks the SIM operator. Only for
 * operator 1 does it create the handler, listener and SDK object and start SDK init. OnOrder
 * stores a pay code and sends TlRun a message with what 6, and DoMMOrder places an order with the
 * stored code and clears it.
 */
package com.zenlanor.ThirdParty.MMSDK;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.zenlanor.tlrun.TlRun;

import mm.sms.purchasesdk.SMSPurchase;

public class IAPMain {
	private static final String TAG = "IAPMain";
	
	private static IAPMain mContextInstance = null;
	private static TlRun mTlRunInstance = null;
	
	private static IAPHandler mIapHandler;
	public static SMSPurchase mPurchase;
	private static IAPListener mListener;
	private static String strMMPayCode;
	private static boolean bIsLooperPrepared;
	
	public void Init()
	{
		mContextInstance = this;
		mTlRunInstance = TlRun.getInstance();
	}
	
	public static IAPMain getInstance() {
		return mContextInstance;
	}
	
	//记下计费点，并发消息给主线程执行订购
	public void OnOrder(String payCode)
	{
			// The code is kept in a static field, so a second OnOrder before DoMMOrder replaces
			// the first.
			strMMPayCode=payCode;
			Message msg = new Message();
			msg.what = 6;
			msg.obj = null;
			
			mTlRunInstance.SendMessage(msg);
	}
	
	public void DoMMOrder()
	{
		if(strMMPayCode!=""){
			try {
				mPurchase.smsOrder(mTlRunInstance, strMMPayCode, mListener, "test!!!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Resetting after the attempt, even if smsOrder threw, keeps one stored code from
			// producing a second order.
			strMMPayCode="";
		}
	}
	
	//获取HANDLER
	public IAPHandler getIapHandler() {
		return mIapHandler;
	}
	
	//检查SIM卡的类型
	public int checkSIM() {
		int iSimOperator = 0; // 0 = unknown, 1 = CMCC, 2 = UNICOM, 3 = TELECOM
		TelephonyManager telManager =
				(TelephonyManager)mTlRunInstance.getSystemService(Context.TELEPHONY_SERVICE);
	
		String operator = telManager.getSimOperator();

		// getSimOperator returns MCC plus MNC. For example, "46002" gives 1 and "46001" gives 2,
		// while an unlisted code or null leaves 0.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") 
					|| operator.equals("46007") || operator.equals("898600")) {
				iSimOperator = 1; // 中国移动
			} else if (operator.equals("46001")) {
				iSimOperator = 2; // 中国联通
			} else if (operator.equals("46003")) {
				iSimOperator = 3; // 中国电信
			}
		}
	
		return iSimOperator;
	}
	
	//打开计费点
	public int QuerySP(String strMMAPPID,String strMMAPPKey)
	{
		Init();
		
			int iSimOperator = checkSIM();
	
		// Looper.prepare throws if the thread already has a looper, so the static flag stops
		// repeat QuerySP calls from preparing again.
		if(bIsLooperPrepared==false)
		{
			Looper.prepare();
			bIsLooperPrepared=true;
		}
		
		// Other operators skip SDK setup, leaving mPurchase and mListener at their previous values
		// (null at first), but their operator code is still returned.
		if (1 == iSimOperator) {
			String sPayCodeInit = "";
			
			mIapHandler = new IAPHandler(mTlRunInstance, sPayCodeInit);
			mListener = new IAPListener(mTlRunInstance, mIapHandler);
		
			mPurchase = SMSPurchase.getInstance();

			// Failures in setAppInfo and smsInit are only printed, so QuerySP still returns the
			// operator code.
			try {
				mPurchase.setAppInfo(strMMAPPID,strMMAPPKey);
				} catch (Exception e1) {
				
				e1.printStackTrace();
			}
			
			try {
				mPurchase.smsInit(mTlRunInstance, mListener);
				} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return iSimOperator;
	}
}
