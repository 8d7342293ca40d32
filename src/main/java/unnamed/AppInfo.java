/*
 * Holds one installed app's details for the app list. The constructor fixes the name, package,
 * source directory, last update time, file size and whether the app is a system app; the flag for
 * moving to the SD card starts false and may be set afterwards.
 */
package unnamed;

public class AppInfo {

	private String appName = "";
	private String packageName = "";
	private String versionName = "";
	private int versionCode = 0;
	private String publicSourceDir = null;
	private long lastUpdate = 0;
	/**
	 * Boxed as a Long because the list adapter sorts sizes with Long.compareTo and unboxes the
	 * value for display.
	 */
	private Long fileSize = 0l;
	private boolean allowLocationSD = false;
	private boolean system;

	public AppInfo(String appName, String packageName, String versionName,
			int versionCode, String publicSourceDir, long lastUpdate,
			Long fileSize, boolean system) {
		super();
		this.appName = appName;
		this.packageName = packageName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.publicSourceDir = publicSourceDir;
		this.lastUpdate = lastUpdate;
		this.fileSize = fileSize;
		this.system = system;
	}



	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPublicSourceDir() {
		return publicSourceDir;
	}

	public long getLastUpdate() {
		return this.lastUpdate;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public boolean isSystem() {
		return system;
	}

	public boolean isAllowLocationSD() {
		return allowLocationSD;
	}

	public void setAllowLocationSD(boolean allowLocationSD) {
		this.allowLocationSD = allowLocationSD;
	}
}
