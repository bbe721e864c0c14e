package tornevio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app with Robolectric as its device and prints what the first screen shows:
// mvn -B -q test -Dtest=AppLauncher
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Tornevio, main screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Prints only text views that are shown and have a laid-out height, so invisible blocks
        // and those set to zero height, such as the other language's, stay out of the listing.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
