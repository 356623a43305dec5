// Stand-in for the ad SDK (an ad service, not had here): only what redeem calls.
// loadAd reports a load at once; show logs that the ad is shown and reports it displayed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /**
     * Returns true even before loadAd, where the SDK returns false; never reports dismissal.
     */
    public boolean show() {
        Log.d("InterstitialAd", "shown: " + placementId);
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
