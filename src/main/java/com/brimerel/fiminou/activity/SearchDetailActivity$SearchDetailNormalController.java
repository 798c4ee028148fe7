/*
 * Draws every non-picture group as a card with app icon, highlighted name, item count, date and
 * one NormalCategoryView per file. getView first matches the card's child views to the file count,
 * then binds each child. The binding covers the icon by category, the title, the summary, the size
 * and three click listeners. openFile decides how a file is opened. Audio and video icons load
 * through a private Picasso instance that has the media handler registered, while the app icon
 * uses the shared Picasso.
 */
package com.brimerel.fiminou.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.michael.corelib.fileutils.FileUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.brimerel.fiminou.Utils.MimeUtils;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.FileOperateDialog;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.AppScanConfigManager;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FileUtils;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.search.adapter.SearchGroupController;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.NormalCategoryView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

class SearchDetailActivity$SearchDetailNormalController extends SearchGroupController<FileGroupItem> {
		final SearchDetailActivity activity;

		/**
		 * One handler per controller, registered in the constructor. bindCategoryIcon also reads
		 * its scheme names to build URIs the handler accepts.
		 */
		private VideoRequestHandler videoRequestHandler =
				new VideoRequestHandler(this);
		Picasso picasso;

	public SearchDetailActivity$SearchDetailNormalController(SearchDetailActivity activity,
			Context context, SearchAdapter.Page page, String searchString) {
		super(context, SearchGroupController.GroupType.Other, page, searchString);
		this.activity = activity;
		// Built once from the application context. Only this instance has the media handler
		// registered here, so audio and video icons must load through picasso.
		picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(videoRequestHandler).build();

	}

