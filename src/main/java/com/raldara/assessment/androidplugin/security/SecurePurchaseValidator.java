package com.raldara.assessment.androidplugin.security;

public final class SecurePurchaseValidator implements IPurchaseValidator {
	private final String mSignatureBase64;

	public SecurePurchaseValidator(String mSignature) {
		mSignatureBase64 = mSignature;
	}

	@Override
	public boolean verifyPurchase(String signedData, String signature) {
		return Security.verifyPurchase(mSignatureBase64, signedData, signature);
	}
}
