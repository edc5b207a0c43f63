/*
 * A callback interface that receives a goods list as a single string.
 */
package com.zenlanor.tlrun.common;

public interface GetGoodsListListener {
	void onGoodsListGeted(String goodsList);
}
