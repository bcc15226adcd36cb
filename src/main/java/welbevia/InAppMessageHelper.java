/*
 * Forwards in-app messaging calls to the FIAMProvider registered with ServiceHub: firing a named
 * event, registering the provider's listener, and passing an open-state flag. Each method looks up
 * the provider on every call and does nothing when none is registered.
 */
package welbevia;

import com.common.route.statistic.firebase.FIAMProvider;

import app.route.ServiceHub;

public class InAppMessageHelper {

    public static void triggerEvent(String eventName) {
        FIAMProvider fiamProvider = ServiceHub.getInstance().getProvider(FIAMProvider.class);
        if(fiamProvider != null) {
            fiamProvider.triggerEvent(eventName);
        }
    }

    public static void registerListener() {
        FIAMProvider fiamProvider = ServiceHub.getInstance().getProvider(FIAMProvider.class);
        if(fiamProvider != null) {
            fiamProvider.registerFIAMListener();
        }
    }

    public static void setOpenState(boolean isOpen) {
        FIAMProvider fiamProvider = ServiceHub.getInstance().getProvider(FIAMProvider.class);
        if(fiamProvider != null) {
            fiamProvider.setWelbeViaOpenState(isOpen);
        }
    }

}
