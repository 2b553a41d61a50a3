/*
 * Checks SecurePurchaseValidator against a freshly generated RSA pair. The store's public key goes
 * in as NO_WRAP Base64 of its X.509 bytes. Signatures are SHA1withRSA over the UTF-8 JSON, the
 * scheme Security.verifyPurchase checks.
 */
package com.raldara.assessment.androidplugin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurePurchaseValidatorTest {
    private static final String PURCHASE = "{\"orderId\":\"GPA.1234\",\"productId\":\"premium\",\"purchaseState\":0}";

    @Test
    public void onlyTheKeysSignatureOfThatDataPasses() throws Exception {
        KeyPair store = newKeyPair();
        IPurchaseValidator validator = new SecurePurchaseValidator(
                Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP));

        assertTrue(validator.verifyPurchase(PURCHASE, sign(store, PURCHASE)));
        // Changed data, a signature from another key, an empty signature and non-Base64 text must
        // each give false rather than an exception.
        assertFalse(validator.verifyPurchase(PURCHASE.replace("premium", "coins"), sign(store, PURCHASE)));
        assertFalse(validator.verifyPurchase(PURCHASE, sign(newKeyPair(), PURCHASE)));
        assertFalse(validator.verifyPurchase(PURCHASE, ""));
        assertFalse(validator.verifyPurchase(PURCHASE, "not base64 !"));
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // newKeyPair makes a new 2048-bit pair on each call, so the second pair in the test is a
        // genuinely different key.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line, like the key string the validator is given.
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }
}
