/*
 * Static facade that forwards sign-in, sign-out, scores, achievements, leaderboards, user and
 * account queries, and activity lifecycle calls to a GoogleGameServiceProvider resolved from
 * ServiceHub on every call. When no provider is registered, void methods do nothing, getUserInfo
 * returns "", getAccountStatus returns 0 and getShowAchievementsEntrance returns false. init,
 * onResume and onActivityResult only relay what the host passes, so the provider sees those events
 * only if the host activity calls them.
 */
package app.google;

import android.app.Activity;
import android.content.Intent;

import app.route.ServiceHub;

import com.common.route.google.GoogleGameServiceProvider;

public class GoogleGameServiceBridge {
    /**
     * The activity is passed on without a null check; a missing provider means it is silently
     * ignored.
     */
    public static void init(Activity activity){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if (iml != null)
            iml.init(activity);
    }

    public static void signIn(){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if (iml != null)
            iml.signIn();
    }

    public static void onResume(){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if (iml != null)
            iml.onResume();
    }

    /**
     * The score is an int and is forwarded unchanged; with no provider it is dropped without any
     * error or callback.
     */
    public static void updateScore(String leaderboardId,int score){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if (iml != null)
            iml.updateScore(leaderboardId,score);
    }

    /**
     * Request code, result code and intent go through untouched; the bridge does not filter by
     * request code, so the provider must ignore results it did not start.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if (iml != null)
            iml.onActivityResult(requestCode,resultCode,data);
    }

    public static String getUserInfo(){
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        // An empty string covers both a missing provider and a provider that has no info to give.
        if(iml != null){
            return iml.getUserInfo();
        }
        return "";
    }

    public static void signOut() {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if(iml != null){
            iml.signOut();
        }
    }

    public static int getAccountStatus() {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        // The fallback 0 cannot be told apart from a provider that itself reports status 0.
        if(iml != null){
            return iml.getAccountStatus();
        }
        return 0;
    }

    public static void showAchievements() {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if(iml != null){
            iml.showAchievements();
        }
    }

    public static boolean getShowAchievementsEntrance() {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        // Without a provider this yields false, so callers that gate an achievements button on it
        // hide the entry.
        if(iml != null){
            return iml.getShowAchievementsEntrance();
        }
        return false;
    }

    public static void showLeaderboards(String leaderboardId,int better) {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        // Both arguments are forwarded as given, with no checks on an empty or null leaderboard
        // id.
        if(iml != null){
            iml.showLeaderboards(leaderboardId,better);
        }
    }

    public static void unlockAchievements(int requestId,String achievementId,int stepCount) {
        GoogleGameServiceProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleGameServiceProvider.class
                        );
        if(iml != null){
            // Unlike GoogleAssetBridge.downloadAsset, a missing provider sends no failure code, so
            // the requestId never gets a reply from this bridge.
            iml.unlockAchievements(requestId,achievementId,stepCount);
        }
    }
}
