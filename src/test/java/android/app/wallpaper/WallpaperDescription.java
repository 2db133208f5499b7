package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35 lacks,
 * so WallpaperManager can't load without it. A class of that name is all it needs here.
 */
public final class WallpaperDescription {
}
