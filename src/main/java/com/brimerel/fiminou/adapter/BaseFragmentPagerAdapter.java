/*
 * Pager adapter of the main screen's tab pages. It serves the given fragments in list order, and
 * each tab's title is the tab string at the same index (all, pictures, documents, APKs, videos,
 * music: MainActivity's page order), which is what TabLayout.setupWithViewPager shows.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.docseprate.cz.R;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.tab_all, R.string.tab_picture, R.string.tab_doc,
            R.string.tab_apk, R.string.tab_video, R.string.tab_music};

    private Context context;
    private List<Fragment> fragments;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
