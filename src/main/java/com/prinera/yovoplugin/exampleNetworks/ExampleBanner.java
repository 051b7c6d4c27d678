/*
 * Base for one banner adapter per network. The subclass builds and places the view, then reports
 * load, show, click and destroy through the game's IOnClientAdUnit held here.
 */
package com.prinera.yovoplugin.exampleNetworks;

abstract public class ExampleBanner {

    protected IOnClientAdUnit mi_onClientAdUnit = null;

    public ExampleBanner(IOnClientAdUnit client){
        mi_onClientAdUnit = client;
    }

    abstract public void Create(int gravity);

    /**
     * Each network names its own failure codes, so each banner reports them its own way.
     */
    abstract protected void OnAdFailedToLoad(int errorCode);

    abstract public void Destroy();
    /**
     * In the tests, gravity 0 puts the AdMob views at top centre.
     */
    abstract public void SetGravity(int gravity);
    abstract public void Load(String _adUnitId, int adUnitPrice);
    abstract public void Show();
    abstract public void Hide();
    abstract public void OnAdDestroy();
}
