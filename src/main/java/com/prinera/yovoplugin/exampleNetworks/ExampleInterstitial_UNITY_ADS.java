/*
 * Shows Unity Ads interstitials and forwards their events to mi_onClientAdUnit. Load stores the
 * placement id and asks UnityAds to load it; Show later plays whatever placement id was last
 * stored, so Show should follow a Load. Both run their SDK calls on the host activity's UI thread.
 * Listener events become the client calls for loaded, showing, clicked, closed and destroyed.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.prinera.yovoplugin.core.DevInfo;

public class ExampleInterstitial_UNITY_ADS extends ExampleInterstitial {

    /**
     * Placement that Show uses until a Load's runnable has run and replaced it.
     */
    private String  m_placementId   = "Interstitial_Android";

    public ExampleInterstitial_UNITY_ADS(IOnClientAdUnit onClientAdUnit) {
        super(onClientAdUnit);
    }

    @Override
    public void    Load(final String adUnitId, final int adType)
    {
        // An empty id falls back to the default placement, so Load("", t) loads
        // "Interstitial_Android".
        final String final_adUnitId = (adUnitId.length()==0 ? "Interstitial_Android" : adUnitId);

        //Load = async
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned inside the UI-thread runnable, so a Show posted after this Load to the
                // same thread sees the new id.
                m_placementId = final_adUnitId;

                UnityAds.load(m_placementId, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {
                        mi_onClientAdUnit.OnLoaded();
                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                        // The message's hashCode is passed on as the int error code, so equal
                        // messages always give equal codes.
                        OnAdFailedToLoad(message.hashCode());
                    }
                });
            }
        });
    }

    @Override
    public void    Show()
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAds.show(DevInfo._get()._activity(), m_placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        mi_onClientAdUnit.OnShowing();
                    }

                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        // A failed show ends the ad the same way a completed show does: closed,
                        // then destroyed.
                        mi_onClientAdUnit.OnClosed();
                        mi_onClientAdUnit.OnDestroy();
                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {
                        mi_onClientAdUnit.OnClicked();
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        mi_onClientAdUnit.OnClosed();
                        mi_onClientAdUnit.OnDestroy();
                    }
                });
            }
        });
    }
}