	@Override
	public View bindView(int position, View convertView, FileGroupItem groupData) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.xl_item_group_normal_detail, null);
			viewHolder = new ViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		final FileGroupItem fileGroupItem = groupData;
		Picasso.with(context).load(fileGroupItem.appIcon).placeholder(R.drawable.app_icon_default)
				.into(viewHolder.appIcon);
		viewHolder.dateText.setText(TimeUtils.formatTime(fileGroupItem.groupCreateTime, "MM月dd日"));
		viewHolder.editIcon.setVisibility(View.INVISIBLE);
		MiscUtils.setHighlightText(viewHolder.title, fileGroupItem.groupName, tag);
		List<FileItem> fileItems = fileGroupItem.fileItemList;
		int size = fileItems.size();
		viewHolder.countText.setText(String.format("(%d项)", size));
		int containerChildCount = viewHolder.contentContainer.getChildCount();

		// Reuse the existing rows, adding or removing so there is one per file.
		if (containerChildCount > size) {
			// For example, a recycled card with 5 rows showing a 3-file group drops the rows at
			// index 3 and 4, and a card with 2 rows gets 1 new row.
			viewHolder.contentContainer.removeViews(size, containerChildCount - size);
		} else {
			for (int i = 0; i < size - containerChildCount; i++) {
				NormalCategoryView normalCategoryView = new NormalCategoryView.Builder(context).build();
				viewHolder.contentContainer.addView(normalCategoryView);
			}
		}

		for (int i = 0; i < size; i++) {
            FileItem fileItem = fileItems.get(i);
			// After the step above, child i always exists, and it shows file i.
			NormalCategoryView categoryView = (NormalCategoryView) viewHolder.contentContainer.getChildAt(i);
            bindCategoryIcon(categoryView, fileItem);
			String title = fileItem.getFileName();
			// A file whose path lies inside a scan directory gets the group's date plus a fixed
			// suffix as its title instead of its file name.
			if (AppScanConfigManager.getInstance(context).isPathInScanDir(fileItem.getFileAbsolutePath()))
				title = TimeUtils.formatTime(fileGroupItem.groupCreateTime, "MM月dd日") + "短视频";
			categoryView.setContent(title, fileItem.getFileSummary(), tag);
			categoryView.setFileSize(FileUtil.formatFileSize(fileItem.getFileSize()));

            View shareOperation = categoryView.findViewById(R.id.rl_operation_share);
            View openOperation = categoryView.findViewById(R.id.rl_operation_open);
            // The MIME type comes from the path's extension and is shared by the row, open and
            // share listeners.
            final String mimeType = MimeUtils.getMimeType(FileUtils.getExtension(fileItem.getFileAbsolutePath()));
			categoryView.findViewById(R.id.rl_clickable).setOnClickListener(
					new RowClickListener(this, fileItem, mimeType));
			shareOperation.setOnClickListener(
					new ShareClickListener(this, mimeType, fileGroupItem, fileItem));
			openOperation.setOnClickListener(
					new OpenClickListener(this, fileItem, mimeType));
		}
		return convertView;
	}

	/**
	 * A file whose sub-category is in apkExtensionSet always goes to openApkFile. Any other file
	 * opens in the app saved for its MIME type if one exists, and otherwise in a
	 * FileOperateDialog.
	 */
	void openFile(FileItem fileItem, String mimeType) {
		if (FileConstant.apkExtensionSet.contains(fileItem.getSubFileCategoryType())) {
			FileOperateDialog.openApkFile(context, fileItem.getFileAbsolutePath());
		} else {
			if (!TextUtils.isEmpty(SettingManager.getDefaultAppPackage(mimeType))) {
				FileOperateDialog.openWithSavedApp(context, fileItem, mimeType);
			} else {
				new FileOperateDialog(context, fileItem).show();
			}
		}
	}

	/**
	 * Reads the icon of an APK file that need not be installed. Returns null if the archive cannot
	 * be parsed or anything throws, and the caller then falls back to default_apk.
	 */
	private Drawable loadApkIcon(String path) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info == null)
				return null;
			// loadIcon reads resources through these paths, so both point at the archive itself.
			info.applicationInfo.sourceDir = path;
			info.applicationInfo.publicSourceDir = path;
			return info.applicationInfo.loadIcon(pm);
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Sets the row's icon and icon mask from the file category. An item with no category is left
     * untouched, as is any category not handled below, so the view keeps whatever a recycled row
     * last showed.
     */
    private void bindCategoryIcon(NormalCategoryView categoryView, FileItem item) {
        if (item == null || item.getFileCategoryType() == null) {
            return;
        }
        // A thumbnail still loading for the file this row showed before must not land later.
        picasso.cancelRequest(categoryView.getIconView());
        int category = item.getFileCategoryType();
        String filename = item.getFileName();
        if (category == FileConstant.FileCategory.Doc.ordinal()) {
            categoryView.setIconMask(0);
            // A name without a dot gets no document icon. The extension after the last dot is
            // lower-cased, so Report.DOCX matches the Word set.
            int pos = filename.lastIndexOf('.');
            if (pos != -1) {
                String ext = filename.substring(pos + 1, filename.length()).toLowerCase();
                // matches needs the whole extension to fit, so docx matches and docxx does not. An
                // unlisted extension such as txt gets the cleared mask but no new icon.
                if (ext.matches("doc|docx|wps|rtf")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_doc);
                } else if (ext.matches("ppt|pptx|pps|ppsx|dps")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_ppt);
                } else if (ext.matches("xls|xlsx|et")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_xls);
                } else if ("pdf".equalsIgnoreCase(ext)) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_pdf);
                }
            }
        } else if (category == FileConstant.FileCategory.Apk.ordinal()) {
            categoryView.setIconMask(0);
            Drawable iconDrawable = loadApkIcon(item.getFileAbsolutePath());
            if (iconDrawable == null) {
                categoryView.setCategoryIcon(R.drawable.default_apk);
            } else {
                categoryView.setCategoryIcon(iconDrawable);
            }
        } else if (category == FileConstant.FileCategory.Music.ordinal()) {
            categoryView.setIconMask(R.drawable.audio_mask);
			// Builds a URI such as audio:/music/x.mp3, which VideoRequestHandler resolves to the
			// embedded cover art.
			picasso.load(videoRequestHandler.audioScheme + ":" + item.getFileAbsolutePath()).placeholder(R.color.bg_audio_icon).into(categoryView.getIconView());
			// Tag-reading errors are printed and do not stop the row from binding.
			try {
				AudioFile f = AudioFileIO.read(new File(item.getFileAbsolutePath()));
				Tag tag = f.getTag();
				String artist = tag.getFirst(FieldKey.ARTIST);
				String album = tag.getFirst(FieldKey.ALBUM);
				String title = tag.getFirst(FieldKey.TITLE);
				String comment = tag.getFirst(FieldKey.COMMENT);
				String year = tag.getFirst(FieldKey.YEAR);
				String track = tag.getFirst(FieldKey.TRACK);
				String disc = tag.getFirst(FieldKey.DISC_NO);
				String composer = tag.getFirst(FieldKey.COMPOSER);
				String artistSort = tag.getFirst(FieldKey.ARTIST_SORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else if (category == FileConstant.FileCategory.Video.ordinal()) {
            categoryView.setIconMask(R.drawable.video_mask);
            // Same pattern with the video scheme, so the handler supplies a frame thumbnail.
            picasso.load(videoRequestHandler.videoScheme + ":" + item.getFileAbsolutePath()).placeholder(R.color.bg_video_icon).into(categoryView.getIconView());
        } else if (category == FileConstant.FileCategory.Zip.ordinal()) {
            categoryView.setIconMask(0);
            categoryView.setCategoryIcon(R.drawable.ic_category_zip);
        }
    }

	/**
	 * Click handler for the body of a normal file row. It passes the file and its MIME type to the
	 * controller's openFile, which picks openApkFile, a saved app or a FileOperateDialog.
	 */
	static class RowClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final FileItem fileItem;
		final String mimeType;

		RowClickListener(
				SearchDetailActivity$SearchDetailNormalController controller,
				final FileItem fileItem, final String mimeType) {
			this.controller = controller;
			this.fileItem = fileItem;
			this.mimeType = mimeType;
		}

		@Override
		public void onClick(View v) {
			controller.openFile(fileItem, mimeType);
		}
	}

	/**
	 * Share click handler for one file in a normal row. If an app is saved for the file's MIME type,
	 * the file goes to that app. If not, a ShareDialog opens for it.
	 */
	static class ShareClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final String mimeType;
		final FileGroupItem fileGroupItem;
		final FileItem fileItem;

		ShareClickListener(
				SearchDetailActivity$SearchDetailNormalController controller,
				final String mimeType,
				final FileGroupItem fileGroupItem, final FileItem fileItem) {
			this.controller = controller;
			this.mimeType = mimeType;
			this.fileGroupItem = fileGroupItem;
			this.fileItem = fileItem;
		}

		@Override
		public void onClick(View v) {
			// The saved app is looked up per MIME type, so a PDF row and an image row can go to
			// different apps.
			if (!TextUtils.isEmpty(SettingManager.getSharePackageName(mimeType))) {
				ShareDialog.shareToDefaultApp(controller.context, SettingManager.getSharePackageName(mimeType), SettingManager.getShareClassName(mimeType), Collections.singletonList(fileItem),
						mimeType, null, SearchAdapter.pageTag(controller.page));
			} else {
				new ShareDialog(controller.context, mimeType, fileItem, SearchAdapter.pageTag(controller.page)).show();
			}
		}
	}

	/**
	 * Click handler for the open button of a normal file row. It does the same as tapping the row
	 * body, calling openFile with the same file and MIME type.
	 */
	static class OpenClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final FileItem fileItem;
		final String mimeType;

		OpenClickListener(
				SearchDetailActivity$SearchDetailNormalController controller,
				final FileItem fileItem, final String mimeType) {
			this.controller = controller;
			this.fileItem = fileItem;
			this.mimeType = mimeType;
		}

		@Override
		public void onClick(View v) {
			controller.openFile(fileItem, mimeType);
		}
	}

	/**
	 * Picasso request handler for local media URIs. The normal controller registers it on its own
	 * Picasso instance and builds the URIs by putting one of the two scheme names in front of a file
	 * path. Any failure is logged, and a Result holding a null bitmap is returned instead of an
	 * exception.
	 */
	// Loads thumbnails for "video:" and "audio:" URIs: a video frame or the embedded cover art.
	public static class VideoRequestHandler extends
			RequestHandler {
		final SearchDetailActivity$SearchDetailNormalController controller;

		public final String videoScheme = "video";
	public final String audioScheme = "audio";

		public VideoRequestHandler(
				SearchDetailActivity$SearchDetailNormalController controller) {
			this.controller = controller;
		}

		@Override
		public boolean canHandleRequest(Request data) {
			// Any other scheme, including a null one, returns false and is left to Picasso's other
			// handlers.
			String scheme = data.uri.getScheme();
			return videoScheme.equals(scheme) || audioScheme.equals(scheme);
		}

		@Override
		public RequestHandler.Result load(Request request, int networkPolicy) {
			Bitmap bitmap = null;
			try {
				switch (request.uri.getScheme()) {
				case videoScheme:
					// MINI_KIND asks the platform for a small thumbnail of the video file at the
					// URI's path.
					bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
					break;
				case audioScheme:
					// A file with no tag or no artwork throws in the lines below and ends in the
					// catch, leaving the bitmap null.
					AudioFile f = AudioFileIO.read(new File(request.uri.getPath()));
					Tag tag = f.getTag();
					Artwork artwork = tag.getFirstArtwork();
					byte[] mCover = artwork.getBinaryData();
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					// inPurgeable lets older Android versions reclaim the decoded pixels under
					// memory pressure.
					bfo.inPurgeable = true;
					bitmap = BitmapFactory.decodeByteArray(mCover, 0, mCover.length, bfo);
					break;
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "getEmbeddedPicture Error", e);
			}
			// The source is always reported as DISK, even when the bitmap is null after an error.
			return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
		}
	}

	/**
	 * Holds the views of one normal row, found by id once when the row is inflated and kept in the
	 * row's tag. contentContainer receives one NormalCategoryView per file. getView grows or trims its
	 * children to match the group size instead of rebuilding them.
	 */
	static class ViewHolder {
		final SearchDetailActivity$SearchDetailNormalController controller;
		ImageView appIcon;
		TextView title;
		View editLayout;
		TextView countText;
		ImageView editIcon;
		LinearLayout contentContainer;
		TextView dateText;

		public ViewHolder(
				SearchDetailActivity$SearchDetailNormalController controller, View view) {
			this.controller = controller;
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			countText = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);
			contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
			dateText = (TextView) view.findViewById(R.id.tv_date);
		}
	}
}
