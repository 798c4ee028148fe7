/*
 * Main screen that shows six file-category list pages in a swipeable ViewPager with tabs, plus a
 * navigation drawer and a toolbar with a search action. onCreate injects the views first, then
 * sets up analytics and update checks, registers with EventBus, and builds the toolbar, drawer
 * menu and pages, each of which uses the injected views. onResume starts a full file scan on a
 * cold or warm start. The main-thread event handlers follow that scan: they show a loading dialog
 * while it runs, and on completion they record the finished state and rebroadcast a
 * ScanFinishedEvent.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.brimerel.fiminou.adapter.BaseFragmentPagerAdapter;
import com.brimerel.fiminou.api.base.RequestErrorHandler;
import com.brimerel.fiminou.dialog.CommonDialog;
import com.brimerel.fiminou.dialog.LoadingDialog;
import com.brimerel.fiminou.dialog.ScoreDialog;
import com.brimerel.fiminou.event.ScanConfigEvent;
import com.brimerel.fiminou.event.ScanFileEvent;
import com.brimerel.fiminou.event.ScanFinishedEvent;
import com.brimerel.fiminou.fragment.ApklistFragment;
import com.brimerel.fiminou.fragment.DoclistFragment;
import com.brimerel.fiminou.fragment.FilelistFragment;
import com.brimerel.fiminou.fragment.MusiclistFragment;
import com.brimerel.fiminou.fragment.PicturelistFragment;
import com.brimerel.fiminou.fragment.VideolistFragmnet;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.XLStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    DrawerLayout drawerLayout;
    NavigationView navigationView;

    ViewPager viewPager;
    TabLayout tabLayout;

    /* 加载对话框 */
    LoadingDialog loadingDialog;
    /* 通用对话框 */
    CommonDialog commonDialog;

    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Pages in tab order: initFragments fills this list once and the adapter reads from it, so an
     * index here is also the tab position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment fileListFragment;
    private Fragment pictureListFragment;
    private Fragment docListFragment;
    private Fragment apkListFragment;
    private Fragment videoListFragment;
    private Fragment musicListFragment;

    private boolean scanFinished;

    /**
     * Creates the six pages, wraps them in the pager adapter and binds the tabs to the pager; it
     * must run after view injection because viewPager and tabLayout come from it.
     */
    private void initFragments(){
        fileListFragment = new FilelistFragment();
        pictureListFragment = new PicturelistFragment();
        docListFragment = new DoclistFragment();
        apkListFragment = new ApklistFragment();
        videoListFragment = new VideolistFragmnet();
        musicListFragment = new MusiclistFragment();
        fragments.add(fileListFragment);
        fragments.add(pictureListFragment);
        fragments.add(docListFragment);
        fragments.add(apkListFragment);
        fragments.add(videoListFragment);
        fragments.add(musicListFragment);

        pagerAdapter = new BaseFragmentPagerAdapter(getApplicationContext(), getSupportFragmentManager(), fragments);
        // Keeps up to four pages alive on each side of the current one. With six pages, from tab 0
        // the page at index 5 is five away and may be destroyed, while from tab 1 all six are
        // retained.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * activity跳转
     * @param context
     */
    public static void start(Context context){
        // NEW_TASK lets this be called from a context that is not an Activity, such as the
        // application context.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void initToolbar(){

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any other item id returns false, so the click is left to other handlers.
                boolean result = true;
                switch (item.getItemId()){
                    case R.id.menu_search:
                        SearchActivity.start(MainActivity.this);
                        break;
                    default:
                        result = false;
                }
                return result;
            }
        });
        //显示toolbar左侧home键可点击
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MyActionBarDrawerToggle toggle = new MyActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.app_name, R.string.action_settings);
        toggle.syncState();
        drawerLayout.addDrawerListener(toggle);
    }

    /**
     * Drawer toggle that also persists, through SettingManager, that the drawer has been opened
     * whenever onDrawerOpened is invoked.
     */
    class MyActionBarDrawerToggle extends ActionBarDrawerToggle{
        public MyActionBarDrawerToggle(Activity activity,
                                       DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
                                       int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes,
                    closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            SettingManager.setDrawerOpened(true);
        }

    }


    /**
     * SINGLE_TOP reuses this activity if it is already on top of the task instead of stacking a
     * second copy; unlike start, it adds no NEW_TASK flag.
     */
    public static void startSingleTop(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }
    /**
     * Drawer menu handling: home only closes the drawer, score opens the rating dialog and leaves
     * the drawer open, and setting opens SettingActivity and closes the drawer. Unknown ids return
     * false.
     */
    private void initNavigation() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean result = true;
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.score:
                        showScoreDialog();
                        break;
                    case R.id.setting:
                        SettingActivity.start(MainActivity.this);
                        drawerLayout.closeDrawers();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });
    }


    /**
     * Creates the loading dialog on first use and reuses it afterwards; the isShowing check stops
     * repeated scan events from resetting its text or showing it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setState(R.string.dialog_loading_tip, 0);
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created, so it can be called when a scan finishes
     * without the dialog ever having been shown.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    private void postScanFinished(){
        EventBus.getDefault().post(new ScanFinishedEvent());
    }


    /**
     * 显示好评对话框
     */
    final void showScoreDialog() {
        // Dismisses any score dialog still showing before building a new one, so only one is on
        // screen and the field always refers to the latest.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.score_dialog_title))
                .setMessage(getString(R.string.score_dialog_msg))
                .setLeftButton(getString(R.string.score_dialog_cancel), new CommonDialog.OnClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog,
                                              int which) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(getString(R.string.score_dialog_confirm), new CommonDialog.OnClickListener() {
                    // The confirm button opens a ScoreDialog on top without dismissing this
                    // dialog.
                    @Override
                    public void onButtonClick(CommonDialog dialog,
                                              int which) {
                        (new ScoreDialog(MainActivity.this)).show();
                    }
                })
                .create();

        // Touching outside the dialog does not close it.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the four view fields; every init call below relies on them, so this must follow
        // setContentView and come before those calls.
        ButterKnife.inject(this);

        // 配置umeng
        UmengUpdateAgent.setUpdateListener(null);
        // 调用自动提示更新
        UmengUpdateAgent.update(this);

        // 统计设置
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        AnalyticsConfig.enableEncrypt(true);
        new FeedbackAgent(getApplicationContext()).sync();
        RequestErrorHandler.getInstance().register(this);

        // Subscribes the onEventMainThread methods below; EventBus delivers to them on the main
        // thread, which is why they can touch dialogs directly.
        EventBus.getDefault().register(this);
        initToolbar();

        initNavigation();
        initFragments();
        SettingManager.setFirstStart(false);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestErrorHandler.getInstance().unregister(this);
        XLStatistics.flush();
        // Balances the register in onCreate; without it, the destroyed activity would keep
        // receiving scan events.
        EventBus.getDefault().unregister(this);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽菜单键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consumes the hardware menu key so it does nothing on this screen; all other keys get
            // the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A scan configuration event starts a full scan of all files through the shared
     * FilelistManager.
     */
    public void onEventMainThread(ScanConfigEvent event){
        FilesLog.log("testconfig","in mainactivity in event  get all list");
        FilelistManager.getInstance(getApplicationContext()).scanAllFiles();
    }

    public void onEventMainThread(ScanFileEvent event){
        // Status 1 shows the loading dialog only while no groups have arrived yet (groupItems null
        // or empty). Status 3 is handled as completion: it sets the flag in memory and in
        // SettingManager, closes the dialog and notifies other subscribers. Any other status is
        // ignored.
        switch (event.status){
            case 1:
                if(event.groupItems == null||event.groupItems.size() <= 0){
                    showLoading();
                }
                break;
            case 3:
                FilesLog.log("testconfig","in mainactivity get finished send event");
                scanFinished = true;
                SettingManager.setScanFinished(true);
                hideLoading();
                postScanFinished();
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // coldStart and warmStart are inherited from BaseActivity. Either one triggers a single
        // full scan here, and both are cleared so later resumes do not rescan. Only a cold start
        // shows the dialog: coldStart true shows it and scans, while warmStart alone scans without
        // it.
        if(coldStart||warmStart){
            if(coldStart){
                showLoading();
            }
            coldStart = false;
            warmStart = false;
            FilesLog.log("testconfig","in mainactivity get all list");
            FilelistManager.getInstance(getApplicationContext()).scanAllFiles();
        }

        // setStatusBarColor exists only from API 21, hence the version check; on older versions
        // the status bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

}
