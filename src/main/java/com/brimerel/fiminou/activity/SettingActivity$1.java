/*
 * Listens to the settings switch. It saves the new checked state through
 * SettingManager.setSwitchEnabled, then reads the state back and reports "on" or "off" to
 * StatisticsUtil.
 */
package com.brimerel.fiminou.activity;

import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;
import com.brimerel.fiminou.view.SwitchView;

class SettingActivity$1 implements SwitchView.OnCheckedChangeListener {
	SettingActivity$1(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		if (isChecked) {
			SettingManager.setSwitchEnabled(true);
		} else {
			SettingManager.setSwitchEnabled(false);
		}
		// The reported value is read back from SettingManager rather than taken from isChecked.
		StatisticsUtil.trackSwitchState(SettingManager.isSwitchEnabled() ? "on" : "off");
	}

	final SettingActivity activity;
}
