package unnamed;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Platform calls that need API 11.
 */
class IntentFactory {

	public static Intent makeMainActivity(ComponentName activity) {
		return Intent.makeMainActivity(activity);
	}
}
