/*
 * Stand-in for the interstitial ad SDK (an ad service, not rebuilt): it only keeps its state.
 */
package com.nvfxfnrpnruhzonbm;

import android.app.Activity;

public class AdController {

	public boolean isLoaded = false;
	public boolean isDestroyed = false;

	public AdController(Activity activity, String appId) {
	}

	public void loadAd() {
		isLoaded = !isDestroyed;
	}

	public void destroyAd() {
		isDestroyed = true;
		isLoaded = false;
	}
}
