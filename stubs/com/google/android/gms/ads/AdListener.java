// Stand-in for the ads SDK, which is not served: only the members this app calls, no network.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only onAdClosed exists here; the SDK's AdListener has more callbacks.
	 */
	public void onAdClosed() {
	}
}
