/*
 * Renders one file-group card in a RecyclerView: the app icon, the creation date, an editable
 * title, an item count, and one NormalCategoryView row per file in the group. The constructor
 * builds a private Picasso instance with VideoRequestHandler registered. Row icons can then be
 * requested as "video:", "audio:" or "apk:" plus an absolute path, and that handler turns them
 * into thumbnails. bindItem reuses the row views already in the card, trimming or adding children
 * until there is one per file, and then binds each row. Clicks go to the nested listener
 * classes, which call back into openItem or open the rename and share dialogs.
 */
package com.brimerel.fiminou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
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
import com.brimerel.fiminou.activity.BaseActivity;
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.FileOperateDialog;
import com.brimerel.fiminou.dialog.ModifyGroupNameDialog;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.AppScanConfigManager;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileConstant.FileCategory;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FileUtils;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.NormalCategoryView;
import com.brimerel.fiminou.view.NormalCategoryView.Builder;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * 常规部分数据源的适配器
 *
 */
public class NormalGroupController extends GroupController {
    /**
     * Holds a back-reference to this controller, so its "apk" branch can call loadApkIcon.
     */
    private VideoRequestHandler videoRequestHandler = new VideoRequestHandler(this);
    private Picasso picasso;

    public NormalGroupController(Context context, FileGroupAdapter.Page page, String keyword , FileGroupAdapter adapter) {
        super(context, GroupController.GroupType.Other, page, keyword, adapter);
        // Built from the application context rather than the passed context. Each controller gets
        // its own instance so the custom schemes resolve; the app icon in bindItem uses the shared
        // Picasso.with instance instead.
        picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
    }

