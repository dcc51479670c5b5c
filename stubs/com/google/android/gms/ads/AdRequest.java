/*
 * Stand-in for the ads service's request (not the real ads library): an empty request that the
 * AdView stand-in accepts and ignores.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Always empty; real requests carry targeting options.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
