/*
 * Stand-in for the ad service's AdListener (the ads library is not served here): the callbacks that
 * the app overrides, all empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
