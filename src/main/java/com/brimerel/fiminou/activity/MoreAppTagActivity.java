/*
 * Shows the app tags from AppTagManager in a ListView under a toolbar. Each load is posted to a
 * Handler, so it runs on the main thread after the current call returns. The first run creates the
 * adapter over the shared appTags list; later runs refill that list and notify the adapter.
 */
package com.brimerel.fiminou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.adapter.AppTagAdapter;
import com.brimerel.fiminou.dao.AppTag;
import com.brimerel.fiminou.search.AppTagManager;

import java.util.ArrayList;
import java.util.List;

public class MoreAppTagActivity extends BaseActivity {

    ListView listView;

    AppTagAdapter adapter;
    /**
     * Created in onCreate before initData, since loadAppTags posts to it.
     */
    private Handler handler;
    List<AppTag> appTags = new ArrayList<>();


    private void initData(){
        loadAppTags();
    }

    /**
     * activity跳转
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MoreAppTagActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadAppTags(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The adapter holds this same list, so it is refilled in place rather than
                // replaced; a null result from the manager leaves it empty.
                appTags.clear();
                List<AppTag> tags = AppTagManager.getInstance().getTags();
                if (tags != null) {
                    appTags.addAll(tags);
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }else {
                    adapter = new AppTagAdapter(getApplicationContext(),appTags);
                    listView.setAdapter(adapter);
                }

            }
        });
    }




    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_moreapp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moretags);
        ButterKnife.inject(this);
        handler = new Handler();
        initData();
        initToolbar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reloads on every resume. At launch, onCreate and onResume both post a load: the
        // first builds the adapter and the second only notifies it.
        loadAppTags();
    }
}
