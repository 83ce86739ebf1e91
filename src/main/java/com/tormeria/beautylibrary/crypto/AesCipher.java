/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The constructor stores the key and
 * IV seed, then init2 hashes the key into an AES key, uses an MD5 hash of the seed as the IV when
 * a seed is given, and initializes the cipher objects. decrypt then Base64-decodes its input and
 * passes it to decryptBytes. Setup and decryption failures, checked ones included, leave through
 * Thrower without being declared.
 */
package com.tormeria.beautylibrary.crypto;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements StringCipher {
	private String secretKey;
	private String ivSeed;
	private IvParameterSpec iv = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
	private Cipher encryptor, decryptor;

	/**
	 * SHA-256 yields 32 bytes (an AES-256 key) and MD5 yields 16 (AES-128), so any keyBits other
	 * than 256, such as 192, gets a 16-byte key.
	 */
	private Key deriveKey(byte[] key, int keyBits) {
		if (keyBits == 256) {
			return new SecretKeySpec(digest("SHA-256", key), "AES");
		} else {
			return new SecretKeySpec(digest("MD5", key), "AES");
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static byte[] digestUtf8(String algorithm, String data) {
		try {
			return digest(algorithm, data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Any failure, such as an unknown algorithm name, becomes a RuntimeException that carries only
	 * the message, not the cause.
	 */
	public static byte[] digest(String algorithm, byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(data);
			return digest.digest();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	AesCipher(String key, String vi, int keyBits) {
		secretKey = key;
		ivSeed = vi;
		init2(keyBits);
	}

	@Override
	public String decrypt(String encrypted) {
		// The decrypted bytes become a String in the platform default charset.
		byte[] buff = decryptBytes(Base64.decode(encrypted, Base64.DEFAULT));
		return new String(buff);
	}

	/**
	 * A null or empty key throws a checked GeneralSecurityException, which escapes undeclared
	 * through Thrower; CipherManager.init catches it.
	 */
	public void init2(int keyBits) {
		try {
			if (TextUtils.isEmpty(secretKey)) {
				throw new GeneralSecurityException("secretKey's length cant is 0");
			}
			Key key = deriveKey(secretKey.getBytes(), keyBits);
			if (!TextUtils.isEmpty(ivSeed)) {
				byte[] ivBytes = digestUtf8("MD5", ivSeed);
				iv = new IvParameterSpec(ivBytes);
			}

			encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptor.init(Cipher.ENCRYPT_MODE, key, iv);

			decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptor.init(Cipher.DECRYPT_MODE, key, iv);
		} catch (Throwable e) {
			throw Thrower.rethrow(e);
		}
	}

	public byte[] decryptBytes(byte[] ciphertext) {
		try {
			// doFinal returns the cipher to its initialized state, so the same decryptor serves
			// each later message.
			return decryptor.doFinal(ciphertext);
		} catch (Throwable e) {
			throw Thrower.rethrow(e);
		}
	}

	// 不声明受检异常而原样抛出
	static class Thrower {
		static {
			inst = new Thrower();
		}

		static Thrower inst;

		/**
		 * Never returns normally; the RuntimeException return type lets callers write throw
		 * rethrow(e), so the compiler treats that branch as ending.
		 */
		public static RuntimeException rethrow(Throwable t) {
			inst.<RuntimeException>thrownEx(t);
			return null;
		}

		@SuppressWarnings("unchecked")
		<T extends Throwable> void thrownEx(Throwable t) throws T {
			// The cast to T is erased, so with T inferred as RuntimeException any Throwable,
			// checked or not, is thrown as is.
			throw((T) t);
		}
	}
}
