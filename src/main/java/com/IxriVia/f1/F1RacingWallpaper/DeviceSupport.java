package com.IxriVia.f1.F1RacingWallpaper;

import android.os.Build;

/**
 * Device checks that need no Context, so they can run in field initializers.
 */
public class DeviceSupport {

    /**
     * WallpaperManager exists from API 5 (Eclair) on.
     */
    public static boolean isWallpaperUnsupported() {
        // True only on API 4 and lower.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
