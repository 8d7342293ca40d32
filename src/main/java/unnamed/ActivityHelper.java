/*
 * Wraps two Activity operations so callers need not check the platform version. Finishing after a
 * transition falls back to a plain finish before Lollipop. Requesting runtime permissions is
 * emulated before Marshmallow by checking each permission's current state and reporting it through
 * PermissionResultCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class ActivityHelper extends CompatBase {

    public static void finishAfterTransition(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompatLollipop.finishAfterTransition(activity);
        } else {
            activity.finish();
        }
    }

    public static void requestPermissions(final Activity activity,
            final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompatMarshmallow.requestPermissions(activity, permissions,
                    requestCode);
        } else if (activity instanceof PermissionResultCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int[] grantResults = new int[permissions.length];

                    PackageManager packageManager = activity
                            .getPackageManager();
                    String packageName = activity.getPackageName();

                    // grantResults[i] holds checkPermission's answer for permissions[i], so the
                    // two arrays line up index by index.
                    for (int i = 0; i < permissions.length; i++) {
                        grantResults[i] = packageManager.checkPermission(
                                permissions[i], packageName);
                    }

                    ((PermissionResultCallback) activity)
                            .onRequestPermissionsResult(requestCode,
                                    permissions, grantResults);
                }
            });
        }
    }

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode,
                String[] permissions, int[] grantResults);
    }
}
