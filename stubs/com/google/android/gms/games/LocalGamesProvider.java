/*
 * Stand-in for Google Play Games services, which are not served here. It keeps one local
 * player: signed in or out, the best score per leaderboard and the steps per achievement.
 * The achievements and leaderboard screens are log lines.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.common.route.google.GoogleGameServiceProvider;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LocalGamesProvider implements GoogleGameServiceProvider {
    private static final String TAG = "LocalGames";

    private final String playerId = UUID.randomUUID().toString();
    private final Map<String, Integer> bestScores = new ConcurrentHashMap<>();
    private final Map<String, Integer> achievementSteps = new ConcurrentHashMap<>();
    private Activity activity;
    private boolean signedIn;

    public Integer getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    public Integer getSteps(String achievementId) {
        return achievementSteps.get(achievementId);
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume, signed in: " + signedIn);
    }

    @Override
    public void updateScore(String leaderboardId, int score) {
        // This stub always keeps the larger score, whereas a Play Games leaderboard set to
        // smaller-is-better keeps the lowest.
        bestScores.merge(leaderboardId, score, Math::max);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public String getUserInfo() {
        if (!signedIn) return "";
        JsonObject info = new JsonObject();
        info.addProperty("playerId", playerId);
        info.addProperty("displayName", "Player " + playerId.substring(0, 8));
        return info.toString();
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public int getAccountStatus() {
        return signedIn ? 1 : 0;
    }

    @Override
    public void showAchievements() {
        Log.d(TAG, "achievements of " + activity + ": " + achievementSteps);
    }

    @Override
    public boolean getShowAchievementsEntrance() {
        return signedIn;
    }

    @Override
    public void showLeaderboards(String leaderboardId, int better) {
        Log.d(TAG, "leaderboard " + leaderboardId + " (" + better + "): best " + bestScores.get(leaderboardId));
    }

    @Override
    public void unlockAchievements(int requestId, String achievementId, int stepCount) {
        // This stub adds steps with no upper bound, whereas Play Games stops an incremental
        // achievement at its total steps.
        achievementSteps.merge(achievementId, stepCount, Integer::sum);
    }
}
