package com.tormeria.beautylibrary.filter;

/**
 * Plain stand-in for the library's GPU filter pass (a renderer is not rebuilt here): it keeps the
 * level, mirror and flip it is built with and hands the input texture on unchanged.
 */
public class FilterBuilder {
    private int level;
    private boolean mirror;
    private boolean flip;

    public FilterBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public FilterBuilder setMirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public FilterBuilder setFlip(boolean flip) {
        this.flip = flip;
        return this;
    }

    public FilterBuilder build() {
        return this;
    }

    public int draw(int texture, int width, int height) {
        return texture;
    }

    public void release() {
    }
}
