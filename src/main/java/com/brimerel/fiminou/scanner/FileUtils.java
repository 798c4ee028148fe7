/*
 * File name helpers for the scanner and the file actions.
 */
package com.brimerel.fiminou.scanner;

public class FileUtils {

	/**
	 * Lower-case extension of the last path segment without the dot, e.g. "/a/b.Tar.GZ" gives
	 * "gz"; "" when there is none.
	 */
	public static String getExtension(String path) {
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		if (dot <= slash + 1 || dot == path.length() - 1) {
			return "";
		}
		return path.substring(dot + 1).toLowerCase();
	}
}
