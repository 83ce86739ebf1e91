package com.tormeria.beautylibrary.filter;

/**
 * Plain stand-in for the library's face landmark pass on the GPU (a renderer is not rebuilt
 * here): it keeps the last landmarks and hands the input texture on unchanged.
 */
public class PointTracker {
    private float[] landmarks;

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public int draw(int texture, int width, int height) {
        return texture;
    }
}
