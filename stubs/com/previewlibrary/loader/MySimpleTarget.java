// Stand-in for previewlibrary's MySimpleTarget (com.previewlibrary.loader, not served): told when a preview image has loaded or failed.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady();
}
