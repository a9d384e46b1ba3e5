package com.IxriVia.f1.F1RacingWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's wallpaper settings. It prefers the "Set as" chooser and has no fallback, so when no
 * app takes "Set as" the wallpaper is set straight from the asset.
 */
public class WallpaperSupport {

    public static boolean prefersChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        // Throws ActivityNotFoundException when no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
