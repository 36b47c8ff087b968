// Stand-in for the ads SDK, which is not served: only the members this app calls, no network.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Carries no size here; the SDK's smart banner spans the screen width.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
