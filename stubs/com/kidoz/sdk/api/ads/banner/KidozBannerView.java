// Stand-in for Kidoz's banner view (Kidoz is not served here): a real, blank View and no network.
// A load succeeds; shown once loaded, the banner puts itself on its activity at its position and
// reports that it was shown and an impression; hidden, it is gone.
package com.kidoz.sdk.api.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class KidozBannerView extends View {

    public enum Position {
        TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        TOP_LEFT(Gravity.TOP | Gravity.LEFT),
        TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

        private final int m_gravity;

        Position(int gravity) {
            m_gravity = gravity;
        }
    }

    private final Activity                  m_activity;
    private final FrameLayout.LayoutParams  m_params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private BannerAdCallback                m_listener = null;
    private boolean                         m_loaded = false;

    public KidozBannerView(Activity activity) {
        super(activity);
        m_activity = activity;
    }

    public void setBannerPosition(Position position) {
        m_params.gravity = position.m_gravity;
        setLayoutParams(m_params);
    }

    public void setKidozBannerListener(BannerAdCallback listener) {
        m_listener = listener;
    }

    public void load() {
        m_loaded = true;
        m_listener.onAdLoaded();
    }

    public void show() {
        if (!m_loaded)
            return;
        if (getParent() == null)
            m_activity.addContentView(this, m_params);
        setVisibility(VISIBLE);
        m_listener.onAdShown();
        m_listener.onAdImpression();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
