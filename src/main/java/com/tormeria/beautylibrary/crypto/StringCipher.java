/*
 * Contract for turning an encrypted string back into plain text.
 */
package com.tormeria.beautylibrary.crypto;

public interface StringCipher {
	String decrypt(String value);
}
