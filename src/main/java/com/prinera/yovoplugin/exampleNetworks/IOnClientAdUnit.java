/*
 * One event per method, called by a banner or interstitial adapter on its own client.
 */
package com.prinera.yovoplugin.exampleNetworks;

/**
 * Implemented by the game, one per ad unit: what the adapter reports of its ad.
 */
public interface IOnClientAdUnit {

    void OnLoaded();
    void OnFailedToLoad(int errorCode, String errorName);
    void OnShowing();
    void OnClicked();
    void OnClosed();
    void OnDestroy();
}
