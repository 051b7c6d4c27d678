/*
 * Base class for interstitial ad wrappers. It holds the client callback, turns a raw load error
 * code into a named failure report, and leaves Load and Show to subclasses.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.prinera.yovoplugin.enums.EAdUnitLoadFailed;

abstract public class ExampleInterstitial {

    protected IOnClientAdUnit mi_onClientAdUnit = null;



    public ExampleInterstitial(IOnClientAdUnit client){
        mi_onClientAdUnit = client;
    }

    protected void OnAdFailedToLoad(int errorCode){
        if(mi_onClientAdUnit != null)
            mi_onClientAdUnit.OnFailedToLoad(errorCode, EAdUnitLoadFailed.GetString(errorCode));
    }

    abstract public void Load(String _adUnitId, int adUnitPrice);
    abstract public void Show();
}
