// Stand-in for Kidoz's error (Kidoz is not served here): the code and message of a failure. With
// no network, the stand-ins here fail only to show an interstitial on a finishing activity.
package com.kidoz.sdk.api.general;

public class KidozError {

    private final int       m_errorCode;
    private final String    m_message;

    public KidozError(int errorCode, String message) {
        m_errorCode = errorCode;
        m_message = message;
    }

    public int getErrorCode() {
        return m_errorCode;
    }

    @Override
    public String toString() {
        return m_errorCode + ": " + m_message;
    }
}
