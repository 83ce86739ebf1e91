/*
 * Key-and-payload pair whose payload is one of three kinds, chosen by the constructor: an int
 * count, a String array of ids, or an arbitrary Object value. Each constructor fills only the key
 * and its own payload and leaves the others null or 0. Readers must therefore know which getter is
 * meaningful for a given instance.
 */
package com.belvelor.android.us.message.bean;

public class CreateJsonBean {
    private String key;
    private Object value;
    private String[] atIds;
    private int count;

    public CreateJsonBean(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public CreateJsonBean(String key, String[] atIds) {
        this.key = key;
        this.atIds = atIds;
    }

    /**
     * A call with a primitive int selects the count constructor. An Integer argument selects this
     * one instead, because Java matches by subtyping before unboxing. A String[] argument selects
     * the atIds constructor, since that is the more specific match.
     */
    public CreateJsonBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String[] getAtIds() {
        return atIds;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setAtIds(String[] atIds) {
        this.atIds = atIds;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Accepts only a String, although the constructor can store any Object.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * atIds is not included in the output, and value is quoted whatever its type.
     */
    @Override
    public String toString() {
        return "CreateJsonBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", count=" + count +
                '}';
    }
}
