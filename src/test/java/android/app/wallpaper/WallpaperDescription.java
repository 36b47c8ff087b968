// Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
// SDK 35 lacks, and WallpaperManager fails to load until a class of this name is on the classpath.
package android.app.wallpaper;

/**
 * Keep this package and name: the shadow looks the class up by its full name.
 */
public class WallpaperDescription {
}
