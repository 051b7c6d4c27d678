/*
 * Adapts Google Play Billing to the plugin's PurchaseClient contract and reports every outcome
 * through PurchasesSDK._get().mi_onClientPurchase. Init opens the billing connection.
 * CreateProduct then queries product details for the three product kinds and stores them as
 * ProductGoogle entries in the inherited lists. The Buy methods look an id up in those lists and
 * launch the Play purchase screen; its result arrives later in m_purchaseUpdateListener, which
 * passes each purchase to HandlePurchase to be consumed or acknowledged. The purchase path keeps
 * its context in fields written by the last Buy call (m_productType, m_idProductBuyNow,
 * m_subscriptionOfferDetails), so only one purchase at a time is tracked, and the Restore methods
 * report owned purchases as a JSON array string.
 */
package com.prinera.yovoplugin.purchases;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.prinera.yovoplugin.ClientSDK;
import com.prinera.yovoplugin.PurchasesSDK;
import com.prinera.yovoplugin.core.DevInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The inherited product lists are filled only by the Create methods below, so CreateProduct must
 * have finished before any Buy call can find a product.
 */
public class PurchaseClientGoogle extends PurchaseClient
{
    /**
     * Stays null until BuySubscription has run; the subscription branch of HandlePurchase reads
     * its base plan id and offer id, so that branch depends on BuySubscription having come first.
     */
    private ProductDetails.SubscriptionOfferDetails m_subscriptionOfferDetails = null;

