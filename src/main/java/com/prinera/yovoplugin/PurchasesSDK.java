/*
 * A lazily built singleton keeps the game's purchase callbacks. Its Init builds a Google Play
 * purchase client, starts that client's connection and hands it back for the game's later calls.
 */
package com.prinera.yovoplugin;

import com.prinera.yovoplugin.purchases.PurchaseClient;
import com.prinera.yovoplugin.purchases.PurchaseClientGoogle;

/**
 * The game's entry to purchases: Init keeps its client and connects Google Play Billing.
 */
public class PurchasesSDK
{
    private static PurchasesSDK     m_instance = null;
    public static PurchasesSDK      _get()
    {
        if (m_instance == null)
            m_instance = new PurchasesSDK();
        return m_instance;
    }

    /**
     * Null until the first Init, and replaced by every Init after that.
     */
    public IOnClientPurchase        mi_onClientPurchase = null;

    /**
     * DevInfo must be initialised first: the billing client is built on its activity. The returned
     * client takes the game's other purchase calls.
     */
    public PurchaseClient           Init(IOnClientPurchase client)
    {
        mi_onClientPurchase = client;

        // Each Init makes a fresh client and keeps no reference to it here, so the game has to
        // hold on to the returned one.
        PurchaseClient purchaseClient = new PurchaseClientGoogle();
        purchaseClient.Init();
        return purchaseClient;
    }
}
