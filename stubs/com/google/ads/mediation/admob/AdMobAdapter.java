// Stand-in for AdMob's adapter class (Google Mobile Ads is not served here): it only names the
// adapter whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

/**
 * An empty class here, unlike the real adapter.
 */
public class AdMobAdapter {
}