    /**
     * Registered with m_billingClient in its builder, so it receives every purchase update. The
     * outcome is attributed to m_productType and m_idProductBuyNow, the values left by the most
     * recent Buy call, and is not derived from the purchase itself.
     */
    public PurchasesUpdatedListener m_purchaseUpdateListener = new PurchasesUpdatedListener()
    {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            // The for-loop is the whole body of this if, so the else below pairs with it. An OK
            // result with a null list therefore falls through to the last branch and is reported
            // through OnBuyFailed with the OK code.
            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchases != null))
                for (Purchase purchase : purchases)
                    HandlePurchase(purchase);
            else
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            {
                // Each case passes the constant it matched, so the receiver always gets the type
                // of the last Buy. If m_productType holds none of the three values, nothing is
                // reported.
                switch (m_productType)
                {
                    case ProductType._CONSUMABLE:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyAlready(
                                ProductType._CONSUMABLE,
                                m_idProductBuyNow);
                    break;

                    case ProductType._NON_CONSUMABLE:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyAlready(
                                ProductType._NON_CONSUMABLE,
                                m_idProductBuyNow);
                    break;

                    case ProductType._SUBSCRIPTION:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyAlready(
                                ProductType._SUBSCRIPTION,
                                m_idProductBuyNow);
                    break;
                }
            }
            else
            {
                // Every other response code, for example a user cancel, is forwarded unchanged as
                // the failure reason, together with the product id of the pending Buy.
                switch (m_productType)
                {
                    case ProductType._CONSUMABLE:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._CONSUMABLE,
                                m_idProductBuyNow,
                                billingResult.getResponseCode());
                    break;

                    case ProductType._NON_CONSUMABLE:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._NON_CONSUMABLE,
                                m_idProductBuyNow,
                                billingResult.getResponseCode());
                    break;

                    case ProductType._SUBSCRIPTION:
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._SUBSCRIPTION,
                                m_idProductBuyNow,
                                billingResult.getResponseCode());
                    break;
                }
            }
        }
    };

    /**
     * Built during construction from DevInfo's activity. m_purchaseUpdateListener is declared
     * above, so field initialization order guarantees it is already assigned when it is passed to
     * setListener. Pending purchases are enabled, so a purchase can reach HandlePurchase in a
     * state other than PURCHASED.
     */
    private final BillingClient m_billingClient = BillingClient
            .newBuilder(DevInfo._get()._activity())
            .setListener(m_purchaseUpdateListener)
            .enablePendingPurchases()
            .build();

    // ##############################
    //
    // START: # overrides PurchaseClient #
    //
    // ##############################

    @Override
    public void Init()
    {
        // The connection is asynchronous: Init returns at once, and the result reaches
        // OnPurchasesInit from one of the listener callbacks below.
        if (m_billingClient != null)
        {
            m_billingClient.startConnection(new BillingClientStateListener()
            {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult)
                {
                    // On success the retry flag is always false. m_isBillingConnected is set
                    // before the callback, so the receiver already sees the updated flag.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        m_isBillingConnected = true;

                        PurchasesSDK._get().mi_onClientPurchase.OnPurchasesInit(
                                m_isBillingConnected,
                                false,
                                billingResult.getResponseCode());
                    }
                    else
                    {
                        m_isBillingConnected = false;

                        // BILLING_UNAVAILABLE is still reported to the SDK but is not logged as
                        // error 401. Inside this anonymous listener, this.getClass() names the
                        // nested listener class, not PurchaseClientGoogle.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                            ClientSDK.CrashError(this.getClass().getName(), "Init: onBillingSetupFinished", "401",
                                    "BillingResponseCode = " + billingResult.getResponseCode());

                        // GetReTry decides the retry flag. For example, SERVICE_UNAVAILABLE gives
                        // false, while an unlisted code such as ERROR gives true.
                        PurchasesSDK._get().mi_onClientPurchase.OnPurchasesInit(
                                m_isBillingConnected,
                                GetReTry(billingResult.getResponseCode()),
                                billingResult.getResponseCode());
                    }
                }

                // A dropped connection is reported as a failed init with code -1, which GetReTry
                // maps to true. Nothing in this class calls startConnection again, so reconnecting
                // depends on Init being called again.
                @Override
                public void onBillingServiceDisconnected()
                {
                    m_isBillingConnected = false;

                    PurchasesSDK._get().mi_onClientPurchase.OnPurchasesInit(
                            m_isBillingConnected,
                            GetReTry(-1),
                            -1);
                }
            });
        }
        else
        {
            // Reports code -2, which GetReTry lists as a case that returns false.
            m_isBillingConnected = false;

            PurchasesSDK._get().mi_onClientPurchase.OnPurchasesInit(
                    false,
                    GetReTry(-2),
                    -2);
        }
    }

    /**
     * Each array must be non-null because its length is read. An empty array skips the query for
     * that kind.
     */
    @Override
    public void CreateProduct(String[] productConsumable, String[] productNonConsumable, String[] productSubscription)
    {
        // Set to 3, one per product kind. Every path below ends in exactly one CreateProductFinish
        // per kind: directly for an empty array, in the query callback, or in a catch block. For
        // example, ([], ["gems"], []) finishes twice at once and a third time when the
        // non-consumable query returns.
        m_createProductCount = 3;

        if (productConsumable.length > 0)
            CreateConsumable(productConsumable);
        else CreateProductFinish();

        if (productNonConsumable.length > 0)
            CreateNonConsumable(productNonConsumable);
        else CreateProductFinish();

        if (productSubscription.length > 0)
            CreateSubscription(productSubscription);
        else CreateProductFinish();
    }
    /**
     * Consumables are queried with the INAPP type, the same Play type as non-consumables. The only
     * differences are the inherited list that receives the results and the ProductType tag they
     * carry.
     */
    @Override
    protected void CreateConsumable(String[] _productIds)
    {
        try
        {
            super.CreateConsumable(_productIds);
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            for (String productId : _productIds)
            {
                // One query entry is built per id, in input order. Ids that Play does not return
                // produce no ProductDetails, so the stored list can be shorter than the input.
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            // The callback arrives later. CreateConsumable returns before ml_productConsumable is
            // filled, so completion can be observed only through CreateProductFinish.
            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener()
                    {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList)
                        {
                            // A non-OK result is only logged as a warning with its code and debug
                            // message. The kind still counts as finished, with nothing added.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                if (productDetailsList.size() > 0)
                                {
                                    for (ProductDetails productDetails : productDetailsList)
                                        ml_productConsumable.add(new ProductGoogle().SetProduct(
                                                productDetails,
                                                ProductType._CONSUMABLE));
                                }
                            }
                            else
                                ClientSDK.CrashWarn(this.getClass().getName(), "CreateConsumable",
                                        String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());

                            // Reached on every response path, so the count set in CreateProduct
                            // always advances, even when the query failed or returned nothing.
                            CreateProductFinish();
                        }
                    });
        }
        catch (Exception _exception)
        {
            // Covers exceptions thrown while building or sending the query. The exception is
            // logged as 405, and the kind is still finished so the three-step count is not left
            // waiting.
            ClientSDK.CrashError(this.getClass().getName(), "CreateConsumable: ", "405",
                    "_exception = " + _exception.getMessage());

            CreateProductFinish();
        }
    }
    /**
     * Same flow as CreateConsumable, but it fills ml_productNonConsumable and tags each entry
     * _NON_CONSUMABLE.
     */
    @Override
    public void CreateNonConsumable(String[] _productIds)
    {
        try
        {
            super.CreateNonConsumable(_productIds);
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            for (String productId : _productIds)
            {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener()
                    {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList)
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                if (productDetailsList.size() > 0)
                                {
                                    for (ProductDetails productDetails : productDetailsList)
                                        ml_productNonConsumable.add(new ProductGoogle().SetProduct(
                                                productDetails,
                                                ProductType._NON_CONSUMABLE));
                                }
                            }
                            else
                                ClientSDK.CrashWarn(this.getClass().getName(), "CreateNonConsumable",
                                        String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());

                            CreateProductFinish();
                        }
                    });
        }
        catch (Exception _exception)
        {
            ClientSDK.CrashError(this.getClass().getName(), "CreateNonConsumable: ", "405",
                    "_exception = " + _exception.getMessage());

            CreateProductFinish();
        }
    }
    /**
     * Same query flow using the SUBS type. Each stored ProductGoogle keeps its ProductDetails,
     * whose subscription offer list BuySubscription indexes later.
     */
    @Override
    public void CreateSubscription(String[] _productIds)
    {
        try
        {
            super.CreateSubscription(_productIds);
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            for (String productId : _productIds)
            {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener()
                    {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList)
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                if (productDetailsList.size() > 0)
                                {
                                    // Entries are appended in the order the library returns them,
                                    // and that order decides which entry a partial id matches
                                    // first in BuySubscription.
                                    for (ProductDetails productDetails : productDetailsList)
                                        ml_productSubscription.add(new ProductGoogle().SetProduct(
                                                productDetails,
                                                ProductType._SUBSCRIPTION));
                                }
                            }
                            else
                                ClientSDK.CrashWarn(this.getClass().getName(), "CreateSubscription",
                                        String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());

                            CreateProductFinish();
                        }
                    });
        }
        catch (Exception _exception)
        {
            ClientSDK.CrashError(this.getClass().getName(), "CreateSubscription: ", "405",
                    "_exception = " + _exception.getMessage());

            CreateProductFinish();
        }
    }

    /**
     * Consumes the purchase identified by the token, so Play no longer lists it as owned. The
     * request is asynchronous, and nothing is reported to the SDK.
     */
    @Override
    public void ProductConsumeClear(String _purchaseToken
            , boolean _ignore)
    {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(_purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(BillingResult billingResult,
                                          String purchaseToken)
            {
                billingResult.getResponseCode();
            }
        };
        m_billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Work is posted with runOnUiThread, so BuyConsumable returns before the lookup or the
     * purchase screen happens. Every outcome reaches the receiver through callbacks only.
     */
    @Override
    public void BuyConsumable(final String _idProduct)
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Cleared first so that an id left by an earlier Buy cannot pass the length check
                // below when nothing matches.
                m_idProductBuyNow = "";
                ProductDetails productDetails = null;

                for (ProductBase productBase : ml_productConsumable)
                {
                    productDetails = ((ProductGoogle)productBase).GetProductDetails();

                    // Matching uses contains, so the first stored product whose id includes
                    // _idProduct wins: asking for "coins" picks "coins_100" if it is stored before
                    // "coins". m_idProductBuyNow then holds the requested id, not the matched full
                    // id, and m_productType changes only on a match.
                    if (productDetails.getProductId().contains(_idProduct))
                    {
                        m_productType = ProductType._CONSUMABLE;
                        m_idProductBuyNow = _idProduct;
                        break;
                    }
                }

                // An empty id here means no stored product matched (an empty _idProduct also lands
                // here), which is reported as -89. On a match, productDetails holds the matched
                // entry because the loop breaks.
                if (m_idProductBuyNow.length() > 0)
                {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                    productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParams)
                            .build();

                    // launchBillingFlow only opens the Play screen. The purchase outcome arrives
                    // later in m_purchaseUpdateListener, which relies on the two fields set just
                    // above.
                    BillingResult billingResult = m_billingClient.launchBillingFlow(
                            DevInfo._get()._activity(),
                            billingFlowParams);

                    // Any non-null result counts as shown, whatever its response code. The empty
                    // strings fill the base plan and offer slots, which only subscriptions use.
                    if (billingResult != null)
                    {
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyShow(
                                ProductType._CONSUMABLE,
                                _idProduct,
                                "",
                                "");
                    }
                    else
                    {
                        ClientSDK.CrashError(this.getClass().getName(), "BuyConsumable"
                                , "403", "_idProduct = " + _idProduct);

                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._CONSUMABLE,
                                _idProduct,
                                -99);
                    }
                }
                else
                {
                    // The receiver can tell -89 (no product matched) apart from -99
                    // (launchBillingFlow returned null).
                    PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                            ProductType._CONSUMABLE,
                            _idProduct,
                            -89);
                }
            }
        });
    }
    /**
     * Same flow as BuyConsumable over ml_productNonConsumable with _NON_CONSUMABLE. The same
     * first-partial-match and shared-field rules apply.
     */
    @Override
    public void BuyNonConsumable(final String _idProduct)
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                m_idProductBuyNow = "";
                ProductDetails productDetails = null;

                for (ProductBase productBase : ml_productNonConsumable)
                {
                    productDetails = ((ProductGoogle)productBase).GetProductDetails();

                    if (productDetails.getProductId().contains(_idProduct))
                    {
                        m_productType = ProductType._NON_CONSUMABLE;
                        m_idProductBuyNow = _idProduct;
                        break;
                    }
                }

                if (m_idProductBuyNow.length() > 0)
                {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                    productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParams)
                            .build();

                    BillingResult billingResult = m_billingClient.launchBillingFlow(
                            DevInfo._get()._activity(),
                            billingFlowParams);

                    if (billingResult != null)
                    {
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyShow(
                                ProductType._NON_CONSUMABLE,
                                _idProduct,
                                "",
                                "");
                    }
                    else
                    {
                        ClientSDK.CrashError(this.getClass().getName(), "BuyNonConsumable"
                                , "403", "_idProduct = " + _idProduct);

                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._NON_CONSUMABLE,
                                _idProduct,
                                -99);
                    }
                }
                else
                {
                    PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                            ProductType._NON_CONSUMABLE,
                            _idProduct,
                            -89);
                }
            }
        });
    }
    /**
     * Works like the other Buy methods but also chooses a subscription offer. _indexSubOffer must
     * be a valid index into the product's offer list; otherwise List.get throws inside the
     * UI-thread Runnable, not in the caller.
     */
    @Override
    public void BuySubscription(final String _idProduct, final int _indexSubOffer)
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                m_idProductBuyNow = "";
                ProductBase productBase = null;

                for (ProductBase productBaseLoop : ml_productSubscription)
                {
                    productBase = productBaseLoop;

                    // Matches through ProductBase.GetIdProduct rather than the ProductDetails id,
                    // still with contains, so the first partial match wins.
                    if (productBase.GetIdProduct().contains(_idProduct))
                    {
                        m_productType = ProductType._SUBSCRIPTION;
                        m_idProductBuyNow = _idProduct;
                        break;
                    }
                }

                if (m_idProductBuyNow.length() > 0)
                {
                    // productBase is the matched entry, because the loop breaks on a match.
                    ProductDetails productDetails = ((ProductGoogle)productBase).GetProductDetails();

                    // Kept in a field rather than a local because HandlePurchase, which runs later
                    // from the update listener, reports this offer's base plan id and offer id.
                    m_subscriptionOfferDetails =
                            productDetails.getSubscriptionOfferDetails().get(_indexSubOffer);

                    List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                    // The offer token selects which base plan or offer Play charges. Subscriptions
                    // need it, while the one-time products above are launched without one.
                    productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(m_subscriptionOfferDetails.getOfferToken())
                            .build());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParams)
                            .build();

                    BillingResult billingResult = m_billingClient.launchBillingFlow(
                            DevInfo._get()._activity(),
                            billingFlowParams);

                    if (billingResult != null)
                    {
                        // Unlike the other Buy methods, OnBuyShow here carries the chosen base
                        // plan id and offer id.
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyShow(
                                ProductType._SUBSCRIPTION,
                                _idProduct,
                                m_subscriptionOfferDetails.getBasePlanId(),
                                m_subscriptionOfferDetails.getOfferId());
                    }
                    else
                    {
                        ClientSDK.CrashError(this.getClass().getName(), "BuySubscription"
                                , "403", "_idProduct = " + _idProduct);

                        PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                                ProductType._SUBSCRIPTION,
                                _idProduct,
                                -99);
                    }
                }
                else
                {
                    PurchasesSDK._get().mi_onClientPurchase.OnBuyFailed(
                            ProductType._SUBSCRIPTION,
                            _idProduct,
                            -89);
                }
            }
        });
    }

    // Handle after success buy
    private void HandlePurchase(Purchase _purchase)
    {
        //_CONSUMABLE
        if (m_productType == ProductType._CONSUMABLE)
        {
            // The branch taken depends on m_productType from the last Buy, not on the purchase's
            // own product. Consumables are consumed at once, whatever the purchase state. The
            // report carries the purchase's first product id, its order id and its token.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(_purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(BillingResult billingResult,
                                              String purchaseToken)
                {
                    // On success the reported state comes from GetPurchaseState; for example,
                    // PURCHASED becomes _PURCHASED. If consuming fails, error 411 is logged and
                    // the purchase is reported as _PENDING.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                ProductType._CONSUMABLE,
                                _purchase.getOrderId(),
                                _purchase.getProducts().get(0),
                                _purchase.getPurchaseToken(),
                                "",
                                "",
                                GetPurchaseState(_purchase.getPurchaseState()));
                    }
                    else
                    {
                        ClientSDK.CrashError(this.getClass().getName()
                                , "handlePurchase: _CONSUMABLE: onAcknowledgePurchaseResponse PurchaseState._PURCHASED_TEMP"
                                , "411", "billingResult.getResponseCode() = " + billingResult.getResponseCode());

                        PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                ProductType._CONSUMABLE,
                                _purchase.getOrderId(),
                                _purchase.getProducts().get(0),
                                _purchase.getPurchaseToken(),
                                "",
                                "",
                                PurchaseState._PENDING);
                    }
                }
            };

            // OnBuyDone for a consumable is sent only from the callback above, once consumption
            // completes.
            m_billingClient.consumeAsync(consumeParams, listener);
        }
        else
        //_NON_CONSUMABLE
        if (m_productType == ProductType._NON_CONSUMABLE)
        {
            // The listener is built up front but is used only when an acknowledgement is actually
            // sent below.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                    new AcknowledgePurchaseResponseListener()
                    {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                        ProductType._NON_CONSUMABLE,
                                        _purchase.getOrderId(),
                                        _purchase.getProducts().get(0),
                                        _purchase.getPurchaseToken(),
                                        "",
                                        "",
                                        GetPurchaseState(_purchase.getPurchaseState()));
                            }
                            else
                            {
                                ClientSDK.CrashError(this.getClass().getName()
                                        , "handlePurchase: _NON_CONSUMABLE: onAcknowledgePurchaseResponse PurchaseState._PURCHASED_TEMP"
                                        , "411", "billingResult.getResponseCode() = " + billingResult.getResponseCode());

                                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                        ProductType._NON_CONSUMABLE,
                                        _purchase.getOrderId(),
                                        _purchase.getProducts().get(0),
                                        _purchase.getPurchaseToken(),
                                        "",
                                        "",
                                        PurchaseState._PENDING);
                            }
                        }
                    };

            // Only PURCHASED purchases are acknowledged. Any other state, such as PENDING, is
            // logged as 412 and reported as _PENDING immediately.
            if (_purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                // A purchase that is already acknowledged takes neither branch, so no OnBuyDone is
                // sent for it from here.
                if (!_purchase.isAcknowledged())
                {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(_purchase.getPurchaseToken())
                                    .build();
                    m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
            else
            {
                ClientSDK.CrashError(this.getClass().getName(), "handlePurchase: _NON_CONSUMABLE:", "412",
                        "_purchase.getPurchaseState() = " + _purchase.getPurchaseState());

                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                        ProductType._NON_CONSUMABLE,
                        _purchase.getOrderId(),
                        _purchase.getProducts().get(0),
                        _purchase.getPurchaseToken(),
                        "",
                        "",
                        PurchaseState._PENDING);
            }
        }
        else // subscription
        {
            // Any m_productType other than the two above lands here and is treated as a
            // subscription. Its reports include the base plan and offer ids from
            // m_subscriptionOfferDetails.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                    new AcknowledgePurchaseResponseListener()
                    {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                        ProductType._SUBSCRIPTION,
                                        _purchase.getOrderId(),
                                        _purchase.getProducts().get(0),
                                        _purchase.getPurchaseToken(),
                                        m_subscriptionOfferDetails.getBasePlanId(),
                                        m_subscriptionOfferDetails.getOfferId(),
                                        GetPurchaseState(_purchase.getPurchaseState()));
                            }
                            else
                            {
                                ClientSDK.CrashError(this.getClass().getName()
                                        , "handlePurchase: _SUBSCRIPTION: onAcknowledgePurchaseResponse PurchaseState._PURCHASED_TEMP"
                                        , "411", "billingResult.getResponseCode() = " + billingResult.getResponseCode());

                                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                                        ProductType._SUBSCRIPTION,
                                        _purchase.getOrderId(),
                                        _purchase.getProducts().get(0),
                                        _purchase.getPurchaseToken(),
                                        m_subscriptionOfferDetails.getBasePlanId(),
                                        m_subscriptionOfferDetails.getOfferId(),
                                        PurchaseState._PENDING);
                            }
                        }
                    };

            // Follows the same rule as non-consumables: acknowledge only PURCHASED purchases that
            // are not yet acknowledged. Any other state is logged as 412 and reported as _PENDING.
            if (_purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                if (!_purchase.isAcknowledged())
                {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(_purchase.getPurchaseToken())
                                    .build();
                    m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
            else
            {
                ClientSDK.CrashError(this.getClass().getName(), "handlePurchase: _SUBSCRIPTION:", "412",
                        "_purchase.getPurchaseState() = " + _purchase.getPurchaseState());

                PurchasesSDK._get().mi_onClientPurchase.OnBuyDone(
                        ProductType._SUBSCRIPTION,
                        _purchase.getOrderId(),
                        _purchase.getProducts().get(0),
                        _purchase.getPurchaseToken(),
                        m_subscriptionOfferDetails.getBasePlanId(),
                        m_subscriptionOfferDetails.getOfferId(),
                        PurchaseState._PENDING);
            }
        }
    }

    @Override
    protected void RestoreConsumable()
    {   // Google not have Restore Consumable
        // Reports an empty string, the same value the other restore methods send when they find
        // nothing.
        PurchasesSDK._get().mi_onClientPurchase.OnRestore(
                ProductType._CONSUMABLE, "");
    }
    @Override
    protected void RestoreNonConsumable()
    {
        // Queries owned INAPP purchases. Consumables and non-consumables share that type, so a
        // consumable purchase that was never consumed is returned here too.
        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener()
                {
                    @Override
                    public void onQueryPurchasesResponse(
                            BillingResult _billingResult,
                            List<Purchase> _purchases)
                    {
                        JSONArray restoreProducts = new JSONArray();

                        if (_billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            // An OK result with a null or empty list leaves the array empty.
                            if ((_purchases != null) && (_purchases.size() > 0))
                            {
                                for (Purchase purchase : _purchases)
                                    try
                                    {
                                        // Each entry is built by RestoreAddProduct from the
                                        // purchase's first product id and its token. An exception
                                        // for one purchase logs 414 and skips only that entry.
                                        restoreProducts.put(RestoreAddProduct(
                                                purchase.getProducts().get(0),
                                                purchase.getPurchaseToken()));
                                    }
                                    catch (Exception ex)
                                    {
                                        ClientSDK.CrashError(this.getClass().getName(), "RestoreNonConsumable"
                                                , "414", ex.getMessage());
                                    }
                            }
                        }
                        else
                            ClientSDK.CrashError(this.getClass().getName(), "RestoreNonConsumable"
                                    , "415", "_billingResult.getResponseCode() = "
                                            + String.valueOf(_billingResult.getResponseCode()));

                        // An empty array is sent as "" rather than "[]", matching
                        // RestoreConsumable. A failed query (logged as 415) also ends here with
                        // "". Two owned purchases give a JSON array string with two elements.
                        PurchasesSDK._get().mi_onClientPurchase.OnRestore(
                                ProductType._NON_CONSUMABLE,
                                restoreProducts.length() > 0 ? restoreProducts.toString() : "");
                    }
                });
    }
    @Override
    protected void RestoreSubscription()
    {
        // Same flow as RestoreNonConsumable, but it queries SUBS purchases and reports them under
        // _SUBSCRIPTION.
        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                new PurchasesResponseListener()
                {
                    @Override
                    public void onQueryPurchasesResponse(
                            BillingResult _billingResult,
                            List<Purchase> _purchases)
                    {
                        JSONArray restoreProducts = new JSONArray();

                        if (_billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            if ((_purchases != null) && (_purchases.size() > 0))
                            {
                                for (Purchase purchase : _purchases)
                                {
                                    try
                                    {
                                        restoreProducts.put(RestoreAddProduct(
                                                purchase.getProducts().get(0),
                                                purchase.getPurchaseToken()));
                                    }
                                    catch (Exception ex)
                                    {
                                        ClientSDK.CrashError(this.getClass().getName(), "RestoreSubscription"
                                                , "414", ex.getMessage());
                                    }
                                }
                            }
                        }
                        else
                            ClientSDK.CrashError(this.getClass().getName(), "RestoreSubscription"
                                    , "415", "_billingResult.getResponseCode() = "
                                            + String.valueOf(_billingResult.getResponseCode()));

                        PurchasesSDK._get().mi_onClientPurchase.OnRestore(
                                ProductType._SUBSCRIPTION,
                                restoreProducts.length() > 0 ? restoreProducts.toString() : "");
                    }
                });
    }

    /**
     * Translates the library's purchase state into the plugin's PurchaseState constants that are
     * passed to OnBuyDone.
     */
    @Override
    protected int GetPurchaseState(int _purchaseState)
    {
        switch (_purchaseState)
        {
            case Purchase.PurchaseState.PURCHASED: return PurchaseState._PURCHASED;

            case Purchase.PurchaseState.PENDING: return PurchaseState._PENDING;

            // UNSPECIFIED_STATE and any unlisted value both map to _NONE.
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default: return PurchaseState._NONE;
        }
    }

    /**
     * Decides the retry flag sent with a failed OnPurchasesInit. Callers pass either a
     * BillingResponseCode or this class's own -1 (disconnect) and -2 codes.
     */
    @Override
    protected boolean GetReTry(int _response)
    {
        switch (_response)
        {
            // These three codes and -2 answer false.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case -2: // m_billingClient == null

                return false;

            // Everything else answers true, including -1 from onBillingServiceDisconnected and
            // codes such as ERROR or SERVICE_DISCONNECTED.
            default:

                return true;
        }
    }

    // ##############################
    //
    // FINISH: # overrides PurchaseClient #
    //
    // ##############################
}
