package com.melmemex.emoji.photo.editor.customlibs.rateme;

import android.os.Parcelable;

/**
 * Told how the rate dialog ended, with the stars that were chosen.
 */
public interface OnRatingListener extends Parcelable {

    /**
     * Each way RateMeDialog can end maps to exactly one of these.
     */
    enum RatingAction {
        HIGH_RATING_WENT_TO_STORE,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        SHARED_APP,
        DISMISSED_WITH_BACK_OR_CLICK,
        DISMISSED_WITH_CROSS
    }

    /**
     * rating is the star bar's value when the dialog ended, dismissals included.
     */
    void onRating(RatingAction action, float rating);
}
