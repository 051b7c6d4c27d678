// Stand-in for Unity Ads' UnityBannerSize (Unity Ads is not served here): a width and height in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {

    private final int m_width;
    private final int m_height;

    public UnityBannerSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }
}
