/*
 * Handles the result of the Umeng update check started in SettingActivity.checkUpdate. Statuses 1,
 * 2 and 3 each show a toast with setting_update_no, setting_update_nowifi or setting_update_fail
 * respectively.
 */
package com.brimerel.fiminou.activity;

import com.docseprate.cz.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.brimerel.fiminou.Utils.ToastManager;

class SettingActivity$2 implements UmengUpdateListener {
	SettingActivity$2(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
			case 1:
				ToastManager.show(activity, R.string.setting_update_no);
				break;
			case 2:
				ToastManager.show(activity, R.string.setting_update_nowifi);
				break;
			case 3:
				ToastManager.show(activity, R.string.setting_update_fail);
				break;
			// Any other status shows nothing.
			default:
				break;
		}
	}

	final SettingActivity activity;
}
