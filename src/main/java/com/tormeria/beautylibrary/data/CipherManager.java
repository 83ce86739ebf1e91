/*
 * Lazily created singleton that holds the current string cipher and remembers each cipher by its
 * key; decrypt returns the input unchanged when no cipher is set.
 */
package com.tormeria.beautylibrary.data;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public class CipherManager {
	private com.tormeria.beautylibrary.crypto.StringCipher cipher;
	private static CipherManager instance;
	private HashMap<String, com.tormeria.beautylibrary.crypto.StringCipher> ciphers = new HashMap<>();

	private CipherManager() {
	}

	public static CipherManager getInstance() {
		if (null == instance) {
			instance = new CipherManager();
		}
		return instance;
	}

	/**
	 * A GeneralSecurityException, which AesCipher throws undeclared for an empty key, is printed
	 * and clears the current cipher, while map entries from earlier keys stay; anything else
	 * propagates.
	 */
	public CipherManager init(String key, String iv, int keyBits) {
		try {
			cipher = com.tormeria.beautylibrary.crypto.CryptoUtil.create(key, iv, keyBits);
			ciphers.put(key, cipher);
		} catch (Exception e) {
			// 密钥初始化失败时会不声明地抛出 GeneralSecurityException
			if (!(e instanceof GeneralSecurityException)) {
				throw e;
			}
			e.printStackTrace();
			cipher = null;
		}
		return this;
	}

	public String decrypt(String encrypted) {
		return null == cipher ? encrypted : cipher.decrypt(encrypted);
	}

	/**
	 * Returns null for a key never passed to a successful init.
	 */
	public com.tormeria.beautylibrary.crypto.StringCipher getCipher(String key) {
		return ciphers.get(key);
	}
}
