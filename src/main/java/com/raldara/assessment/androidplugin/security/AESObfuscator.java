package com.raldara.assessment.androidplugin.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates values with AES-GCM, under a key derived from the salt, the package name and the
 * device ID. Text made under another key, or altered, fails the GCM tag check and is rejected.
 */
public class AESObfuscator implements Obfuscator {
	private static final String CIPHER = "AES/GCM/NoPadding";
	/**
	 * 12 bytes is GCM's usual IV size, and the IV is stored as the first 12 bytes of each output,
	 * so changing this value makes earlier stored text unreadable.
	 */
	private static final int IV_LENGTH = 12;
	/**
	 * With 128 tag bits, each output carries 16 tag bytes after the ciphertext, and decryption
	 * checks them.
	 */
	private static final int TAG_BITS = 128;

	private final SecretKey mKey;
	private final SecureRandom mRandom = new SecureRandom();

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// The password is the package name followed directly by the device ID. 1024 PBKDF2
			// rounds with the salt yield 256 bits, so the key is AES-256. Changing any of the
			// three inputs gives another key, and stored text stops opening.
			PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			mKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (GeneralSecurityException e) {
			// This is reached only when the platform refuses the algorithm or the spec; the caller
			// gets an unchecked exception instead of an object without a key.
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public String obfuscateString(String original) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// GCM needs a new IV for each encryption under one key. It also makes the same input
			// give different text each time, so outputs can't be compared for equality.
			mRandom.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, iv));
			// doFinal returns the ciphertext, the same length as the UTF-8 input, followed by the
			// 16-byte tag.
			byte[] sealed = cipher.doFinal(original.getBytes(StandardCharsets.UTF_8));
			// The layout is IV, then ciphertext, then tag. For "1234" that is 12 + 4 + 16 = 32
			// bytes, which NO_WRAP Base64 turns into 44 characters with no line breaks.
			byte[] out = new byte[IV_LENGTH + sealed.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public String unobfuscateString(String obfuscated) throws ValidationException {
		try {
			byte[] in = Base64.decode(obfuscated, Base64.NO_WRAP);
			// Input shorter than an IV can't be split: "" decodes to 0 bytes and stops here.
			// Exactly 12 bytes passes this check but fails the tag check below.
			if (in.length < IV_LENGTH) {
				throw new ValidationException("Too short to be obfuscated: " + obfuscated);
			}
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			// doFinal checks the tag over everything after the IV before it returns any text, so a
			// wrong key or one altered byte throws AEADBadTagException instead of giving garbage.
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// Base64.decode reports bad input with IllegalArgumentException, which is why that
			// exception is caught beside the crypto errors. The message carries the input text.
			throw new ValidationException(e.getMessage() + ": " + obfuscated);
		}
	}

	@Override
	public String obfuscateInt(int original) {
		return obfuscateString(String.valueOf(original));
	}

	@Override
	public int unobfuscateInt(String obfuscated) throws ValidationException {
		String value = unobfuscateString(obfuscated);
		try {
			// This is reached only after the text decrypted correctly, so a NumberFormatException
			// here means a sealed value that isn't decimal, such as "abc".
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ValidationException("Not an int: " + obfuscated);
		}
	}

	@Override
	public String obfuscateLong(long original) {
		return obfuscateString(String.valueOf(original));
	}

	@Override
	public long unobfuscateLong(String obfuscated) throws ValidationException {
		String value = unobfuscateString(obfuscated);
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new ValidationException("Not a long: " + obfuscated);
		}
	}
}
