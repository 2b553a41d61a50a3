package com.raldara.assessment.androidplugin.security;

public final class SecurityConsts {
	public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

}
