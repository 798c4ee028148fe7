package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.adapter.BaseFragmentPagerAdapter;
import com.brimerel.fiminou.dialog.LoadingDialog;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainListsTest {

	private static final int[] LISTS = {R.id.lv_filelist, R.id.lv_picturelist, R.id.lv_doclist,
			R.id.lv_apklist, R.id.lv_videolist, R.id.lv_musiclist};

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		SettingManager.setFirstStart(false);
	}

	/** The main screen as a returning user reaches it from the launcher. */
	private static MainActivity startMain() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void filesInTwoAppFoldersShowInTheirTabsUnderTheirApps() throws Exception {
		TestSupport.externalPicture("tencent/QQfile_recv/a.png", "a");
		TestSupport.externalPicture("tencent/QQfile_recv/b.png", "b");
		TestSupport.externalFile("tencent/QQfile_recv/report.pdf", "%PDF-1.4");
		TestSupport.externalFile("tencent/QQfile_recv/game.apk", "PK");
		File video = TestSupport.externalFile("tencent/QQfile_recv/clip.mp4", "video");
		mp3WithCover("tencent/QQfile_recv/song.mp3", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		TestSupport.externalPicture("Pictures/Screenshots/shot.png", "shot");
		// what the phone's media decoder would read from the video
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), -1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

		MainActivity main = startMain();
		assertTrue("loading shows during the first scan", ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		List<String> titles = new ArrayList<>();
		List<List<String>> lists = new ArrayList<>();
		for (int i = 0; i < LISTS.length; i++) {
			tabs.getTabAt(i).select();
			TestSupport.settle();
			titles.add(tabs.getTabAt(i).getText().toString());
			View page = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
			lists.add(rows((RecyclerView) page.findViewById(LISTS[i])));
		}
		System.out.println("TITLES " + titles);
		for (List<String> l : lists) System.out.println("LIST " + l);
	}

	/** Each row of a list, scrolled into view: title, count, file names and whether each thumbnail holds a loaded bitmap (its size). */
	private static List<String> rows(RecyclerView list) throws Exception {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			TestSupport.settle();
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			StringBuilder text = new StringBuilder();
			text.append(((TextView) row.findViewById(R.id.title)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.count)).getText());
			describe(row, text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void describe(View view, StringBuilder text) {
		if (view.getId() == R.id.tv_file_name) {
			text.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ImageView && (view.getId() == R.id.picture || view.getId() == R.id.iv_category_icon)) {
			Drawable d = ((ImageView) view).getDrawable();
			text.append(" [").append(d == null ? "null" : d.getClass().getSimpleName());
			if (d instanceof BitmapDrawable) text.append(' ').append(((BitmapDrawable) d).getBitmap().getWidth()).append('x').append(((BitmapDrawable) d).getBitmap().getHeight());
			text.append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** An MP3 of silent frames whose tag carries the given cover picture. */
	private static void mp3WithCover(String path, Bitmap cover) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		byte[] frame = new byte[417]; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(file)) {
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
		AudioFile audio = AudioFileIO.read(file);
		audio.getTagOrCreateAndSetDefault().setField(artwork);
		audio.commit();
	}
}
