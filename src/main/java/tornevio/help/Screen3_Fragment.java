/*
 * Builds the third help page in onCreateView: it inflates a French or default layout by device
 * language, sets a title font and a body font from assets, and turns three paragraphs into Google
 * Play store links drawn without an underline. Each link is built the same way: an HTML anchor
 * string is parsed into spans, a span that hides the underline is laid over the link range, the
 * result becomes the view's text and a LinkMovementMethod makes it tappable. The two branches
 * differ in layout, view ids, link labels and the language parameter on the store URLs.
 */
package tornevio.help;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornevio3.app.R;

import java.util.Locale;

public class Screen3_Fragment extends Fragment {

	/**
	 * Holds the tree from the latest onCreateView call; it is overwritten and returned each time.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the language code counts: fr_FR, fr_CA and the like all pick the French layout and
        // labels, and every other language gets the _uk layout with English labels.
        if(Locale.getDefault().getLanguage().equals("fr")) {

            // attachToRoot is false because the fragment manager attaches the returned view;
            // container only lends layout params.
            rootView = inflater.inflate(
                    R.layout.help_screen_3_fr, container, false);


            TextView title = (TextView) rootView.findViewById(R.id.screen3_title_fr_1);
            Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
            title.setTypeface(titleFont);


            TextView text = (TextView) rootView.findViewById(R.id.screen3_text_fr_p1);
            // textFont is loaded once per branch and reused for every body paragraph and link view
            // below.
            Typeface textFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
            text.setTypeface(textFont);





            TextView link1 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p2);
            // The font is set before the text is replaced, which holds because a typeface belongs
            // to the view, not to the text.
            link1.setTypeface(textFont);

            String text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio.app&hl=fr\">Disponible sur Google Play</a>";
            // Html.fromHtml returns a SpannableStringBuilder, so the cast to Spannable succeeds;
            // the result holds one URLSpan over the label text.
            Spannable s = (Spannable) Html.fromHtml(text1);
            // keep the store links clickable but hide their underline
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                // Covers exactly the URLSpan's range and clears the underline flag on the paint;
                // the URLSpan remains, so tapping still opens the store page.
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            // Replaces any text the layout gave this view with the link label.
            link1.setText(s);
            // Taps reach the URLSpan only through a LinkMovementMethod; without it the label is
            // drawn but inert.
            link1.setMovementMethod(LinkMovementMethod.getInstance());


            TextView body2 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p3);
            body2.setTypeface(textFont);

            TextView link2 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p4);
            link2.setTypeface(textFont);

            // text1 and s are reused, but each link gets a freshly parsed Spannable, so spans from
            // the first link do not carry over.
            text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio2.app&hl=fr\">Disponible sur Google Play</a>";
            s = (Spannable) Html.fromHtml(text1);
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            link2.setText(s);
            link2.setMovementMethod(LinkMovementMethod.getInstance());


            TextView body3 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p5);
            body3.setTypeface(textFont);

            TextView link3 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p6);
            link3.setTypeface(textFont);

            // Third link, built the same way; only the target listing differs from the two above.
            text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio3.app&hl=fr\">Disponible sur Google Play</a>";
            s = (Spannable) Html.fromHtml(text1);
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            link3.setText(s);
            link3.setMovementMethod(LinkMovementMethod.getInstance());


            // The remaining paragraphs only take the body font; their text comes from the layout.
            TextView book = (TextView) rootView.findViewById(R.id.screen3_text_fr_p7);
            book.setTypeface(textFont);

            TextView goto1 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p8);
            goto1.setTypeface(textFont);

            TextView goto2 = (TextView) rootView.findViewById(R.id.screen3_text_fr_p9);
            goto2.setTypeface(textFont);

            TextView last = (TextView) rootView.findViewById(R.id.screen3_text_fr_p10);
            last.setTypeface(textFont);

        } else {

            // Default branch for every non-French language: the same sequence against the _uk
            // layout and ids, with English labels and an English language parameter on each store
            // URL.
            rootView = inflater.inflate(
                    R.layout.help_screen_3_uk, container, false);


            TextView title = (TextView) rootView.findViewById(R.id.screen3_title_uk_1);
            Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
            title.setTypeface(titleFont);


            TextView text = (TextView) rootView.findViewById(R.id.screen3_text_uk_p1);
            Typeface textFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
            text.setTypeface(textFont);





            // Each id used in this branch must exist in help_screen_3_uk; a missing one makes
            // findViewById return null and the following setTypeface throw.
            TextView link1 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p2);
            link1.setTypeface(textFont);

            String text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio.app&hl=en\">Available on Google Play</a>";
            Spannable s = (Spannable) Html.fromHtml(text1);
            // keep the store links clickable but hide their underline
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            link1.setText(s);
            link1.setMovementMethod(LinkMovementMethod.getInstance());


            TextView body2 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p3);
            body2.setTypeface(textFont);

            TextView link2 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p4);
            link2.setTypeface(textFont);

            text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio2.app&hl=en\">Available on Google Play</a>";
            s = (Spannable) Html.fromHtml(text1);
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            link2.setText(s);
            link2.setMovementMethod(LinkMovementMethod.getInstance());


            TextView body3 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p5);
            body3.setTypeface(textFont);

            TextView link3 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p6);
            link3.setTypeface(textFont);

            text1 = "<a href=\"https://play.google.com/store/apps/details?id=com.tornevio3.app&hl=en\">Available on Google Play</a>";
            s = (Spannable) Html.fromHtml(text1);
            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                s.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
            }


            link3.setText(s);
            // As with the first link, without the movement method this third link would not
            // respond to taps.
            link3.setMovementMethod(LinkMovementMethod.getInstance());


            TextView book = (TextView) rootView.findViewById(R.id.screen3_text_uk_p7);
            book.setTypeface(textFont);

            TextView goto1 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p8);
            goto1.setTypeface(textFont);

            TextView goto2 = (TextView) rootView.findViewById(R.id.screen3_text_uk_p9);
            goto2.setTypeface(textFont);

            TextView last = (TextView) rootView.findViewById(R.id.screen3_text_uk_p10);
            last.setTypeface(textFont);

        }

		// Returned unattached; the fragment manager adds it to container.
		return rootView;
	}
}
