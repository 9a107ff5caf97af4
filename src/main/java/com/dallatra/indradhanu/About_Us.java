/*
 * Shows three pages in a ViewPager and keeps them in step with a three-tab TabLayout in both
 * directions. Swiping a page selects the matching tab. Tapping a tab moves the pager to that tab's
 * position. The page count comes from the tab count, so the tabs are added before the adapter is
 * set, and a tab's position is also its page index.
 */
package com.dallatra.indradhanu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * About Us screen with three swipeable tabs: about the company, about bhishi, and contact.
 */
public class About_Us extends AppCompatActivity {
    /**
     * Read later by the adapter's getCount and by the tab listener; it is set at the start of
     * onCreate, before either can run.
     */
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab order must match the pages below: 0 is Aboutus, 1 is About_Bhishi, 2 is Contact_us.
        tabLayout.addTab(tabLayout.newTab().setText("About Us"));
        tabLayout.addTab(tabLayout.newTab().setText("Bhishi"));
        tabLayout.addTab(tabLayout.newTab().setText("Contact Us"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 map to fixed pages; every other position, 2 included, falls to
                // the default, so a fourth tab would show Contact_us again.
                switch (position) {
                    case 0:
                        return new Aboutus();
                    case 1:
                        return new About_Bhishi();
                    default:
                        return new Contact_us();
                }
            }

            @Override
            public int getCount() {
                // Tied to the tabs, so adding a tab adds a page; with three tabs the pager asks
                // for positions 0 to 2.
                return tabLayout.getTabCount();
            }
        });

        // Pager-to-tab direction: a swipe updates the selected tab and its indicator.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab-to-pager direction. Unselect and reselect need no action, since the page is
                // already current.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
