/*
 * Builds an AppInfo for each installed package in onCreate and hands the list to the
 * AppListAdapter behind the ListView. After that the activity only forwards user input to the
 * adapter: filter-field text goes to setFilter on each edit, and the options menu flips the system
 * and downloaded filters, picks a sort or opens settings. The menu callbacks read the adapter
 * field, so they rely on onCreate having set it.
 */
package net.melvono.apkinfos.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppListAdapter;

/**
 * The launcher: lists the installed apps, with a name filter above the list and the filters,
 * sorts and settings in the options menu.
 */
public class MainActivity extends Activity {

	private AppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Packages are read only here, so apps installed or removed later appear only once the
		// activity is created again.
		adapter = new AppListAdapter(this, loadApps());
		((ListView) findViewById(R.id.listViewApps)).setAdapter(adapter);

		((EditText) findViewById(R.id.editTextFilter))
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only the finished edit is acted on, and the whole field text is passed
						// rather than the changed span.
						adapter.setFilter(s.toString());
					}
				});
	}

	private List<AppInfo> loadApps() {
		PackageManager pm = getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = pi.applicationInfo;
			// The size is the APK file length in bytes, and File.length gives 0 for a path that
			// does not exist. A system app is one with the FLAG_SYSTEM bit set.
			AppInfo app = new AppInfo(ai.loadLabel(pm).toString(),
					pi.packageName, pi.versionName, pi.versionCode,
					ai.publicSourceDir, pi.lastUpdateTime,
					new File(ai.publicSourceDir).length(),
					(ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			// Only AUTO and PREFER_EXTERNAL count as movable to SD, and INTERNAL_ONLY yields
			// false.
			app.setAllowLocationSD(pi.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
					|| pi.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL);
			apps.add(app);
		}
		return apps;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is shown, so the check marks follow the adapter's current
		// state.
		menu.findItem(R.id.menu_show_system).setChecked(adapter.isShowSystem());
		menu.findItem(R.id.menu_show_downloaded).setChecked(adapter.isShowDownloaded());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_show_system) {
			// Each filter item flips the adapter's own setting rather than reading the menu check
			// mark.
			adapter.showSystem(!adapter.isShowSystem());
		} else if (id == R.id.menu_show_downloaded) {
			adapter.showDownloaded(!adapter.isShowDownloaded());
		} else if (id == R.id.menu_sort_name) {
			adapter.sortName();
		} else if (id == R.id.menu_sort_last_update) {
			adapter.sortLastUpdate();
		} else if (id == R.id.menu_sort_size) {
			adapter.sortSize();
		} else if (id == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else {
			// Unknown items go to the platform, whose result is returned, while handled items
			// report true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
