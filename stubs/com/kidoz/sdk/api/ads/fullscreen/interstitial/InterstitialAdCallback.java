// Stand-in for Kidoz's interstitial callback (Kidoz is not served here).
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import com.kidoz.sdk.api.general.KidozError;

public interface InterstitialAdCallback {
    void onAdLoaded(InterstitialAd ad);
    void onAdFailedToLoad(KidozError error);
    void onAdShown(InterstitialAd ad);
    void onAdFailedToShow(KidozError error);
    void onAdImpression();
    void onAdClosed(InterstitialAd ad);
}
