/*
 * Describes one product by its main id, register id, count, price and name, all kept as strings.
 * parseProductInfo reads the server's product list and stores one ProductInfo per entry in the
 * shared TlRun.productList, keyed by register id. TlRun.onCreate must therefore have run first.
 */
package com.zenlanor.tlrun.common;

import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.tlrun.TlRun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
	
	private String mGoodsMainId;///商品ID
	private String mGoodsRegisterId;///商品身份ID
	private String mGoodsNum;///数量
	private String mGoodsPrice;///单价

	private String mGoodsName;///商品名称
	
	public String getmGoodsMainId() {
		return mGoodsMainId;
	}

	public void setmGoodsMainId(String mGoodsMainId) {
		this.mGoodsMainId = mGoodsMainId;
	}

	public String getmGoodsRegisterId() {
		return mGoodsRegisterId;
	}

	public void setmGoodsRegisterId(String mGoodsRegisterId) {
		this.mGoodsRegisterId = mGoodsRegisterId;
	}

	public String getmGoodsNum() {
		return mGoodsNum;
	}

	public void setmGoodsNum(String mGoodsNum) {
		this.mGoodsNum = mGoodsNum;
	}

	public String getmGoodsPrice() {
		return mGoodsPrice;
	}

	public void setmGoodsPrice(String mGoodsPrice) {
		this.mGoodsPrice = mGoodsPrice;
	}

	public String getmGoodsName() {
		return mGoodsName;
	}

	public void setmGoodsName(String mGoodsName) {
		this.mGoodsName = mGoodsName;
	}
	
	private final static String TAG="ProductInfo";
	public ProductInfo() {
		
	}
	
	/**
	 * Sets only the register id, and the other fields stay null.
	 */
	public ProductInfo(String goodsRegId) {
		setmGoodsRegisterId(goodsRegId);
	}
	
	/**
	 * This leaves the main id null; parseProductInfo is the only path shown here that sets it.
	 */
	public ProductInfo(String goodsRegId, String goodsNum, String goodsPrice, String goodsName) {
		setmGoodsRegisterId(goodsRegId);
		setmGoodsNum(goodsNum);
		setmGoodsPrice(goodsPrice);
		setmGoodsName(goodsName);		
	}	
	
	/**
	 * Reads oparray[0].data.products, and does nothing for a null or empty input. A later entry
	 * with the same goodsRegisterId replaces an earlier one. A missing field stops the loop, and
	 * the entries already stored are kept.
	 */
	public static void parseProductInfo(String strdata) {
		if (!TextUtils.isEmpty(strdata)) {
			try {
				JSONObject jobj = new JSONObject(strdata);
				JSONArray jOpArray = jobj.getJSONArray("oparray");
				JSONObject tmpJobj = (JSONObject) jOpArray.get(0);
				JSONObject tmpJobjData = tmpJobj.getJSONObject("data");
				JSONArray jProducts = tmpJobjData.getJSONArray("products");
				for (int i = 0; i < jProducts.length(); i++) {
					JSONObject tmpObj = (JSONObject) jProducts.get(i);
					String strRegId = tmpObj.getString("goodsRegisterId");
					ProductInfo tmpInfo = new ProductInfo();
					tmpInfo.setmGoodsMainId(tmpObj.getString("goodsId"));
					tmpInfo.setmGoodsRegisterId(strRegId);
					tmpInfo.setmGoodsNum(tmpObj.getString("goodsNumber"));
					tmpInfo.setmGoodsName(tmpObj.getString("goodsName"));
					tmpInfo.setmGoodsPrice(tmpObj.getString("goodsPrice"));
					TlRun.productList.put(strRegId, tmpInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "requestProductList error", e);
			}
		}
	}
}
