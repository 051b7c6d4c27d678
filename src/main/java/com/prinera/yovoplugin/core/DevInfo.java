/*
 * A lazily built singleton that Init fills and the rest of the plug-in reads through plain
 * getters. The tests initialise it before building purchases or ad units, because both take the
 * activity from here.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;

import com.prinera.yovoplugin.IOnClient;

/**
 * What the game hands the plug-in at start: its activity, its client and the content rating.
 */
public class DevInfo
{
    private static DevInfo  m_instance = null;
    public static DevInfo   _get()
    {
        if (m_instance == null)
            m_instance = new DevInfo();
        return m_instance;
    }

    private Activity    m_activity      = null;
    private IOnClient   mi_onClient     = null;
    private int         m_contentRating = 0;

    /**
     * Each call overwrites all three values. A null client is accepted and kept as given, as the
     * ad and purchase tests pass it.
     */
    public void         Init(Activity activity, IOnClient client, int contentRating)
    {
        m_activity      = activity;
        mi_onClient     = client;
        m_contentRating = contentRating;
    }

    public Activity     _activity()
    {
        return m_activity;
    }

    public IOnClient    _iOnClient()
    {
        return mi_onClient;
    }

    public int          GetContentRating()
    {
        return m_contentRating;
    }
}
