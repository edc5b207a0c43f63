/*
 * Holds one purchase order: its product, a status taken from the constants below and an order id.
 * It also has a static parser for the server's verify reply. An order built from a product starts
 * as INVALID_ORDER with a null id.
 */
package com.zenlanor.tlrun.common;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
	
	public static final int INVALID_ORDER 				= -1;///刚申请订单
	public static final int PAYING_ORDER 				= 1;///申请订单成功或已发起检测线程
	public static final int PAYED_ORDER     	 		= 2;///交易成功
	public static final int PAYFAIL_ORDER 				= 3;///交易失败
	
	private ProductInfo product;///产品信息
	
	private int statue;///交易状态：参照前方宏定义
	
	private String orderId;///订单ID
	
	public int getStatue() {
		return statue;
	}

	public void setStatue(int statue) {
		this.statue = statue;
	}

	public ProductInfo getProduct() {
		return product;
	}

	public void setProduct(ProductInfo product) {
		this.product = product;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returns data.result from the first oparray element. It returns an empty string when the
	 * input is empty or when any part of that path, or result, goodsRegisterId or orderId, is
	 * missing. The two extra reads only check that those fields are present.
	 */
	public static String parseVerifyResult(String strdata) {
		String result = "";
		if (!TextUtils.isEmpty(strdata)) {
		try {
			JSONObject jRoot = new JSONObject(strdata);
			JSONArray jOparray = jRoot.getJSONArray("oparray");
			JSONObject tJobj = (JSONObject) jOparray.get(0);
			JSONObject jData = tJobj.getJSONObject("data");
			String verifyResult = jData.getString("result");
			jData.getString("goodsRegisterId");
			jData.getString("orderId");			
			result = verifyResult;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "requestProductList error", e);
		}
		}
		return result;
	}
	
	private final static String TAG = "OrderInfo";
	public OrderInfo() {
		
	}
	public OrderInfo(ProductInfo proInfo) {
		setProduct(proInfo);
		setStatue(INVALID_ORDER);
		setOrderId(null);
	}
}
