// Stand-in for AdMob's full-screen ad (an ad service is not rebuilt here): no network;
// an ad counts as loaded once loadAd was called, and show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once here; AdMob loads later.
		loaded = true;
	}

	public void show() {
		loaded = false;
	}
}
