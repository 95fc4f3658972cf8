// Stand-in for AdMob's banner view (an ad service is not rebuilt here): an empty View, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdRequest request;
	private boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}
}
