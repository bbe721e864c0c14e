/*
 * Builds a full-screen home screen whose title, menu buttons and social buttons are sized from the
 * display's pixel dimensions, with French or English views chosen by the default locale's
 * language. onCreate sets the window flags and layout, asks for read-storage access on API 23 and
 * up, then calls LaunchApp. LaunchApp sizes the views, hides the panels of the other language, and
 * attaches click handlers that open other activities, an app store listing or outside web pages.
 * It ends by asking for write-storage access in the same way. Permission results are only logged.
 */
package tornevio.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevio3.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Single activity that owns all the home-screen view references; they are filled in by LaunchApp,
 * not by onCreate directly.
 */
public class MainActivity extends Activity {

    private ImageView imgTitleUS;
    private ImageView imgTitleFR;
    private LinearLayout imgBottom, imgTopFR, imgTopUS;
    private LinearLayout ImgPart1, ImgPart2, ImgPart3, ImgPart22, ImgPart33,ImgPart4;
    private Button social1Button, social2Button, social3Button, startButton, watchButton;
    /**
     * Only the set whose suffix matches the locale language is looked up in LaunchApp; the other
     * set stays null for the life of the activity.
     */
    private Button ButtonStartFR, ButtonStartUS, ButtonWatchFR, ButtonWatchUS,ButtonBooksFR,ButtonBooksUS;
    private Button ButtonSocial1, ButtonSocial2, ButtonSocial3;

