/*
 * Told about files in a watched folder, by absolute path: a new file once it is written, and a
 * file that went away. Calls come on a background thread.
 */
package com.brimerel.fiminou.observer.file;

public interface CustomFileChangeListener {
	void onFileCreated(String filePath);

	void onFileDeleted(String filePath);
}
