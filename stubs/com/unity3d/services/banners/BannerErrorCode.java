// Stand-in for Unity Ads' banner error codes (Unity Ads is not served here), in the order that
// EAdUnitLoadFailed.ConvertionUnityAds maps them.
package com.unity3d.services.banners;

public enum BannerErrorCode {
    NOT_INITIALIZED,
    INITIALIZE_FAILED,
    INVALID_ARGUMENT,
    VIDEO_PLAYER_ERROR,
    INIT_SANITY_CHECK_FAIL,
    AD_BLOCKER_DETECTED,
    NO_FILL,
    DEVICE_ID_ERROR,
    SHOW_ERROR,
    INTERNAL_ERROR
}
