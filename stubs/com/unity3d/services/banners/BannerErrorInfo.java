// Stand-in for Unity Ads' BannerErrorInfo (Unity Ads is not served here): why a banner failed.
package com.unity3d.services.banners;

public class BannerErrorInfo {

    public final BannerErrorCode errorCode;

    /**
     * This stub holds no error message, unlike the real BannerErrorInfo.
     */
    public BannerErrorInfo(BannerErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
