/*
 * Turns a Google Play Billing ProductDetails into the JSON string that the purchase client hands
 * out for each product. SetProduct keeps the details, sets the product id, and writes type, name,
 * title and description. It then adds price data: one price for consumable and non-consumable
 * products, or a list of offers with their pricing phases for subscriptions. The result is stored
 * in m_jsonResult and read through GetJsonResult.
 */
package com.prinera.yovoplugin.purchases;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductGoogle extends ProductBase
{
    private ProductDetails      m_productDetails = null;
    public ProductDetails       GetProductDetails()
    {
        return m_productDetails;
    }

    /**
     * Returns this so the call can be chained. If any step throws, the exception is dropped:
     * m_jsonResult keeps its previous value (empty for a new product) while m_idProduct may
     * already be set. A productType matching no case also leaves m_jsonResult unchanged.
     */
    public ProductBase        SetProduct(ProductDetails productDetails, int productType)
    {
        m_productDetails = productDetails;

        try
        {
            JSONObject json = new JSONObject();

            m_idProduct = m_productDetails.getProductId();
            json.put("m_productType",                   productType);
            json.put("m_idProduct",                     m_idProduct);
            json.put("m_name",                          m_productDetails.getName());
            json.put("m_title",                         m_productDetails.getTitle());
            json.put("m_description",                   m_productDetails.getDescription());

            switch(productType)
            {
                case PurchaseClient.ProductType._CONSUMABLE:
                case PurchaseClient.ProductType._NON_CONSUMABLE:
                {
                    // For a product that is not a one-time purchase the library returns null here;
                    // the resulting exception is caught below and m_jsonResult stays unset.
                    ProductDetails.OneTimePurchaseOfferDetails offerDet = m_productDetails.getOneTimePurchaseOfferDetails();

                    json.put("m_code",                          offerDet.getPriceCurrencyCode());
                    // Stored in hundredths via GetLongToInt, e.g. 990000 micros gives 99.
                    json.put("m_price",                         GetLongToInt(offerDet.getPriceAmountMicros()));
                    json.put("m_formattedPrice",                offerDet.getFormattedPrice());

                    m_jsonResult = json.toString();
                    break;
                }

                case PurchaseClient.ProductType._SUBSCRIPTION:
                {
                    //Currency code taken from the first pricing phase of the first offer
                    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList1 = m_productDetails.getSubscriptionOfferDetails();
                    // With no offers or no phases, get(0) throws, the exception is caught below
                    // and m_jsonResult stays unset.
                    ProductDetails.SubscriptionOfferDetails subOffDet1 = offerDetailsList1.get(0);
                    ProductDetails.PricingPhase pricingPhase1 = subOffDet1.getPricingPhases().getPricingPhaseList().get(0);
                    json.put("m_code",                          pricingPhase1.getPriceCurrencyCode());

                    List<JSONObject> ml_planIndex = new ArrayList<>();

                    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = m_productDetails.getSubscriptionOfferDetails();
                    // One entry per offer, in the order the library lists them, so an offer's
                    // position in mm_offerDetails matches its index in
                    // getSubscriptionOfferDetails.
                    for(ProductDetails.SubscriptionOfferDetails subOffDet : offerDetailsList)
                    {
                        JSONObject json_planIndex = new JSONObject();


                        json_planIndex.put("m_basePlanId",       subOffDet.getBasePlanId());
                        // A base plan without a promotional offer has a null offer id, which is
                        // written as an empty string.
                        json_planIndex.put("m_offerId",         subOffDet.getOfferId() != null ? subOffDet.getOfferId() : "");

                        JSONArray ml_tags = new JSONArray();
                        for(int i = 0; i < subOffDet.getOfferTags().size(); i++)
                        {
                            ml_tags.put(subOffDet.getOfferTags().get(i));
                        }
                        json_planIndex.put("mm_tags",       ml_tags);

                        JSONArray ml_pricingPhases = new JSONArray();
                        // Phases are written in the library's order, e.g. a trial phase followed
                        // by the regular price.
                        for(int i = 0; i < subOffDet.getPricingPhases().getPricingPhaseList().size(); i++)
                        {
                            ProductDetails.PricingPhase pricingPhase = subOffDet.getPricingPhases().getPricingPhaseList().get(i);

                            JSONObject json_pricingPhase = new JSONObject();

                            json_pricingPhase.put("m_billingPeriod",        pricingPhase.getBillingPeriod());
                            json_pricingPhase.put("m_code",                 pricingPhase.getPriceCurrencyCode());
                            // A free phase of 0 micros stays 0, since values of 9999 or less pass
                            // through unchanged.
                            json_pricingPhase.put("m_price",                GetLongToInt(pricingPhase.getPriceAmountMicros()));
                            json_pricingPhase.put("m_formattedPrice",       pricingPhase.getFormattedPrice());

                            json_pricingPhase.put("m_billingCycleCount",    pricingPhase.getBillingCycleCount());

                            json_pricingPhase.put("m_recurrenceMode",       pricingPhase.getRecurrenceMode());

                            ml_pricingPhases.put(json_pricingPhase);
                        }

                        json_planIndex.put("mm_phases",       ml_pricingPhases);

                        ml_planIndex.add(json_planIndex);
                    }

                    // Copies the collected offer objects into a JSONArray so they can be embedded
                    // in the product JSON.
                    JSONArray  ml_planIndexJSON    = new JSONArray ();
                    for (JSONObject j : ml_planIndex)
                        ml_planIndexJSON.put(j);

                    json.put("mm_offerDetails",      ml_planIndexJSON);

                    m_jsonResult = json.toString();
                    break;
                }
            }
        }
        catch (Exception e) {}

        return this;
    }
}
