/*
 * Shows the app's rate-me dialog, either gated by RateMeDialogTimer or on every call, styled with
 * app colours, email feedback and a share button. The rating listener compares the action's name
 * with a fixed list. On a match it sets SaveActivity.rate_type to -1 and calls
 * RateMeDialogTimer.setOptOut with false. Other actions only log.
 */
package com.melmemex.emoji.photo.editor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.activity.SaveActivity;
import com.melmemex.emoji.photo.editor.customlibs.rateme.DefaultOnRatingListener;
import com.melmemex.emoji.photo.editor.customlibs.rateme.OnRatingListener;
import com.melmemex.emoji.photo.editor.customlibs.rateme.RateMeDialog;
import com.melmemex.emoji.photo.editor.customlibs.rateme.RateMeDialogTimer;

import java.util.Arrays;
import java.util.List;

public class CalledClass {


    public static void RateUs(Context mContext) {
        boolean shouldShow =
                RateMeDialogTimer.shouldShowRateDialog(mContext, 3, 6);
        // Both checks must pass; a previously recorded rating suppresses the dialog even when the
        // timer allows it.
        if (shouldShow && !RateMeDialogTimer.wasRated(mContext)) {
            showCustomRateMeDialog(mContext);
        }

    }

    /**
     * Skips both timer checks, so the dialog appears on every call.
     */
    public static void showRateMe(Context mContext) {
        showCustomRateMeDialog(mContext);
    }

    /**
     * mContext must be an Activity: it is cast to reach the FragmentManager, so any other Context
     * throws ClassCastException when show runs.
     */
    private static void showCustomRateMeDialog(final Context mContext) {
        new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorDark))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction action,
                                         float rating) {
                        Log.d("Rate", action.name());
                        // Matching is by enum name string, so renaming a RatingAction constant
                        // drops it from this set without any compile error.
                        List<String> list = Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK", "SHARED_APP", "DISMISSED_WITH_BACK_OR_CLICK", "DISMISSED_WITH_CROSS", "SHARED_APP");
                        if (list.contains(action.name())) {
                            SaveActivity.rate_type = -1;
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                        }
                    }

                    // These Parcelable methods are required by the listener type; writeToParcel
                    // writes nothing, so none of the listener's captured state goes into a parcel.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .setShowShareButton(true)
                .build()
                .show(((Activity) mContext).getFragmentManager(), "custom-dialog");


    }


}
