/*
 * Checks that GameCallback methods turn into JavaScript calls on the open GameAct. Each call
 * becomes a script of the form name(json), recorded in the list that
 * Cocos2dxJavascriptJavaBridge.evaluated() returns. Scripts are posted rather than run at once, so
 * the tests idle the main looper before reading them. openGame opens GameAct and then clears the
 * list, so indexes count only the test's own calls.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import animal.onet.tile.match.connect.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class GameCallbackTest {
    /**
     * The bridge's own list, shared across tests; clearing it in openGame also drops scripts from
     * the activity's setup and earlier tests.
     */
    private final List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluated();

    @Before
    public void openGame() {
        Robolectric.buildActivity(GameAct.class).setup();
        scripts.clear();
    }

    /** The script's callback name, and its argument parsed as JSON. */
    private JsonElement arg(int index, String callback) {
        // Strips "name(" and the closing ")": with callback "loginCallback" (13 characters) the
        // argument starts at index 14 and ends one character before the script's end.
        String script = scripts.get(index);
        // The script is the assertion message, so a failure shows what was sent.
        assertTrue(script, script.startsWith(callback + "(") && script.endsWith(")"));
        return JsonParser.parseString(script.substring(callback.length() + 1, script.length() - 1));
    }

    @Test
    public void callbacksReachTheOpenGameAsJson() {
        GameCallback callback = GameCallback.create();
        // create() hands back the handler singleton rather than a new object.
        assertSame(GameCallbackHandler.getInstance(), callback);
        callback.onLoginResult(1, "u1");
        callback.onRoomEvent("p1", 2, "2027-01-01");
        callback.onMuteChanged(true);
        callback.onGameOver();
        callback.onUserChanged(null);
        // Nothing is evaluated until the main looper runs the posted work.
        assertTrue("sent on the engine thread, not at once", scripts.isEmpty());
        ShadowLooper.idleMainLooper();

        // Five calls give five scripts, in call order.
        assertEquals(5, scripts.size());
        JsonObject login = arg(0, "loginCallback").getAsJsonObject();
        // Types are checked as well as values: code must be a JSON number and userInfo a string.
        assertTrue(login.getAsJsonPrimitive("code").isNumber());
        assertEquals(1, login.get("code").getAsInt());
        assertTrue(login.getAsJsonPrimitive("userInfo").isString());
        assertEquals("u1", login.get("userInfo").getAsString());
        JsonObject room = arg(1, "getSubscriptionResultCallBack").getAsJsonObject();
        // JsonObject equality ignores key order, so this checks only the names and values of the
        // three fields.
        assertEquals(JsonParser.parseString("{\"pProductID\":\"p1\",\"iStatue\":2,\"expiresDate\":\"2027-01-01\"}"), room);
        assertTrue(room.getAsJsonPrimitive("iStatue").isNumber());
        assertTrue(arg(2, "cameraAlbumPermissionCallback").getAsJsonObject().getAsJsonPrimitive("permission").isBoolean());
        // A callback without arguments still sends an empty object.
        assertEquals("showInterstitialClose({})", scripts.get(3));
        // A null user stays a JSON null rather than the string "null".
        assertEquals("loginGetUserInfoCallback({\"userInfo\":null})", scripts.get(4));
        // the settings say this app is a Cocos game, so create() took the Cocos branch
        assertTrue(ShadowLog.getLogsForTag("COM-GameCallbackHelper").get(0).msg.startsWith("Cocos "));
    }

    @Test
    public void listCallbackSendsTheListAsJsonArray() {
        List<Map<String, String>> orders = Collections.singletonList(Map.of("orderId", "o1"));
        GameCallback.create().onOrderList(orders);
        ShadowLooper.idleMainLooper();
        // A list argument is sent as a JSON array of objects.
        assertEquals(JsonParser.parseString("[{\"orderId\":\"o1\"}]"), arg(0, "getFailedOrdersByPlatCallback"));
    }
}
