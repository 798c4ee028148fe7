/*
 * Static lookup tables of file extensions by category, plus the enums that name file categories,
 * sort orders and scan kinds. The static block fills allExtensions and the per-category sets in
 * one pass. It also maps localized search labels to FileCategory ordinals through the application
 * context, so this class can only load once that application is available.
 */
package com.brimerel.fiminou.scanner;

import android.content.Context;

import com.docseprate.cz.R;
import com.brimerel.fiminou.app.ShotsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FileConstant
{
	public static final String[] docExtensions = { "doc", "docx", "wps", "rtf" };
	public static final String[] pdfExtensions = { "pdf" };

	public static final String[] spreadsheetExtensions = { "xls", "xlsx", "et" };
	public static final String[] presentationExtensions = { "ppt", "pptx",
			"pps", "ppsx", "dps" };
	private static final String[] videoExtensions = { "wmv", "3gp", "avi",
			"flv", "mkv", "mov", "mp4", "mpg", "rmvb" };

	private static final String[] audioExtensions = { "aac", "ape", "flac",
			"m4a", "mp3", "ogg", "wav", "wma" };

	private static final String[] zipExtensions = { "zip" };

	private static final String[] apkExtensions = { "apk" };

	public static final String[][] categoryExtensions = { docExtensions,
			pdfExtensions, spreadsheetExtensions, presentationExtensions };

	public static final String[] pictureExtensions = { "jpg", "png", "jpeg",
			"gif", "bmp" };

	public static final String[] ebookExtensions = { "txt", "epub", "mobi",
			"umd", "ebk", "chm" };
	public static final String[] themeExtensions = { "mtz" };

	public static HashSet<String> videoExtensionSet = new HashSet<String>();
	public static HashSet<String> audioExtensionSet = new HashSet<String>();
	public static HashSet<String> unusedExtensionSet = new HashSet<String>();
	public static HashSet<String> apkExtensionSet = new HashSet<String>();
	public static HashSet<String> docExtensionSet = new HashSet<String>();
	public static HashSet<String> pictureExtensionSet = new HashSet<String>();
	public static HashSet<String> otherExtensionSet = new HashSet<String>();
	public static HashSet<String> ebookExtensionSet = new HashSet<String>();
	public static HashMap<String, Integer> categoryByName = new HashMap<String,Integer>();
	/**
	 * Declared before the static block, so it is already set when the block calls getString.
	 */
	public static final Context appContext = ShotsApplication.getInstance()
			.getApplicationContext();

	/**
	 * Sized as the sum of the eight arrays (5+4+1+3+5+1+9+8 = 36), which the static block fills
	 * exactly in order. Zip, ebook and theme extensions are left out.
	 */
	public static final String[] allExtensions = new String[pictureExtensions.length
			+ docExtensions.length
			+ pdfExtensions.length
			+ spreadsheetExtensions.length
			+ presentationExtensions.length
			+ apkExtensions.length
			+ videoExtensions.length
			+ audioExtensions.length];

	public static List<String> excludedExtensions;
	public static List<String> excludedPackages;
	static
	{
		int pos = 0;
		for (String extension : pictureExtensions)
		{
			allExtensions[pos++] = extension;
			pictureExtensionSet.add(extension);
		}

		// docExtensionSet gets all four document groups, including pdf, spreadsheet and
		// presentation extensions.
		for (String extensions[] : categoryExtensions)
		{
			for (String extension : extensions)
			{
				allExtensions[pos++] = extension;
				docExtensionSet.add(extension);
			}
		}

		for(String extension : apkExtensions){
			allExtensions[pos++] = extension;
			apkExtensionSet.add(extension);
		}
		
		for (String extension : videoExtensions)
		{
			allExtensions[pos++] = extension;
			videoExtensionSet.add(extension);
		}

		for (String extension : audioExtensions)
		{
			allExtensions[pos++] = extension;
			audioExtensionSet.add(extension);
		}

		// Values are enum ordinals, so reordering FileCategory changes what each label maps to.
		categoryByName.put(appContext.getString(R.string.search_file_type_picture), FileCategory.Picture.ordinal());
		categoryByName.put(appContext.getString(R.string.search_file_type_video), FileCategory.Video.ordinal());
		categoryByName.put(appContext.getString(R.string.search_file_type_apk), FileCategory.Apk.ordinal());
		categoryByName.put(appContext.getString(R.string.search_file_type_doc), FileCategory.Doc.ordinal());
		categoryByName.put(appContext.getString(R.string.search_file_type_music), FileCategory.Music.ordinal());
		
		
		// The unused, other and ebook sets are not filled here and stay empty unless filled
		// elsewhere.
		excludedExtensions = new ArrayList<String>();
		excludedExtensions.add("log");
		excludedExtensions.add("txt");
		
		excludedPackages = new ArrayList<String>();
		excludedPackages.add("com.tencent.mm");
	}

	public enum SortMethod
	{
		name, size, dateAsc, dateDesc, type, Dir
	}

	/**
	 * Declaration order sets the ordinals stored in categoryByName.
	 */
	public static enum FileCategory
	{
		All, Music, Video, Picture, Doc, Zip, Apk, Ebook, Theme
	}
	
	public static enum  ScanCategory{
		Other,AppDirectoryId,AppDirectory
	}
}
