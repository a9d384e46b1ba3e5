package com.IxriVia.f1.F1RacingWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a finished thumbnail load for one view and one file.
 */
public class ThumbnailLoadListener {
    private final ImageView imageView;
    private final String file;

    public ThumbnailLoadListener(ImageView imageView, String file) {
        this.imageView = imageView;
        this.file = file;
    }

    /**
     * The view's tag names the file it is waiting for. When the view has since been bound to
     * another file, this late result is dropped.
     */
    public void onLoadFinished(BitmapDrawable drawable) {
        // A null tag, as after an earlier fill, also drops the result.
        if (file.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag means loaded, and Launch.awaitThumbnails waits for that.
            imageView.setTag(null);
        }
    }
}
