/*
 * Methods a Google Play Games implementation must supply: init with the activity, onResume and
 * onActivityResult for its lifecycle, then sign-in and account state, leaderboard scores and
 * views, and achievement display and unlocking.
 */
package com.common.route.google;

import android.app.Activity;
import android.content.Intent;

/**
 * Google Play Games: the player's sign-in, leaderboards and achievements.
 */
public interface GoogleGameServiceProvider {
    void init(Activity activity);

    void signIn();

    void onResume();

    void updateScore(String leaderboardId, int score);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getUserInfo();

    void signOut();

    int getAccountStatus();

    void showAchievements();

    boolean getShowAchievementsEntrance();

    void showLeaderboards(String leaderboardId, int better);

    void unlockAchievements(int requestId, String achievementId, int stepCount);
}
