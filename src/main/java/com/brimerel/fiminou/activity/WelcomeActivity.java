/*
 * Runs a two-page intro in a ViewPager before MainActivity. initViews inflates both pages into
 * pageViews for GuidePagerAdapter, wires the last page's enter button and terms check, and
 * registers the activity as page listener so it can drive two indicator dots. enterMain is the
 * only way out: it starts MainActivity and finishes only while the terms check is selected. It is
 * reached either from the button or by scrolling again while on the last page. Back is consumed so
 * the intro cannot be skipped.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.docseprate.cz.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    /**
     * This list is shared with GuidePagerAdapter by reference, so it must be filled before
     * setAdapter.
     */
    List<View> pageViews;

    private ImageView firstPointView, secondPointView;

    private View pointLayout;

    ImageView termsCheck;

    private int lastPosition = 0;

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.vp);

        pointLayout = findViewById(R.id.point_layout);
        firstPointView = (ImageView) findViewById(R.id.point2);
        secondPointView = (ImageView) findViewById(R.id.point3);

        LayoutInflater inflater = LayoutInflater.from(this);

        pageViews = new ArrayList<View>();

        View page2 = inflater.inflate(R.layout.layout_welcome2, null);
        View page3 = inflater.inflate(R.layout.layout_welcome3, null);

        page3.findViewById(R.id.btn_enter).setOnClickListener(new EnterClickListener(this));
        page3.findViewById(R.id.tv_terms).setOnClickListener(new TermsTextClickListener(this));
        termsCheck = (ImageView) page3.findViewById(R.id.iv_terms);
        // The check starts selected, so entering works without tapping it, and unselecting it
        // blocks enterMain.
        termsCheck.setSelected(true);
        termsCheck.setOnClickListener(new TermsCheckClickListener(this));

        pageViews.add(page2);
        pageViews.add(page3);

        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(this);
    }

    final void enterMain() {
        // The null check lets the method work even if initViews has not created the check yet.
        if (termsCheck == null || termsCheck.isSelected()) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        //禁用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires only when two consecutive scroll callbacks both report page 1, such as when
        // dragging on the last page. Arriving from page 0 leaves lastPosition at 0, so arriving
        // alone does not trigger it.
        if (position == 1 && lastPosition == 1) {
            enterMain();
        }
        lastPosition = position;
    }

    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, and the current page's dot gets ic_point_current.
        if (position == 0) {
            pointLayout.setVisibility(View.VISIBLE);
            firstPointView.setImageResource(R.drawable.ic_point_current);
            secondPointView.setImageResource(R.drawable.ic_point);
        } else if (position == 1) {
            pointLayout.setVisibility(View.VISIBLE);
            firstPointView.setImageResource(R.drawable.ic_point);
            secondPointView.setImageResource(R.drawable.ic_point_current);
        }
    }

    /**
     * Handles the enter button on the last welcome page. It repeats enterMain's terms check, so the
     * tap does nothing while the check is unselected.
     */
    static class EnterClickListener implements View.OnClickListener {
        EnterClickListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.termsCheck == null || activity.termsCheck.isSelected()) activity.enterMain();
        }

        final WelcomeActivity activity;
    }

    /**
     * This listener is attached by WelcomeActivity.initViews to the tv_terms view on the last welcome
     * page.
     */
    static class TermsTextClickListener implements View.OnClickListener {
        TermsTextClickListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }

        final WelcomeActivity activity;
    }

    /**
     * Flips the terms check's selected state on each tap, and enterMain reads that state to decide
     * whether to leave.
     */
    static class TermsCheckClickListener implements View.OnClickListener {
        TermsCheckClickListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.termsCheck.setSelected(!activity.termsCheck.isSelected());
        }

        final WelcomeActivity activity;
    }

    /**
     * Serves WelcomeActivity.pageViews to the ViewPager. Each page view is its own key object, so
     * instantiateItem adds and returns the stored view, and isViewFromObject compares by identity.
     */
    static class GuidePagerAdapter extends PagerAdapter {
        GuidePagerAdapter(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void destroyItem(ViewGroup target, int position, Object view) {
            // The view is removed from the container but stays in pageViews, so it can be added again.
            target.removeView(activity.pageViews.get(position));
        }

        @Override
        public int getCount() {
            // If pageViews is null, the adapter reports zero pages.
            return activity.pageViews != null ? activity.pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View target, Object view) {
            return target == view;
        }

        public Object instantiateItem(ViewGroup target, int position) {
            View view = activity.pageViews.get(position);
            target.addView(view);
            return view;
        }

        final WelcomeActivity activity;
    }
}
