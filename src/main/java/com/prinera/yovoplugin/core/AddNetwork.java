/*
 * A lazily built singleton that holds one string set by the game and returned unchanged by
 * GetPersonalized; nothing checks the value.
 */
package com.prinera.yovoplugin.core;

/**
 * Ad-network settings from the game: the "npa" (non-personalized ads) value for AdMob requests.
 */
public class AddNetwork
{
    private static AddNetwork   m_instance = null;
    public static AddNetwork    _get()
    {
        if (m_instance == null)
            m_instance = new AddNetwork();
        return m_instance;
    }

    /**
     * Empty until SetPersonalized runs; the tests set "1".
     */
    private String      m_personalized = "";

    public void         SetPersonalized(String npa)
    {
        m_personalized = npa;
    }

    public String       GetPersonalized()
    {
        return m_personalized;
    }
}