    TextView txtpages;
    String TAG = "Logs";
    String line1 = "";
    String finalstr = "";
    int i=0;
    /**
     * Points at ButtonStartFR or ButtonStartUS depending on the locale language when LaunchApp
     * ran.
     */
    Button launchstart;
    WebView webView;
    /**
     * Points at the locale's watch button, which opens TrickHelp.
     */
    Button launchhelp;
    /**
     * Points at the locale's books button, which opens BooksActivity.
     */
    Button launchbooks;
    Button help;
    Button search;
    Button viewlist;
    String line;
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // is already set, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        // Runtime permission prompts exist only from API 23; below that, manifest permissions are
        // granted at install and no check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
// Runs after setContentView because every findViewById in LaunchApp needs the inflated layout; the
// permission request above is asynchronous, so this runs whether or not read access has been
// granted yet.
LaunchApp();
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same check as checkPermission but for WRITE_EXTERNAL_STORAGE; used from the end of
     * LaunchApp.
     */
    private boolean checkPermission1() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;


        }

    }
    /**
     * When the system reports that a rationale should be shown, this path only shows a toast and
     * does not raise the dialog; otherwise it asks with request code 12, which
     * onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
        }
    }


    /**
     * Write-storage counterpart of requestPermission, using request code 13 so the result lands in
     * the second case below.
     */
    private void requestPermission1() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        }
    }
    /**
     * Receives the outcome of the codes 12 and 13 requests; it only writes log lines and changes
     * no state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12: {
                // An empty grantResults array means the request was interrupted, so the length
                // check comes first and that case is logged as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("value", "READ Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "READ Permission Denied, You cannot use local drive .");
                }
                // falls through: the result is logged again below
            }

            // Reached directly for code 13 and also by falling through from code 12, so a code 12
            // result produces two log lines.
            case 13: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("value", "READ Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "READ Permission Denied, You cannot use local drive .");
                }
                break;
            }

        }
    }
    public void LaunchApp() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Raw pixel sizes of the default display; every size set below is derived from these two
        // values, so views scale with the device.
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;

        if (Locale.getDefault().getLanguage().equals("fr")) {
            //Top part image Title
            imgTitleFR = (ImageView) findViewById(R.id.titlefr);
            // Height is width * 130 / 730, keeping a 730:130 shape; for a 1080 px wide screen,
            // 1080 * 130 = 140400, and integer division by 730 gives 192 px.
            LinearLayout.LayoutParams layoutParamsFR = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            imgTitleFR.setLayoutParams(layoutParamsFR);
            //Top part image Start
            ButtonStartFR = (Button) findViewById(R.id.button_start_fr);
            LinearLayout.LayoutParams layoutParamsFR5 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonStartFR.setLayoutParams(layoutParamsFR5);
            //Top part image Books
            ButtonBooksFR = (Button) findViewById(R.id.button_books_fr);
            LinearLayout.LayoutParams layoutParamsFR8 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonBooksFR.setLayoutParams(layoutParamsFR8);

            //Top part image Tricks
            ButtonWatchFR = (Button) findViewById(R.id.button_watch_fr);
            LinearLayout.LayoutParams layoutParamsFR6 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonWatchFR.setLayoutParams(layoutParamsFR6);
            //Top part Linear layout
            imgTopFR = (LinearLayout) findViewById(R.id.LinearLayoutTopfr);
            // The top panel takes 88% of the screen height; for 1920 px, 1920 * 88 = 168960,
            // divided by 100 gives 1689 px after truncation.
            LinearLayout.LayoutParams layoutParamsFR9 = new LinearLayout.LayoutParams(screen_width, screen_height * 88 / 100);
            imgTopFR.setLayoutParams(layoutParamsFR9);
        } else {
            //Top part image Title
            imgTitleUS = (ImageView) findViewById(R.id.titleus);
            // English views use the same width-based 730:130 sizing as the French branch, so both
            // languages render at the same size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            imgTitleUS.setLayoutParams(layoutParams);
            //Top part image Start
            ButtonStartUS = (Button) findViewById(R.id.button_start_us);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonStartUS.setLayoutParams(layoutParams5);
            //Top part image Books
            ButtonBooksUS= (Button) findViewById(R.id.button_books_us);
            LinearLayout.LayoutParams layoutParamsFR8 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonBooksUS.setLayoutParams(layoutParamsFR8);
            //Top part image Tricks
            ButtonWatchUS = (Button) findViewById(R.id.button_watch_us);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(screen_width, screen_width * 130 / 730);
            ButtonWatchUS.setLayoutParams(layoutParams6);
            //Top part Linear layout
            imgTopUS = (LinearLayout) findViewById(R.id.LinearLayoutTopus);
            // Same 88% height rule as the French top panel.
            LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(screen_width, screen_height * 88 / 100);
            imgTopUS.setLayoutParams(layoutParams9);
        }
        //ScreenLayout
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                ) {
            //Bottom images
            ButtonSocial1 = (Button) findViewById(R.id.social1);
            // On extra-large screens each social button is a square of a quarter of the screen
            // width, for example 1080 / 4 = 270 px.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial1.setLayoutParams(layoutParams2);
            //Bottom images
            ButtonSocial2 = (Button) findViewById(R.id.social2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial2.setLayoutParams(layoutParams3);
            //Bottom images
            ButtonSocial3 = (Button) findViewById(R.id.social3);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial3.setLayoutParams(layoutParams4);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                ) {
            //Bottom images
            ButtonSocial1 = (Button) findViewById(R.id.social1);
            // Large screens use the same quarter-width squares as extra-large ones.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial1.setLayoutParams(layoutParams2);
            //Bottom images
            ButtonSocial2 = (Button) findViewById(R.id.social2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial2.setLayoutParams(layoutParams3);
            //Bottom images
            ButtonSocial3 = (Button) findViewById(R.id.social3);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
            ButtonSocial3.setLayoutParams(layoutParams4);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            //Bottom images
            ButtonSocial1 = (Button) findViewById(R.id.social1);
            // Normal screens get bigger squares of a third of the width, for example 1080 / 3 =
            // 360 px.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial1.setLayoutParams(layoutParams2);
            //Bottom images
            ButtonSocial2 = (Button) findViewById(R.id.social2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial2.setLayoutParams(layoutParams3);
            //Bottom images
            ButtonSocial3 = (Button) findViewById(R.id.social3);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial3.setLayoutParams(layoutParams4);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            //Bottom images
            ButtonSocial1 = (Button) findViewById(R.id.social1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial1.setLayoutParams(layoutParams2);
            //Bottom images
            ButtonSocial2 = (Button) findViewById(R.id.social2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial2.setLayoutParams(layoutParams3);
            //Bottom images
            ButtonSocial3 = (Button) findViewById(R.id.social3);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial3.setLayoutParams(layoutParams4);
        } else {
            //Bottom images
            ButtonSocial1 = (Button) findViewById(R.id.social1);
            // Any size bucket not matched above, such as an undefined one, falls back to
            // third-width squares, so the three buttons are always looked up and sized.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial1.setLayoutParams(layoutParams2);
            //Bottom images
            ButtonSocial2 = (Button) findViewById(R.id.social2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial2.setLayoutParams(layoutParams3);
            //Bottom images
            ButtonSocial3 = (Button) findViewById(R.id.social3);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen_width / 3, screen_width / 3);
            ButtonSocial3.setLayoutParams(layoutParams4);
        }
        //Bottom Linear layout
        imgBottom = (LinearLayout) findViewById(R.id.LinearLayoutbottom);
        // The bottom bar height is 33% of the screen height, truncated; for 1920 px that is 633
        // px.
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(screen_width, screen_height * 33 / 100);
        imgBottom.setLayoutParams(layoutParams8);
        //Part1
        ImgPart1 = (LinearLayout) findViewById(R.id.LayoutPart1);
        ImgPart2 = (LinearLayout) findViewById(R.id.LayoutPart2);
        ImgPart3 = (LinearLayout) findViewById(R.id.LayoutPart3);
        ImgPart22 = (LinearLayout) findViewById(R.id.LayoutPart22);
        ImgPart33 = (LinearLayout) findViewById(R.id.LayoutPart33);
        ImgPart4 = (LinearLayout) findViewById(R.id.LayoutPart4);
        // INVISIBLE hides the other language's panels but keeps the space they take in the layout,
        // unlike GONE.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            //Make US part invisible
            ImgPart2.setVisibility(View.INVISIBLE);
            ImgPart3.setVisibility(View.INVISIBLE);
        } else {
            //Make FR part invisible
            ImgPart22.setVisibility(View.INVISIBLE);
            ImgPart33.setVisibility(View.INVISIBLE);
        }
        // The language is read again from Locale.getDefault for each choice, so all three button
        // picks agree only while the default locale stays the same during LaunchApp.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            launchhelp = ButtonWatchFR;
        } else {
            launchhelp = ButtonWatchUS;
        }
        launchhelp.setOnClickListener(new View.OnClickListener() {
            // Haptic feedback is played through the view with id titlefr, whatever button was
            // pressed.
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity((new Intent(MainActivity.this, TrickHelp.class)));
            }
        });
        launchhelp.setEnabled(true);
        if (Locale.getDefault().getLanguage().equals("fr")) {
            launchbooks = ButtonBooksFR;
        } else {
            launchbooks = ButtonBooksUS;
        }
        // Unlike launchhelp, no setEnabled call is made here, so the button keeps whatever enabled
        // state the layout gives it.
        launchbooks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity((new Intent(MainActivity.this, BooksActivity.class)));
            }
        });
       

        if (Locale.getDefault().getLanguage().equals("fr")) {
            launchstart = ButtonStartFR;
        } else {
            launchstart = ButtonStartUS;
        }

        launchstart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                try {
                    // Formats today's day, month and year separately, joins them as yyyy-MM-dd and
                    // parses the result back, which gives midnight of today in the default time
                    // zone, so the time of day never affects the comparison below.
                    SimpleDateFormat sdfday = new SimpleDateFormat("dd");
                    Date d1 = new Date();
                    String day = (sdfday.format(d1));
                    SimpleDateFormat sdfmonth = new SimpleDateFormat("MM");
                    Date d2 = new Date();
                    String month = (sdfmonth.format(d2));
                    SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");
                    Date d3= new Date();
                    String year = (sdfyear.format(d3));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String inputString1 = year+"-"+month+"-"+day;
                    // Fixed cutoff in the same yyyy-MM-dd pattern, so both strings are parsed by
                    // the same formatter.
                    String inputString2 = "2018-01-01";
                    Date date1 = sdf.parse(inputString1);
                    Date date2 = sdf.parse(inputString2);
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    cal1.setTime(date1);
                    cal2.setTime(date2);
                    if (cal1.before(cal2)) {
                        startActivity((new Intent(MainActivity.this, Calculator.class)));
                    } else {
                        String packageName = getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.tornevio3.app"));
                        startActivity(i);
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The social buttons are the same views that were sized by the screen-size branches above.
        social1Button = ButtonSocial1;
        social1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.trickstudio.example")));
            }

        });
        social2Button = ButtonSocial2;
        social2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                // startActivity throws when no installed app handles the app-specific page URI,
                // and the catch turns that into the web-page fallback.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "FACEBOOK_PAGE_ID")));

                } catch (Exception e) {
                    // Facebook is not installed. Open the browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://touch.facebook.com/trickstudio")));
                }
            }

        });
        // Third social button opens a channel page through any app or browser that handles the
        // http URI.
        social3Button = ButtonSocial3;
        social3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {findViewById(R.id.titlefr).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/TrickStudio/")));
            }

        });
  // The write-storage request runs only after all handlers are attached, so the buttons are usable
  // while the prompt is pending.
  if (Build.VERSION.SDK_INT >= 23) {
            if (!checkPermission1()) {
                requestPermission1();

            }
   }
   }
    // Opens the page in the Facebook app (fb://page/<id>) if it is installed,
    // otherwise on the Facebook website
    public static Intent getOpenFacebookIntent(Context context) {
        // getPackageInfo throws when the named package is absent, which selects the web URL; this
        // only builds an Intent and never starts it, so the caller decides when to launch.
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "FACEBOOK_PAGE_ID")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/trickstudio")); //catches and opens a url to the desired page
        }
    }
    /**
     * Only resultCode 1 is handled, which equals Activity.RESULT_FIRST_USER rather than RESULT_OK
     * (-1), so a plain OK result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for success
        if (resultCode == 1) {
            // An activity may finish without a result Intent, so the extras are read only when
            // data is non-null.
            if(data!=null)
                {
                String fileName = data.getStringExtra("filename");
                String filePath = data.getStringExtra("filepath");
            }
        }
    }

}
