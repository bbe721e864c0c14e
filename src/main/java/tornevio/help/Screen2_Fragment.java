/*
 * Builds the second help page in onCreateView: it inflates a French or default layout by device
 * language and sets a title font and a body font, both loaded from assets, on the title and two
 * body paragraphs. No text is changed in code; the layouts supply it.
 */
package tornevio.help;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tornevio3.app.R;

import java.util.Locale;

public class Screen2_Fragment extends Fragment {

	
	/**
	 * Overwritten by each onCreateView call and returned from it.
	 */
	View rootView;
	Button watchVideo;

    @Override    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
   {
        // Compares only the language code, so any French locale picks the _fr layout and all
        // others the _uk one.
        if(Locale.getDefault().getLanguage().equals("fr")) {
            rootView = inflater.inflate(
                    R.layout.help_screen_2_fr, container, false);



            TextView tx = (TextView)rootView.findViewById(R.id.screen2_title_fr_1);
            Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
            tx.setTypeface(myTypeFace);


            TextView body = (TextView)rootView.findViewById(R.id.screen2_text_fr_p1);
            // Loaded once and shared by both body paragraphs.
            Typeface bodyTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
            body.setTypeface(bodyTypeFace);

            TextView body2 = (TextView)rootView.findViewById(R.id.screen2_text_fr_p2);
            body2.setTypeface(bodyTypeFace);

        } else {

            // Same steps as the French branch with the _uk layout and ids; each id must exist
            // there or setTypeface throws on a null view.
            rootView = inflater.inflate(
                    R.layout.help_screen_2_uk, container, false);



            TextView tx = (TextView)rootView.findViewById(R.id.screen2_title_uk_1);
            Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-47-Light-Condensed.ttf");
            tx.setTypeface(myTypeFace);


            TextView body = (TextView)rootView.findViewById(R.id.screen2_text_uk_p1);
            Typeface bodyTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Helvetica-Neue-LT-Com-37-Thin-Condensed.ttf");
            body.setTypeface(bodyTypeFace);

            TextView body2 = (TextView)rootView.findViewById(R.id.screen2_text_uk_p2);
            body2.setTypeface(bodyTypeFace);

        }


        return rootView;
    }
}
