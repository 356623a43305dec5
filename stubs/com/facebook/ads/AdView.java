// Stand-in for the ad SDK (an ad service, not had here): only what redeem calls.
// The banner is an empty view; loadAd reports a load at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Throws NullPointerException without a listener, and never reports onError.
        listener.onAdLoaded(this);
    }

    public void destroy() {
        listener = null;
    }
}
