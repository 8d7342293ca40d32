/*
 * Robolectric test that opens the settings screen from MainActivity's menu and checks each
 * settings item. It covers the version title, the mail chooser from the contact item, the view
 * intent from the website item, and Up navigation back to MainActivity. Each
 * getNextStartedActivity call takes the next intent that a click started, so the reads follow the
 * order of the clicks.
 */
package net.melvono.apkinfos.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void menuOpensSettingsWhoseItemsWork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

		// The settings activity is built from the intent that the menu click produced, as the
		// platform would start it.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		// The items live in a PreferenceFragment placed in the content view, so they are looked up
		// through it.
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		assertEquals("Version 1.0", fragment.findPreference("setting_app_version").getTitle().toString());

		click(fragment.findPreference("setting_contact"));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("APK Infos", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] { "contact@homepage.example" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		click(fragment.findPreference("setting_website"));
		Intent web = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("https://homepage.example"), web.getData());

		// Up must both start MainActivity and finish the settings screen, which isFinishing
		// confirms.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	/**
	 * Calls the item's click listener directly, so an item without a listener makes this fail with
	 * a null pointer.
	 */
	private static void click(Preference preference) {
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}
}
