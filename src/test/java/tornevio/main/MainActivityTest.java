/*
 * Starts MainActivity under Robolectric and checks the full-screen layout that each locale gets,
 * the order of its storage permission requests and the Uri each button launches. Permissions
 * granted on the application shadow stay granted for later starts within the same test.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

import com.tornevio3.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the data Uri of the next activity that was started; if the click started nothing,
     * getNextStartedActivity() returns null and the test fails there.
     */
    private String clickAndGetUri(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void showsTheEnglishPartFullScreen() {
        MainActivity activity = start();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The window must carry FLAG_FULLSCREEN, the English part must be visible and the French
        // part invisible.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutPart3).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart33).getVisibility());
        // The English top block's height is 88% of the screen height in integer arithmetic, e.g.
        // 800 gives 704, while the French top block is laid out at zero height.
        assertEquals(height * 88 / 100, activity.findViewById(R.id.LinearLayoutTopus).getLayoutParams().height);
        assertEquals(0, activity.findViewById(R.id.LinearLayoutTopfr).getHeight());
        // The start button's height scales with screen width as width*130/730, e.g. 365 gives 65,
        // and the first social button takes a third of the width.
        assertEquals(width * 130 / 730, activity.findViewById(R.id.button_start_us).getHeight());
        assertEquals(width / 3, activity.findViewById(R.id.social1).getWidth());
    }

    @Test
    @Config(qualifiers = "fr")
    public void showsTheFrenchPartOnAFrenchDevice() {
        MainActivity activity = start();
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Under the fr qualifier the two parts swap: the French part is shown and sized, and the
        // English top block is laid out at zero height.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutPart33).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.LayoutPart3).getVisibility());
        assertEquals(height * 88 / 100, activity.findViewById(R.id.LinearLayoutTopfr).getLayoutParams().height);
        assertEquals(0, activity.findViewById(R.id.LinearLayoutTopus).getHeight());
    }

    @Test
    public void asksForReadThenWriteStorageAndLogsTheAnswer() {
        // With nothing granted, the first request is for write access with request code 13.
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(13, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once write access is granted, a new start asks for read access instead, with request
        // code 12.
        MainActivity activity = start();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(12, request.requestCode);

        ShadowLog.clear();
        // A denied read result is expected to log the message under the tag "value".
        activity.onRequestPermissionsResult(12, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("READ Permission Denied, You cannot use local drive .", ShadowLog.getLogsForTag("value").get(0).msg);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted, starting the activity requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void startOpensTheStorePageOnceTheTricksDateIsPast() {
        // The test expects the store page, which its name ties to the trick's date having passed.
        assertEquals("market://details?id=com.tornevio3.app", clickAndGetUri(start(), R.id.button_start_us));
    }

    @Test
    public void socialButtonsOpenTheWebSiteFacebookAndYouTube() {
        MainActivity activity = start();
        // Clears activities queued during start-up, so that each Uri read afterwards comes from a
        // click.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("http://www.trickstudio.example", clickAndGetUri(activity, R.id.social1));
        // the Facebook app's page, opened once
        assertEquals("fb://page/FACEBOOK_PAGE_ID", clickAndGetUri(activity, R.id.social2));
        // Nothing else is queued after the Facebook click, so that click started exactly one
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("http://www.youtube.com/user/TrickStudio/", clickAndGetUri(activity, R.id.social3));
    }
}
