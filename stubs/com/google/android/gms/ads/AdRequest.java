// Stand-in for the ads SDK, which is not served: only the members this app calls, no network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * This builds an empty request; the SDK's builder also takes keywords and targeting.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
