package unnamed;

import android.app.Activity;
import android.content.Intent;

public class NavigationHelper {

	/**
	 * Starts the parent that the manifest declares for the activity, clearing whatever stands above
	 * it in the task, and finishes the activity.
	 */
	public static void navigateUpFromSameTask(Activity activity) {
		Intent upIntent = activity.getParentActivityIntent();
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		activity.finish();
	}
}
