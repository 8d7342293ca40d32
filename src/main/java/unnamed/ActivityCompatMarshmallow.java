/*
 * Passes the permissions and request code unchanged to the activity's own requestPermissions call.
 */
package unnamed;

import android.app.Activity;

/**
 * Platform calls that need API 23.
 */
class ActivityCompatMarshmallow {

    public static void requestPermissions(Activity activity,
            String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
