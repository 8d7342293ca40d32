/*
 * Builds an intent that launches a given activity as an app's main entry point. The implementation
 * is chosen once, when the class loads, by platform version. From Honeycomb on it delegates to
 * IntentFactory; on earlier versions it builds an ACTION_MAIN intent with the launcher category by
 * hand.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public class LaunchIntentHelper {

	interface LaunchIntentImpl {
		Intent makeMainActivity(ComponentName activity);
	}

	static class BaseLaunchIntentImpl implements LaunchIntentImpl {
		@Override
		public Intent makeMainActivity(ComponentName activity) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(activity);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			return intent;
		}
	}

	static class Api11LaunchIntentImpl extends BaseLaunchIntentImpl {
		@Override
		public Intent makeMainActivity(ComponentName activity) {
			return IntentFactory.makeMainActivity(activity);
		}
	}
	
	/**
	 * Adds nothing, so API 15 and later behave exactly like API 11.
	 */
	static class Api15LaunchIntentImpl extends Api11LaunchIntentImpl {
	}
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			IMPL = new Api15LaunchIntentImpl();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			IMPL = new Api11LaunchIntentImpl();
		} else {
			IMPL = new BaseLaunchIntentImpl();
		}
	}
	
	/**
	 * Must stay without an initializer: the static block above runs first, and an initializer here
	 * would run after it and overwrite the chosen implementation.
	 */
	private static LaunchIntentImpl IMPL;
    
    public static Intent makeMainActivity(ComponentName activity) {
        return IMPL.makeMainActivity(activity);
    }
}
