/*
 * Each test drives one adapter through Load, Show, Hide and the rest on a fresh activity. It reads
 * the views straight from the activity's content frame and checks visibility, layout and the
 * mocked client's calls.
 */
package com.prinera.yovoplugin.exampleNetworks;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.kidoz.sdk.api.ads.banner.KidozBannerView;
import com.prinera.yovoplugin.core.AddNetwork;
import com.prinera.yovoplugin.core.DevInfo;
import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad adapters as the game runs them, on the stand-ins of the three networks: their views go on
 * the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest {

    private final IOnClientAdUnit m_client = mock(IOnClientAdUnit.class);
    /**
     * A second client takes the failing loads, so their calls don't mix with m_client's counts.
     */
    private final IOnClientAdUnit m_failing = mock(IOnClientAdUnit.class);
    private Activity m_activity;

    @Before
    public void SetUp() {
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rating 2 and no game client; the adapters here run without one.
        DevInfo._get().Init(m_activity, null, 2);
        AddNetwork._get().SetPersonalized("1");
    }

    @Test
    public void BannerAdMob() {
        ExampleBanner_ADMOB banner = new ExampleBanner_ADMOB(m_client, 0);
        // Each Load adds another AdView to the content frame, and both stay hidden until Show.
        banner.Load("admob-banner", 0);
        banner.Load("admob-banner", 2);
        List<AdView> views = Views(AdView.class);
        assertEquals(2, views.size());
        assertEquals(View.GONE, views.get(0).getVisibility());
        assertEquals(View.GONE, views.get(1).getVisibility());
        verify(m_client, times(2)).OnLoaded();

        // Show makes the newest view, index 1, visible and reports OnShowing once.
        banner.Show();
        assertEquals(View.VISIBLE, views.get(1).getVisibility());
        verify(m_client).OnShowing();
        banner.Hide();
        assertEquals(View.GONE, views.get(1).getVisibility());

        // SetGravity moves every view this banner made, the older one too; 0 gives top centre.
        banner.SetGravity(0);
        for (AdView view : views)
            assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);

        // A click on the older view still reaches the client.
        views.get(0).performClick();
        verify(m_client).OnClicked();
        banner.OnAdDestroy();
        verify(m_client).OnDestroy();

        // This Load, with an empty id and price 1, fails with the AdRequest code 1, reported under
        // its EAdUnitLoadFailed name.
        new ExampleBanner_ADMOB(m_failing, 0).Load("", 1);
        verify(m_failing).OnFailedToLoad(1, "_ERROR_CODE_INVALID_REQUEST");
    }

    @Test
    public void BannerUnityAds() {
        ExampleBanner_UNITY_ADS banner = new ExampleBanner_UNITY_ADS(m_client, 0);
        banner.Load("Banner_Game", 0);
        // The first BannerView in the content frame is this banner's.
        BannerView view = Views(BannerView.class).get(0);
        assertEquals(View.GONE, view.getVisibility());
        verify(m_client).OnLoaded();

        banner.Show();
        assertEquals(View.VISIBLE, view.getVisibility());
        verify(m_client).OnShowing();
        banner.Hide();
        assertEquals(View.GONE, view.getVisibility());

        // The placement is the first Load's: an empty one fails again, whatever the next Load names.
        ExampleBanner_UNITY_ADS empty = new ExampleBanner_UNITY_ADS(m_failing, 0);
        empty.Load("", 0);
        empty.Load("Banner_Game", 0);
        verify(m_failing, times(2)).OnFailedToLoad(2, "8");
    }

    @Test
    public void BannerKidoz() {
        // Kidoz needs no Show: Load reports loaded, then showing, and the view is already visible.
        ExampleBanner_KIDOZ banner = new ExampleBanner_KIDOZ(m_client, 0);
        banner.Load("", 0);
        InOrder order = inOrder(m_client);
        order.verify(m_client).OnLoaded();
        order.verify(m_client).OnShowing();
        KidozBannerView view = Views(KidozBannerView.class).get(0);
        assertEquals(View.VISIBLE, view.getVisibility());

        banner.Hide();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void InterstitialUnityAds() {
        ExampleInterstitial_UNITY_ADS interstitial = new ExampleInterstitial_UNITY_ADS(m_client);
        interstitial.Load("", 0);
        interstitial.Show();
        AssertShownAndClosed();
    }

    @Test
    public void InterstitialKidoz() {
        ExampleInterstitial_KIDOZ interstitial = new ExampleInterstitial_KIDOZ(m_client);
        // With nothing loaded, Show is ignored.
        interstitial.Show();
        verifyNoInteractions(m_client);

        // Once loaded and shown, the ad goes straight through showing, closed and destroyed.
        interstitial.Load("", 0);
        interstitial.Show();
        AssertShownAndClosed();

        // After a close, Load fetches a fresh ad, so OnLoaded is counted twice.
        interstitial.Load("", 0);
        verify(m_client, times(2)).OnLoaded();

        // A failed show ends the ad like a close, and the next Load fetches a new one.
        m_activity.finish();
        interstitial.Show();
        verify(m_client, times(2)).OnDestroy();
        interstitial.Load("", 0);
        verify(m_client, times(3)).OnLoaded();
    }

    /**
     * Checks relative order only, so other calls in between or before these don't break it.
     */
    private void AssertShownAndClosed() {
        InOrder order = inOrder(m_client);
        order.verify(m_client).OnLoaded();
        order.verify(m_client).OnShowing();
        order.verify(m_client).OnClosed();
        order.verify(m_client).OnDestroy();
    }

    /**
     * Searches only the direct children of the content frame, in the order they were added, which
     * the index-based checks above rely on.
     */
    private <T extends View> List<T> Views(Class<T> type) {
        ViewGroup content = m_activity.findViewById(android.R.id.content);
        List<T> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (type.isInstance(content.getChildAt(i)))
                views.add(type.cast(content.getChildAt(i)));
        return views;
    }
}
