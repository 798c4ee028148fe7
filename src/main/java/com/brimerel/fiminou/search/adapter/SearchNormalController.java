/*
 * Renders one search-result group as a list row. getView reuses or inflates the row and fills its
 * header with the app icon, highlighted group name, date and hint text. It then grows or trims a
 * container of NormalCategoryView children so there is exactly one child per file in the group.
 * bindCategoryIcon gives each child its icon: fixed drawables for documents and zips, the APK's
 * own icon through PackageManager, or async thumbnails for audio and video. Those thumbnails load
 * through a private Picasso instance whose VideoRequestHandler serves "audio:" and "video:" URIs.
 * Click listeners on each child either open the file through showFileOperateDialog or share it.
 */
package com.brimerel.fiminou.search.adapter;

import android.app.Activity;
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
import com.brimerel.fiminou.activity.SearchDetailActivity;
import com.brimerel.fiminou.activity.SearchResultActivity.SearchFileGroupItem;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.FileOperateDialog;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileConstant.FileCategory;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FileUtils;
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

public class SearchNormalController extends SearchGroupController<SearchFileGroupItem> {
    /**
     * Built once per controller and shared by every row; it is the only Picasso instance here that
     * has VideoRequestHandler registered.
     */
    private Picasso picasso;
    /**
     * Its scheme constants are also used to build the thumbnail URIs in bindCategoryIcon, so the
     * URIs and canHandleRequest always agree on the scheme strings.
     */
    private VideoRequestHandler thumbnailHandler = new VideoRequestHandler();

    public SearchNormalController(Context context, SearchAdapter.Page page) {
        super(context, SearchGroupController.GroupType.Other, page);
        // Built from the application context, so the long-lived Picasso instance does not keep an
        // Activity reference.
        picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(thumbnailHandler).build();
    }

