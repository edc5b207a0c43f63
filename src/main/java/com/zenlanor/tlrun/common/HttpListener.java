/*
 * A callback pair for a request: onResponse receives the body text, and onCancelled runs instead
 * when the request is cancelled.
 */
package com.zenlanor.tlrun.common;

public interface HttpListener {
	void onResponse(String response);

	void onCancelled();
}
