// Stand-in for AdMob's AdListener (Google Mobile Ads is not served here): what an AdView reports.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdClicked() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}
}
