/*
 * Shows one feedback conversation. It hosts the Umeng FeedbackFragment for the "conversation_id"
 * extra in R.id.container under a toolbar. It inherits BaseActivity's launch and analytics
 * handling, and asks the fragment to refresh whenever a new intent arrives.
 */
package com.brimerel.fiminou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.docseprate.cz.R;
import com.umeng.fb.fragment.FeedbackFragment;

public class ConversationDetailActivity extends BaseActivity {
	private FeedbackFragment feedbackFragment;

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.setting_feedback_title);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the one already added.
		if (savedInstanceState == null) {
			feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
			getSupportFragmentManager().beginTransaction().add(R.id.container, feedbackFragment).commit();
		} else {
			feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}

		initToolbar();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses the existing fragment instead of rebuilding the screen.
		feedbackFragment.refresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
}
