/*
 * Shows three help screens in a swipeable ViewPager, with one fragment class for each page.
 */
package tornevio.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tornevio3.app.R;

import tornevio.help.Screen1_Fragment;
import tornevio.help.Screen2_Fragment;
import tornevio.help.Screen3_Fragment;

public class TrickHelp extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ViewPager pager = (ViewPager) findViewById(R.id.help_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // A fixed count, so getItem is asked only for positions 0 to 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 give the first two screens, and any other position, here only
                // 2, gives the third; FragmentPagerAdapter calls getItem only for a page whose
                // fragment it doesn't already hold.
                if (position == 0) {
                    return new Screen1_Fragment();
                } else if (position == 1) {
                    return new Screen2_Fragment();
                }
                return new Screen3_Fragment();
            }
        });
    }
}
