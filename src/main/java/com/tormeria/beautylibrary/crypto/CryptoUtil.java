/*
 * Builds the AES string cipher and renders byte arrays as lowercase hex text.
 */
package com.tormeria.beautylibrary.crypto;

public class CryptoUtil {

	/*
	 * keyBits 为 256 时用 SHA-256 派生密钥，其余用 MD5
	 */
	public static StringCipher create(String secretKey, String iv, int keyBits) {
		return new AesCipher(secretKey, iv, keyBits);
	}

	/**
	 * Each byte is masked to 0..255 and written as two digits, e.g. 0x0A becomes "0a" through the
	 * zero padding and 0xFF becomes "ff"; null or empty input throws.
	 */
	public static String toHex(byte[] in) {
		if (in == null || in.length < 1) {
			throw new IllegalArgumentException("this byteArray must not be null or empty");
		}
		final StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < in.length; i++) {
			if ((in[i] & 0xFF) < 0x10)// 0~F前面补零
				hexString.append("0");
			hexString.append(Integer.toHexString(0xFF & in[i]));
		}
		return hexString.toString().toLowerCase();
	}

}
