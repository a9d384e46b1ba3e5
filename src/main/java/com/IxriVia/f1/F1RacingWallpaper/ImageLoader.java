package com.IxriVia.f1.F1RacingWallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps them in a cache shared by the whole app.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final Map<String, BitmapDrawable> cache = new ConcurrentHashMap<String, BitmapDrawable>();
    /**
     * One worker thread, so decodes run one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // The application context keeps the shared instance from holding on to the first activity.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset at once. Otherwise returns null, decodes the asset
     * in the background, caches it and hands it to the listener on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadListener listener) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }

        // Two requests for the same uncached path both decode it, and the later result replaces
        // the earlier one in the cache.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable drawable = null;
                try {
                    InputStream in = resources.getAssets().open(assetPath);
                    try {
                        drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                        cache.put(assetPath, drawable);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On an IOException nothing is cached and the listener gets null, so it is called
                // exactly once per request.
                final BitmapDrawable loaded = drawable;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadFinished(loaded);
                    }
                });
            }
        });
        return null;
    }
}
