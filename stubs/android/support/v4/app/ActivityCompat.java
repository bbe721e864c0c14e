// Stand-in for the support library's ActivityCompat, whose permission calls are newer than the
// support-v4 r7 that Maven serves: only the members MainActivity calls, handing on to the platform.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
