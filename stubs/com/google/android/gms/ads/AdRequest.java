// Stand-in for AdMob's AdRequest (Google Mobile Ads is not served here): it carries the extras
// given for each adapter, and goes nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Never read: this stub lacks the real AdRequest's getNetworkExtrasBundle.
     */
    private final Bundle m_networkExtras;

    private AdRequest(Bundle networkExtras) {
        m_networkExtras = networkExtras;
    }

    public static class Builder {

        private final Bundle m_networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            m_networkExtras.putBundle(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(m_networkExtras);
        }
    }
}
