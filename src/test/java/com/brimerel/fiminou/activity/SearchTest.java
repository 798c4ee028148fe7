package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.ocr.OcrManager;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that every result row is laid out
@Config(qualifiers = "w400dp-h2000dp")
public class SearchTest {

	@Before
	public void reset() throws Exception {
		TestSupport.resetSingletons();
	}

	/** A file in a configured folder, dated so the lists order it (newest first). */
	private static File file(String path, long time) throws Exception {
		File file = TestSupport.externalFile(path, path);
		file.setLastModified(time);
		return file;
	}

	/** Files of four apps: screenshots, WeChat pictures and files, QQ files, browser downloads; five groups. */
	private static File phoneFiles() throws Exception {
		long now = System.currentTimeMillis();
		file("Pictures/Screenshots/invoice_march.png", now - 1000);
		File read = file("Pictures/Screenshots/cat.png", now - 2000);
		file("Pictures/Screenshots/dog.png", now - 3000);
		file("tencent/MicroMsg/WeiXin/invoice_copy.png", now - 60000);
		file("tencent/MicroMsg/WeiXin/sunset.jpg", now - 61000);
		file("tencent/MicroMsg/Download/menu.doc", now - 62000);
		file("tencent/QQfile_recv/invoice.pdf", now - 120000);
		file("tencent/QQfile_recv/report.pdf", now - 121000);
		file("Download/invoice_2.pdf", now - 180000);
		return read;
	}

