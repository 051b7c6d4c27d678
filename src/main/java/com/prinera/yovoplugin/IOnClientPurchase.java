/*
 * These are the callbacks a PurchaseClient sends back to the game for connecting, building the
 * catalogue, buying and restoring. PurchasesSDK.Init keeps the implementation in
 * mi_onClientPurchase.
 */
package com.prinera.yovoplugin;

/**
 * Implemented by the game: every answer of the purchase client. productType is a
 * PurchaseClient.ProductType, purchaseState a PurchaseClient.PurchaseState.
 */
public interface IOnClientPurchase
{
    /**
     * In the tests a lost connection gives isConnected false, isReTry true and responseCode -1.
     */
    void    OnPurchasesInit(boolean isConnected, boolean isReTry, int responseCode);

    void    OnCreateProductFinish();

    void    OnBuyShow(int productType, String idProduct, String basePlanId, String offerId);
    void    OnBuyDone(int productType, String orderId, String idProduct, String purchaseToken, String basePlanId, String offerId, int purchaseState);
    void    OnBuyAlready(int productType, String idProduct);
    /**
     * In the tests an id missing from the catalogue fails with -89 and never reaches the store.
     */
    void    OnBuyFailed(int productType, String idProduct, int responseCode);

    void    OnRestore(int productType, String json);
}
