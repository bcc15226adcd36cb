/*
 * Calls InAppMessageHelper's static methods and checks that each one reached the provider
 * ServiceHub returns for FIAMProvider, which must be a LocalInAppMessagingProvider that records
 * events, listener registration and open state; any other type fails at the cast.
 */
package welbevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.route.ServiceHub;

import com.common.route.statistic.firebase.FIAMProvider;
import com.google.firebase.inappmessaging.LocalInAppMessagingProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppMessageHelperTest {

    @Test
    public void callsReachTheProvider() {
        InAppMessageHelper.triggerEvent("level_won");
        InAppMessageHelper.registerListener();
        InAppMessageHelper.setOpenState(true);
        LocalInAppMessagingProvider fiam = (LocalInAppMessagingProvider) ServiceHub.getInstance()
                .getProvider(FIAMProvider.class);
        assertTrue(fiam.getEvents().contains("level_won"));
        assertTrue(fiam.isListenerRegistered());
        assertTrue(fiam.isOpen());
        // setOpenState(false) must also clear the open state, not only set it.
        InAppMessageHelper.setOpenState(false);
        assertFalse(fiam.isOpen());
    }
}
