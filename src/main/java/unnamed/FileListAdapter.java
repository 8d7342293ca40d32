/*
 * Feeds a list view with File entries, showing each file's name next to a folder icon for
 * directories or a package icon for everything else. setList takes the caller's list by reference
 * and notifies the view. getView inflates a row only when no recycled view is passed in, and
 * caches the row's child views in a ViewHolder stored as the row's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.melvono.apkinfos.app.R;

public class FileListAdapter extends BaseAdapter {

	class ViewHolder {
		ImageView icon;
		TextView name;

		private ViewHolder() {
		}
	}

	private Activity activity;
	private List<File> files;

	public FileListAdapter(Activity activity, List<File> files) {
		this.activity = activity;
		setList(files);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int idx) {
		return files.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		// Item ids come from File.hashCode, which is derived from the path.
		return files.get(idx).hashCode();
	}

	public void setList(List<File> files) {
		this.files = files;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int idx, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder vh;

		if (view == null) {
			view = inflater.inflate(R.layout.listview_file_row, parent, false);
			vh = new ViewHolder();
			vh.icon = view.findViewById(R.id.imageViewIcon);
			vh.name = view.findViewById(R.id.textViewName);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		File f = files.get(idx);

		vh.icon.setImageResource(f.isDirectory() ? R.drawable.ic_folder
				: R.drawable.ic_android_package);
		vh.name.setText(f.getName());

		return view;
	}
}
