// Stand-in for the 360 SDK: the callback through which it answers a request.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
