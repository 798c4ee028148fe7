/*
 * Small helpers: a file's name and time as statistics labels, labels for the screen a picture
 * was opened from and for search tag types, keyword highlighting in text views, and the search
 * result the search screen leaves for the result screens.
 */
package com.brimerel.fiminou.Utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brimerel.fiminou.search.SearchResultContent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiscUtils {
	private static final int HIGHLIGHT_COLOR = Color.parseColor("#356ac3");

	private static SearchResultContent searchResultContent;

	public static SearchResultContent getSearchResultContent() {
		return searchResultContent;
	}

	public static void setSearchResultContent(SearchResultContent content) {
		searchResultContent = content;
	}

	/**
	 * The last part of the path, e.g. "a.png" for "/sdcard/Pictures/a.png"; "" for null.
	 */
	public static String getFileName(String path) {
		return path == null ? "" : new File(path).getName();
	}

	/**
	 * The file's last-modified time as "yyyy-MM-dd HH:mm:ss"; "" when the file is not there.
	 */
	public static String getFileTime(String path) {
		if (path == null) {
			return "";
		}
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
	}

	/** The label of an OCR key (the picture's path): its file name. */
	public static String getKeyTag(String key) {
		return getFileName(key);
	}

	/** The detail of an OCR key (the picture's path): its file time. */
	public static String getKeyDetail(String key) {
		return getFileTime(key);
	}

	/**
	 * The screen a picture was opened from: 1 source screen, 2 notification, 3 file list, 4 the
	 * OCR hint on the crop screen, 5 picture list, 6 search.
	 */
	public static String getFromLabel(int from) {
		switch (from) {
			case 1:
				return "file_source";
			case 2:
				return "notification";
			case 3:
				return "file_list";
			case 4:
				return "popup_hint";
			case 5:
				return "picture_list";
			case 6:
				return "search";
			default:
				return "other";
		}
	}

	public static String getTypeName(int type) {
		return getFromLabel(type);
	}

	public static String getCropTypeName(int type) {
		return getFromLabel(type);
	}

	/**
	 * The statistics name of a search tag type, from its enum name (FileCate, KeyWord, App).
	 */
	public static String getSearchTypeName(Context context, String typeName) {
		if ("FileCate".equals(typeName)) {
			return "category";
		} else if ("KeyWord".equals(typeName)) {
			return "keyword";
		}
		return "app";
	}

	/**
	 * The text with every occurrence of the keyword, in any letter case, coloured.
	 */
	public static CharSequence getHighlight(String text, String keyword) {
		if (text == null) {
			return "";
		}
		if (TextUtils.isEmpty(keyword)) {
			return text;
		}
		SpannableString spannable = new SpannableString(text);
		int length = keyword.length();
		for (int i = 0; i + length <= text.length(); i++) {
			if (text.regionMatches(true, i, keyword, 0, length)) {
				spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i += length - 1;
			}
		}
		return spannable;
	}

	public static void setHighlightText(TextView textView, String text, String keyword) {
		textView.setText(getHighlight(text, keyword));
	}
}
