/*
 * Robolectric tests for helper classes of this package. They cover the rows FileListAdapter builds
 * for a folder and a file, and ActivityHelper's permission request on the current SDK and on one
 * faked below 23. They also cover finishAfterTransition and the launcher intent from
 * LaunchIntentHelper. CallbackActivity records what the permission result callback receives, so
 * the faked path can be checked after the main looper runs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import net.melvono.apkinfos.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class CallbackActivity extends Activity
			implements ActivityHelper.PermissionResultCallback {
		/**
		 * These fields stay at their defaults, with permissions null, until the callback runs.
		 */
		int requestCode;
		String[] permissions;
		int[] grantResults;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions,
				int[] grantResults) {
			this.requestCode = requestCode;
			this.permissions = permissions;
			this.grantResults = grantResults;
		}
	}

	@Test
	public void fileListShowsFolderAndPackageRows() throws Exception {
		File dir = tmp.newFolder("apps");
		File apk = tmp.newFile("one.apk");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		// The adapter gets the files in this order, so row 0 is the folder and row 1 is the file.
		list.setAdapter(new FileListAdapter(activity, Arrays.asList(dir, apk)));
		// Rows exist only after measure and layout.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		assertRow(list.getChildAt(0), R.drawable.ic_folder, "apps");
		assertRow(list.getChildAt(1), R.drawable.ic_android_package, "one.apk");
	}

	private static void assertRow(View row, int icon, String name) {
		ImageView image = row.findViewById(R.id.imageViewIcon);
		// Icons are compared by the resource id that the drawable was created from.
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(name, ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
	}

	@Test
	public void requestPermissionsAsksThePlatform() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// On the test's default SDK the request reaches the platform, and the shadow records it
		// with its code.
		ActivityHelper.requestPermissions(activity, new String[] { "android.permission.CAMERA" }, 7);
		assertArrayEquals(new String[] { "android.permission.CAMERA" },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void requestPermissionsBelow23ReportsCheckPermissionAfterReturning() {
		CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
		String[] permissions = { "android.permission.QUERY_ALL_PACKAGES", "android.permission.CAMERA" };
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is faked to 22 so that ActivityHelper takes its pre-23 path. The finally block
		// restores it, so later tests see the real value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		try {
			ActivityHelper.requestPermissions(activity, permissions, 5);
			// Nothing is delivered during the call itself; the result arrives only after the main
			// looper runs its queued work.
			assertNull(activity.permissions);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(5, activity.requestCode);
		assertArrayEquals(permissions, activity.permissions);
		// The results follow the order of the permissions, and the test expects the first granted
		// and the second denied.
		assertArrayEquals(new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_DENIED }, activity.grantResults);
	}

	@Test
	public void finishAfterTransitionFinishes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHelper.finishAfterTransition(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void makeMainActivityBuildsTheLauncherIntent() {
		ComponentName component = new ComponentName("com.example", "com.example.Main");
		// The intent must name the component and carry ACTION_MAIN and CATEGORY_LAUNCHER.
		Intent intent = LaunchIntentHelper.makeMainActivity(component);
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(component, intent.getComponent());
	}
}
