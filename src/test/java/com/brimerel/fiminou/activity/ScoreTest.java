/*
 * Drives the drawer's rating flow on the main screen against Robolectric's shadow package manager.
 * The helper rate answers the confirm question, and installStore makes an app able to open the
 * market intent. The single test runs rate once with no store, then again after two stores are
 * added. That order matters, because the first run must see no store at all.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.text.SpannedString;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.docseprate.cz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	/** Drawer's score item, then the question's confirm button. */
	private static void rate(Activity main) {
		NavigationView drawer = (NavigationView) main.findViewById(R.id.navigationview);
		drawer.getMenu().performIdentifierAction(R.id.score, 0);
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.score_dialog_msg), ((TextView) question.findViewById(R.id.message)).getText().toString());
		question.findViewById(R.id.right).performClick();
		// Runs the tasks posted to the main looper, so the toast or store list the click causes is
		// there before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registered both as an installed package and as a handler of the market intent, the store
	 * gets the label its chooser row shows and the activity class the started intent is expected
	 * to name.
	 */
	private static void installStore(Activity main, Intent market, String packageName, CharSequence label) {
		PackageInfo store = new PackageInfo();
		store.packageName = packageName;
		shadowOf(main.getPackageManager()).installPackage(store);
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Details";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, info);
	}

	@Test
	public void scoreAsksThenOpensTheChosenStoreOrSaysThereIsNone() throws Exception {
		Activity main = TestSupport.startMain();
		rate(main);
		assertEquals(main.getString(R.string.score_dialog_error), ShadowToast.getTextOfLatestToast());
		// With no store, only a toast answers and no activity is started.
		assertNull(shadowOf(main).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName()));
		installStore(main, market, "org.example.storea", "Store A");
		// a label with styling, as apps may give
		installStore(main, market, "org.example.storeb", new SpannedString("Store B"));
		rate(main);
		Dialog stores = ShadowDialog.getLatestDialog();
		assertTrue(stores.isShowing());
		ListView list = (ListView) stores.findViewById(R.id.lv_sharelist);
		// Builds the rows from the adapter without a layout pass, so the two stores can be read as
		// children 0 and 1.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// Store B's styled label comes out as plain text in the row.
		assertEquals("Store B", ((TextView) list.getChildAt(1).findViewById(R.id.tv)).getText().toString());
		list.getChildAt(1).performClick();

		// The opened intent is read from the application's shadow; it keeps the market link and
		// names the chosen store's activity.
		Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(market.getData(), opened.getData());
		assertEquals("org.example.storeb.Details", opened.getComponent().getClassName());
		assertFalse(stores.isShowing());
		// Choosing a store also records the rating under "rated" in the shots_settings
		// preferences.
		assertTrue(main.getSharedPreferences("shots_settings", Context.MODE_PRIVATE).getBoolean("rated", false));
	}
}
