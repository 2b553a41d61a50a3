package com.raldara.assessment.androidplugin.utils;

import android.provider.Settings;

import com.raldara.assessment.androidplugin.InitProvider;

public class AppUtils {
	public static String getDeviceId() {
		String deviceId = Settings.Secure.getString(InitProvider
				.getInstance().application.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Left-pad with zeros to at least 16 characters
		while (deviceId.length() < 16) {
			deviceId = "0" + deviceId;
		}

		return deviceId;
	}
}
