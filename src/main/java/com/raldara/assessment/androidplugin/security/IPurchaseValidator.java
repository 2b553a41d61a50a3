package com.raldara.assessment.androidplugin.security;

public interface IPurchaseValidator {
	/**
	 * Verifies that the data was signed with the given signature.
	 * 
	 * @param signedData
	 *            the signed JSON string (signed, not encrypted)
	 * @param signature
	 *            the signature for the data, signed with the private key
	 */
	boolean verifyPurchase(String signedData, String signature);
}