	/** A returning user: the main screen once its scan has grouped the files, and the search screen its toolbar item opens. */
	private static SearchActivity searchScreen() throws Exception {
		SettingManager.setFirstStart(false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = follow(splash, MainActivity.class);
		TestSupport.waitFor(() -> FilelistManager.getInstance(main).getFileGroups(FileConstant.FileCategory.All).size() == 5);
		tap(shown(main.getWindow().getDecorView(), R.id.menu_search).get(0));
		return follow(main, SearchActivity.class);
	}

	/** A tap on the view, which the nearest clickable view around it takes. */
	private static void tap(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The shown views with the id, in layout order. */
	private static List<View> shown(View view, int id) {
		List<View> found = new ArrayList<>();
		if (view.getId() == id && view.isShown()) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(shown(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return found;
	}

	private static List<String> texts(Activity activity, int id) {
		List<String> texts = new ArrayList<>();
		for (View view : shown(activity.getWindow().getDecorView(), id)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	/** The shown view with the id whose text is the given one. */
	private static View withText(Activity activity, int id, String text) {
		for (View view : shown(activity.getWindow().getDecorView(), id)) {
			if (text.equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(activity, id));
	}

	/** Follows the activity just started, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		return followController(from, type).get();
	}

	private static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return next;
	}

	/** Live image loader threads: each Picasso has one dispatcher. */
	private static long picassoDispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
	}

	/** Taps share on the file's row; with a saved share target it goes out at once. */
	private static Intent share(Activity activity, String fileName) {
		View row = withText(activity, R.id.tv_file_name, fileName);
		while (row.findViewById(R.id.rl_operation_share) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.rl_operation_share).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Types the keyword and presses the keyboard's search key; the result screen, or null if none opened. */
	private static SearchResultActivity search(SearchActivity search, String keyword) throws Exception {
		EditText field = (EditText) search.findViewById(R.id.et_search);
		field.setText(keyword);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		if (shadowOf(search).peekNextStartedActivity() == null) {
			return null;
		}
		return follow(search, SearchResultActivity.class);
	}

	@Test
	public void typedKeywordFindsFilesByNameAndByOcrTextAndTheDetailShowsTheTappedCategory() throws Exception {
		File read = phoneFiles();
		SearchActivity search = searchScreen();
		FilelistManager.getInstance(RuntimeEnvironment.getApplication()).updateOcrResult(
				read.getAbsolutePath(), "Invoice No. 7", "0,0,10,10", OcrManager.OCR_STATE_SUCCESS);

		SearchResultActivity results = search(search, "invoice");
		assertEquals(Arrays.asList("Results for \"invoice\" in Pictures (3 items)", "Results for \"invoice\" in Docs (2 items)"),
				texts(results, R.id.search_text));
		// The first picture group: the name match and the picture whose text matched, not the third.
		assertEquals("(2张)", texts(results, R.id.count).get(0));
		assertEquals("\u3000Invoice No. 7", texts(results, R.id.tv_ocr_content).get(0));

		tap(shown(results.getWindow().getDecorView(), R.id.check_detail_result).get(1));
		SearchDetailActivity detail = follow(results, SearchDetailActivity.class);
		assertEquals("Results for \"invoice\" in Docs (2 items)", texts(detail, R.id.title).get(0));
		assertEquals(Arrays.asList("invoice.pdf", "invoice_2.pdf"), texts(detail, R.id.tv_file_name));
	}

	@Test
	public void tappedCategoryTagListsThatCategorysFiles() throws Exception {
		phoneFiles();
		SearchActivity search = searchScreen();
		tap(withText(search, R.id.tv, "Docs"));
		FileSourceActivity source = follow(search, FileSourceActivity.class);
		TestSupport.waitFor(() -> texts(source, R.id.tv_file_name).size() == 4);
		assertEquals(Arrays.asList("menu.doc", "invoice.pdf", "report.pdf", "invoice_2.pdf"), texts(source, R.id.tv_file_name));
	}

	@Test
	public void tappedAppTagFindsThatAppsFiles() throws Exception {
		phoneFiles();
		SearchActivity search = searchScreen();
		tap(withText(search, R.id.tv, "微信"));
		SearchResultActivity results = follow(search, SearchResultActivity.class);
		assertEquals(Arrays.asList("Results for \"微信\" in Pictures (2 items)", "Results for \"微信\" in Docs (1 items)"),
				texts(results, R.id.search_text));
		assertEquals(Arrays.asList("微信图片", "微信文件"), texts(results, R.id.title).subList(1, 3));
	}

	@Test
	public void keywordRules() throws Exception {
		phoneFiles();
		SearchActivity search = searchScreen();
		// Any letter case, spaces around it trimmed.
		assertEquals(Arrays.asList("Results for \"INVOICE\" in Pictures (2 items)", "Results for \"INVOICE\" in Docs (2 items)"),
				texts(search(search, "  INVOICE "), R.id.search_text));
		// An app's name finds all of that app's files.
		assertEquals(Arrays.asList("Results for \"qq\" in Docs (2 items)"), texts(search(search, "qq"), R.id.search_text));
		// An empty keyword searches nothing; no match shows the empty view.
		assertNull(search(search, "   "));
		SearchResultActivity none = search(search, "zebra");
		assertEquals(0, texts(none, R.id.search_text).size());
		assertTrue(none.findViewById(R.id.rl_emptyview).isShown());

		// With a saved share target for documents, share on one file of the QQ group (two of the three
		// matches) sends that file alone, on the results and on the detail screen.
		PackageInfo drive = new PackageInfo();
		drive.packageName = "org.example.drive";
		shadowOf(search.getPackageManager()).installPackage(drive);
		SettingManager.setSharePackageName("application/pdf", "org.example.drive");
		SettingManager.setShareClassName("application/pdf", "org.example.drive.Send");
		SearchResultActivity pdf = search(search, "pdf");
		Intent sent = share(pdf, "report.pdf");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/report.pdf"));
		long loaders = picassoDispatchers();
		tap(shown(pdf.getWindow().getDecorView(), R.id.check_detail_result).get(0));
		ActivityController<SearchDetailActivity> detail = followController(pdf, SearchDetailActivity.class);
		sent = share(detail.get(), "invoice.pdf");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/invoice.pdf"));
		// closed, the detail screen leaves no image loader behind
		detail.pause().stop().destroy();
		TestSupport.waitFor(() -> picassoDispatchers() == loaders);
	}

	@Test
	public void sectionTitlesShowAgainOnceAppsHaveFiles() throws Exception {
		MainActivity main = TestSupport.startMain();
		tap(shown(main.getWindow().getDecorView(), R.id.menu_search).get(0));
		SearchActivity search = follow(main, SearchActivity.class);
		ListView sections = (ListView) search.findViewById(R.id.lv_search_tag);
		// no app has files yet: the keyword section's title is hidden
		View keywords = sections.getAdapter().getView(1, null, sections);
		assertEquals(View.GONE, keywords.findViewById(R.id.tv_category).getVisibility());

		phoneFiles();
		FilelistManager.getInstance(main).scanAllFiles();
		TestSupport.waitFor(() -> FilelistManager.getInstance(main).getFileGroups(FileConstant.FileCategory.All).size() == 5);
		// drawn again in the same row view
		assertEquals(View.VISIBLE, sections.getAdapter().getView(1, keywords, sections).findViewById(R.id.tv_category).getVisibility());
	}
}
