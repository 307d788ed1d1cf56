package android.app.wallpaper;

/** Robolectric 4.18.1's WallpaperManager shadow needs this SDK 36 class, which SDK 35 lacks. */
public class WallpaperDescription {
}
