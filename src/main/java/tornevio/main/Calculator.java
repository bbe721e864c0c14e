package tornevio.main;

import android.app.Activity;

// The screen that Start opened while the trick's date allowed it; nothing in the app says
// what it shows, so it stands as a plain screen.
public class Calculator extends Activity {
}
