/*
 * Builds the first help page in onCreateView: it inflates a French or default layout by device
 * language, sets a title font and a body font loaded from assets on the text views, and turns one
 * paragraph into a tappable web link drawn without an underline. The two branches differ only in
 * layout and view ids, so a view added to one layout needs the same change in the other.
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

public class Screen1_Fragment extends Fragment {


    View rootView;

    @Override    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
   {
		
		// Only the language code is compared, so every French locale such as fr_CA takes this
		// branch and every other language falls through to the default layout below.
		if(Locale.getDefault().getLanguage().equals("fr")) {
		// attachToRoot is false because the fragment manager attaches the returned view itself;
		// container only supplies layout params.
		rootView = inflater.inflate(
		        R.layout.help_screen_1_fr, container, false);
		
	
			TextView tx = (TextView)rootView.findViewById(R.id.screen1_title_fr_1);
			Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
	                "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
	        tx.setTypeface(myTypeFace);
	        
	        
	        // Each id must exist in the inflated layout, since findViewById would return null and
	        // setTypeface would then throw.
	        TextView body = (TextView)rootView.findViewById(R.id.screen1_text_fr_p1);
	        Typeface bodyTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
	                "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
	        body.setTypeface(bodyTypeFace);
	        
	        TextView bodyPerks = (TextView)rootView.findViewById(R.id.screen1_text_fr_p2);
	        bodyPerks.setTypeface(bodyTypeFace);
	        
	        
	        
	        String text = "<a href=\"http://www.trickstudio.example\">www.trickstudio.example</a>";
	        // Html.fromHtml returns a SpannableStringBuilder, so this cast succeeds and spans can
	        // be added to it.
	        Spannable s = (Spannable)Html.fromHtml(text);
	        // keep the link clickable but hide its underline
	        for (URLSpan u: s.getSpans(0, s.length(), URLSpan.class)) {
	            // Covers exactly the URLSpan's range and clears the underline flag on the paint;
	            // the URLSpan stays, so a tap still opens the link.
	            s.setSpan(new UnderlineSpan() {
	                @Override
	                public void updateDrawState(TextPaint tp) {
	                    tp.setUnderlineText(false);
	                }
	            }, s.getSpanStart(u), s.getSpanEnd(u), 0);
	         }
	
	        
	        // Replaces the text the layout gave this view; the typeface set above stays because it
	        // belongs to the view, not to the text.
	        bodyPerks.setText(s);
	        // Without a LinkMovementMethod taps never reach the URLSpan, so the link would be
	        // drawn but not open.
	        bodyPerks.setMovementMethod(LinkMovementMethod.getInstance());
	        
	        
	        TextView footer = (TextView)rootView.findViewById(R.id.screen1_text_fr_p3);
	        footer.setTypeface(bodyTypeFace);
        
		} else {
		
			// Every non-French language lands here: the same steps against the _uk layout and its
			// ids.
			rootView = inflater.inflate(
			        R.layout.help_screen_1_uk, container, false);
			
		
				TextView tx = (TextView)rootView.findViewById(R.id.screen1_title_uk_1);
				Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
		                "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
		        tx.setTypeface(myTypeFace);
		        
		        
		        TextView body = (TextView)rootView.findViewById(R.id.screen1_text_uk_p1);
		        Typeface bodyTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
		                "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
		        body.setTypeface(bodyTypeFace);
		        
		        TextView bodyPerks = (TextView)rootView.findViewById(R.id.screen1_text_uk_p2);
		        bodyPerks.setTypeface(bodyTypeFace);
		        
		        
		        String text = "<a href=\"http://www.trickstudio.example\">www.trickstudio.example</a>";
		        Spannable s = (Spannable)Html.fromHtml(text);
		        // keep the link clickable but hide its underline
		        for (URLSpan u: s.getSpans(0, s.length(), URLSpan.class)) {
		            s.setSpan(new UnderlineSpan() {
		                @Override
		                public void updateDrawState(TextPaint tp) {
		                    tp.setUnderlineText(false);
		                }
		            }, s.getSpanStart(u), s.getSpanEnd(u), 0);
		         }
		
		        
		        bodyPerks.setText(s);
		        bodyPerks.setMovementMethod(LinkMovementMethod.getInstance());
		        
		        
		        TextView footer = (TextView)rootView.findViewById(R.id.screen1_text_uk_p3);
		        footer.setTypeface(bodyTypeFace);
		
		
		}
        
        return rootView;
    }
}
