package com.garmerio.library.media.enumtype;

/**
 * Which media a picker or the camera offers.
 */
public enum DVMediaType {
    PHOTO,
    VIDEO,
    ALL
}
