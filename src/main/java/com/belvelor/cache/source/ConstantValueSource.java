/*
 * Value source that ignores level and duration, resolving every time to the string given at
 * construction and reporting itself as not dynamic.
 */
package com.belvelor.cache.source;

public class ConstantValueSource implements ValueSource {

    private final String value;

    public ConstantValueSource(String cacheValue) {
        value = cacheValue;
    }

    @Override
    public String resolve(int level, long durationInSeconds) {
        return value;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }
}
