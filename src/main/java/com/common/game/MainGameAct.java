package com.common.game;

import com.google.gson.Gson;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's engine activity. Game callbacks reach the game's script as a call of the callback
 * by name with its data as JSON, for example loginCallback({"code":1,"userInfo":"u1"}), run on
 * the engine thread.
 */
public class MainGameAct extends Cocos2dxActivity {
    private static final Gson gson = new Gson();

    public void commonCallbackByMap(String methodName, HashMap<String, Object> data) {
        callGame(methodName, gson.toJson(data));
    }

    public void commonCallbackByList(String methodName, List<Map<String, String>> data) {
        callGame(methodName, gson.toJson(data));
    }

    private void callGame(String methodName, String json) {
        final String script = methodName + "(" + json + ")";
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
