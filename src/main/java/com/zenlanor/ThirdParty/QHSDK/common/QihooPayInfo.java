/*
 * Plain holder of the strings handed to the 360 pay screen: the user's token and 360 id, the
 * amount and exchange rate, the product name and id, the notify URI, and the game's own app name,
 * user name, user id, two extra fields and order id. Every field starts null and no setter checks,
 * trims or converts its value, so an unset field stays null for whoever reads it.
 */
package com.zenlanor.ThirdParty.QHSDK.common;

/** What the 360 pay screen is asked for. */
public class QihooPayInfo {
	private String mAccessToken;
	private String mQihooUserId;
	/**
	 * Kept as text; nothing here enforces a unit or number format, so the caller decides what the
	 * string means.
	 */
	private String mMoneyAmount;
	/**
	 * Also text, with no link to the amount enforced here; each must be set on its own.
	 */
	private String mExchangeRate;
	private String mProductName;
	private String mProductId;
	private String mNotifyUri;
	private String mAppName;
	private String mAppUserName;
	private String mAppUserId;
	private String mAppExt1;
	private String mAppExt2;
	/**
	 * Stored as given; nothing here makes it unique across orders.
	 */
	private String mAppOrderId;

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getQihooUserId() {
		return mQihooUserId;
	}

	public void setQihooUserId(String qihooUserId) {
		mQihooUserId = qihooUserId;
	}

	public String getMoneyAmount() {
		return mMoneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		mMoneyAmount = moneyAmount;
	}

	public String getExchangeRate() {
		return mExchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		mExchangeRate = exchangeRate;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		mProductName = productName;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String productId) {
		mProductId = productId;
	}

	public String getNotifyUri() {
		return mNotifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		mNotifyUri = notifyUri;
	}

	public String getAppName() {
		return mAppName;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public String getAppUserName() {
		return mAppUserName;
	}

	public void setAppUserName(String appUserName) {
		mAppUserName = appUserName;
	}

	public String getAppUserId() {
		return mAppUserId;
	}

	public void setAppUserId(String appUserId) {
		mAppUserId = appUserId;
	}

	public String getAppExt1() {
		return mAppExt1;
	}

	public void setAppExt1(String appExt1) {
		mAppExt1 = appExt1;
	}

	public String getAppExt2() {
		return mAppExt2;
	}

	public void setAppExt2(String appExt2) {
		mAppExt2 = appExt2;
	}

	public String getAppOrderId() {
		return mAppOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		mAppOrderId = appOrderId;
	}
}
