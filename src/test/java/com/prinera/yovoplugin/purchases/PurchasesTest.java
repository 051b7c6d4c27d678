/*
 * SetUp connects the real client, then swaps the mock into its private m_billingClient. It stubs
 * the store so every launch, consume and acknowledge succeeds at once, and product queries answer
 * with the products given. Each test then drives PurchaseClientGoogle and feeds store replies
 * straight into its purchase listener, checking what the mocked game client hears and in what
 * order.
 */
package com.prinera.yovoplugin.purchases;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.prinera.yovoplugin.IOnClientPurchase;
import com.prinera.yovoplugin.PurchasesSDK;
import com.prinera.yovoplugin.core.DevInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.stubbing.Answer;
import org.mockito.stubbing.Stubber;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Purchases as the game runs them: DevInfo, then PurchasesSDK.Init on the real billing library.
 * With no Play Store here, the test's own store (a mock) takes the place of the BillingClient.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest
{
    /**
     * Product JSON as the store gives it, read by ProductDetails; org.json accepts the single
     * quotes. Prices are in micros, so 4990000 is 4.99, which GetProductInfo reports as 499.
     */
    private static final String COINS = "{'productId':'coins','type':'inapp','title':'Coins','name':'Coins','description':'100 coins',"
            + "'oneTimePurchaseOfferDetails':{'priceAmountMicros':4990000,'priceCurrencyCode':'EUR','formattedPrice':'4,99 €'}}";
    private static final String NO_ADS = "{'productId':'no_ads','type':'inapp','title':'No ads','name':'No ads','description':'',"
            + "'oneTimePurchaseOfferDetails':{'priceAmountMicros':1990000,'priceCurrencyCode':'EUR','formattedPrice':'1,99 €'}}";
    /**
     * There are two offers on the base plan monthly: the plain one, and at index 1 the trial, a
     * free week before the monthly price, which BuySubscription("vip", 1) picks.
     */
    private static final String VIP = "{'productId':'vip','type':'subs','title':'VIP','name':'VIP','description':'',"
            + "'subscriptionOfferDetails':["
            + "{'basePlanId':'monthly','offerIdToken':'offer-monthly','offerTags':[],'pricingPhases':["
            + "{'priceAmountMicros':2990000,'priceCurrencyCode':'EUR','formattedPrice':'2,99 €','billingPeriod':'P1M','recurrenceMode':1,'billingCycleCount':0}]},"
            + "{'basePlanId':'monthly','offerId':'trial','offerIdToken':'offer-trial','offerTags':['intro'],'pricingPhases':["
            + "{'priceAmountMicros':0,'priceCurrencyCode':'EUR','formattedPrice':'Free','billingPeriod':'P1W','recurrenceMode':2,'billingCycleCount':1},"
            + "{'priceAmountMicros':2990000,'priceCurrencyCode':'EUR','formattedPrice':'2,99 €','billingPeriod':'P1M','recurrenceMode':1,'billingCycleCount':0}]}]}";

    private final IOnClientPurchase m_client = mock(IOnClientPurchase.class);
    /**
     * Every store call the tests make goes to this mocked BillingClient.
     */
    private final BillingClient     m_store  = mock(BillingClient.class);
    private PurchaseClientGoogle    m_purchases;

    @Before
    public void SetUp() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DevInfo._get().Init(activity, null, 0);
        m_purchases = (PurchaseClientGoogle) PurchasesSDK._get().Init(m_client);
        // Lets the real library finish its connect attempt before the client is swapped, so its
        // BILLING_UNAVAILABLE answer is the one Connect finds.
        shadowOf(Looper.getMainLooper()).idle();

        // Swapped by reflection after connecting. The name must match the private field, or
        // getDeclaredField throws NoSuchFieldException.
        Field billingClient = PurchaseClientGoogle.class.getDeclaredField("m_billingClient");
        billingClient.setAccessible(true);
        billingClient.set(m_purchases, m_store);

        // Every launch succeeds, so each buy goes on to wait for the listener's reply.
        when(m_store.launchBillingFlow(any(), any())).thenReturn(Result(BillingResponseCode.OK));
        // Consumes finish at once with OK and echo the token, so the consume step ends within the
        // same call.
        doAnswer(call -> {
            call.<ConsumeResponseListener>getArgument(1).onConsumeResponse(Result(BillingResponseCode.OK),
                    call.<ConsumeParams>getArgument(0).getPurchaseToken());
            return null;
        }).when(m_store).consumeAsync(any(), any());
        // Acknowledgements also finish at once with OK.
        doAnswer(call -> {
            call.<AcknowledgePurchaseResponseListener>getArgument(1).onAcknowledgePurchaseResponse(Result(BillingResponseCode.OK));
            return null;
        }).when(m_store).acknowledgePurchase(any(), any());

        // Queued before CreateProduct, whose queries take these answers in turn.
        StoreProducts(COINS, NO_ADS, VIP);
        m_purchases.CreateProduct(new String[] {"coins"}, new String[] {"no_ads"}, new String[] {"vip"});
    }

    @Test
    public void Connect()
    {
        // The real library, with no Play Store: unavailable, and no retry.
        verify(m_client).OnPurchasesInit(false, false, BillingResponseCode.BILLING_UNAVAILABLE);

        // Init again, now on the mock: it calls startConnection on the swapped client, and a setup
        // result of OK gives connected with no retry.
        doAnswer(call -> {
            call.<BillingClientStateListener>getArgument(0).onBillingSetupFinished(Result(BillingResponseCode.OK));
            return null;
        }).when(m_store).startConnection(any());
        m_purchases.Init();
        verify(m_client).OnPurchasesInit(true, false, BillingResponseCode.OK);

        // A dropped service connection is reported with retry flagged and -1 in place of a store
        // code.
        doAnswer(call -> {
            call.<BillingClientStateListener>getArgument(0).onBillingServiceDisconnected();
            return null;
        }).when(m_store).startConnection(any());
        m_purchases.Init();
        verify(m_client).OnPurchasesInit(false, true, -1);
    }

    @Test
    public void Catalogue() throws Exception
    {
        // Drops SetUp's calls, so OnCreateProductFinish is counted for this catalogue alone.
        reset(m_client);
        StoreProducts(COINS, VIP);
        // No non-consumables this time; if more queries come, Mockito repeats the last queued
        // answer.
        m_purchases.CreateProduct(new String[] {"coins"}, new String[] {}, new String[] {"vip"});
        verify(m_client).OnCreateProductFinish();

        // Info comes back as JSON text, with fields under m_ names and prices in hundredths.
        JSONObject coins = new JSONObject(m_purchases.GetProductInfo(PurchaseClient.ProductType._CONSUMABLE, "coins"));
        assertEquals(499, coins.getInt("m_price"));
        assertEquals("EUR", coins.getString("m_code"));

        // Offers keep the store's order, so index 1 is the trial.
        JSONObject trial = new JSONObject(m_purchases.GetProductInfo(PurchaseClient.ProductType._SUBSCRIPTION, "vip"))
                .getJSONArray("mm_offerDetails").getJSONObject(1);
        assertEquals("monthly", trial.getString("m_basePlanId"));
        assertEquals("trial", trial.getString("m_offerId"));
        assertEquals("intro", trial.getJSONArray("mm_tags").getString(0));
        // Pricing phases stay in order: the free week at 0, then 2990000 micros as 299.
        assertEquals(0, trial.getJSONArray("mm_phases").getJSONObject(0).getInt("m_price"));
        assertEquals(299, trial.getJSONArray("mm_phases").getJSONObject(1).getInt("m_price"));
        assertEquals("P1M", trial.getJSONArray("mm_phases").getJSONObject(1).getString("m_billingPeriod"));

        // An id that is not in the catalogue gives an empty string, not an error.
        assertEquals("", m_purchases.GetProductInfo(PurchaseClient.ProductType._CONSUMABLE, "gold"));
    }

    @Test
    public void BuyConsumable() throws Exception
    {
        m_purchases.BuyConsumable("coins");
        AssertBought(0, "coins", "", "");
        // Consumables are consumed by their token rather than acknowledged.
        verify(m_store).consumeAsync(argThat(params -> params.getPurchaseToken().equals("token-coins")), any());
    }

    @Test
    public void BuyNonConsumable() throws Exception
    {
        m_purchases.BuyNonConsumable("no_ads");
        AssertBought(1, "no_ads", "", "");
        // Non-consumables are acknowledged instead.
        verify(m_store).acknowledgePurchase(argThat(params -> params.getPurchaseToken().equals("token-no_ads")), any());
    }

    @Test
    public void BuySubscription() throws Exception
    {
        // Offer index 1 gives base plan monthly and offer trial in both callbacks.
        m_purchases.BuySubscription("vip", 1);
        AssertBought(2, "vip", "monthly", "trial");
        // Subscriptions are acknowledged like non-consumables.
        verify(m_store).acknowledgePurchase(argThat(params -> params.getPurchaseToken().equals("token-vip")), any());
    }

    @Test
    public void BuyOutcomes() throws Exception
    {
        m_purchases.BuyNonConsumable("no_ads");
        // ITEM_ALREADY_OWNED with no purchase list is tied to the product of the last buy.
        m_purchases.m_purchaseUpdateListener.onPurchasesUpdated(Result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        verify(m_client).OnBuyAlready(1, "no_ads");

        m_purchases.BuyConsumable("coins");
        m_purchases.m_purchaseUpdateListener.onPurchasesUpdated(Result(BillingResponseCode.USER_CANCELED), null);
        // Other failures pass the store's response code through unchanged.
        verify(m_client).OnBuyFailed(0, "coins", BillingResponseCode.USER_CANCELED);

        // gold is not in the catalogue, so the buy fails at once with -89 and needs no store
        // reply.
        m_purchases.BuySubscription("gold", 0);
        verify(m_client).OnBuyFailed(2, "gold", -89);

        // A pending purchase (4 in the store's JSON) is neither acknowledged nor done.
        m_purchases.BuyNonConsumable("no_ads");
        // The purchase is reported through OnBuyDone with _PENDING, and acknowledgement is held
        // back.
        m_purchases.m_purchaseUpdateListener.onPurchasesUpdated(Result(BillingResponseCode.OK), List.of(Bought("no_ads", 4)));
        verify(m_store, never()).acknowledgePurchase(any(), any());
        verify(m_client).OnBuyDone(1, "order-no_ads", "no_ads", "token-no_ads", "", "", PurchaseClient.PurchaseState._PENDING);
    }

    @Test
    public void Restore() throws Exception
    {
        List<Purchase> nonConsumables = List.of(Bought("no_ads", 0));
        List<Purchase> subscriptions = List.of(Bought("vip", 0));
        // queryPurchasesAsync answers first with the non-consumables, then with the subscriptions.
        doAnswer(Owned(nonConsumables)).doAnswer(Owned(subscriptions))
                .when(m_store).queryPurchasesAsync(any(QueryPurchasesParams.class), any());

        m_purchases.Restore();

        InOrder order = inOrder(m_client);
        // Consumables report an empty string, so the two stubbed answers serve types 1 and 2.
        order.verify(m_client).OnRestore(0, "");
        // Each owned item becomes an object with ProductId and PurchaseToken inside a JSON array.
        order.verify(m_client).OnRestore(1, "[{\"ProductId\":\"no_ads\",\"PurchaseToken\":\"token-no_ads\"}]");
        order.verify(m_client).OnRestore(2, "[{\"ProductId\":\"vip\",\"PurchaseToken\":\"token-vip\"}]");
    }

    @Test
    public void ProductConsumeClear()
    {
        // Consumes by token alone, with no catalogue entry or current buy needed.
        m_purchases.ProductConsumeClear("token-old", false);
        verify(m_store).consumeAsync(argThat(params -> params.getPurchaseToken().equals("token-old")), any());
    }

    /** The store reports the purchase; the game sees the buy shown, then done. */
    private void AssertBought(int productType, String idProduct, String basePlanId, String offerId) throws Exception
    {
        // One OK reply holding a purchase in state 0, which is reported as _PURCHASED.
        m_purchases.m_purchaseUpdateListener.onPurchasesUpdated(Result(BillingResponseCode.OK), List.of(Bought(idProduct, 0)));

        InOrder order = inOrder(m_client);
        // Show is reported before done, each with the same type, id and offer.
        order.verify(m_client).OnBuyShow(productType, idProduct, basePlanId, offerId);
        order.verify(m_client).OnBuyDone(productType, "order-" + idProduct, idProduct, "token-" + idProduct,
                basePlanId, offerId, PurchaseClient.PurchaseState._PURCHASED);
    }

    private static BillingResult Result(int responseCode)
    {
        // Only the response code is set; the debug message is left unset.
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** Each product query, in the order CreateProduct makes them, gets the next product. */
    private void StoreProducts(String... products) throws Exception
    {
        // ProductDetails offers no public constructor, so its private one that takes the JSON
        // string is opened by reflection.
        Constructor<ProductDetails> create = ProductDetails.class.getDeclaredConstructor(String.class);
        create.setAccessible(true);
        Stubber answers = null;
        for (String product : products)
        {
            // Built once per product, so every query served by this answer gets the same object.
            List<ProductDetails> details = List.of(create.newInstance(product));
            Answer<Void> answer = call -> {
                call.<ProductDetailsResponseListener>getArgument(1).onProductDetailsResponse(Result(BillingResponseCode.OK), details);
                return null;
            };
            // Chains the answers so the nth query gets the nth product; calls after the last one
            // repeat it.
            answers = answers == null ? doAnswer(answer) : answers.doAnswer(answer);
        }
        // At least one product is needed, since with none, answers stays null.
        answers.when(m_store).queryProductDetailsAsync(any(), any());
    }

    private static Purchase Bought(String idProduct, int purchaseState) throws Exception
    {
        // Ids follow one pattern, order-X and token-X, which the checks rebuild; the signature is
        // left empty.
        return new Purchase("{'orderId':'order-" + idProduct + "','productId':'" + idProduct + "','purchaseToken':'token-"
                + idProduct + "','purchaseState':" + purchaseState + ",'acknowledged':false}", "");
    }

    private static Answer<Void> Owned(List<Purchase> purchases)
    {
        // Answers a purchase query at once with OK and the given list.
        return call -> {
            call.<PurchasesResponseListener>getArgument(1).onQueryPurchasesResponse(Result(BillingResponseCode.OK), purchases);
            return null;
        };
    }
}
