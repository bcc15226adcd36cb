package com.common.game;

import android.content.Intent;
import android.os.Bundle;

import app.google.GoogleGameServiceBridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's engine activity. Game callbacks reach the game's script as a call of the callback
 * by name with its data as JSON, for example loginCallback({"code":1,"userInfo":"u1"}), run on
 * the engine thread; a null value stays under its key. The activity's lifecycle is handed on to
 * Google game services.
 */
public class MainGameAct extends Cocos2dxActivity {
    /**
     * serializeNulls writes a null value as "key":null instead of dropping the key.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleGameServiceBridge.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleGameServiceBridge.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleGameServiceBridge.onActivityResult(requestCode, resultCode, data);
    }

    public void commonCallbackByMap(String methodName, HashMap<String, Object> data) {
        // A null map reaches the script as the argument null.
        callGame(methodName, gson.toJson(data));
    }

    public void commonCallbackByList(String methodName, List<Map<String, String>> data) {
        callGame(methodName, gson.toJson(data));
    }

    private void callGame(String methodName, String json) {
        // The JSON goes in as is as the call's argument, so methodName must be a function the
        // script defines.
        final String script = methodName + "(" + json + ")";
        // The engine's script runs on the GL thread, so the call is posted there from whatever
        // thread the caller uses.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
