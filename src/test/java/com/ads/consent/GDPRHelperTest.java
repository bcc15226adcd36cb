/*
 * Tests GDPRHelper's consent flow with a UserMessagingPlatform whose next outcome and delay each
 * test sets. initGdpr reports a status through its callback, collected in statuses: 2 when consent
 * is already stored under "UmpCanRequestAds", and 0 with no network, on update failure, for a
 * finishing activity, or with no answer within three seconds. The StartAct tests check that
 * tapping Consent opens GameAct, finishes StartAct and stores consent, and that an answer after
 * the timeout opens the game only once. Time moves only as the main looper is idled.
 */
package com.ads.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import animal.onet.tile.match.connect.games.GameAct;
import animal.onet.tile.match.connect.games.StartAct;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.ump.UserMessagingPlatform.Outcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GDPRHelperTest {
    /**
     * A new instance per test, so statuses starts empty.
     */
    private final List<Integer> statuses = new ArrayList<>();

    private Activity openActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initGdpr(Activity activity) {
        // Only the status is kept; requestType and msg are ignored.
        GDPRHelper.getInstance().initGdpr(activity, (requestType, status, msg) -> statuses.add(status));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static boolean storedCanRequestAds() {
        // False when nothing has been stored.
        return SharedPreferencesUtil.getInstance().getBoolean("UmpCanRequestAds", false);
    }

    private static void tapConsent() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startOpensGameAfterConsent() {
        // Success after 300 ms, so the form is showing once the first 300 ms idle has run.
        UserMessagingPlatform.setNextOutcome(Outcome.SUCCESS, 300);
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        idle(300);
        tapConsent();
        assertEquals(GameAct.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertTrue(storedCanRequestAds());
    }

    @Test
    public void answerAfterTheTimeoutOpensTheGameOnceAndIsStored() {
        UserMessagingPlatform.setNextOutcome(Outcome.SUCCESS, 300);
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        // 3500 ms passes the three-second timeout, so the status-0 answer and the game start come
        // before the user taps.
        idle(3500);
        tapConsent();
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelcomeGameAct")) heard.add(item.msg);
        // One log line: the late consent reports no second status.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("GDPR status 0"));
        assertEquals(GameAct.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // No second start intent, so the game was opened only once.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(storedCanRequestAds());
    }

    @Test
    public void storedConsentGivesStatusTwoAtOnce() {
        SharedPreferencesUtil.getInstance().setBoolean("UmpCanRequestAds", true);
        // With NO_ANSWER the 2 can only come from the stored flag, and it arrives without any
        // idling.
        UserMessagingPlatform.setNextOutcome(Outcome.NO_ANSWER, 0);
        initGdpr(openActivity());
        assertEquals(List.of(2), statuses);
    }

    @Test
    public void noNetworkGivesStatusZeroAndTheGameStillOpens() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        initGdpr(openActivity());
        assertEquals(List.of(0), statuses);

        // Without network and without consent, StartAct still opens the game.
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        assertEquals(GameAct.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateFailureGivesStatusZero() {
        UserMessagingPlatform.setNextOutcome(Outcome.FAILURE, 300);
        initGdpr(openActivity());
        idle(5000);
        assertEquals(List.of(0), statuses);
        // On failure no consent form is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noAnswerWithinThreeSecondsTimesOut() {
        UserMessagingPlatform.setNextOutcome(Outcome.NO_ANSWER, 0);
        initGdpr(openActivity());
        idle(2900);
        assertTrue(statuses.isEmpty());
        // 2900 ms gives nothing and 3100 ms gives the 0, bracketing the three-second timeout.
        idle(200);
        assertEquals(List.of(0), statuses);
        // A timeout does not store consent.
        assertFalse(storedCanRequestAds());
    }

    @Test
    public void failureAfterTheTimeoutDoesNotCallAgain() {
        // The failure arrives at 5000 ms, after the timeout's 0, and the list still holds one
        // status, so the late failure does not call back again.
        UserMessagingPlatform.setNextOutcome(Outcome.FAILURE, 5000);
        initGdpr(openActivity());
        idle(6000);
        assertEquals(List.of(0), statuses);
    }

    @Test
    public void finishingActivityGivesStatusZero() {
        Activity activity = openActivity();
        // Finished before initGdpr, so 0 comes back at once.
        activity.finish();
        initGdpr(activity);
        assertEquals(List.of(0), statuses);
    }
}
