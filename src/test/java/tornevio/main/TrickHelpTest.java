/*
 * Opens TrickHelp from the main screen's watch button for one locale and swipes its help pager to
 * each of three screens. On each screen it checks the titles, and for link texts it checks both
 * the words shown and the URL of their first URLSpan.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.tornevio3.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TrickHelpTest {

    /**
     * Builds TrickHelp from the intent that the watch button really started, so it gets whatever
     * MainActivity puts in that intent.
     */
    private TrickHelp openHelp(int watchButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(watchButton).performClick();
        return Robolectric.buildActivity(TrickHelp.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Idling the main looper after the swipe lets the pager create that page's views; until then
     * findViewById can return null for them.
     */
    private TextView swipeTo(TrickHelp help, int page, int view) {
        ((ViewPager) help.findViewById(R.id.help_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) help.findViewById(view);
    }

    /**
     * The link's text must make up the whole shown string, and only the first URLSpan in it is
     * compared.
     */
    private void assertLink(String text, String url, TextView view) {
        Spanned link = (Spanned) view.getText();
        assertEquals(text, link.toString());
        assertEquals(url, link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void showsTheThreeHelpScreensInEnglish() {
        TrickHelp help = openHelp(R.id.button_watch_us);
        // Screen 1 carries the site link, and screen 3 carries the English store link.
        assertEquals("Tornevio", swipeTo(help, 0, R.id.screen1_title_uk_1).getText().toString());
        assertLink("www.trickstudio.example", "http://www.trickstudio.example",
                swipeTo(help, 0, R.id.screen1_text_uk_p2));
        assertEquals("How it works", swipeTo(help, 1, R.id.screen2_title_uk_1).getText().toString());
        assertEquals("Our tricks", swipeTo(help, 2, R.id.screen3_title_uk_1).getText().toString());
        assertLink("Available on Google Play", "https://play.google.com/store/apps/details?id=com.tornevio2.app&hl=en",
                swipeTo(help, 2, R.id.screen3_text_uk_p4));
    }

    @Test
    @Config(qualifiers = "fr")
    public void showsTheThreeHelpScreensInFrench() {
        TrickHelp help = openHelp(R.id.button_watch_fr);
        assertEquals("Tornevio", swipeTo(help, 0, R.id.screen1_title_fr_1).getText().toString());
        assertLink("www.trickstudio.example", "http://www.trickstudio.example",
                swipeTo(help, 0, R.id.screen1_text_fr_p2));
        assertEquals("Comment ça marche", swipeTo(help, 1, R.id.screen2_title_fr_1).getText().toString());
        assertEquals("Nos tours", swipeTo(help, 2, R.id.screen3_title_fr_1).getText().toString());
        assertLink("Disponible sur Google Play", "https://play.google.com/store/apps/details?id=com.tornevio3.app&hl=fr",
                swipeTo(help, 2, R.id.screen3_text_fr_p6));
    }
}
