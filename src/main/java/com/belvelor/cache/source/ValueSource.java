/*
 * Declares how a string is resolved from a level and a duration in seconds, and whether that value
 * is dynamic.
 */
package com.belvelor.cache.source;

public interface ValueSource {

    boolean isDynamic();

    String resolve(int level, long durationInSeconds);
}
