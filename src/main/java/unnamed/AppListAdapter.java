/*
 * Feeds a list view with installed apps, keeping the full list separate from a visible list that
 * is filtered and sorted. Every filter change goes through applyFilters, which rebuilds the
 * visible list from the full one and sorts it with the current comparator. It then drops system or
 * downloaded apps as requested, drops names that do not contain the search text, and notifies the
 * view. The sort methods only re-sort the visible list; because applyFilters always sorts with the
 * chosen comparator, the order survives later filter changes.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.melvono.apkinfos.app.R;

public class AppListAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views, looked up once per inflated row and kept in the row's tag, so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView appNameView;
		TextView packageNameView;
		TextView sizeAndDateView;
		ImageView sdIcon;
		ImageView moveableSdIcon;

		private ViewHolder() {
		}
	}

	private Activity activity;

	private List<AppInfo> apps;
	private List<AppInfo> visibleApps;

	private boolean showSystem = true;
	private boolean showDownloaded = true;
	/**
	 * The search text currently applied, or null when there is none; it is stored only when it has
	 * at least three characters.
	 */
	private String filter;

	private final Comparator<AppInfo> nameComparator = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return lhs.getAppName().compareToIgnoreCase(rhs.getAppName());
		}
	};

	private final Comparator<AppInfo> lastUpdateComparator = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return Long.valueOf(lhs.getLastUpdate()).compareTo(
					Long.valueOf(rhs.getLastUpdate()));
		}
	};

	private final Comparator<AppInfo> sizeComparator = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return lhs.getFileSize().compareTo(rhs.getFileSize());
		}
	};

	/**
	 * Starts as name order; the sort methods swap it and applyFilters reads it.
	 */
	private Comparator<AppInfo> comparator = nameComparator;

	private DateFormat dateFormat;
	private DateFormat timeFormat;
	private DecimalFormat sizeFormat;
	
	private PackageManager packageManager;
	

	public AppListAdapter(Activity activity, List<AppInfo> apps) {
		this.activity = activity;
		this.dateFormat = android.text.format.DateFormat
				.getDateFormat(activity);
		this.timeFormat = android.text.format.DateFormat
				.getTimeFormat(activity);
		// Size label with two decimals and grouping, e.g. 1234.5 formats as 1,234.50 Mb.
		this.sizeFormat = new DecimalFormat("#,##0.00 Mb");

		setList(apps);
	}

	@Override
	public int getCount() {
		return visibleApps.size();
	}

	@Override
	public Object getItem(int idx) {
		return visibleApps.get(idx);
	}

	/**
	 * Takes the caller's list by reference as the full list, then reapplies the current system,
	 * downloaded and text filters to it.
	 */
	public void setList(List<AppInfo> apps) {
		this.apps = apps;
		visibleApps = new ArrayList<AppInfo>(apps);
		Collections.sort(visibleApps, comparator);
		applyFilters(showSystem, showDownloaded, filter);

		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int idx) {
		return visibleApps.get(idx).hashCode();
	}

	private void applyFilters(boolean system, boolean downloaded,
			String filter) {
		// reapply filter
		visibleApps = new ArrayList<AppInfo>(apps);
		Collections.sort(visibleApps, comparator);

		// apply system and downloaded filter
		if (!system || !downloaded) {
			// The index advances only when nothing is removed, because remove(i) shifts the next
			// element into position i.
			for (int i = 0; i < visibleApps.size();) {
				if ((visibleApps.get(i).isSystem() && !system)
						|| (!visibleApps.get(i).isSystem() && !downloaded)) {
					visibleApps.remove(i);
				} else {
					i++;
				}
			}
		}

		showSystem = system;
		showDownloaded = downloaded;

		// apply filter text
		if (filter != null && filter.length() < 3) {
			filter = null;
		}

		if (this.filter != null || filter != null) {
			// A stored filter with a null new one means clearing; the visible list was already
			// rebuilt above without any text filter.
			if (this.filter != null && filter == null) {
				this.filter = null;
			} else if (filter != null) {
				this.filter = filter;

				// apply filter
				filter = filter.toLowerCase();
				for (int i = 0; i < visibleApps.size();) {
					if (visibleApps.get(i).getAppName().toLowerCase()
							.indexOf(filter) < 0) {
						visibleApps.remove(i);
					} else {
						i++;
					}
				}
			}
		}

		this.notifyDataSetChanged();
	}

	public void showSystem(boolean show) {
		applyFilters(show, showDownloaded, filter);
	}

	public void showDownloaded(boolean show) {
		applyFilters(showSystem, show, filter);
	}

	public boolean isShowSystem() {
		return showSystem;
	}

	public boolean isShowDownloaded() {
		return showDownloaded;
	}

	public void setFilter(String filter) {
		applyFilters(showSystem, showDownloaded, filter);
	}

	public void sortName() {
		// Re-sorting is skipped when this comparator is already selected, so a repeated request
		// causes no redraw.
		if (comparator != nameComparator) {
			comparator = nameComparator;
			Collections.sort(visibleApps, comparator);
			this.notifyDataSetChanged();
		}
	}

	public void sortLastUpdate() {
		if (comparator != lastUpdateComparator) {
			comparator = lastUpdateComparator;
			Collections.sort(visibleApps, comparator);
			this.notifyDataSetChanged();
		}
	}

	public void sortSize() {
		if (comparator != sizeComparator) {
			comparator = sizeComparator;
			Collections.sort(visibleApps, comparator);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int idx, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();

		ViewHolder vh;
		if (view == null) {
			view = inflater.inflate(R.layout.listview_app_row, parent, false);
			
			vh = new ViewHolder();
			vh.icon = view.findViewById(R.id.imageViewIcon);
			vh.appNameView = view.findViewById(R.id.textViewAppName);
			vh.packageNameView = view.findViewById(R.id.textViewAppPackage);
			vh.sizeAndDateView = view.findViewById(R.id.textViewAppSizeAndDate);
			vh.sdIcon = view.findViewById(R.id.imageViewSd);
			vh.moveableSdIcon = view.findViewById(R.id.imageViewMoveableSd);
			
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		
		AppInfo app = visibleApps.get(idx);

		// The PackageManager is fetched once and cached, and only while the activity is not
		// finishing; until then rows show the generic package icon.
		if (packageManager == null && activity != null
				&& !activity.isFinishing()) {
			packageManager = activity.getPackageManager();
		}
		
		if (packageManager == null) {
			vh.icon.setImageResource(R.drawable.ic_android_package);
		} else {
			try {
				ApplicationInfo ai = packageManager.getApplicationInfo(app.getPackageName(), 0);
				vh.icon.setImageDrawable(packageManager.getApplicationIcon(ai));
			} catch (PackageManager.NameNotFoundException e) {
				vh.icon.setImageResource(R.drawable.ic_android_package);
			}
		}
				
		vh.appNameView.setText(app.getAppName());
		vh.packageNameView.setText(app.getPackageName());
		// The SD marker shows when the APK path lies under /mnt/asec; the second marker reflects
		// the allowLocationSD flag.
		vh.sdIcon.setVisibility(app.getPublicSourceDir().startsWith(
				"/mnt/asec") ? View.VISIBLE : View.GONE);
		vh.moveableSdIcon.setVisibility(app.isAllowLocationSD() ? View.VISIBLE : View.GONE);

		// set color
		if (app.isSystem()) {
			// The color is set in both branches because recycled rows keep the last color they
			// were given.
			vh.appNameView.setTextColor(0xFFAA0000);
		} else {
			vh.appNameView.setTextColor(Color.BLACK);
		}

		// set label with size and date
		double fileSizeInMb = app.getFileSize().longValue() / 1048576.0;
		Date lastUpdateDate = new Date(app.getLastUpdate());

		vh.sizeAndDateView.setText(sizeFormat.format(fileSizeInMb) + " " + dateFormat.format(lastUpdateDate)
				+ " " + timeFormat.format(lastUpdateDate));
		
		return view;
	}
}
