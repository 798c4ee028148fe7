/*
 * Checks the main screen under Robolectric with native graphics. The first test fills one app
 * folder with files of six kinds, plus a screenshots folder, each file one second newer than the
 * last. It gives the video metadata and a frame and the MP3 a cover. It then selects each tab and
 * compares every row's title, count, thumbnails and names with an expected string built by
 * describe. The second test presses the toolbar's navigation button and the drawer's home item,
 * drawing frames so the drawer slides, and checks the drawer state and the toggle's progress.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.adapter.BaseFragmentPagerAdapter;
import com.brimerel.fiminou.dialog.LoadingDialog;
import com.docseprate.cz.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make bitmaps really encode and decode, so the pictures, the video frame and the
 * MP3 cover carry real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainListsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void filesInTwoAppFoldersShowInTheirTabsUnderTheirApps() throws Exception {
		// Times start a minute back and rise by one second per file, so the screenshot at t + 7000
		// is newest and the two pictures at t + 1000 and t + 2000 are oldest. The All tab's
		// expected rows run newest first, with a.png and b.png sharing one row.
		long t = System.currentTimeMillis() - 60000;
		TestSupport.externalPicture("tencent/QQfile_recv/a.png", "a").setLastModified(t + 1000);
		TestSupport.externalPicture("tencent/QQfile_recv/b.png", "b").setLastModified(t + 2000);
		TestSupport.externalFile("tencent/QQfile_recv/game.apk", "PK").setLastModified(t + 3000);
		File video = TestSupport.externalFile("tencent/QQfile_recv/clip.mp4", "video");
		video.setLastModified(t + 4000);
		TestSupport.externalFile("tencent/QQfile_recv/report.pdf", "%PDF-1.4").setLastModified(t + 5000);
		// The 40 by 30 cover comes back as the song row's thumbnail size, [40x30].
		mp3WithCover("tencent/QQfile_recv/song.mp3", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)).setLastModified(t + 6000);
		TestSupport.externalPicture("Pictures/Screenshots/shot.png", "shot").setLastModified(t + 7000);
		// what the phone's media framework reads from the video
		String path = video.getAbsolutePath();
		// The shadow returns these values and the 64 by 48 frame for this path, which gives the
		// clip row its [64x48] thumbnail.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

		MainActivity main = TestSupport.startMain();
		// The latest dialog was the loading one, and it is closed by the time the scan is
		// finished.
		assertTrue("loading shows during the first scan", ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Each expected row is the title, the count, then one mark per thumbnail and the file name
		// where the row shows one: [picture] is a loaded picture and [icon] is a fixed icon.
		String shot = "截屏 (1张) [picture]";
		String song = "QQ文件 (1项) [40x30] song.mp3";
		String report = "QQ文件 (1项) [icon] report.pdf";
		String clip = "QQ文件 (1项) [64x48] clip.mp4";
		String game = "QQ文件 (1项) [icon] game.apk";
		String pictures = "QQ文件 (2张) [picture] [picture]";
		// Each tab's index, title and list id must match; a row appears both in All and in its own
		// kind's tab.
		assertTab(main, 0, "All", R.id.lv_filelist, shot, song, report, clip, game, pictures);
		assertTab(main, 1, "Pictures", R.id.lv_picturelist, shot, pictures);
		assertTab(main, 2, "Documents", R.id.lv_doclist, report);
		assertTab(main, 3, "APKs", R.id.lv_apklist, game);
		assertTab(main, 4, "Videos", R.id.lv_videolist, clip);
		assertTab(main, 5, "Music", R.id.lv_musiclist, song);
	}

	@Test
	public void drawerToggleOpensTheDrawerAndHomeClosesIt() throws Exception {
		MainActivity main = TestSupport.startMain();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
		// the toolbar's navigation button, which shows the drawer toggle
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		drawFrames(main);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// Progress 1 means the toggle is fully in its open state; it is 0 after the close below.
		assertEquals("the toggle follows the drawer", 1f, ((DrawerArrowDrawable) toolbar.getNavigationIcon()).getProgress(), 0f);

		((NavigationView) main.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.home, 0);
		drawFrames(main);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(0f, ((DrawerArrowDrawable) toolbar.getNavigationIcon()).getProgress(), 0f);
	}

	/** The screen drawn for half a second, as the phone draws it, so the drawer's slide runs. */
	private static void drawFrames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Thirty frames of 16 ms give 480 ms of looper time, and each draw lets the drawer's
		// animation advance; the one canvas is reused for every frame.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** Selects a tab and checks its title and each row of its list, scrolled into view. */
	private static void assertTab(MainActivity main, int index, String title, int listId, String... rows) throws Exception {
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
		tabs.getTabAt(index).select();
		TestSupport.settle();
		assertEquals(title, tabs.getTabAt(index).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// The list is taken from the view of the fragment that the pager's adapter gives for this
		// index.
		RecyclerView list = (RecyclerView) ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
		assertEquals(rows.length, list.getAdapter().getItemCount());
		for (int i = 0; i < rows.length; i++) {
			// Scrolling makes the row's holder exist; describe returns null until the row is laid
			// out.
			list.scrollToPosition(i);
			String row = null;
			// thumbnails arrive from Picasso's threads
			for (int wait = 0; wait < 100 && !rows[i].equals(row = describe(list, i)); wait++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
			assertEquals(rows[i], row);
		}
	}

	/** Title, count, then each thumbnail (a loaded picture, a loaded bitmap's size, or a fixed icon) and file name of a row. */
	private static String describe(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		if (holder == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		text.append(((TextView) holder.itemView.findViewById(R.id.title)).getText()).append(' ')
				.append(((TextView) holder.itemView.findViewById(R.id.count)).getText());
		describeViews(holder.itemView, text);
		return text.toString();
	}

	private static void describeViews(View view, StringBuilder text) {
		// A file-name view adds its text and a thumbnail view adds a mark; other groups are
		// searched in child order, so the marks follow the row's layout order.
		if (view.getId() == R.id.tv_file_name) {
			text.append(' ').append(((TextView) view).getText());
		} else if (view.getId() == R.id.picture || view.getId() == R.id.iv_category_icon) {
			Drawable drawable = ((ImageView) view).getDrawable();
			// A loaded thumbnail is recognised by its drawable's simple class name; the cast to
			// BitmapDrawable then gives its bitmap.
			boolean loaded = drawable != null && drawable.getClass().getSimpleName().equals("PicassoDrawable");
			Bitmap bitmap = loaded ? ((BitmapDrawable) drawable).getBitmap() : null;
			// A picture view gives [picture] or [none]; a category icon gives the loaded bitmap's
			// size, [icon] for any other BitmapDrawable, and [none] otherwise.
			text.append(view.getId() == R.id.picture ? (loaded ? " [picture]" : " [none]")
					: loaded ? " [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "]" : drawable instanceof BitmapDrawable ? " [icon]" : " [none]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describeViews(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** An MP3 of silent frames whose tag carries the given cover picture. */
	private static File mp3WithCover(String path, Bitmap cover) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// Only the first three header bytes are set; the rest of each frame stays zero.
		byte[] frame = new byte[417]; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Fifty frames make 20850 bytes of audio for jaudiotagger to read as an MP3.
			for (int i = 0; i < 50; i++) {
				out.write(frame);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		cover.compress(Bitmap.CompressFormat.PNG, 100, png);
		Artwork artwork = ArtworkFactory.getNew();
		artwork.setBinaryData(png.toByteArray());
		artwork.setMimeType("image/png");
		artwork.setPictureType(3);
		// Reads the file back, creates a default tag if it has none, sets the PNG artwork, and
		// commits to write the tag into the file.
		AudioFile audio = AudioFileIO.read(file);
		audio.getTagOrCreateAndSetDefault().setField(artwork);
		audio.commit();
		return file;
	}
}
