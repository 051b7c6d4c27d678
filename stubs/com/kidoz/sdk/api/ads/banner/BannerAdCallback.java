// Stand-in for Kidoz's banner callback (Kidoz is not served here).
package com.kidoz.sdk.api.ads.banner;

import com.kidoz.sdk.api.general.KidozError;

public interface BannerAdCallback {
    void onAdLoaded();
    void onAdFailedToLoad(KidozError error);
    void onAdShown();
    void onAdFailedToShow(KidozError error);
    void onAdImpression();
    void onAdClosed();
}
