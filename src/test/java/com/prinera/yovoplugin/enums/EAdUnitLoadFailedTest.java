/*
 * Checks that GetIndex and GetName invert each other, and pins a few index, name and Unity Ads
 * code values.
 */
package com.prinera.yovoplugin.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EAdUnitLoadFailedTest {

    @Test
    public void IndexAndName() {
        for (EAdUnitLoadFailed value : EAdUnitLoadFailed.values())
            if (value != EAdUnitLoadFailed._ERROR)
                assertEquals(value, EAdUnitLoadFailed.GetName(EAdUnitLoadFailed.GetIndex(value)));
        assertEquals(233, EAdUnitLoadFailed.GetIndex(EAdUnitLoadFailed._ERROR_IS_LOCK_LOCAL));
        assertEquals(-99, EAdUnitLoadFailed.GetIndex(EAdUnitLoadFailed._ERROR));
        assertEquals("_ERROR_CODE_NO_FILL", EAdUnitLoadFailed.GetString(3));
        assertEquals("_ERROR", EAdUnitLoadFailed.GetString(14));
    }

    @Test
    public void ConvertionUnityAds() {
        // Unity Ads codes map by table: 0 gives 6, 6 gives 3, 9 gives 0, and the unknown 10 gives
        // -99.
        assertEquals(6, EAdUnitLoadFailed.ConvertionUnityAds(0));
        assertEquals(3, EAdUnitLoadFailed.ConvertionUnityAds(6));
        assertEquals(0, EAdUnitLoadFailed.ConvertionUnityAds(9));
        assertEquals(-99, EAdUnitLoadFailed.ConvertionUnityAds(10));
    }
}
