package com.PELBETRA.wallpaper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once when the app starts; every page and wallpaper load uses it.
 */
public class WallpaperApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so every screen finds the loader already
		// configured.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
