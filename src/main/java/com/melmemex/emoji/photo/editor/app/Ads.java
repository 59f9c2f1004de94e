/*
 * Wraps one interstitial ad from the Google Mobile Ads SDK and routes screen navigation around it.
 * The constructor starts loading at once, and each show method checks isLoaded. It then either
 * shows the ad and defers the follow-up action (finishing an Activity or starting one) to the
 * listener's onAdClosed, or performs that action immediately. Close callbacks request a fresh ad
 * so the same instance can be shown again. A static click counter gates only the Context overload.
 */
package com.melmemex.emoji.photo.editor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    /**
     * One ad object is reused for every show; each show replaces its listener, so only the latest
     * callback runs when the ad closes.
     */
    private InterstitialAd mmInterstitialAd;
    /**
     * Set back to 1 after an ad is shown by the Context, Class or Intent overloads; the
     * no-argument overload only increments it.
     */
    private static int countClickInterstitial = 1;
    /**
     * Compared with >= against the counter, and only in showInterstitial(Context).
     */
    private int MaxInterstitial = 4;
    private Context mContext;

    public Ads(@NonNull Context mContext) {

        this.mContext = mContext;

        byte[] data1 = Base64.decode("Y2EtYXBwLXB1Yi05NDc3MjM3MTgyNTc1MDA5LzYxNzg1MjMzMjA=", Base64.DEFAULT);
        mmInterstitialAd = new InterstitialAd(mContext);
        mmInterstitialAd.setAdUnitId(new String(data1));
        // isLoaded stays false until this request completes, so show calls made before then take
        // the no-ad path.
        mmInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Context context) {

        // The counter is static, so all Ads instances share it. It starts at 1 and is bumped
        // before the check, so with MaxInterstitial 4 the ad shows on the 3rd call after a reset
        // (2, 3, 4).
        countClickInterstitial = countClickInterstitial + 1;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            if (countClickInterstitial >= MaxInterstitial) {
                // Finishing waits for onAdClosed, so the ad appears over the still-open Activity.
                showLoadedInterstitial(context);
                countClickInterstitial = 1;

            } else {
                // Below the threshold the screen closes without an ad, and the loaded ad is kept
                // for a later call.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } else {
            // With a non-Activity context, both fallback branches do nothing beyond the counter
            // bump.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Shows whenever an ad is loaded, with no navigation afterwards; it never resets the counter,
     * so it moves later Context calls toward the threshold.
     */
    public void showInterstitial() {

        countClickInterstitial = countClickInterstitial + 1;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            mmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mmInterstitialAd.show();
        }
    }

    /**
     * Ignores MaxInterstitial and shows on every call once loaded. Navigation waits for the ad to
     * close.
     */
    public void showInterstitial(Class<?> activityClass) {
        countClickInterstitial = countClickInterstitial + 1;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            showLoadedInterstitial(activityClass);
            countClickInterstitial = 1;
        } else {
            // Without a loaded ad, the target starts at once from the constructor's context, not
            // the caller's.
            mContext.startActivity(new Intent(mContext, activityClass));
        }
    }

    /**
     * Same flow as the Class overload, but it starts the caller-built Intent, so extras and flags
     * set on it are kept.
     */
    public void showInterstitial(Intent intent) {
        countClickInterstitial = countClickInterstitial + 1;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            showLoadedInterstitial(intent);
            countClickInterstitial = 1;
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Shows a loaded ad with no follow-up action and leaves the counter untouched.
     */
    public void selfInterstitial(Intent intent) {
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            selfInvokerInter();
        }
    }

    private void selfInvokerInter() {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mmInterstitialAd.show();
    }

    private void showLoadedInterstitial(final Context context) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading first keeps the instance ready for the next call; then the Activity is
                // finished.
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        });
        mmInterstitialAd.show();
    }


    private void showLoadedInterstitial(final Class<?> activityClass) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The activity starts only after the user dismisses the ad.
                mContext.startActivity(new Intent(mContext, activityClass));
            }
        });
        mmInterstitialAd.show();
    }

    private void showLoadedInterstitial(final Intent intent) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);
            }
        });
        mmInterstitialAd.show();
    }
}
