package unnamed;

import android.app.Activity;

/**
 * Platform calls that need API 21.
 */
class ActivityCompatLollipop {

    public static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }
}
