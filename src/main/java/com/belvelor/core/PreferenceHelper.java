/*
 * Every getter reads through prefs.getAll() and checks the value's type, so a key holding another
 * type yields the default rather than an exception. Writers use apply(), which updates the
 * in-memory values at once and writes to disk in the background. put chooses the storage form from
 * the value's runtime type and get reverses it, using SERIAL_PREFIX to tell serialized objects
 * from plain strings. The other getters and putters delegate to these or to the typed pairs.
 */
package com.belvelor.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The app's key-value store: one SharedPreferences file named AppConfig.configName. Plain values
 * keep their type; any other Serializable is stored as Base64 of its Java serialization, and a
 * null value removes the key.
 */
public class PreferenceHelper {

    /**
     * Created by the first getInstance call and then kept for the process; contexts passed in
     * later calls are ignored.
     */
    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        // The application context is kept whenever there is one, so the singleton does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            // getInstance is synchronized, so concurrent first calls still create a single
            // instance.
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public static PreferenceHelper from(Context context) {
        return getInstance(context);
    }

    public static PreferenceHelper with(Context context) {
        return getInstance(context);
    }

    public static PreferenceHelper getPreferences(Context context) {
        return getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        // A serialized object comes back here as its raw prefixed text; get reads it as an object
        // instead.
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public String readString(String key) {
        return getString(key, null);
    }

    public String getValue(String key) {
        return getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        // A type check is used instead of prefs.getInt, which would throw ClassCastException if
        // the key held, say, a String.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the value under its own type: String, Integer, Long, Float and Boolean as such, any
     * other Serializable serialized. A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type must implement Serializable, or the cast throws ClassCastException. A
            // serializable object with fields that cannot be serialized fails in serialize with
            // IllegalArgumentException. A Double, for example, has no typed branch and is stored
            // serialized.
            editor.putString(key, SERIAL_PREFIX + serialize((Serializable) value));
        }
        editor.apply();
    }

    /**
     * The stored value under its type, a serialized object read back, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Object value = prefs.getAll().get(key);
        // Any stored String starting with SERIAL_PREFIX is decoded, however it was written; an
        // unreadable one yields null.
        if (value instanceof String && ((String) value).startsWith(SERIAL_PREFIX)) {
            return (T) deserialize(((String) value).substring(SERIAL_PREFIX.length()));
        }
        // The cast is unchecked, so asking for the wrong T throws ClassCastException where the
        // caller uses the result, not here.
        return (T) value;
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public void putSerializable(String key, Serializable value) {
        put(key, value);
    }

    public Serializable getSerializable(String key) {
        Object value = get(key);
        // Strings, boxed numbers and Booleans are Serializable too, so plain values are returned
        // as well.
        return value instanceof Serializable ? (Serializable) value : null;
    }

    public void putList(String key, List<?> list) {
        // A list that is not Serializable is first copied into an ArrayList; its elements still
        // have to be Serializable for serialize to succeed.
        put(key, list instanceof Serializable || list == null ? list : new java.util.ArrayList<>(list));
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * Marks a String value as Base64 serialized data rather than plain text.
     */
    private static final String SERIAL_PREFIX = "java-serialized:";

    private static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("value is not serializable: " + value.getClass(), e);
        }
    }

    private static Object deserialize(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            // Corrupt data or a class that cannot be read back ends here, and get then returns
            // null.
            Logger.error("PreferenceHelper", "stored object unreadable: " + e.getMessage());
            return null;
        }
    }
}
