// Stand-in for the 360 SDK: a host activity hands a plugin screen's result to the game's callback.
package com.qihoo.gamecenter.sdk.common;

public interface ActivityInitInterface {
	void execCallback(String result);
}
