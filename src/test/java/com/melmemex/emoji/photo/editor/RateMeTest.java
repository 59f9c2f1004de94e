/*
 * Robolectric tests for the rate-me prompt shown from MainActivity: from which launch it appears,
 * and what the stars, OK and close controls lead to. The prompt is found as the DialogFragment
 * tagged custom-dialog, after pending fragment transactions have run. Launches made within one
 * test build on each other, which the launch-count test relies on. Outcomes are read from
 * RateMeDialogTimer, from SaveActivity.rate_type and from the activity the application starts.
 */
package com.melmemex.emoji.photo.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import com.melmemex.emoji.photo.editor.activity.MainActivity;
import com.melmemex.emoji.photo.editor.activity.SaveActivity;
import com.melmemex.emoji.photo.editor.app.CalledClass;
import com.melmemex.emoji.photo.editor.customlibs.rateme.RateMeDialogTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.melmemex.emoji.photo.editor.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest {

    /**
     * Builds and sets up a new MainActivity and runs queued main-thread work, so anything
     * MainActivity posts at start, such as showing the prompt, has run before the caller looks.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Dialog rateDialog(Activity activity) {
        // DialogFragment.show only commits a transaction, so it is run here first; otherwise the
        // tag lookup could miss a prompt that is about to appear.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("custom-dialog");
        // null means no prompt was added for this activity.
        return fragment == null ? null : fragment.getDialog();
    }

    /**
     * Checks that a first launch shows no prompt by itself, then forces one through
     * CalledClass.showRateMe and returns the dialog, which must be showing.
     */
    private static Dialog showRateMe() {
        MainActivity activity = launch();
        assertNull(rateDialog(activity));
        CalledClass.showRateMe(activity);
        Dialog dialog = rateDialog(activity);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateUsShowsTheDialogFromTheSixthLaunchOn() {
        // Launches one to five show nothing; the sixth and seventh both show the prompt, so once
        // the threshold is reached it keeps coming while the app is unrated.
        for (int i = 1; i <= 5; i++) {
            assertNull(rateDialog(launch()));
        }
        assertNotNull(rateDialog(launch()));
        assertNotNull(rateDialog(launch()));
    }

    @Test
    public void aHighRatingGoesToTheStorePageAndNoPromptFollows() {
        Dialog dialog = showRateMe();
        ((RatingBar) dialog.findViewById(R.id.rateme_stars)).setRating(5);
        // Five stars then OK opens this package's store page through an ACTION_VIEW market link,
        // and marks the app as rated.
        dialog.findViewById(R.id.rateme_ok).performClick();
        // The start is read from the application's shadow, which is where it is recorded.
        Intent store = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melmemex.emoji.photo.editor", store.getDataString());
        assertTrue(RateMeDialogTimer.wasRated(dialog.getContext()));
        // After a rating, seven more launches, well past the sixth-launch threshold, never prompt
        // again.
        for (int i = 0; i < 7; i++) {
            assertNull(rateDialog(launch()));
        }
    }

    @Test
    public void theCrossAndALowRatingWithoutFeedbackReachCalledClassesListener() {
        Dialog dialog = showRateMe();
        // rate_type is set to 0 first, so the -1 seen afterwards can only come from this dialog's
        // listener.
        SaveActivity.rate_type = 0;
        dialog.findViewById(R.id.rateme_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, SaveActivity.rate_type);
        // Closing does not count as rating: shouldShowRateDialog called with 0 and 0 still returns
        // true.
        assertTrue(RateMeDialogTimer.shouldShowRateDialog(dialog.getContext(), 0, 0));

        dialog = showRateMe();
        SaveActivity.rate_type = 0;
        ((RatingBar) dialog.findViewById(R.id.rateme_stars)).setRating(2);
        // Two stars then OK opens a further AlertDialog; pressing its negative button ends like
        // the cross: rate_type is -1, the app is not rated and the prompt can still be shown.
        dialog.findViewById(R.id.rateme_ok).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, SaveActivity.rate_type);
        assertFalse(RateMeDialogTimer.wasRated(dialog.getContext()));
        assertTrue(RateMeDialogTimer.shouldShowRateDialog(dialog.getContext(), 0, 0));
    }
}
