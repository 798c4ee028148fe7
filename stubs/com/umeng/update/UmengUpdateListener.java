/*
 * Stand-in for the umeng update callback. Status 0 means an update exists, 1 no update, 2 no
 * Wi-Fi, 3 a failed check.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
