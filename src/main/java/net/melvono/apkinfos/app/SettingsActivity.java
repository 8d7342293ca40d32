/*
 * Shows the app's settings screen by putting SettingsFragment in the activity's content view. The
 * fragment inflates the preference XML and then gives three preferences, found by key, their
 * behaviour: a title showing the installed version, a click that opens an email chooser, and a
 * click that opens a web page. The bind helpers are static and take the hosting activity as a
 * parameter, because the nested fragment class is static and reaches the activity only through
 * getActivity().
 */
package net.melvono.apkinfos.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import unnamed.NavigationHelper;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing android.R.id.content puts the fragment into the window's root content view.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's home button navigates up through NavigationHelper; all other items go
		// to the superclass.
		if (id == android.R.id.home) {
			NavigationHelper.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private static final void bindAppVersion(Preference preference,
			Activity activity) {
		try {
			// The title becomes the localized label text followed directly by this package's
			// versionName; if the package lookup throws, the title from the XML stays.
			preference.setTitle(activity.getText(R.string.setting_app_version) + activity
					.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

	}

	private static final void bindContact(Preference preference,
			final Activity activity) {
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference pref) {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);

						// The message/rfc822 type asks for apps that handle email-format messages;
						// both the subject and the chooser title use the app name.
						emailIntent.setType("message/rfc822");
						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								activity.getString(R.string.app_name));
						emailIntent
								.putExtra(Intent.EXTRA_EMAIL,
										new String[] { "contact@homepage.example" });

						activity.startActivity(Intent.createChooser(
								emailIntent,
								activity.getString(R.string.app_name)));
						return true;
					}
				});
	}

	private static final void bindWebsite(Preference preference,
			final Activity activity) {
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference pref) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://homepage.example"));
						activity.startActivity(i);
						return true;
					}
				});
	}

	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);
			// These keys must match those in R.xml.settings, and the preferences must already be
			// inflated, so these calls have to come after addPreferencesFromResource.
			bindAppVersion(findPreference("setting_app_version"), getActivity());
			bindContact(findPreference("setting_contact"), getActivity());
			bindWebsite(findPreference("setting_website"), getActivity());
		}
	}
}
