/*
 * Float holder for animation values, built either with only a translationY or with a width and
 * lWidth pair.
 */
package com.belvelor.android.us.addressbook.bean;

public class AnimatorData {

    private float translationY;
    private float width, lWidth;

    public AnimatorData(float translationY) {
        this.translationY = translationY;
    }

    /**
     * Leaves translationY at 0f, just as the first constructor leaves width and lWidth at 0f; the
     * setters can fill in the rest later.
     */
    public AnimatorData(float width, float lWidth) {
        this.width = width;
        this.lWidth = lWidth;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getWidth() {
        return width;
    }

    public float getlWidth() {
        return lWidth;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setlWidth(float lWidth) {
        this.lWidth = lWidth;
    }
}
