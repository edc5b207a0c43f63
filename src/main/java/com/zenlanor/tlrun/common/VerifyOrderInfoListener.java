package com.zenlanor.tlrun.common;

/**
 * Receives an order verification result as a string.
 */
public interface VerifyOrderInfoListener {
	void onVerifyGetted(String orderInfo);
}
