/*
 * Wraps a KIDOZ banner view behind the same Create, Load, Show, Hide and SetGravity calls as the
 * other banner wrappers, running each on the UI thread. Load creates the single view on first use
 * and asks the SDK to load. When the SDK reports a load, the wrapper tells the client and shows
 * the banner at once, so no separate Show call is needed. Impressions and load failures are
 * forwarded to the client, while the other SDK events are only logged.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.util.Log;

import com.kidoz.sdk.api.ads.banner.BannerAdCallback;
import com.kidoz.sdk.api.ads.banner.KidozBannerView;
import com.kidoz.sdk.api.general.KidozError;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.enums.EAdUnitLoadFailed;

public class ExampleBanner_KIDOZ extends ExampleBanner{

    /**
     * Holds the one banner view; it stays null until Create runs, and every other method checks it
     * before use.
     */
    private KidozBannerView m_bannerView = null;

    public ExampleBanner_KIDOZ(IOnClientAdUnit client, int adUnitPrice) {super(client);}

    @Override
    public void Create(final int _gravity) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position starts at bottom center whatever _gravity holds; only SetGravity
                // changes it afterwards.
                m_bannerView = new KidozBannerView(DevInfo._get()._activity());
                m_bannerView.setBannerPosition(KidozBannerView.Position.BOTTOM_CENTER);
                m_bannerView.setKidozBannerListener(new BannerAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("KIDOZ", "Banner: onAdLoaded");
                        mi_onClientAdUnit.OnLoaded();
                        // Shows itself as soon as it loads, unlike the AdMob wrapper, which waits
                        // for Show.
                        Show();
                    }

                    @Override
                    public void onAdFailedToLoad(KidozError _error) {
                        Log.e("KIDOZ", "Banner: onAdFailedToLoad: error = " + _error.toString());
                        // The KIDOZ error code is looked up in the shared table, so a code with no
                        // entry there reports "_ERROR".
                        OnAdFailedToLoad(_error.getErrorCode());
                    }

                    @Override
                    public void onAdShown() {
                        Log.e("KIDOZ", "Banner: onAdShown");
                    }

                    @Override
                    public void onAdFailedToShow(KidozError _error) {
                        Log.e("KIDOZ", "Banner: onAdFailedToShow: _error = " + _error.getErrorCode());
                    }

                    @Override
                    public void onAdImpression() {
                        Log.e("KIDOZ", "Banner: onAdImpression");
                        mi_onClientAdUnit.OnShowing();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e("KIDOZ", "Banner: onAdClosed");
                    }
                });
            }
        });
    }

    @Override
    protected void OnAdFailedToLoad(int errorCode) {
        mi_onClientAdUnit.OnFailedToLoad(errorCode, EAdUnitLoadFailed.GetString(errorCode));
    }

    @Override
    public void Destroy() {

    }

    /**
     * Uses the same position codes as the AdMob wrapper, mapped to KIDOZ positions; unknown codes
     * fall back to bottom center.
     */
    public KidozBannerView.Position GetConvertionGravity(int adUnityGravity){
        switch(adUnityGravity){
            case 0:
                return KidozBannerView.Position.TOP_CENTER;
            case 1:
                return KidozBannerView.Position.BOTTOM_CENTER;
            case 2:
                return KidozBannerView.Position.TOP_LEFT;
            case 3:
                return KidozBannerView.Position.TOP_RIGHT;
            case 4:
                return KidozBannerView.Position.BOTTOM_LEFT;
            case 5:
                return KidozBannerView.Position.BOTTOM_RIGHT;
            default:
                return KidozBannerView.Position.BOTTOM_CENTER;
        }
    }

    @Override
    public void SetGravity(int _gravity) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before Create this does nothing, and the position is not remembered because no
                // field keeps it.
                if(m_bannerView != null)
                    m_bannerView.setBannerPosition(GetConvertionGravity(_gravity));
            }
        });
    }

    @Override
    public void Load(String _adUnitId, int adUnitPrice) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Create's posted work runs at once on the UI thread, so the view exists before
                // load(). The ad unit id and price are not used.
                if (m_bannerView == null)
                    Create(1);
                m_bannerView.load();
            }
        });
    }

    @Override
    public void Show() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_bannerView != null)
                    m_bannerView.show();
            }
        });
    }

    @Override
    public void Hide() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_bannerView != null)
                    m_bannerView.hide();
            }
        });
    }

    @Override
    public void OnAdDestroy() {
        mi_onClientAdUnit.OnDestroy();
    }
}
