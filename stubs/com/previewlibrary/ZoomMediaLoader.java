// Stand-in for previewlibrary's ZoomMediaLoader (com.previewlibrary, not served): holds the preview image loader, by default one over the served Glide.
package com.previewlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    /**
     * A Glide loader is the default here; the library's holder starts with no loader, so its
     * callers must call init first.
     */
    private IZoomMediaLoader loader = new GlideMediaLoader();

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }

    private static final class GlideMediaLoader implements IZoomMediaLoader {

        @Override
        public void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget) {
            Glide.with(context).load(path).listener(new Reporter<Drawable>(simpleTarget)).into(imageView);
        }

        @Override
        public void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget) {
            Glide.with(context).asGif().load(path).listener(new Reporter<GifDrawable>(simpleTarget)).into(imageView);
        }

        @Override
        public void onStop(Fragment context) {
            Glide.with(context).onStop();
        }

        @Override
        public void clearMemory(Context c) {
            Glide.get(c).clearMemory();
        }
    }

    private static final class Reporter<R> implements RequestListener<R> {
        private final MySimpleTarget target;

        Reporter(MySimpleTarget target) {
            this.target = target;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<R> t, boolean isFirstResource) {
            if (target != null) {
                target.onLoadFailed(null);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> t, DataSource dataSource, boolean isFirstResource) {
            if (target != null) {
                target.onResourceReady();
            }
            return false;
        }
    }
}