    /**
     * Parses the archive at sourcePath without installing it and returns its launcher icon.
     * VideoRequestHandler.load calls it for "apk:" URIs. Any exception, including a null
     * PackageInfo for an unparseable file, makes it return null.
     */
    final Drawable loadApkIcon(String sourcePath) {
        Drawable dr = null;
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(sourcePath, 0);
            // loadIcon reads resources from these two paths, and an archive that is not installed
            // has none set, so both are pointed at the file itself.
            pkgInfo.applicationInfo.sourceDir = sourcePath;
            pkgInfo.applicationInfo.publicSourceDir = sourcePath;
            dr = pkgInfo.applicationInfo.loadIcon(pm);
        } catch (Exception ex){
            // an unreadable archive leaves the icon null
        }
        return dr;
    }

    /**
     * Picks one of three ways to open a file. An APK subtype goes to the install flow; otherwise,
     * if an app was saved for mimeType (the MIME type computed in bindItem), the file opens in it
     * directly; failing both, the chooser dialog is shown.
     */
    void openItem(final FileItem fileItem, String mimeType)
    {
        // Checked first, so an APK always takes the install path even when an app is saved for its
        // MIME type.
        if (FileConstant.apkExtensionSet.contains(fileItem.getSubFileCategoryType())) {
            FileOperateDialog.openApkFile(context, fileItem.getFileAbsolutePath());
        }
        else if (!TextUtils.isEmpty(SettingManager.getDefaultAppPackage(mimeType))) {
            FileOperateDialog.openWithSavedApp(context, fileItem, mimeType);
        } else {
            FileOperateDialog fileOperateDialog = new FileOperateDialog(context, fileItem);
            fileOperateDialog.show();
        }
    }

    /**
     * Compares the stored category number with FileCategory ordinals to choose the row icon.
     * Documents are told apart by extension; Apk, Music and Video thumbnails are loaded through
     * the custom schemes; any other category leaves the view unchanged. A null item or null
     * category does nothing.
     */
    private void bindCategoryIcon(NormalCategoryView categoryView, FileItem fileItem) {
        if (fileItem != null && fileItem.getFileCategoryType() != null) {
            // A thumbnail still loading for the file this row showed before must not land later.
            picasso.cancelRequest(categoryView.getIconView());
            int fileCategoryType = fileItem.getFileCategoryType();
            String title = fileItem.getFileName();
            if (fileCategoryType == FileConstant.FileCategory.Doc.ordinal()) {
                categoryView.setIconMask(0);
                // The extension is the text after the last dot, lowercased: "Report.DOCX" gives
                // "docx", which gets the doc icon. A name with no dot, or one ending in a dot,
                // sets no icon.
                int index = title.lastIndexOf('.');
                if (index != -1) {
                    String fileFormat = title.substring(index + 1, title.length()).toLowerCase();
                    // String.matches must match the whole string, so "docx" matches but "mydocx"
                    // does not.
                    if (fileFormat.matches("doc|docx|wps|rtf")) {
                        categoryView.setCategoryIcon(R.drawable.ic_category_doc);
                    } else if (fileFormat.matches("ppt|pptx|pps|ppsx|dps")) {
                        categoryView.setCategoryIcon(R.drawable.ic_category_ppt);
                    } else if (fileFormat.matches("xls|xlsx|et")) {
                        categoryView.setCategoryIcon(R.drawable.ic_category_xls);
                    } else if ("pdf".equalsIgnoreCase(fileFormat)) {
                        categoryView.setCategoryIcon(R.drawable.ic_category_pdf);
                    }
                }
            } else if (fileCategoryType == FileConstant.FileCategory.Apk.ordinal()) {
                categoryView.setIconMask(0);
                // Builds a URI such as "apk:/sdcard/a.apk". VideoRequestHandler recognises it by
                // its scheme and reads the file from the URI path.
                picasso.load(videoRequestHandler.apkScheme + ":" + fileItem.getFileAbsolutePath()).placeholder(R.drawable.ic_category_apk).into(categoryView.getIconView());
            } else if (fileCategoryType == FileConstant.FileCategory.Music.ordinal()) {
                categoryView.setIconMask(R.drawable.audio_mask);
                picasso.load(videoRequestHandler.audioScheme + ":" + fileItem.getFileAbsolutePath()).placeholder(R.color.bg_audio_icon).into(categoryView.getIconView());
            } else if (fileCategoryType == FileConstant.FileCategory.Video.ordinal()) {
                categoryView.setIconMask(R.drawable.video_mask);
                picasso.load(videoRequestHandler.videoScheme + ":" + fileItem.getFileAbsolutePath()).placeholder(R.color.bg_video_icon).into(categoryView.getIconView());
            } else if (fileCategoryType == FileConstant.FileCategory.Zip.ordinal()) {
                categoryView.setIconMask(0);
                categoryView.setCategoryIcon(R.drawable.ic_category_zip);
            }
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, FileGroupItem item) {
        // Any other holder type is ignored.
        if (holder instanceof NomalGroupViewHolder) {
            NomalGroupViewHolder nomalGroupViewHolder = (NomalGroupViewHolder) holder;
            // The app icon uses the default shared Picasso, not the instance built in the
            // constructor.
            Picasso.with(context).load(item.appIcon).placeholder(R.drawable.app_icon_default).into(nomalGroupViewHolder.appIcon);
            // The app icon is clickable only on the AllFile and PictureFiles pages. On other pages
            // the listener is cleared, so a recycled holder does not keep one from an earlier
            // bind.
            if (page == FileGroupAdapter.Page.AllFile || page == FileGroupAdapter.Page.PictureFiles) {
                nomalGroupViewHolder.appIcon.setOnClickListener(new AppIconClickListener(this, item));
            }
            else {
                nomalGroupViewHolder.appIcon.setOnClickListener(null);
            }
            nomalGroupViewHolder.dateText.setText(TimeUtils.formatTime(item.groupCreateTime, "yyyy.MM.dd"));
            // One listener is shared by the edit area and the title, so either opens the rename
            // dialog.
            View.OnClickListener modifyListener = new RenameClickListener(this, item);
            nomalGroupViewHolder.editLayout.setOnClickListener(modifyListener);
            MiscUtils.setHighlightText(nomalGroupViewHolder.title, item.groupName, groupKey);
            nomalGroupViewHolder.title.setOnClickListener(modifyListener);
            final List<FileItem> fileItems = item.fileItemList;
            int fileCount = fileItems.size();
            nomalGroupViewHolder.count.setText(String.format("(%d项)", fileCount));
            // Makes the child count equal to the file count. For example, 5 children and 3 files
            // removes children 3 and 4, while 2 children and 4 files adds 2 new rows. The loop
            // below depends on getChildAt(i) returning a row for every i.
            int curCount = nomalGroupViewHolder.contentContainer.getChildCount();
            if(curCount > fileCount){
                nomalGroupViewHolder.contentContainer.removeViews(fileCount, curCount - fileCount);
            }
            else {
                for (int i = 0; i < fileCount - curCount; ++i) {
                    NormalCategoryView normalCategoryView = new NormalCategoryView.Builder(context).build();
                    nomalGroupViewHolder.contentContainer.addView(normalCategoryView);
                }
            }
            for (int i = 0; i < fileCount; ++i) {
                FileItem fileItem = fileItems.get(i);
                NormalCategoryView normalCategoryView = (NormalCategoryView)nomalGroupViewHolder.contentContainer.getChildAt(i);
                bindCategoryIcon(normalCategoryView, fileItem);
                boolean isScaningDir = AppScanConfigManager.getInstance(context).isPathInScanDir(fileItem.getFileAbsolutePath());
                // A video inside a scan directory is labelled with the group's creation date
                // rather than its own name, e.g. "03月15日短视频"; every other file shows its file
                // name.
                String videoName = (isScaningDir && fileItem.getFileCategoryType() == FileConstant.FileCategory.Video.ordinal()) ?
                        TimeUtils.formatTime(item.groupCreateTime, "MM月dd日") + "短视频"
                        : fileItem.getFileName();
                normalCategoryView.setContent(videoName, fileItem.getFileSummary(), groupKey);
                normalCategoryView.setFileSize(FileUtil.formatFileSize(fileItem.getFileSize()));
                final View operationLayout_share = normalCategoryView.findViewById(R.id.rl_operation_share);
                final View operationLayout_operate = normalCategoryView.findViewById(R.id.rl_operation_open);
                // The MIME type is derived from the extension. The listeners use it as the key for
                // looking up saved open and share apps.
                final String mimeType = MimeUtils.getMimeType(FileUtils.getExtension(fileItem.getFileAbsolutePath()));
                // Tapping the row body and the open button (see OpenClickListener) both call openItem;
                // the share button goes to ShareClickListener.
                normalCategoryView.findViewById(R.id.rl_clickable).setOnClickListener(new RowClickListener(this, fileItem, mimeType));
                operationLayout_share.setOnClickListener(new ShareClickListener(this, mimeType, item, fileItem));
                operationLayout_operate.setOnClickListener(new OpenClickListener(this, fileItem, mimeType));
            }
        }
    }

    /**
     * Click handler for a group's app icon. It opens FileSourceActivity for the group's app name and
     * package, but only when the controller's context is a BaseActivity; otherwise the click does
     * nothing.
     */
    static class AppIconClickListener implements android.view.View.OnClickListener {
        final NormalGroupController controller;
        final FileGroupItem item;

        AppIconClickListener(NormalGroupController controller,
                FileGroupItem item) {
            this.controller = controller;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (controller.context instanceof BaseActivity) {
                FileSourceActivity.start(controller.context, this.item.appName, this.item.packageName);
            }
        }
    }

    /**
     * Title and edit-area click handler. It opens ModifyGroupNameDialog with the group's id and
     * current name.
     */
    static class RenameClickListener implements android.view.View.OnClickListener 
    {
        final NormalGroupController controller;
        final FileGroupItem item;

        RenameClickListener(NormalGroupController controller,
                FileGroupItem item) 
        {
            this.controller = controller;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Dialog fileOperateDialog = new ModifyGroupNameDialog(
                    controller.context, item.groupId, item.groupName);
            // The dismiss listener is attached before show(), so the adapter refreshes after every
            // close, including a cancel.
            fileOperateDialog
                    .setOnDismissListener(new RefreshOnDismissListener(this));
            fileOperateDialog.show();
        }

        /**
         * Dismiss listener for the rename dialog. However the dialog closes, it makes the whole adapter
         * rebind, so a changed group name appears.
         */
        static class RefreshOnDismissListener implements
                DialogInterface.OnDismissListener {
            final RenameClickListener parent;

            RefreshOnDismissListener(RenameClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                this.parent.controller.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row-body click handler. It passes the captured file and MIME type to openItem, which chooses
     * between the install flow, a saved app and the chooser dialog.
     */
    static class RowClickListener implements android.view.View.OnClickListener {
        final NormalGroupController controller;
        final FileItem item;
        final String mimeType;

        RowClickListener(NormalGroupController controller,
                FileItem fileItem, String mimeType) {
            this.controller = controller;
            this.item = fileItem;
            this.mimeType = mimeType;
        }

        @Override
        public void onClick(View v) {
            controller.openItem(item, this.mimeType);
        }

    }

    /**
     * Share-button click handler for one file row, using the MIME type as the key for saved share
     * targets.
     */
    static class ShareClickListener implements android.view.View.OnClickListener {
        final NormalGroupController controller;
        final String mimeType;
        final FileGroupItem item;
        final FileItem fileItem;

        ShareClickListener(NormalGroupController controller,
                String mimeType, FileGroupItem item,
                FileItem fileItem) {
            this.controller = controller;
            this.mimeType = mimeType;
            this.item = item;
            this.fileItem = fileItem;
        }

        @Override
        public void onClick(View v) {
            // When a share app is saved for this MIME type, the tapped file is sent straight to that
            // app and component, with no dialog. Otherwise it goes to the ShareDialog opened below.
            // Both branches pass the page key derived from the controller's page.
            if (!TextUtils.isEmpty(SettingManager.getSharePackageName(this.mimeType))) {
                List<FileItem> fileItems = Collections.singletonList(this.fileItem);
                ShareDialog.shareToDefaultApp(this.controller.context, SettingManager.getSharePackageName(this.mimeType),
                        SettingManager.getShareClassName(this.mimeType), fileItems, this.mimeType, null,
                        FileGroupAdapter.getPageKey(this.controller.page));
                return;
            }
            new ShareDialog(controller.context, this.mimeType,
                    this.fileItem,
                    FileGroupAdapter.getPageKey(controller.page)).show();
        }

    }

    /**
     * Open-button click handler. It behaves exactly like RowClickListener and forwards the file and
     * MIME type to openItem.
     */
    static class OpenClickListener implements android.view.View.OnClickListener {
        final NormalGroupController controller;
        final FileItem item;
        final String mimeType;

        OpenClickListener(NormalGroupController controller,
                FileItem fileItem, String mimeType) {
            this.controller = controller;
            this.item = fileItem;
            this.mimeType = mimeType;
        }

        @Override
        public void onClick(View v) {
            controller.openItem(item, this.mimeType);
        }

    }

    /**
     * Caches the views of one group card, looked up once when the holder is created, so bindItem can
     * fill them without searching the view tree again.
     */
    public static class NomalGroupViewHolder extends
            RecyclerView.ViewHolder {
        ImageView appIcon;
        /**
         * Holds one NormalCategoryView per file. bindItem adds or removes children on each bind, so
         * they persist across reuse.
         */
        LinearLayout contentContainer;
        TextView count;
        View editLayout;
        TextView title;
        ImageView editIcon;
        TextView dateText;

        public NomalGroupViewHolder(View itemView) {
            super(itemView);

            this.appIcon = ((ImageView) itemView.findViewById(R.id.app_icon));
            title = (TextView) itemView.findViewById(R.id.title);
            editLayout = itemView.findViewById(R.id.ll_edit);
            count = (TextView) itemView.findViewById(R.id.count);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            this.contentContainer = ((LinearLayout) itemView
                    .findViewById(R.id.content_container));
            this.dateText = ((TextView) itemView.findViewById(R.id.tv_date));
        }
    }

    /**
     * Supplies Picasso bitmaps for the "video", "audio" and "apk" schemes used by
     * NormalGroupController. Each URI carries the file path. Any failure yields a result with a null
     * bitmap rather than an exception.
     */
    public static class VideoRequestHandler
      extends RequestHandler
    {
      final NormalGroupController controller;
      public final String videoScheme = "video";
      public final String audioScheme = "audio";
      public final String apkScheme = "apk";

      public VideoRequestHandler(NormalGroupController controller) {
        this.controller = controller;
      }

      @Override
      public boolean canHandleRequest(Request request)
      {
        String scheme = request.uri.getScheme();
        // Only these three schemes are claimed; every other URI is left to Picasso's built-in
        // handlers.
        return ("video".equals(scheme)) || ("audio".equals(scheme)) || ("apk".equals(scheme));
      }

      @Override
      public RequestHandler.Result load(Request request, int policy)
      {
        Bitmap bitmap = null;
        try
        {
          switch (request.uri.getScheme()) {
          default:
            break;
          case "video":
            // Video thumbnails are taken from the file path at MINI_KIND size.
            bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            break;
          case "audio":
            // Audio thumbnails use the first embedded artwork in the tags; a file without artwork
            // yields a null bitmap.
            AudioFile audioFile = AudioFileIO.read(new File(request.uri.getPath()));
            Tag tag = audioFile.getTag();
            Artwork artwork = tag.getFirstArtwork();
            if (artwork != null)
            {
              byte[] rawArt = artwork.getBinaryData();
              BitmapFactory.Options options = new BitmapFactory.Options();
              options.inPurgeable = true;
              bitmap = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options);
            }
            break;
          case "apk":
            // A null icon or one that is not a BitmapDrawable throws here, and the catch below handles
            // it.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)this.controller.loadApkIcon(request.uri.getPath());
            bitmap = bitmapDrawable.getBitmap();
          }
        }
        catch (Exception e)
        {
          Log.e(getClass().getSimpleName(), "getEmbeddedPicture Error", e);
        }
        // Always reported as loaded from disk. When any step above fails, the bitmap is null.
        return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
      }
    }
}
