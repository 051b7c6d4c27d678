// Stand-in for Kidoz's interstitial (Kidoz is not served here): no network. A load succeeds; shown,
// the ad reports that it was shown and an impression, and closes at once, unless its activity is
// finishing: then it fails to show.
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import android.app.Activity;

import com.kidoz.sdk.api.general.KidozError;

public class InterstitialAd {

    private final Activity                  m_activity;
    private final InterstitialAdCallback    m_callback;

    private InterstitialAd(Activity activity, InterstitialAdCallback callback) {
        m_activity = activity;
        m_callback = callback;
    }

    public static void load(Activity activity, InterstitialAdCallback callback) {
        callback.onAdLoaded(new InterstitialAd(activity, callback));
    }

    public void show() {
        if (m_activity.isFinishing()) {
            m_callback.onAdFailedToShow(new KidozError(1, "activity is finishing"));
            return;
        }
        m_callback.onAdShown(this);
        m_callback.onAdImpression();
        m_callback.onAdClosed(this);
    }
}
