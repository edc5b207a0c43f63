// Stand-in for the 360 SDK: marks the activity that hosts a plugin screen.
package com.qihoo.gamecenter.sdk.common;

public interface ActivityControlInterface {
}
