/*
 * Supplies Picasso bitmaps for the "video", "audio" and "apk" schemes used by
 * NormalGroupController. Each URI carries the file path. Any failure yields a result with a null
 * bitmap rather than an exception.
 */
package com.brimerel.fiminou.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public class NormalGroupController$VideoRequestHandler
  extends RequestHandler
{
  final NormalGroupController controller;
  public final String videoScheme = "video";
  public final String audioScheme = "audio";
  public final String apkScheme = "apk";
  
  public NormalGroupController$VideoRequestHandler(NormalGroupController controller) {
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
