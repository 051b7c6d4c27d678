// Stand-in for AdMob's AdView (Google Mobile Ads is not served here): a real, blank View and no
// network. A load with an ad unit id succeeds, an empty id fails with ERROR_CODE_INVALID_REQUEST;
// a loaded ad that is visible reports one impression; a click reports a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String      m_adUnitId          = "";
    private AdListener  m_listener          = new AdListener() {};
    private boolean     m_impressionDue     = false;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> m_listener.onAdClicked());
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    /**
     * The listener is called before loadAd returns and no size needs to be set, whereas the real
     * AdView loads asynchronously over the network.
     */
    public void loadAd(AdRequest adRequest) {
        if (m_adUnitId == null || m_adUnitId.isEmpty()) {
            m_listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST));
            return;
        }
        m_impressionDue = true;
        m_listener.onAdLoaded();
        ReportImpression();
    }

    /**
     * This does nothing here, unlike the real AdView.
     */
    public void pause() {}

    public void resume() {}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ReportImpression();
    }

    private void ReportImpression() {
        if (m_impressionDue && getVisibility() == VISIBLE) {
            m_impressionDue = false;
            m_listener.onAdImpression();
        }
    }
}
