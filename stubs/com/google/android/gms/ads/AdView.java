// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here):
// a view group that wraps its ad, which is never there, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing; the SDK's AdView fetches and shows an ad.
	 */
	public void loadAd(AdRequest adRequest) {
		// no ad is shown
	}
}
