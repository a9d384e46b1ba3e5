package android.app.wallpaper;

/**
 * For the tests only: Robolectric's WallpaperManager shadow names this SDK 36 class, which SDK 35
 * lacks, so WallpaperManager.getInstance would fail without it.
 */
public final class WallpaperDescription {
}
