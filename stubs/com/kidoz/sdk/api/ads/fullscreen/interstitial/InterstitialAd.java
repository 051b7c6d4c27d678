// Stand-in for Kidoz's interstitial (Kidoz is not served here): no network. A load succeeds; shown,
// the ad reports that it was shown and an impression, and closes at once.
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import android.app.Activity;

public class InterstitialAd {

    private final InterstitialAdCallback m_callback;

    private InterstitialAd(InterstitialAdCallback callback) {
        m_callback = callback;
    }

    public static void load(Activity activity, InterstitialAdCallback callback) {
        callback.onAdLoaded(new InterstitialAd(callback));
    }

    public void show() {
        m_callback.onAdShown(this);
        m_callback.onAdImpression();
        m_callback.onAdClosed(this);
    }
}
