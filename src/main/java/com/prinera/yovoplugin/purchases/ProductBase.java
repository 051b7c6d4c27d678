/*
 * Base for store products, holding a product id and its JSON description, both empty until a
 * subclass fills them.
 */
package com.prinera.yovoplugin.purchases;

public class ProductBase
{
    protected ProductBase() {}

    protected String   m_idProduct  = "";
    protected String   m_jsonResult = "";
    public String  GetIdProduct()
    {
        return m_idProduct;
    }
    public String  GetJsonResult()
    {
        return m_jsonResult;
    }

    /**
     * Micros above 9999 become hundredths of the currency unit, so 1990000 becomes 199; 9999 or
     * less is returned as is.
     */
    protected int   GetLongToInt(long priceMicros)
    {
        return (int)(priceMicros > 9999 ? (priceMicros / 10000) : priceMicros);
    }
}
