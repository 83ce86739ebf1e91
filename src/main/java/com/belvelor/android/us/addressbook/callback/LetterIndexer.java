/*
 * Contract that maps a string key to an int index and an int back to a key.
 */
package com.belvelor.android.us.addressbook.callback;

public interface LetterIndexer {

    int findIndex(String key);

    String getKey(int number);
}
