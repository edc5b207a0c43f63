/*
 * Handler for the SMS purchase flow that keeps the activity (cast to TlRun, so any other Activity
 * throws) and a pay code. handleMessage passes each message to the base Handler, and finalize only
 * prints a line.
 */
package com.zenlanor.ThirdParty.MMSDK;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.tlrun.TlRun;

public class IAPHandler extends Handler{
	public final static int INIT_FINISH = 10000;		// 初始化结束
	public final static int BILL_FINISH = 10001;		// 计费结束
	
	private TlRun context;
	public String sPayCode;
	
	public IAPHandler(Activity context, String sPayCode)
	{
		this.context = (TlRun)context;
		this.sPayCode = sPayCode;
	}
	
	//覆写这个方法，接收并处理消息。
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	
		return ;
	}
	
	// 当IAPHandler被回收时被调用
	@Override
	protected void finalize()
	{
		System.out.println("IAPHandler::finalize");
	}

}