    /**
     * Reads package info straight from an APK file that may not be installed. It points sourceDir
     * and publicSourceDir at the file so loadIcon reads resources from that archive. Any
     * exception, such as a null PackageInfo for a file that cannot be parsed, returns null, which
     * the caller replaces with default_apk.
     */
    private Drawable loadApkIcon(String filepath) {
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageArchiveInfo(filepath, 0);
            pInfo.applicationInfo.sourceDir = filepath;
            pInfo.applicationInfo.publicSourceDir = filepath;
            icon = pInfo.applicationInfo.loadIcon(pm);
        } catch (Exception e) {
        }
        return icon;
    }

    /**
     * Picks how to open a file, with the APK check first. A saved default app is therefore never
     * consulted for APKs, and the generic dialog is the fallback only when no default app is saved
     * for this MIME type.
     */
    private void showFileOperateDialog(FileItem fileItem, String mimeType) {
        if (FileConstant.apkExtensionSet.contains(fileItem.getSubFileCategoryType())) {
            FileOperateDialog.openApkFile(context, fileItem.getFileAbsolutePath());
        } else if (!TextUtils.isEmpty(SettingManager.getDefaultAppPackage(mimeType))) {

            FileOperateDialog.openWithSavedApp(context, fileItem, mimeType);
        } else {
            new FileOperateDialog(context, fileItem).show();
        }
    }

    /**
     * Returns without touching the view when the item or its category is null, so a reused child
     * keeps its previous icon. A mask of 0 is used for static icons, and the audio or video mask
     * is used for thumbnails.
     */
    private void bindCategoryIcon(NormalCategoryView categoryView, FileItem fileItem) {
        if (fileItem == null || fileItem.getFileCategoryType() == null)
            return;
        // A thumbnail still loading for the file this child showed before must not land later.
        picasso.cancelRequest(categoryView.getIconView());

        int fileCategoryType = fileItem.getFileCategoryType();
        String fileName = fileItem.getFileName();
        if (fileCategoryType == FileCategory.Doc.ordinal()) {
            categoryView.setIconMask(0);
            // Takes the text after the last dot and lowercases it. For example,
            // "Report.Final.DOCX" becomes "docx" and gets the doc icon. With no dot, or an
            // unlisted extension such as "txt", no icon is set.
            int index = fileName.lastIndexOf('.');
            if (index != -1) {
                String extension = fileName.substring(index + 1, fileName.length()).toLowerCase();
                // String.matches needs the whole string to match, so "docm" does not match the
                // "doc" alternative.
                if (extension.matches("doc|docx|wps|rtf")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_doc);
                } else if (extension.matches("ppt|pptx|pps|ppsx|dps")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_ppt);
                } else if (extension.matches("xls|xlsx|et")) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_xls);
                } else if ("pdf".equalsIgnoreCase(extension)) {
                    categoryView.setCategoryIcon(R.drawable.ic_category_pdf);
                }
            }
        } else if (fileCategoryType == FileCategory.Apk.ordinal()) {
            categoryView.setIconMask(0);
            Drawable icon = loadApkIcon(fileItem.getFileAbsolutePath());
            if (icon == null) {
                categoryView.setCategoryIcon(R.drawable.default_apk);
            } else {
                categoryView.setCategoryIcon(icon);
            }
        } else if (fileCategoryType == FileCategory.Music.ordinal()) {
            categoryView.setIconMask(R.drawable.audio_mask);

            // The URI looks like "audio:" followed by the absolute path, and its scheme routes it
            // to VideoRequestHandler. The image is loaded asynchronously into the child's icon
            // view.
            picasso.load(thumbnailHandler.audioScheme + ":" + fileItem.getFileAbsolutePath()).placeholder(R.color.bg_audio_icon).into(categoryView.getIconView());
            // Any failure while reading the file's tags is only printed and does not stop binding
            // this child.
            try {
                AudioFile audioFile = AudioFileIO.read(new File(fileItem.getFileAbsolutePath()));
                Tag tag = audioFile.getTag();
                tag.getFirst(FieldKey.ARTIST);
                tag.getFirst(FieldKey.ALBUM);
                tag.getFirst(FieldKey.TITLE);
                tag.getFirst(FieldKey.COMMENT);
                tag.getFirst(FieldKey.YEAR);
                tag.getFirst(FieldKey.TRACK);
                tag.getFirst(FieldKey.DISC_NO);
                tag.getFirst(FieldKey.COMPOSER);
                tag.getFirst(FieldKey.ARTIST_SORT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fileCategoryType == FileCategory.Video.ordinal()) {
            categoryView.setIconMask(R.drawable.video_mask);

            picasso.load(thumbnailHandler.videoScheme + ":" + fileItem.getFileAbsolutePath()).placeholder(R.color.bg_video_icon).into(categoryView.getIconView());
        } else if (fileCategoryType == FileCategory.Zip.ordinal()) {
            categoryView.setIconMask(0);
            categoryView.setCategoryIcon(R.drawable.ic_category_zip);
        }

    }

    /**
     * Binds one group row; position is captured for the detail link, and item supplies the search
     * string and the match counts.
     */
    @Override
    public View bindView(final int position, final View convertView, final SearchFileGroupItem item) {
        View view = convertView;
        ViewHolder holder;

        // Standard holder pattern: a row is inflated and its views are looked up once, then reused
        // rows get the holder back from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.xl_item_group_normal_search, null);
            holder = new ViewHolder(view);
            view.setOnClickListener(null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FileGroupItem groupItem = item.fileGroup;

        Picasso.with(context).load(groupItem.appIcon).placeholder(R.drawable.app_icon_default).into(holder.icon);

        // This hint is assembled from resource strings, the search string, the type and
        // totalCount, then shown in the row and passed unchanged to the detail screen.
        final String hintText = context.getString(R.string.search_result_hint3) + context.getString(R.string.search_result_hint4) + item.searchString + context.getString(R.string.search_result_hint5) + context.getString(R.string.search_result_hint1) + item.type + String.format(context.getString(R.string.search_result_hint6), item.totalCount);
        holder.searchText.setText(hintText);
        holder.editIcon.setVisibility(View.INVISIBLE);

        holder.date.setText(TimeUtils.formatTime(groupItem.groupCreateTime, "yyyy.MM.dd"));

        MiscUtils.setHighlightText(holder.title, groupItem.groupName, item.searchString);

        // When the group already contains every match, the detail link is hidden. Otherwise the
        // listener is re-set on each bind, so a reused row opens details for the current position.
        if (item.totalCount == item.groupCount) {
            holder.checkDetail.setVisibility(View.INVISIBLE);
        } else {
            holder.checkDetail.setVisibility(View.VISIBLE);
            holder.checkDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SearchDetailActivity.start takes an Activity, so a plain Context cannot
                    // launch it and the click does nothing.
                    if (context instanceof Activity) {

                        SearchDetailActivity.start((Activity) SearchNormalController.this.context, item.searchString, position, hintText);

                    }
                }
            });
        }

        final List<FileItem> fileItemList = groupItem.fileItemList;
        int n = fileItemList.size();
        holder.count.setText(String.format(context.getString(R.string.search_result_hint6), n));
        // Resizes the children to n while reusing existing ones. For example, 5 children with n=3
        // removes indices 3 and 4, and 2 children with n=4 appends 2 new views.
        int childCount = holder.contentContainer.getChildCount();
        if (childCount > n) {
            holder.contentContainer.removeViews(n, childCount - n);
        } else {
            for (int i = 0; i < n - childCount; ++i) {
                NormalCategoryView view2 = new NormalCategoryView.Builder(context).build();
                holder.contentContainer.addView(view2);
            }
        }
        // Every child is rebound and gets new listeners, so reused children never act on a file
        // from a previous binding.
        for (int i = 0; i < n; ++i) {

            final FileItem fileItem = fileItemList.get(i);

            final NormalCategoryView categoryView = (NormalCategoryView) holder.contentContainer.getChildAt(i);
            bindCategoryIcon(categoryView, fileItem);
            categoryView.setContent(fileItem.getFileName(), fileItem.getFileSummary(), item.searchString);

            // getFileSize is unboxed here, so each FileItem must carry a non-null size.
            categoryView.setFileSize(FileUtil.formatFileSize(fileItem.getFileSize().longValue()));

            View rlShare = categoryView.findViewById(R.id.rl_operation_share);
            View rlOpen = categoryView.findViewById(R.id.rl_operation_open);
            // Derived from the file extension and shared by the open and share actions of this
            // child.
            final String mimeType = MimeUtils.getMimeType(FileUtils.getExtension(fileItem.getFileAbsolutePath()));

            categoryView.getIconView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFileOperateDialog(fileItem, mimeType);
                }

            });

            rlShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(SettingManager.getSharePackageName(mimeType))) {

                        // When a default share target is saved for this MIME type, this single
                        // fileItem goes to it, as it does to the fallback dialog.
                        ShareDialog.shareToDefaultApp(context, SettingManager.getSharePackageName(mimeType), SettingManager.getShareClassName(mimeType), Collections.singletonList(fileItem), mimeType, null, SearchAdapter.pageTag(page));
                    } else {
                        new ShareDialog(context, mimeType, fileItem, SearchAdapter.pageTag(page)).show();
                    }
                }
            });

            rlOpen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFileOperateDialog(fileItem, mimeType);
                }
            });
        }
        return view;
    }

    /**
     * Serves Picasso requests for local audio and video files, using the URI path as the file
     * path.
     */
    public class VideoRequestHandler extends RequestHandler {
        public final String videoScheme = "video";
        public final String audioScheme = "audio";

        @Override
        public boolean canHandleRequest(Request data) {
            String scheme = data.uri.getScheme();
            return videoScheme.equals(scheme) || audioScheme.equals(scheme);
        }

        @Override
        public Result load(Request request, int networkPolicy) {
            Bitmap bitmapToReturn = null;
            try {
                // A switch over these fields compiles because they are final and initialized with
                // literals, which makes them constant expressions usable as case labels.
                switch (request.uri.getScheme()) {
                    case audioScheme:
                        AudioFile audioFile = AudioFileIO.read(new File(request.uri.getPath()));
                        Tag tag = audioFile.getTag();
                        // A file without a tag or artwork causes an exception that is caught
                        // below, so the result carries a null bitmap.
                        Artwork artwork = tag.getFirstArtwork();
                        byte[] rawArtwork = artwork.getBinaryData();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        bitmapToReturn = BitmapFactory.decodeByteArray(rawArtwork, 0, rawArtwork.length, options);

                        break;
                    case videoScheme:
                        bitmapToReturn = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

                        break;
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "getEmbeddedPicture Error", e);
            }
            // Reported as loaded from disk because both branches read a local file.
            return new Result(bitmapToReturn, Picasso.LoadedFrom.DISK);
        }
    }

    /**
     * Holds the row's view references, looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;

        View editLayout;
        ImageView editIcon;
        TextView count;
        LinearLayout contentContainer;
        TextView date;

        TextView searchText, searchSuffix, checkDetail;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.app_icon);
            title = (TextView) view.findViewById(R.id.title);

            editLayout = view.findViewById(R.id.ll_edit);
            count = (TextView) view.findViewById(R.id.count);
            editIcon = (ImageView) view.findViewById(R.id.iv_edit);
            contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
            date = (TextView) view.findViewById(R.id.tv_date);
            searchText = (TextView) view.findViewById(R.id.search_text);
            searchSuffix = (TextView) view.findViewById(R.id.search_suffix);
            checkDetail = (TextView) view.findViewById(R.id.check_detail_result);
        }

    }
}
