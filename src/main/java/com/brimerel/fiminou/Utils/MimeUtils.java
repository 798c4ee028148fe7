/*
 * Maps a file extension to its MIME type. The platform map is asked first, then a small table of
 * the kinds of files the app lists; anything else gets the wildcard type. The same extension
 * always gives the same type, so a default app saved under it is found again.
 */
package com.brimerel.fiminou.Utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeUtils {
	private static final Map<String, String> FALLBACK = new HashMap<String, String>();

	static {
		FALLBACK.put("jpg", "image/jpeg");
		FALLBACK.put("jpeg", "image/jpeg");
		FALLBACK.put("png", "image/png");
		FALLBACK.put("gif", "image/gif");
		FALLBACK.put("bmp", "image/bmp");
		FALLBACK.put("webp", "image/webp");
		FALLBACK.put("txt", "text/plain");
		FALLBACK.put("pdf", "application/pdf");
		FALLBACK.put("doc", "application/msword");
		FALLBACK.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		FALLBACK.put("xls", "application/vnd.ms-excel");
		FALLBACK.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		FALLBACK.put("ppt", "application/vnd.ms-powerpoint");
		FALLBACK.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		FALLBACK.put("apk", "application/vnd.android.package-archive");
		FALLBACK.put("zip", "application/zip");
		FALLBACK.put("mp3", "audio/mpeg");
		FALLBACK.put("wav", "audio/x-wav");
		FALLBACK.put("amr", "audio/amr");
		FALLBACK.put("aac", "audio/aac");
		FALLBACK.put("mp4", "video/mp4");
		FALLBACK.put("3gp", "video/3gpp");
		FALLBACK.put("avi", "video/x-msvideo");
		FALLBACK.put("mkv", "video/x-matroska");
	}

	/**
	 * Takes the extension as FileUtils.getExtension gives it: lower case, without the dot.
	 */
	public static String getMimeType(String extension) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (TextUtils.isEmpty(type)) {
			type = FALLBACK.get(extension);
		}
		return TextUtils.isEmpty(type) ? "*/*" : type;
	}
}
