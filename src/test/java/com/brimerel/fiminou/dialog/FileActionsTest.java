/*
 * Exercises the actions of the all-files tab under Robolectric: opening through FileOperateDialog,
 * launching or installing an APK, sharing through ShareDialog, and renaming a group through
 * ModifyGroupNameDialog. Apps are registered with the shadow package manager along with intent
 * filters, so the app's lookups for viewers and share targets find exactly those. Each test writes
 * files to external storage, starts the main screen, finds the file's row and clicks it. It then
 * reads the started intents from the application shadow after settling. A default chosen in a
 * dialog carries over to later clicks, and uninstalling the chosen app is expected to clear it.
 */
package com.brimerel.fiminou.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.SpannedString;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.activity.MainActivity;
import com.docseprate.cz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

	/**
	 * The Robolectric application, whose package manager and started-activity queue the helpers
	 * use.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	/** An app on the phone with one activity answering the given filter. */
	private void install(String pkg, CharSequence label, int versionCode, IntentFilter filter) {
		// The PackageInfo carries the ApplicationInfo so the label can be shown; versionCode
		// matters in the APK test, where it is compared with the archive's.
		ApplicationInfo application = new ApplicationInfo();
		application.packageName = pkg;
		application.nonLocalizedLabel = label;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = application;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A null filter installs a package with no activity, as with the framework package in the
		// APK test.
		if (filter != null) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			// The activity gets the label too, because the dialogs list activities, and tapTarget
			// finds a row by this text.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * One action and one category, plus a MIME type when one is given; addDataType can throw
	 * MalformedMimeTypeException, hence the throws clause.
	 */
	private static IntentFilter filter(String action, String category, String type) throws Exception {
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(category);
		if (type != null) {
			filter.addDataType(type);
		}
		return filter;
	}

	/** The row of a file on the all-files tab: its view holding the open and share buttons. */
	private static View fileRow(MainActivity main, String fileName) {
		// shownText finds the view showing the name; climbing the parents until one holds the
		// share button gives the whole row, from which the open, share and clickable areas are
		// reached.
		View name = TestSupport.shownText(main.findViewById(R.id.lv_filelist), fileName);
		View row = (View) name.getParent();
		while (row.findViewById(R.id.rl_operation_share) == null) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the row of the dialog's list that shows the label. */
	private static void tapTarget(Dialog dialog, int listId, String label) {
		ListView list = (ListView) dialog.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter rather than read from the laid-out children,
			// so a target below the visible area is still found; the label is read from R.id.tv.
			View row = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
				row.performClick();
				return;
			}
		}
		// A label that no row shows fails the test and names the label.
		throw new AssertionError("no target " + label);
	}

	/** The activity started since the last call, or null. */
	private Intent nextStarted() throws Exception {
		// Settling first runs queued work, so a start posted by a click is recorded before the
		// queue is read; getNextStartedActivity removes what it returns, so each start is seen
		// once.
		TestSupport.settle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openAsksOnceThenUsesTheSavedAppUntilItIsUninstalled() throws Exception {
		File pdf = TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		// Two apps both view application/pdf, so the open dialog has two rows.
		install("org.example.reader", "Reader", 1, filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "application/pdf"));
		install("org.example.viewer", "Viewer", 1, filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "application/pdf"));
		MainActivity main = TestSupport.startMain();
		View row = fileRow(main, "report.pdf");

		// With no default saved yet, a click on the row body shows the dialog and starts nothing.
		row.findViewById(R.id.rl_clickable).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FileOperateDialog && dialog.isShowing());
		assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_applist)).getAdapter().getCount());
		// Ticking the default box before choosing saves Viewer for later opens.
		dialog.findViewById(R.id.rl_default).performClick();
		tapTarget(dialog, R.id.lv_applist, "Viewer");
		Intent opened = nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The intent is explicit to the chosen activity and carries the file URI and the PDF type.
		assertEquals(new ComponentName("org.example.viewer", "org.example.viewer.Main"), opened.getComponent());
		assertEquals(Uri.fromFile(pdf), opened.getData());
		assertEquals("application/pdf", opened.getType());
		assertFalse(dialog.isShowing());

		// saved: the next open goes straight to it
		row.findViewById(R.id.rl_operation_open).performClick();
		// The latest dialog is still the first one, so the open button started Viewer without
		// showing a new dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("org.example.viewer", nextStarted().getComponent().getPackageName());

		// uninstalled: told once and forgotten, so the only viewer left opens it
		shadowOf(app.getPackageManager()).deletePackage("org.example.viewer");
		// The first click after the uninstall only shows the not-installed toast and starts
		// nothing; on the next click Reader, the one viewer left, is started.
		row.findViewById(R.id.rl_clickable).performClick();
		assertEquals(app.getString(R.string.fileoperatedialog_app_notinstall), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		row.findViewById(R.id.rl_clickable).performClick();
		assertEquals("org.example.reader", nextStarted().getComponent().getPackageName());
	}

	@Test
	public void apkOpensTheInstalledAppWhenAsNewElseTheInstaller() throws Exception {
		File apk = TestSupport.externalFile("Download/game.apk", "PK");
		// the phone's framework package, whose name the archive's ends with
		install("android", "Android System", 35, null);
		// The installed app has a launcher activity and versionCode 100, the same as the
		// archive's, so the first click launches it with ACTION_MAIN.
		install("org.example.game.android", "Game", 100, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null));
		PackageInfo archive = new PackageInfo();
		archive.packageName = "org.example.game.android";
		archive.versionCode = 100;
		// The shadow returns this PackageInfo for the path, so the two-byte file never has to be
		// parsed as a real archive.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		MainActivity main = TestSupport.startMain();
		View row = fileRow(main, "game.apk");

		row.findViewById(R.id.rl_clickable).performClick();
		Intent opened = nextStarted();
		assertEquals("org.example.game.android", opened.getComponent().getPackageName());
		assertEquals(Intent.ACTION_MAIN, opened.getAction());

		// With the archive now at 101 against the installed 100, the click hands the file to the
		// installer as a VIEW of the package-archive type.
		archive.versionCode = 101;
		row.findViewById(R.id.rl_clickable).performClick();
		opened = nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.fromFile(apk), opened.getData());
		assertEquals("application/vnd.android.package-archive", opened.getType());
	}

	@Test
	public void shareAsksOnceThenUsesTheSavedTargetForTheTypeUntilItIsUninstalled() throws Exception {
		File pdf = TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		File doc = TestSupport.externalFile("Download/notes.doc", "doc");
		// Mail takes every type and Drive only PDF, so both are offered for the PDF but only
		// Mail's filter covers the doc file.
		install("org.example.mail", "Mail", 1, filter(Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "*/*"));
		// a label with styling, as apps may give
		install("org.example.drive", new SpannedString("Drive"), 1, filter(Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "application/pdf"));
		MainActivity main = TestSupport.startMain();
		View share = fileRow(main, "report.pdf").findViewById(R.id.rl_operation_share);

		share.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		// Two targets for the PDF: Mail through its wildcard and Drive through its exact type.
		assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_sharelist)).getAdapter().getCount());
		dialog.findViewById(R.id.rl_default).performClick();
		// tapTarget compares the row text through toString, so the styled label still matches
		// plain "Drive".
		tapTarget(dialog, R.id.lv_sharelist, "Drive");
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("org.example.drive", sent.getComponent().getPackageName());
		// The file is sent as the EXTRA_STREAM URI, not as the intent's data.
		assertEquals(Uri.fromFile(pdf), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// the default is kept for the top-level type and found again from another file of it:
		// no dialog, that file alone goes to it
		fileRow(main, "notes.doc").findViewById(R.id.rl_operation_share).performClick();
		// No new dialog appears, and the doc file goes to Drive even though Drive's filter
		// declares only application/pdf.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("org.example.drive", sent.getComponent().getPackageName());
		assertEquals(Uri.fromFile(doc), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// uninstalled: told once and forgotten, so the dialog offers the targets again
		shadowOf(app.getPackageManager()).deletePackage("org.example.drive");
		share.performClick();
		// After the not-installed toast nothing has been started; the next click shows the dialog
		// again with Mail as its one row.
		assertEquals(app.getString(R.string.sharedialog_app_notinstall), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		share.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sharelist)).getAdapter().getCount());
	}

	@Test
	public void renameShowsAtOnceStaysAfterARescanAndRefusesABlankName() throws Exception {
		// The file under Download brings up the browser-download group, whose header text is
		// tapped to open the rename dialog.
		TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		MainActivity main = TestSupport.startMain();
		View list = main.findViewById(R.id.lv_filelist);
		TestSupport.shownText(list, "浏览器下载").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ModifyGroupNameDialog && dialog.isShowing());
		EditText name = (EditText) dialog.findViewById(R.id.et_groupname);

		// A name of spaces only counts as blank: confirming shows the empty-name toast and leaves
		// the dialog open.
		name.setText("  ");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(app.getString(R.string.toast_grouname_null), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// A real name closes the dialog, and the list shows it after its asynchronous refresh,
		// without a restart.
		name.setText("Reports");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		TestSupport.waitFor(() -> TestSupport.shownText(list, "Reports") != null);

		// a later start scans again and keeps the name
		TestSupport.resetSingletons();
		MainActivity again = TestSupport.startMain();
		View againList = again.findViewById(R.id.lv_filelist);
		TestSupport.waitFor(() -> TestSupport.shownText(againList, "Reports") != null);
	}
}
