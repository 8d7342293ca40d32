/*
 * Robolectric tests that install three fake packages into the shadow PackageManager, start
 * MainActivity and read the names and details from the laid-out list rows. The tests drive the
 * screen through menu clicks and the filter field. They check filtering, the three sorts, and each
 * row's size text, name colour and SD icons. Each test starts from the adapter's first state,
 * where system and downloaded apps are both shown and rows are sorted by name.
 */
package net.melvono.apkinfos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's own package stays installed beside these three: "APK Infos", a downloaded app with
 * a small APK and a lastUpdateTime of 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// 2 << 20 is 2,097,152 bytes, or two MiB, shown as 2.00 Mb, and Beta Clock's 1 << 20 is
		// one MiB.
		install("Alpha Maps", "com.example.alpha", false, tmp.newFile().getPath(), 2 << 20, 3000,
				PackageInfo.INSTALL_LOCATION_AUTO);
		install("Beta Clock", "com.example.beta", true, tmp.newFile().getPath(), 1 << 20, 1000,
				PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
		// Gamma's size is 0, so its path is never created, and MainActivity reads its length as 0.
		install("Gamma Notes", "com.example.gamma", false, "/mnt/asec/gamma/pkg.apk", 0, 2000,
				PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
		// The packages must be installed before the activity is built, because MainActivity reads
		// them only in onCreate.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.listViewApps);
	}

	private static void install(String label, String packageName, boolean system, String apk,
			long size, long lastUpdate, int installLocation) throws Exception {
		// With size 0 nothing is written; otherwise setLength grows the file to exactly that many
		// bytes, so File.length returns that number.
		if (size > 0) {
			try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
				f.setLength(size);
			}
		}
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.versionName = "1.0";
		pi.lastUpdateTime = lastUpdate;
		pi.installLocation = installLocation;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = apk;
		pi.applicationInfo.publicSourceDir = apk;
		pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	/**
	 * The ListView creates row views only during layout, so it is measured and laid out first. A
	 * height of 1600 pixels holds all four rows the tests expect.
	 */
	private List<View> rows() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (View row : rows()) {
			names.add(text(row, R.id.textViewAppName).toString());
		}
		return names;
	}

	private static TextView textView(View row, int id) {
		return row.findViewById(id);
	}

	private static CharSequence text(View row, int id) {
		return textView(row, id).getText();
	}

	private void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	@Test
	public void startShowsInstalledAppsAsRows() {
		List<View> rows = rows();
		// The name order ignores case, so "Alpha Maps" comes before "APK Infos", which comes
		// before "Beta Clock".
		assertEquals(Arrays.asList("Alpha Maps", "APK Infos", "Beta Clock", "Gamma Notes"), names());

		View alpha = rows.get(0);
		assertEquals("com.example.alpha", text(alpha, R.id.textViewAppPackage).toString());
		assertTrue(text(alpha, R.id.textViewAppSizeAndDate).toString().startsWith("2.00 Mb "));
		assertEquals(Color.BLACK, textView(alpha, R.id.textViewAppName).getCurrentTextColor());
		assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewMoveableSd).getVisibility());
		assertEquals(View.GONE, alpha.findViewById(R.id.imageViewSd).getVisibility());

		View beta = rows.get(2);
		// The system app's name is expected in dark red, while the downloaded Alpha row is black.
		assertEquals(0xFFAA0000, textView(beta, R.id.textViewAppName).getCurrentTextColor());
		assertEquals(View.GONE, beta.findViewById(R.id.imageViewMoveableSd).getVisibility());

		View gamma = rows.get(3);
		// Gamma's path lies under /mnt/asec, and the test expects the SD icon shown for it, with
		// its missing file giving 0.00 Mb.
		assertEquals(View.VISIBLE, gamma.findViewById(R.id.imageViewSd).getVisibility());
		assertTrue(text(gamma, R.id.textViewAppSizeAndDate).toString().startsWith("0.00 Mb "));
	}

	@Test
	public void menuAndFieldFilterTheList() {
		// Show-system starts on, so this first click hides Beta Clock, the only system app.
		menu(R.id.menu_show_system);
		assertEquals(Arrays.asList("Alpha Maps", "APK Infos", "Gamma Notes"), names());
		// A fresh menu is built and prepared by hand so the test can read the check marks that
		// onPrepareOptionsMenu copies from the adapter.
		Menu options = new RoboMenu(activity);
		activity.onCreateOptionsMenu(options);
		activity.onPrepareOptionsMenu(options);
		assertFalse(options.findItem(R.id.menu_show_system).isChecked());
		assertTrue(options.findItem(R.id.menu_show_downloaded).isChecked());

		menu(R.id.menu_show_system);
		// With system apps shown again and downloaded apps hidden, only the system app remains.
		menu(R.id.menu_show_downloaded);
		assertEquals(Arrays.asList("Beta Clock"), names());
		menu(R.id.menu_show_downloaded);

		EditText field = activity.findViewById(R.id.editTextFilter);
		// The filter ignores case, so "NOT" still matches Gamma Notes.
		field.setText("NOT");
		assertEquals(Arrays.asList("Gamma Notes"), names());
		field.setText("no");
		assertEquals(4, names().size());
	}

	@Test
	public void menuSortsTheList() {
		// The sort is ascending by last update time: APK Infos at 0, then 1000, 2000 and 3000.
		menu(R.id.menu_sort_last_update);
		assertEquals(Arrays.asList("APK Infos", "Beta Clock", "Gamma Notes", "Alpha Maps"), names());
		// The sort is ascending by size: Gamma at 0 bytes, the small APK Infos file, then one MiB
		// and two MiB.
		menu(R.id.menu_sort_size);
		assertEquals(Arrays.asList("Gamma Notes", "APK Infos", "Beta Clock", "Alpha Maps"), names());
		menu(R.id.menu_sort_name);
		assertEquals(Arrays.asList("Alpha Maps", "APK Infos", "Beta Clock", "Gamma Notes"), names());
	}
}
