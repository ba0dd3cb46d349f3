package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its method signatures,
 * and the SDK 35 android-all jar does not hold it; only the name is needed to load the shadow.
 */
public final class WallpaperDescription {
}
