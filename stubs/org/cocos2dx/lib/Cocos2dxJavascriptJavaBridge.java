// Stand-in for the Cocos2d-x engine's bridge to the game's scripts, which are not here: each
// script that would be evaluated is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.d("Cocos2dxJavascriptJavaBridge", script);
	}
}
