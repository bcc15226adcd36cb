/*
 * Stand-in for the Cocos2d-x engine's script bridge (Cocos2dxJavascriptJavaBridge, whose
 * evalString runs a script in the game's JavaScript): no script engine here, so it keeps each
 * script it is given, in order, and logs it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        // Evaluates nothing, unlike the engine's bridge.
        Log.d("Cocos2dxJavascriptJavaBridge", script);
        evaluated.add(script);
    }

    /** The scripts given so far; a test may clear it. */
    public static List<String> evaluated() {
        return evaluated;
    }
}
