// Stand-in for the cocos2d-x engine's activity: the engine (GL view, renderer, native game) is not here.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike the engine's activity, onCreate here builds no GL surface view and sets no content view.
 */
public class Cocos2dxActivity extends Activity {
}
