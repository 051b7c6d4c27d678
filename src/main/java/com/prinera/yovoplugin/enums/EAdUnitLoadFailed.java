/*
 * Names the ad load failure reasons used by the banner wrappers and converts between each reason
 * and an integer code. GetIndex and GetName are inverse lookups over the same table, and GetString
 * turns a code into the reason's name. ConvertionUnityAds translates a Unity Ads error number into
 * one of these codes, so different ad networks report through one set of values.
 */
package com.prinera.yovoplugin.enums;

public enum EAdUnitLoadFailed {

    _ERROR_CODE_INTERNAL_ERROR
    ,_ERROR_CODE_INVALID_REQUEST
    ,_ERROR_CODE_NETWORK_ERROR
    ,_ERROR_CODE_NO_FILL
    ,_ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY

    ,_ERROR_SERVER
    ,_ERROR_NOT_INITIALIZED
    ,_ERROR_INITIALIZE_FAILED
    ,_ERROR_INVALID_ARGUMENT
    ,_ERROR_VIDEO_PLAYER_ERROR
    ,_ERROR_INIT_SANITY_CHECK_FAIL
    ,_ERROR_AD_BLOCKER_DETECTED
    ,_ERROR_DEVICE_ID_ERROR
    ,_ERROR_SHOW_ERROR
    ,_ERROR_IS_LOCK_LOCAL

    ,_ERROR
    ;

    /**
     * Returns the fixed code for a reason rather than ordinal(): the first fourteen codes match
     * declaration order, but _ERROR_IS_LOCK_LOCAL is 233 and _ERROR is -99. A null argument throws
     * NullPointerException, as any switch on a null enum does.
     */
    public static int GetIndex(EAdUnitLoadFailed value){
        switch (value) {
            case _ERROR_CODE_INTERNAL_ERROR:
                return 0;
            case _ERROR_CODE_INVALID_REQUEST:
                return 1;
            case _ERROR_CODE_NETWORK_ERROR:
                return 2;
            case _ERROR_CODE_NO_FILL:
                return 3;
            case _ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY:
                return 4;
            case _ERROR_SERVER:
                return 5;
            case _ERROR_NOT_INITIALIZED:
                return 6;
            case _ERROR_INITIALIZE_FAILED:
                return 7;
            case _ERROR_INVALID_ARGUMENT:
                return 8;
            case _ERROR_VIDEO_PLAYER_ERROR:
                return 9;
            case _ERROR_INIT_SANITY_CHECK_FAIL:
                return 10;
            case _ERROR_AD_BLOCKER_DETECTED:
                return 11;
            case _ERROR_DEVICE_ID_ERROR:
                return 12;
            case _ERROR_SHOW_ERROR:
                return 13;
            case _ERROR_IS_LOCK_LOCAL:
                return 233;

            // _ERROR yields -99, which GetName maps back to _ERROR.
            case _ERROR:
            default:
                return -99;
        }
    }

    /**
     * Reverses GetIndex, so GetName(GetIndex(v)) returns v for every constant. Any code outside
     * 0-13 and 233, such as 14 or -1, falls to the default and returns _ERROR.
     */
    public static EAdUnitLoadFailed GetName(int index){
        switch(index){
            case 0:
                return _ERROR_CODE_INTERNAL_ERROR;
            case 1:
                return _ERROR_CODE_INVALID_REQUEST;
            case 2:
                return _ERROR_CODE_NETWORK_ERROR;
            case 3:
                return _ERROR_CODE_NO_FILL;
            case 4:
                return _ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY;
            case 5:
                return _ERROR_SERVER;
            case 6:
                return _ERROR_NOT_INITIALIZED;
            case 7:
                return _ERROR_INITIALIZE_FAILED;
            case 8:
                return _ERROR_INVALID_ARGUMENT;
            case 9:
                return _ERROR_VIDEO_PLAYER_ERROR;
            case 10:
                return _ERROR_INIT_SANITY_CHECK_FAIL;
            case 11:
                return _ERROR_AD_BLOCKER_DETECTED;
            case 12:
                return _ERROR_DEVICE_ID_ERROR;
            case 13:
                return _ERROR_SHOW_ERROR;
            case 233:
                return _ERROR_IS_LOCK_LOCAL;

            default:
                return _ERROR;
        }
    }

    /**
     * Supplies the failure message. For example, GetString(3) returns "_ERROR_CODE_NO_FILL" and
     * GetString(50) returns "_ERROR".
     */
    public static String GetString(int index){
        return GetName(index).name();
    }

    /**
     * Returns a code from this table rather than a constant, so pass the result to GetName to get
     * the reason. For example, Unity error 6 becomes GetIndex(_ERROR_CODE_NO_FILL), which is 3,
     * and 9 becomes 0. Anything above 9 or below 0 gives -99.
     */
    public static int ConvertionUnityAds(int unityEnum){
        switch (unityEnum){
            case 0:
                return GetIndex(_ERROR_NOT_INITIALIZED);
            case 1:
                return GetIndex(_ERROR_INITIALIZE_FAILED);
            case 2:
                return GetIndex(_ERROR_INVALID_ARGUMENT);
            case 3:
                return GetIndex(_ERROR_VIDEO_PLAYER_ERROR);
            case 4:
                return GetIndex(_ERROR_INIT_SANITY_CHECK_FAIL);
            case 5:
                return GetIndex(_ERROR_AD_BLOCKER_DETECTED);
            case 6:
                return GetIndex(_ERROR_CODE_NO_FILL);
            case 7:
                return GetIndex(_ERROR_DEVICE_ID_ERROR);
            case 8:
                return GetIndex(_ERROR_SHOW_ERROR);
            case 9:
                return GetIndex(_ERROR_CODE_INTERNAL_ERROR);
            default:
                return GetIndex(_ERROR);
        }
    }
}
