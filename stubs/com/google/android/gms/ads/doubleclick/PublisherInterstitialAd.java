// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here):
// every load succeeds at once, and a shown ad is a blank one that the player closes at once.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest publisherAdRequest) {
		loaded = true;
		if (adListener != null)
			adListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The SDK calls onAdClosed only when the user closes the ad.
	 */
	public void show() {
		loaded = false;
		if (adListener != null)
			adListener.onAdClosed();
	}
}
