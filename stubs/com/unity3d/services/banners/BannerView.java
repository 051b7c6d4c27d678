// Stand-in for Unity Ads' BannerView (Unity Ads is not served here): a real, blank View and no
// network. A load with a placement id succeeds, an empty one fails with INVALID_ARGUMENT; a loaded
// banner that is visible reports that it was shown, once; a click reports a click.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {

    public abstract static class Listener {
        public void onBannerLoaded(BannerView bannerAdView) {}
        public void onBannerShown(BannerView bannerAdView) {}
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {}
        public void onBannerClick(BannerView bannerAdView) {}
        public void onBannerLeftApplication(BannerView bannerAdView) {}
    }

    private final String    m_placementId;
    private Listener        m_listener  = new Listener() {};
    private boolean         m_shownDue  = false;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        m_placementId = placementId;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
        setOnClickListener(view -> m_listener.onBannerClick(this));
    }

    public void setListener(Listener listener) {
        m_listener = listener;
    }

    /**
     * The listener fires before load returns and no network is used, whereas real Unity Ads
     * banners load asynchronously.
     */
    public void load() {
        if (m_placementId == null || m_placementId.isEmpty()) {
            m_listener.onBannerFailedToLoad(this, new BannerErrorInfo(BannerErrorCode.INVALID_ARGUMENT));
            return;
        }
        m_shownDue = true;
        m_listener.onBannerLoaded(this);
        ReportShown();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ReportShown();
    }

    private void ReportShown() {
        if (m_shownDue && getVisibility() == VISIBLE) {
            m_shownDue = false;
            m_listener.onBannerShown(this);
        }
    }
}
