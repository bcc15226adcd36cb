package app.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.route.ServiceHub;

import com.common.route.google.GoogleGameServiceProvider;
import com.google.android.gms.games.LocalGamesProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameServiceBridgeTest {

    @Test
    public void signedInPlayerKeepsBestScoreAndSteps() {
        GoogleGameServiceBridge.signIn();
        JsonObject user = JsonParser.parseString(GoogleGameServiceBridge.getUserInfo()).getAsJsonObject();
        assertTrue(user.has("playerId") && user.has("displayName"));
        assertEquals(1, GoogleGameServiceBridge.getAccountStatus());

        GoogleGameServiceBridge.updateScore("board", 40);
        GoogleGameServiceBridge.updateScore("board", 25);
        GoogleGameServiceBridge.unlockAchievements(1, "steps", 2);
        GoogleGameServiceBridge.unlockAchievements(2, "steps", 3);
        LocalGamesProvider games = (LocalGamesProvider) ServiceHub.getInstance()
                .getProvider(GoogleGameServiceProvider.class);
        assertEquals(Integer.valueOf(40), games.getBestScore("board"));
        assertEquals(Integer.valueOf(5), games.getSteps("steps"));

        GoogleGameServiceBridge.signOut();
        assertEquals(0, GoogleGameServiceBridge.getAccountStatus());
        assertEquals("", GoogleGameServiceBridge.getUserInfo());
    }
}
