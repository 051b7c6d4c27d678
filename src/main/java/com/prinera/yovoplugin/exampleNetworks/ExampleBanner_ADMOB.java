/*
 * Shows AdMob adaptive banners on the current activity, keeping up to three AdView objects, one
 * for each slot chosen by the adUnitPrice passed to Load. Every public call posts its work to the
 * UI thread. Load creates the slot's view on first use through Create, points mc_adViewCur at it
 * and requests an ad. Show reveals only that current view, while Hide pauses and hides every view.
 * SetGravity records the position for later Create calls and moves the views that already exist.
 * The AdMob listener forwards click, impression, load and failure events to the client callback.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.prinera.yovoplugin.core.AddNetwork;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.enums.EAdUnitLoadFailed;

public class ExampleBanner_ADMOB extends ExampleBanner {

    /**
     * Holds one AdView per slot, indexed by the adUnitPrice given to Load. A price outside 0-2
     * makes the array access throw ArrayIndexOutOfBoundsException.
     */
    private AdView[] mm_adView = new AdView[3];

    /**
     * Points at the view Load last requested an ad for; Show reveals only this one.
     */
    private AdView mc_adViewCur = null;

    /**
     * Keeps layout params per slot so SetGravity can change the gravity of views already on
     * screen. An entry is set whenever the matching AdView is set.
     */
    private FrameLayout.LayoutParams[] m_AdParams = new FrameLayout.LayoutParams[3];

    private int m_adUnitPrice = 0;
    
    /**
     * Holds the position code used when Load has to create a view; 1 means bottom center in
     * GetConvertionGravity.
     */
    private int m_gravity = 1;

    public ExampleBanner_ADMOB(IOnClientAdUnit client, int adUnitPrice) {
        super(client);

    }


    /**
     * Builds the view for the slot named by the m_adUnitPrice field, not by any argument, so Load
     * must set that field before calling it.
     */
    @Override
    public void Create(final int _gravity) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mm_adView[m_adUnitPrice] = new AdView(DevInfo._get()._activity());

                AdSize adSize = getAdSize();
                mm_adView[m_adUnitPrice].setAdSize(adSize);

                m_AdParams[m_adUnitPrice] = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                m_AdParams[m_adUnitPrice].gravity = GetConvertionGravity(_gravity);
                DevInfo._get()._activity().addContentView(mm_adView[m_adUnitPrice], m_AdParams[m_adUnitPrice]);
                // The new view is added hidden, so it stays invisible until Show.
                Hide();
                mm_adView[m_adUnitPrice].setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        //banner was shown (opened)
                    }

                    @Override
                    public void onAdClosed() {
                        //banner was hided (closed)
                    }

                    @Override
                    public void onAdClicked() {
                        mi_onClientAdUnit.OnClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        // The raw AdMob code goes straight into the name lookup; for example, code
                        // 3 reports "_ERROR_CODE_NO_FILL".
                        OnAdFailedToLoad(e.getCode());
                    }

                    @Override
                    public void onAdImpression() {
                        mi_onClientAdUnit.OnShowing();
                    }

                    @Override
                    public void onAdLoaded() {
                        mi_onClientAdUnit.OnLoaded();
                    }
                });
            }
        });
    }

    /**
     * Computes the anchored adaptive size for the full screen width in density-independent pixels.
     * ExampleBanner_UNITY_ADS also uses this size for its banner height.
     */
    public static AdSize getAdSize() {
        Display display = DevInfo._get()._activity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp by dividing by density; for example, 1080 px at density 2.75 gives
        // 392 after truncation.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                DevInfo._get()._activity(), adWidth);
    }

    @Override
    protected void OnAdFailedToLoad(int errorCode) {
        mi_onClientAdUnit.OnFailedToLoad(errorCode, EAdUnitLoadFailed.GetString(errorCode));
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
                int adGravity = GetConvertionGravity(_gravity);
                // Moves only the slots created so far; later slots pick up m_gravity when Create
                // runs.
                for(int i = 0; i < mm_adView.length; i++){
                    if(mm_adView[i] != null){
                        m_AdParams[i].gravity = adGravity;
                        mm_adView[i].setLayoutParams(m_AdParams[i]);
                    }
                }
            }
        });
    }

    @Override
    public void Load(final String _adUnitId, final int adUnitPrice) {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set on the UI thread, so each posted Load keeps its own slot.
                m_adUnitPrice = adUnitPrice;
                // This runs on the UI thread, where runOnUiThread executes Create's body at once,
                // so the new view exists by the next line. The ad unit id is set only when the
                // view is first created, so a later Load with another id for the same slot keeps
                // the first id.
                if (mm_adView[m_adUnitPrice] == null) {
                    Create(m_gravity);
                    mm_adView[m_adUnitPrice].setAdUnitId(_adUnitId);
                }
                mc_adViewCur = mm_adView[m_adUnitPrice];

                Bundle extras = new Bundle();
                // Only content rating 2 adds the "npa" extra, and its value comes from AddNetwork.
                if(DevInfo._get().GetContentRating() == 2)
                    extras.putString("npa", AddNetwork._get().GetPersonalized());

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mc_adViewCur.loadAd(adRequest);
            }
        });
    }

    @Override
    public void Show() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before any Load this is null, so Show does nothing.
                if (mc_adViewCur != null) {
                    mc_adViewCur.resume();
                    mc_adViewCur.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void Hide() {
        DevInfo._get()._activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pauses and hides every created slot, not only the current one, so a later Show
                // on one slot leaves the others hidden.
                for(int i = 0; i < mm_adView.length; i++){
                    if(mm_adView[i] != null){
                        mm_adView[i].pause();
                        mm_adView[i].setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void OnAdDestroy() {
        mi_onClientAdUnit.OnDestroy();
    }

    /**
     * Maps the plugin's position code to Android gravity flags: 0 is top center, 1 is bottom
     * center, 2 to 5 are the four corners, and any other value is plain bottom.
     * ExampleBanner_UNITY_ADS uses this mapping too.
     */
    public static int GetConvertionGravity(int adUnityGravity){
        switch(adUnityGravity){
            case 0:
                return Gravity.TOP | Gravity.CENTER;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER;
            case 2:
                return Gravity.LEFT | Gravity.TOP;
            case 3:
                return Gravity.RIGHT | Gravity.TOP;
            case 4:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 5:
                return Gravity.RIGHT | Gravity.BOTTOM;
            default:
                return Gravity.BOTTOM;
        }
    }
}
