// Stand-in for the support library's ContextCompat, whose permission check is newer than the
// support-v4 r7 that Maven serves: only the member MainActivity calls, handing on to the platform.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
