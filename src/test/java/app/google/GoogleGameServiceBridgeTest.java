/*
 * Drives GoogleGameServiceBridge through an open GameAct and checks the LocalGamesProvider that
 * ServiceHub holds for GoogleGameServiceProvider. GameAct passes its onResume and onActivityResult
 * to the provider, which logs them under "LocalGames"; signIn turns the account status to 1 with
 * JSON user info, updateScore keeps the best score, and signOut returns status 0 and empty user
 * info. Log lines are read by index, so the calls must stay in this order.
 */
package app.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import animal.onet.tile.match.connect.games.GameAct;
import app.route.ServiceHub;

import com.common.route.google.GoogleGameServiceProvider;
import com.google.android.gms.games.LocalGamesProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameServiceBridgeTest {

    @Test
    public void gameActHandsOnItsLifecycleAndThePlayerSignsIn() {
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        Intent request = new Intent("sign-in");
        // startActivityForResult then receiveResult delivers the result to GameAct's
        // onActivityResult, which must reach the provider; RESULT_OK is -1, hence the logged "7
        // -1".
        game.startActivityForResult(request, 7);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);

        GoogleGameServiceBridge.signIn();
        GoogleGameServiceBridge.updateScore("board", 40);
        JsonObject user = JsonParser.parseString(GoogleGameServiceBridge.getUserInfo()).getAsJsonObject();
        assertTrue(user.has("playerId") && user.has("displayName"));
        assertEquals(1, GoogleGameServiceBridge.getAccountStatus());
        // The cast holds only while the hub's provider is the local one.
        LocalGamesProvider games = (LocalGamesProvider) ServiceHub.getInstance()
                .getProvider(GoogleGameServiceProvider.class);
        assertEquals(Integer.valueOf(40), games.getBestScore("board"));

        GoogleGameServiceBridge.showAchievements();
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalGames")) heard.add(item.msg);
        // The first line is the resume from setup, before signIn, so the player is not signed in
        // yet.
        assertEquals("onResume, signed in: false", heard.get(0));
        assertEquals("onActivityResult 7 -1", heard.get(1));
        // The achievements line names the activity itself, showing that the bridge used the open
        // GameAct.
        assertTrue(heard.get(2), heard.get(2).startsWith("achievements of " + game + ":"));

        GoogleGameServiceBridge.signOut();
        assertEquals(0, GoogleGameServiceBridge.getAccountStatus());
        // After sign-out user info is an empty string, not JSON.
        assertEquals("", GoogleGameServiceBridge.getUserInfo());
    }
}
