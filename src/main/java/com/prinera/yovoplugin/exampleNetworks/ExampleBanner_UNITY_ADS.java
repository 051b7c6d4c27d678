/*
 * Wraps a Unity Ads banner view behind the shared banner calls, running each on the UI thread.
 * Load sets the placement from the ad unit id, creates the view on first use and then requests an
 * ad. The view is added hidden, and only Show makes it visible and reports it to the client as
 * showing. Size and position reuse the AdMob wrapper's helpers, and load, click and failure events
 * go to the client.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.enums.EAdUnitLoadFailed;

public class ExampleBanner_UNITY_ADS extends ExampleBanner {

    private BannerView m_banner = null;
    private FrameLayout.LayoutParams m_frameLayoutParams = null;
    /**
     * Holds the position code for the first Create; 1 is bottom center.
     */
    private int m_gravity = 1;
    /**
     * Holds the placement name used when the view is built. Load replaces it with the ad unit id
     * before the first Create, and later Loads leave it unchanged.
     */
    private String m_UnityPlacment = "Banner_Android";


    public ExampleBanner_UNITY_ADS(IOnClientAdUnit client, int adUnitPrice) {
        super(client);

    }

    @Override
    public void Create(final int _gravity) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSize adSize = ExampleBanner_ADMOB.getAdSize();
                // Makes the width 6.4 times the AdMob adaptive height; for example, a height of 50
                // gives a 320 by 50 banner size.
                m_banner = new BannerView(DevInfo._get()._activity(), m_UnityPlacment, new UnityBannerSize( (int)(adSize.getHeight() * 6.4f), adSize.getHeight()));
                m_frameLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                m_frameLayoutParams.gravity = ExampleBanner_ADMOB.GetConvertionGravity(_gravity);
                DevInfo._get()._activity().addContentView(m_banner, m_frameLayoutParams);
                // Hidden right after being added, so the banner stays invisible until Show.
                Hide();
                m_banner.setListener(new BannerView.Listener() {
                    @Override
                    public void onBannerLoaded(BannerView bannerAdView) {
                        // Loading only notifies the client; the banner is not shown here.
                        mi_onClientAdUnit.OnLoaded();
                    }

                    @Override
                    public void onBannerShown(BannerView bannerAdView) {
                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                        // The error's ordinal is the 0-9 code that ConvertionUnityAds maps.
                        OnAdFailedToLoad(errorInfo.errorCode.ordinal());
                    }

                    @Override
                    public void onBannerClick(BannerView bannerAdView) {
                        mi_onClientAdUnit.OnClicked();
                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerAdView) {
                    }
                });
            }
        });
    }

    /**
     * For example, an error whose ordinal is 6 passes 6 as the code and "3" as the message,
     * because ConvertionUnityAds maps 6 to the no-fill index.
     */
    @Override
    protected void OnAdFailedToLoad(int errorCode) {
        // errorCode is the error's ordinal. The message is the numeric index from
        // ConvertionUnityAds, not a name, and unlisted codes give "-99".
        mi_onClientAdUnit.OnFailedToLoad(errorCode, String.valueOf(EAdUnitLoadFailed.ConvertionUnityAds(errorCode)));
    }

    @Override
    public void Destroy() {

    }

    @Override
    public void SetGravity(final int _gravity) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_gravity = _gravity;
                // the banner and its layout params exist only after Create
                if(m_banner != null && m_frameLayoutParams != null) {
                    m_frameLayoutParams.gravity = ExampleBanner_ADMOB.GetConvertionGravity(_gravity);
                    m_banner.setLayoutParams(m_frameLayoutParams);
                }
            }
        });
    }

    @Override
    public void Load(final String _adUnitId, int adUnitPrice) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread Create runs at once, so m_banner is set before load().
                if(m_banner == null) {
                    m_UnityPlacment = _adUnitId;
                    Create(m_gravity);
                }
                m_banner.load();
            }
        });
    }

    @Override
    public void Show() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_banner != null) {
                    m_banner.setVisibility(View.VISIBLE);
                    // OnShowing is sent here when the view is made visible, not from an SDK
                    // callback.
                    mi_onClientAdUnit.OnShowing();
                }
            }
        });
    }

    @Override
    public void Hide() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_banner != null) {
                    m_banner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void OnAdDestroy() {
        mi_onClientAdUnit.OnDestroy();
    }
}
