/*
 * Supplies the pages for the group information pager. It creates a Basic_Info fragment for page 0
 * and a Document fragment for page 1, and reports the page count it was given.
 */
package com.dallatra.indradhanu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Apply_Group_Information_Adapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public Apply_Group_Information_Adapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. Any position other than 0 or 1 returns null, so the
        // count passed in must not exceed 2.
        switch (position) {
            case 0:
                Basic_Info tab1 = new Basic_Info();
                return tab1;
            case 1:
                Document tab2 = new Document();
                return tab2;
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
