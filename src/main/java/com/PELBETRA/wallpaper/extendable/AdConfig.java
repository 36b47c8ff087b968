package com.PELBETRA.wallpaper.extendable;

import java.io.Serializable;

/**
 * Ad settings handed to ImagePagerActivity by the launching screen as the "config" extra.
 */
public class AdConfig implements Serializable {

	/**
	 * Modes 0 and 2 follow the flags and ids below; mode 1 ignores them.
	 */
	public int adMode;
	public boolean bannerEnabled;
	public boolean interstitialEnabled;
	public String bannerAdUnitId;
	public String interstitialAdUnitId;
}
