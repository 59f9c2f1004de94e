/*
 * Stand-in for the ad service's InterstitialAd (the ads library is not served here). There is no
 * ad inventory: loadAd never loads an ad, isLoaded() stays false and show() shows nothing. The ad
 * unit id is kept as given and never printed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is dropped, so no callback ever fires.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
