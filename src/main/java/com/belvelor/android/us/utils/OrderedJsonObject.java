/*
 * Writes JSON objects with their keys in insertion order by keeping entries in its own
 * LinkedHashMap instead of the superclass storage. Every put overload leads to put(String,
 * Object), which checks numbers and records the pair. toString walks the map and formats each
 * value through valueToJsonString. Inherited readers such as has or opt look at the superclass
 * storage, which these overrides never fill, so only toString and remove see the entries.
 */
package com.belvelor.android.us.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 有序的json生成方法
 */
public class OrderedJsonObject extends JSONObject {

    /**
     * Keeps insertion order. Putting an existing key again replaces its value but keeps its first
     * position.
     */
    private LinkedHashMap<Object, Object> orderMap = new LinkedHashMap<Object, Object>();

    /**
     * Rejects NaN and infinite Double or Float values with JSONException. Other Number types and
     * non-numbers pass unchanged.
     */
    static void validateNumber(Object number) throws JSONException {
        if (number != null) {
            double doubleValue;
            float floatValue;
            if (number instanceof Double) {
                doubleValue = ((Double) number).doubleValue();
                if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)) {
                    throw new JSONException("JSON does not allow non-finite numbers.");
                }
            } else if (number instanceof Float) {
                floatValue = ((Float) number).floatValue();
                if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                    throw new JSONException("JSON does not allow non-finite numbers.");
                }
            }
        }
    }


    static String valueToJsonString(Object jsonValue) throws JSONException {

        String result;
        // The second test also matches objects whose equals accepts null, such as JSONObject.NULL,
        // so they print as null.
        if (jsonValue == null || jsonValue.equals(null)) {

            result = "null";

        } else if (jsonValue instanceof JSONStringer) {

            try {
                result = ((JSONStringer) jsonValue).toString();
            } catch (Exception e) {
                throw new JSONException(e.getMessage());
            }
            if (!(result instanceof String)) {
                throw new JSONException("Bad value from toJSONString: " + result);
            }

        } else if (jsonValue instanceof Number) {
            result = JSONObject.numberToString((Number) jsonValue);

        } else if ((jsonValue instanceof Boolean) || (jsonValue instanceof JSONObject)
                || (jsonValue instanceof JSONArray)) {
            // These print through their own toString, so a nested OrderedJsonObject keeps its key
            // order too.
            result = jsonValue.toString();

        } else if (jsonValue instanceof Map) {
            result = new JSONObject((Map) jsonValue).toString();

        } else if (jsonValue instanceof Collection) {
            result = new JSONArray((Collection) jsonValue).toString();

        } else {
            // Any other value, including a String, is quoted and escaped by JSONObject.quote on
            // its toString().
            result = JSONObject.quote(jsonValue.toString());
        }
        return result;
    }

    @Override
    public JSONObject put(String key, Object value) throws JSONException {
        // A null value removes the key rather than storing JSON null. To emit null, store
        // JSONObject.NULL, which valueToJsonString prints as null.
        if (key == null) {
            throw new JSONException("Null key.");
        }
        if (value != null) {
            validateNumber(value);
            orderMap.put(key, value);

        } else {
            remove(key);
        }

        return this;
    }

    // JSONObject's primitive puts write to its own map, which toString does not read.
    @Override
    public JSONObject put(String key, int value) throws JSONException {
        return put(key, (Object) value);
    }

    @Override
    public JSONObject put(String key, long value) throws JSONException {
        return put(key, (Object) value);
    }

    @Override
    public JSONObject put(String key, double value) throws JSONException {
        return put(key, (Object) value);
    }

    @Override
    public JSONObject put(String key, boolean value) throws JSONException {
        return put(key, (Object) value);
    }

    @Override
    public Object remove(String key) {
        // Changes only the ordered map and returns the removed value, or null if the key was
        // absent.
        return orderMap.remove(key);
    }

    @Override
    public String toString() {
        try {
            // The for loop has no condition and returns on its first pass; it exists only to scope
            // the iterator.
            for (Iterator<Object> i = orderMap.keySet().iterator(); ; ) {
                StringBuffer stringbuffer = new StringBuffer("{");
                do {
                    if (!i.hasNext()) {
                        break;
                    }
                    // The buffer starts as "{", so a length above 1 means an entry is already
                    // written and a comma is needed. put("b",1) then put("a","x") gives
                    // {"b":1,"a":"x"}.
                    if (stringbuffer.length() > 1) {
                        stringbuffer.append(',');
                    }
                    Object obj = i.next();
                    stringbuffer.append(JSONObject.quote(obj.toString()));
                    stringbuffer.append(':');
                    stringbuffer.append(valueToJsonString(orderMap.get(obj)));
                } while (true);
                return stringbuffer.append('}').toString();
            }
        } catch (Exception e) {
            // If any value fails to format, the whole toString returns null instead of throwing.
            return null;
        }
    }
}
