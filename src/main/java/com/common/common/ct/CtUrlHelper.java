package com.common.common.ct;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Looks up the app's resources by name, for SDK code built without the app's R class.
 */
public final class CtUrlHelper {
    private CtUrlHelper() {
    }

    /** The id of resource name of type ("drawable", "string"...) in the app's package; 0 if none. */
    public static int getIdByName(String type, String name) {
        Context app = UserAppHelper.curApp();
        // The name is resolved at run time; a missing resource gives 0, not an exception.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
