/*
 * Keeps beauty settings in fields and an initialized flag that init sets and release clears;
 * drawTexture returns the texture it receives, and the begin, end and process calls do nothing to
 * their data.
 */
package com.tormeria.beautylibrary.render;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plain stand-in for the library's OpenGL beauty renderer (a renderer is not rebuilt here): it
 * keeps the beauty parameters, leaves frame data as it is and hands textures on unchanged.
 */
public class BeautyRenderer {
    private boolean initialized;
    private int renderMode, skinColorLevel, eyeLevel, lipsLevel, intensity, textureMode;
    private boolean faceMirror;
    private Bitmap sticker;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only sets the flag; the context and useGpu are not read, so isInitialized is true after any
     * init call.
     */
    public void init(Context context, boolean useGpu) {
        initialized = true;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setFaceMirror(boolean mirror) {
        faceMirror = mirror;
    }

    public void setSkinColorLevel(int level) {
        skinColorLevel = level;
    }

    public void setEyeLevel(int level) {
        eyeLevel = level;
    }

    public void setLipsLevel(int level) {
        lipsLevel = level;
    }

    public void setIntensity(int value) {
        intensity = value;
    }

    public void setSticker(Bitmap bitmap) {
        sticker = bitmap;
    }

    public void setTextureMode(int mode) {
        textureMode = mode;
    }

    public void beginFrame() {
    }

    public void endFrame() {
    }

    public void processRgb(byte[] data, int width, int height) {
    }

    public void processNv21(byte[] data, int width, int height) {
    }

    public void processRaw(byte[] data, int width, int height) {
    }

    /**
     * Returns the input texture id for any size and either forceUpdate value.
     */
    public int drawTexture(int texture, int width, int height, boolean forceUpdate) {
        return texture;
    }

    /**
     * Drops the sticker reference along with the flag, so a sticker must be set again after a new
     * init.
     */
    public void release() {
        initialized = false;
        sticker = null;
    }
}
