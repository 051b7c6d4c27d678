// Stand-in for AdMob's LoadAdError (Google Mobile Ads is not served here): the code of a failed load.
package com.google.android.gms.ads;

public class LoadAdError {

    private final int m_code;

    /**
     * This stub holds only a code, while the real LoadAdError also carries a message and domain.
     */
    public LoadAdError(int code) {
        m_code = code;
    }

    public int getCode() {
        return m_code;
    }
}
