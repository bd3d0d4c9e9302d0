/*
 * Unlocks the app by comparing the typed text with the lock stored for the signed-in person. It
 * reuses the LockSetupActivity screen and replaces only its click handling.
 */
package com.cydetia.view.login.ui;

import android.view.View;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.setting.ui.LockSetupActivity;
import com.cydetia.view.yhsqgj.R;

/**
 * 锁屏: the same lock input as LockSetupActivity; closes when the person's lock is entered.
 */
public class LockActivity extends LockSetupActivity {

	@Override
	protected void onClickEvent(View v) {
		// The key is the person ID followed by "_lock", so each person ID reads a different stored
		// lock.
		String lock = CacheAppData.read(mContext, DJCacheUtil.readPersonID() + "_lock");
		if (lockInput.getText().toString().equals(lock)) {
			finish();
		} else {
			DJToastUtil.showMessage(mContext, getString(R.string.lock_wrong));
		}
	}

	@Override
	public String getPageID() {
		return "Lock";
	}
}
