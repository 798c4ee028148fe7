/*
 * Picasso request handler for local media URIs. The normal controller registers it on its own
 * Picasso instance and builds the URIs by putting one of the two scheme names in front of a file
 * path. Any failure is logged, and a Result holding a null bitmap is returned instead of an
 * exception.
 */
package com.brimerel.fiminou.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

	// Loads thumbnails for "video:" and "audio:" URIs: a video frame or the embedded cover art.
	 public class SearchDetailActivity$SearchDetailNormalController$VideoRequestHandler extends
			RequestHandler {
		final SearchDetailActivity$SearchDetailNormalController controller;

		public final String videoScheme = "video";
	public final String audioScheme = "audio";

		public SearchDetailActivity$SearchDetailNormalController$VideoRequestHandler(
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
