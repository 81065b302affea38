/*
 * String encryption helpers: encrypt turns text into Base64 of AES/CBC ciphertext, and decrypt
 * reverses it. Before each use, both rebuild the shared static key through initKey, and both use
 * the same static IV array, so a value produced by encrypt is accepted by decrypt. Checked crypto
 * failures are logged and give an empty string rather than an exception.
 */
package com.zalsaro.main.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/**
	 * Set by initKey on every encrypt and decrypt call; it is static, so all callers share it.
	 */
	private static SecretKeySpec secretKey;
	/**
	 * Sixteen bytes because CBC needs an IV the size of the AES block; this class never writes to
	 * the array, so every call uses the same IV.
	 */
	private static final byte[] iv = new byte[16];

	public static String encrypt(String plainText) {
		String cipherText = "";

		initKey();

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey,
					new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText
					.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 output on one line with no line breaks.
			cipherText = new String(Base64.encodeToString(
					encrypted, Base64.NO_WRAP));
		} catch (NoSuchAlgorithmException ex) {
			Log.w("encrypt_NoSuchAlgorithmException", ex.getCause());
		} catch (NoSuchPaddingException ex) {
			Log.w("encrypt_NoSuchPaddingException", ex.getCause());
		} catch (InvalidKeyException e) {
			Log.w("encrypt_InvalidKeyException", e.getCause());
		} catch (InvalidAlgorithmParameterException e) {
			Log.w("encrypt_InvalidAlgorithmParameterException", e.getCause());
		} catch (IllegalBlockSizeException e) {
			Log.w("encrypt_IllegalBlockSizeException", e.getCause());
		} catch (BadPaddingException e) {
			Log.w("encrypt_BadPaddingException", e.getCause());
		} catch (UnsupportedEncodingException e) {
			Log.w("encrypt_UnsupportedEncodingException", e.getCause());
		}
		// After any caught failure, cipherText is still its initial empty value, so the caller
		// gets an empty string.
		return cipherText.trim();
	}

	private static void initKey() {
		try {
			String aesKey = "AES_KEY_16_BYTES";
			// The UTF-8 bytes of the fixed string become the raw AES key; the byte count must be
			// 16, 24 or 32, otherwise cipher.init throws InvalidKeyException.
			secretKey = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
		} catch (UnsupportedEncodingException exception) {
			Log.w("AES Crypto is not supported by System. ", exception
					.toString());
		}
	}

	public static String decrypt(String cipherText) {
		String decodedCipherText = "";

		try {
			initKey();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
			// DEFAULT decoding also accepts the single-line output that encrypt produces.
			byte[] decodedValue = Base64.decode(cipherText, Base64.DEFAULT);

			// doFinal strips the padding; a wrong key or altered input usually shows up as
			// BadPaddingException, which leaves the result empty.
			decodedCipherText = new String(cipher.doFinal(decodedValue), "UTF-8");
		} catch (NoSuchAlgorithmException ex) {
			Log.w("encrypt_NoSuchAlgorithmException", ex.getCause());
		} catch (NoSuchPaddingException ex) {
			Log.w("encrypt_NoSuchPaddingException", ex.getCause());
		} catch (InvalidKeyException e) {
			Log.w("encrypt_InvalidKeyException", e.getCause());
		} catch (InvalidAlgorithmParameterException e) {
			Log.w("encrypt_InvalidAlgorithmParameterException", e.getCause());
		} catch (IllegalBlockSizeException e) {
			Log.w("encrypt_IllegalBlockSizeException", e.getCause());
		} catch (BadPaddingException e) {
			Log.w("encrypt_BadPaddingException", e.getCause());
		} catch (UnsupportedEncodingException e) {
			Log.w("encrypt_UnsupportedEncodingException", e.getCause());
		}
		return decodedCipherText;
	}
}
