/*
 * Receives SMS purchase SDK init and billing results and stores them in static fields instead of
 * forwarding them at once. callBackHandler later hands each stored result to the native callbacks
 * and resets it. A result therefore reaches native code on the first callBackHandler call after
 * the SDK reports it, and -1 in either code field means nothing is pending.
 */
package com.zenlanor.ThirdParty.MMSDK;

import android.content.Context;
import android.util.Log;

import com.zenlanor.CallBack.CSharpCallBack;
import com.zenlanor.tlrun.TlRun;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener
{
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private TlRun context;
	public static int iInitResultCode = -1;
	public static int iBillingResultCode = -1;
	public static String strBillingResultPayCode ="";
	public static String strBillingResultTradeID ="";
	
	public IAPListener(Context context,IAPHandler iapHandler)
	{
		this.context = (TlRun)context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onInitFinish(int code)
	{
		Log.d(TAG, "Init finish, status code = " + code); 
		String xResult = "初始化结果：" + SMSPurchase.getReason(code);
		System.out.println(xResult);
		iInitResultCode = code;
	}
	
	@Override
	public void onBillingFinish(int code, HashMap arg1)
	{
		Log.d(TAG, "billing finish, status code = " + code);

		iBillingResultCode = code;
		String tradeID ="";
		String payCode = "";
		String xResult = "订购结果：订购成功";
		// Codes 1001 and 1214 count as success, and pay code and trade ID come from the result
		// map. Any other code stores the placeholders "PurchaseFailed" and "InvalidID" with the
		// SDK's reason text.
		if (code == 1001 || code ==1214)
		{
			// With a null map on success, both values stay "" and are still reported.
			if(arg1 != null){
				String key;
				
				//取Paycode
				key = (String)arg1.get("Paycode");
				payCode = key;
		
				// A blank value is still stored and reported; it is only left out of the printed
				// text.
				if (null != key && 0 != key.trim().length())
				{
					xResult += ",Paycode:" + key;
				}

				//取交易ID
				key = (String)arg1.get("TradeID");
				tradeID = key;
				if(null != key && 0 != key.trim().length()){
					xResult += ",tradeid:"+key;
				}
			}
			
		}else{
			xResult = "订购结果：" + SMSPurchase.getReason(code);
			payCode = "PurchaseFailed";
			tradeID = "InvalidID";
		}

		System.out.println(xResult);
		strBillingResultPayCode = payCode;
		strBillingResultTradeID = tradeID;
	}
	
	/**
	 * Init is delivered before billing, and each field is reset to -1 after its call, so a result
	 * is sent once.
	 */
	public static void callBackHandler()
	{
		if(iInitResultCode!=-1)
		{
			
			CSharpCallBack.CMCCInitFinish(iInitResultCode);
			iInitResultCode=-1;
		}
		if(iBillingResultCode!=-1)
		{	
			CSharpCallBack.CMCCBillingFinish(iBillingResultCode,strBillingResultPayCode,strBillingResultTradeID);
			iBillingResultCode=-1;
		}
	}
}
