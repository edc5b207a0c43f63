/*
 * Static helpers for device-like strings, order ids and timestamps. getNowTime produces a 14-digit
 * local time string, which creaetOrderID appends and getDiffTime parses back. getMyMacAddress
 * needs TlRun.getInstance() to be set.
 */
package com.zenlanor.tlrun;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Util {
	public static String getMyMacAddress() {
		String strMac = getMacAddress(TlRun.getInstance());
		// When no MAC address is reported, a colon-separated value is built from Math.round(random
		// * 99 + 10), so each part is between 10 and 109. For example, a random value of 0.5 gives
		// 59.5, which rounds to 60.
		if (TextUtils.isEmpty(strMac)) {
			strMac = "";
			long randMac = Math.round(Math.random() * 99 + 10);
			for (int i = 0; i < 5; i++) {				
				strMac += randMac + ":";
			}
			randMac = Math.round(Math.random() * 99 + 10);
			strMac += randMac;
		}
		return strMac;
	}
	
	public static String getMyIpAddress() {
		String strIP = "";
		long randIp = Math.round(Math.random() * 255);
		for (int i = 0; i < 3; i++) {
			strIP += "" + randIp + ".";
		}
		randIp = Math.round(Math.random() * 255);
		strIP += "" + randIp;
		return strIP;
	}
	
	/**
	 * The id is the prefix, then the MAC string, then getNowTime. Two ids made in the same second
	 * on one device are therefore equal.
	 */
	public static String creaetOrderID(String myStr)
	{
		String orderId = myStr;
		orderId += getMyMacAddress() + getNowTime();
		return orderId;
	}
	
	public static String getNowTime()
	{
		Time t = new Time();
		t.setToNow();// 取得系统时间。
		DecimalFormat df4 = new java.text.DecimalFormat("0000");
		DecimalFormat df2 = new java.text.DecimalFormat("00");
		// Time.month counts from 0, hence the +1. Hour 9, minute 5 and second 7 become 090507.
		String nowTime = df4.format(t.year) + df2.format(t.month + 1) + df2.format(t.monthDay) + df2.format(t.hour) + df2.format(t.minute) + df2.format(t.second);
		return nowTime;
	}
	
	/**
	 * Returns the seconds elapsed since time, with both values read as yyyyMMddHHmmss. A future
	 * time gives 0. If time cannot be parsed, iTime stays 0 and the result is the full seconds
	 * count of the current time.
	 */
	public static long getDiffTime(String time)
	{
		String strNowTime = getNowTime();
		long iNowTime = 0;
		long iTime = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try{
			iNowTime = format.parse(strNowTime).getTime() / 1000;
			iTime = format.parse(time).getTime() / 1000;
		}catch (ParseException e) {  
		    e.printStackTrace();  
		}  
		long iDiffTime = iNowTime - iTime;
		if (iDiffTime <= 0) {
			iDiffTime = 0;
		}
		
		return iDiffTime;
	}

	private static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
}
