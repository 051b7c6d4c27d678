package com.prinera.yovoplugin.exampleNetworks;

import android.util.Log;

import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAd;
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback;
import com.kidoz.sdk.api.general.KidozError;
import com.prinera.yovoplugin.core.DevInfo;

/**
 * Interstitial adapter over the Kidoz SDK. It holds at most one loaded ad. The field is cleared on
 * a failed load or show or on close, so the next Load requests a fresh ad.
 */
public class ExampleInterstitial_KIDOZ extends ExampleInterstitial {

    private InterstitialAd  m_interstitial  = null;

    public ExampleInterstitial_KIDOZ(IOnClientAdUnit onClientAdUnit) {
        super(onClientAdUnit);
    }

    @Override
    public void    Load(final String adUnitId, final int adType)
    {
        // While an ad is held, Load does nothing. A new request starts only after the ad was
        // closed or failed to load or show.
        if(m_interstitial==null) {
            DevInfo._get()._activity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd.load(DevInfo._get()._activity(), new InterstitialAdCallback() {
                        public void onAdLoaded(InterstitialAd ad) {
                            Log.e("KIDOZ", "Inter: onAdLoaded");
                            m_interstitial = ad;

                            mi_onClientAdUnit.OnLoaded();
                        }

                        public void onAdFailedToLoad(KidozError error) {
                            Log.e("KIDOZ", "Inter: onAdFailedToLoad: error = " + error.toString());
                            m_interstitial = null;

                            OnAdFailedToLoad(error.getErrorCode());
                        }

                        public void onAdShown(InterstitialAd ad) {
                            Log.e("KIDOZ", "Inter: onAdShown");
                        }

                        public void onAdFailedToShow(KidozError error) {
                            Log.e("KIDOZ", "Inter: onAdFailedToShow: error = " + error.toString());
                            // A show failure ends the ad like a close, so the next Load fetches a
                            // new one.
                            m_interstitial = null;

                            mi_onClientAdUnit.OnClosed();
                            mi_onClientAdUnit.OnDestroy();
                        }

                        public void onAdImpression() {
                            Log.e("KIDOZ", "Inter: onAdImpression");

                            // The client's OnShowing is driven by the impression callback, not by
                            // onAdShown.
                            mi_onClientAdUnit.OnShowing();
                        }

                        public void onAdClosed(InterstitialAd ad) {
                            Log.e("KIDOZ", "Inter: onAdClosed");
                            // Clearing the ad here lets the next Load fetch a new one. OnDestroy
                            // always follows OnClosed.
                            m_interstitial = null;

                            mi_onClientAdUnit.OnClosed();
                            mi_onClientAdUnit.OnDestroy();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void    Show()
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded ad, Show does nothing and no callback reaches the client.
                if( m_interstitial != null ) {
                    m_interstitial.show();
                }
            }
        });
    }
}
