/*
 * Base for a store billing client. It keeps product lists per type, answers product lookups as
 * JSON, and declares the buy, restore, consume and state-mapping operations that a store subclass
 * implements. The int constants in ProductType and PurchaseState are the values passed across this
 * API. Product creation is counted: m_createProductCount must be set to the number of pending
 * creations, and CreateProductFinish is called as each one ends, so the client is told once when
 * all are done. Lookups return an empty string until the matching list exists.
 */
package com.prinera.yovoplugin.purchases;

import com.prinera.yovoplugin.PurchasesSDK;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class PurchaseClient
{
    /**
     * Source-only annotation marking int parameters that carry one of these constants; it adds no
     * runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface   ProductType
    {
        int _CONSUMABLE     = 0;
        int _NON_CONSUMABLE = 1;
        int _SUBSCRIPTION   = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface  PurchaseState {

        int _PURCHASED = 0;
        int _CANCELED  = 1;
        int _PENDING   = 2;
        int _REFUNDED  = 3;
        int _NONE      = 4;

        int _PURCHASED_TEMP = 5;
    }

    /////////////////////////////////////////////////////
    // MEMBERS
    /////////////////////////////////////////////////////

    protected boolean      m_isBillingConnected = false;
    /**
     * -1 matches no ProductType constant, meaning no type has been chosen yet.
     */
    protected int          m_productType        = -1;

    protected String       m_idProductBuyNow    = "";
    /**
     * Number of product creations still pending; CreateProductFinish counts it down.
     */
    protected int          m_createProductCount = 0;

    protected List<ProductBase> ml_productConsumable        = null;
    protected List<ProductBase> ml_productNonConsumable     = null;
    protected List<ProductBase> ml_productSubscription      = null;

    /////////////////////////////////////////////////////
    // INIT
    /////////////////////////////////////////////////////

    public PurchaseClient()
    {
        m_isBillingConnected = false;
    }
    public abstract void       Init();

    /////////////////////////////////////////////////////
    // CREATE
    /////////////////////////////////////////////////////

    public abstract void       CreateProduct(final String[] arrayIdProductConsumable, final String[] arrayIdProductNonConsumable, final String[] arrayIdProductSubscription);

    /**
     * The base version ignores the ids and only sets an empty list, dropping any products stored
     * before.
     */
    protected void          CreateConsumable(final String[] arrayIdProduct)
    {
        ml_productConsumable = new ArrayList<>();
    }

    protected void          CreateNonConsumable(final String[] arrayIdProduct)
    {
        ml_productNonConsumable = new ArrayList<>();
    }

    protected void          CreateSubscription(final String[] arrayIdProduct)
    {
        ml_productSubscription = new ArrayList<>();
    }

    protected abstract boolean          GetReTry(int billingResponseCode);

    /**
     * Example: with the count set to 3, the third call brings it to 0 and fires
     * OnCreateProductFinish once; a call made with the count already at 0 takes it to -1 and fires
     * nothing.
     */
    protected void          CreateProductFinish()
    {
        //Notify the client once every pending product creation has finished
        m_createProductCount--;

        if(m_createProductCount == 0)
        {
            PurchasesSDK._get().mi_onClientPurchase.OnCreateProductFinish();
        }
    }

    /**
     * Returns "" for an unknown type, a list not yet created, or an id not in the list.
     */
    public String       GetProductInfo(@ProductType int productType, String idProduct)
    {
        switch (productType)
        {
            case ProductType._CONSUMABLE:
            {
                if(ml_productConsumable != null)
                {
                    return GetJsonProduct(idProduct, ml_productConsumable);
                }
                break;
            }

            case ProductType._NON_CONSUMABLE:
            {
                if(ml_productNonConsumable != null)
                {
                    return GetJsonProduct(idProduct, ml_productNonConsumable);
                }
                break;
            }

            case ProductType._SUBSCRIPTION:
            {
                if(ml_productSubscription != null)
                {
                    return GetJsonProduct(idProduct, ml_productSubscription);
                }
                break;
            }
        }

        return "";
    }

    private String GetJsonProduct(String idProduct, List<ProductBase> ml_product)
    {
        // Linear search; with duplicate ids the first stored product wins.
        for(ProductBase product : ml_product)
        {
            if(idProduct.equals(product.GetIdProduct()))
                return product.GetJsonResult();
        }

        return "";
    }

    /////////////////////////////////////////////////////
    // BUY
    /////////////////////////////////////////////////////

    public abstract void       BuyConsumable(String idProduct);
    public abstract void       BuyNonConsumable(String idProduct);
    public abstract void       BuySubscription(String idProduct, int planIndex);

    /////////////////////////////////////////////////////
    // RESTORE
    /////////////////////////////////////////////////////

    public void               Restore()
    {
        // Runs the three hooks in this fixed order; the base hooks do nothing, so a subclass
        // overrides the ones its store supports.
        RestoreConsumable();
        RestoreNonConsumable();
        RestoreSubscription();
    }

    protected void            RestoreConsumable()
    {}

    protected void            RestoreNonConsumable()
    {}

    protected void            RestoreSubscription()
    {}

    /**
     * Builds one restore record with keys ProductId and PurchaseToken; a failing put is swallowed
     * and the object is returned with whatever was set.
     */
    protected JSONObject    RestoreAddProduct(String idProduct, String purchaseToken)
    {
        JSONObject restoreObject = new JSONObject();
        try
        {
            restoreObject.put("ProductId",      idProduct);
            restoreObject.put("PurchaseToken",  purchaseToken);
        }
        catch (Exception e) {}
        return restoreObject;
    }

    /**
     * Maps a store's own purchase state value to one of the PurchaseState constants.
     */
    protected abstract int    GetPurchaseState(int purchaseStateOriginal);

    /////////////////////////////////////////////////////
    // REFRESH
    /////////////////////////////////////////////////////

    public abstract void       ProductConsumeClear(String idProduct, boolean isSubscription);
}
