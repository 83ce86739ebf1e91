// Stand-in for previewlibrary's VideoClickListener (com.previewlibrary.loader, not served): plays the video of a preview item.
package com.previewlibrary.loader;

public interface VideoClickListener {
    void onPlayerVideo(String url);
}
