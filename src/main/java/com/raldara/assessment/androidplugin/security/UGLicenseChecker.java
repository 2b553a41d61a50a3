package com.raldara.assessment.androidplugin.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.licensing.LicenseChecker;
import com.licensing.LicenseCheckerCallback;
import com.licensing.ServerManagedPolicy;
import com.raldara.assessment.androidplugin.utils.AppUtils;

public class UGLicenseChecker implements LicenseCheckerCallback {
	private LicenseChecker mChecker;
	private OnLicenseCallback onLicenseCallback;
	public static final String GOOGLE_USER_ID_EVENT_LOG = "GOOGLE_USER_ID_EVENT_LOG";
	private final SharedPreferences mPrefs;

	public interface OnLicenseCallback {
		public void onReady(String userId);
	}

	public UGLicenseChecker(Context context) {
		mPrefs = context.getSharedPreferences("UGLicense", 0);

		String deviceId = AppUtils.getDeviceId();

		ServerManagedPolicy policy = new ServerManagedPolicy(context,
				new AESObfuscator(SecurityConsts.SALT, context
						.getPackageName(), deviceId), mPrefs);

		mChecker = new LicenseChecker(context, policy, getGenerationII());
	}

	private static String getGenerationII() {
		return "YOUR_LICENSE_PUBLIC_KEY";
	}

	public void checkLicense(OnLicenseCallback onLicenseCallback) {
		this.onLicenseCallback = onLicenseCallback;

		String userId = mPrefs.getString(GOOGLE_USER_ID_EVENT_LOG, null);
		Log.d("LICENSE_CHECK", "checkLicense with initial id=" + userId);

		if (TextUtils.isEmpty(userId)) {
			mChecker.checkAccess(this);
		} else {
			allow();
		}
	}

	public void release() {
		if (mChecker != null) {
			mChecker.onDestroy();
		}
		onLicenseCallback = null;
	}

	@Override
	public void allow() {
		String userId = mPrefs.getString(GOOGLE_USER_ID_EVENT_LOG, null);
		Log.d("LICENSE_CHECK", "allow!!! id=" + userId);
		if (onLicenseCallback != null) {
			onLicenseCallback.onReady(userId);
		}
	}

	@Override
	public void dontAllow() {
		Log.d("LICENSE_CHECK", "dontAllow!!!");
		allow();
	}

	@Override
	public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
		Log.d("LICENSE_CHECK", "applicationError!!! errorCode=" + errorCode);
		allow();
	}
}
