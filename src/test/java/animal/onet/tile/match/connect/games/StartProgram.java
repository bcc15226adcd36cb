/*
 * Follows the app's chain of activities under Robolectric, starting from the package's launch
 * intent. Each activity is built and set up, then the main looper runs in 100 ms slices while any
 * showing alert dialog gets its positive button clicked, until the app starts another activity or
 * the slices run out. Lines logged under "WelcomeGameAct" are printed and then cleared, so each
 * activity's consent outcome stays separate. The run ends when an activity starts nothing within
 * its window.
 */
package animal.onet.tile.match.connect.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the program under Robolectric (README's start command): opens the manifest's
 * launcher activity, answers the consent form as a user would, and prints each activity that
 * opens and the consent outcome. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // asSubclass throws ClassCastException when the intent names a class that is not an
            // Activity, so the run stops instead of building something else.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("opened " + type.getName());
            // Reset so the inner loop only ends on an activity started by this one; without it the
            // same intent would be rebuilt forever.
            next = null;
            // At most 50 slices of 100 ms, about five seconds of looper time, so delayed work such
            // as a consent timeout can fire.
            for (int step = 0; step < 50 && next == null; step++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // getLatestDialog can keep returning a dialog after it is dismissed, so the
                // isShowing check keeps the button from being clicked again on every slice.
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    System.out.println("consent form shown; the user taps Consent");
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                // Takes the next queued start intent and returns null when there is none, which
                // keeps the loop going.
                next = shadowOf(app).getNextStartedActivity();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelcomeGameAct")) {
                System.out.println("consent outcome: " + item.msg);
            }
            ShadowLog.clear();
            if (activity.isFinishing()) System.out.println("finished " + type.getName());
        }
        // Lets posts left by the last activity run before the method returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
