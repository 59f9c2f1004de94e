/*
 * Asks for a star rating and sends each outcome to the OnRatingListener. The nested Builder writes
 * straight into one fragment's fields rather than into arguments, and onCreateDialog then inflates
 * the layout, applies the colours and wires the buttons. OK runs onOk. Sharing and every feedback
 * choice go through answer, which sets the timer's opt-out, dismisses and reports. The close
 * button and onCancel report directly and leave the opt-out unset, so the timer can offer the
 * dialog again.
 */
package com.melmemex.emoji.photo.editor.customlibs.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melmemex.emoji.photo.editor.R;

/**
 * Asks for a star rating. OK with 4 or 5 stars opens the app's store page; with fewer it offers
 * feedback by e-mail. Every outcome reaches the OnRatingListener, and an answer opts the user out
 * of the timer.
 */
public class RateMeDialog extends DialogFragment {
    /**
     * Store app link, tried first; the web URL below is used when no app handles it, and is also
     * the link placed in the share text.
     */
    private static final String STORE_URI = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";
    private String appPackageName;
    private String appName;
    private int headerBackgroundColor;
    private int bodyBackgroundColor;
    private int bodyTextColor;
    private int rateButtonPressedBackgroundColor;
    private int iconResId;
    private String feedbackEmail;
    private boolean showShareButton;
    private boolean showOKButtonByDefault;
    /**
     * Must be set through the Builder before the dialog can end, because every outcome path calls
     * it without a null check.
     */
    private OnRatingListener onRatingListener;
    /**
     * Kept as a field so that onCancel, onOk and answer can read the chosen rating after the view
     * is built.
     */
    private RatingBar stars;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.rateme_dialog, null);
        view.findViewById(R.id.rateme_header).setBackgroundColor(headerBackgroundColor);
        view.findViewById(R.id.rateme_body).setBackgroundColor(bodyBackgroundColor);
        ImageView icon = (ImageView) view.findViewById(R.id.rateme_icon);
        // 0, the default when showAppIcon was not called, hides the icon view rather than leaving
        // it empty.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.rateme_title)).setText(getString(R.string.rateme_title, appName));
        TextView text = (TextView) view.findViewById(R.id.rateme_text);
        text.setText(getString(R.string.rateme_text, appName));
        text.setTextColor(bodyTextColor);
        stars = (RatingBar) view.findViewById(R.id.rateme_stars);

        final Button ok = (Button) view.findViewById(R.id.rateme_ok);
        // OK uses the pressed colour while pressed and the header colour otherwise. The empty
        // state set matches every state and the first matching entry wins, so the pressed entry
        // must be added before it.
        StateListDrawable okBackground = new StateListDrawable();
        okBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rateButtonPressedBackgroundColor));
        okBackground.addState(new int[]{}, new ColorDrawable(headerBackgroundColor));
        ok.setBackgroundDrawable(okBackground);
        // Unless showOKButtonByDefault is set, OK stays hidden until the rating changes.
        ok.setVisibility(showOKButtonByDefault ? View.VISIBLE : View.GONE);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change reveals OK, whether or not the user made it.
                ok.setVisibility(View.VISIBLE);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });

        Button share = (Button) view.findViewById(R.id.rateme_share);
        share.setVisibility(showShareButton ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // The shared text carries the app name and the web store link, which any receiving
                // app can open.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.rateme_share_text, appName, STORE_WEB_URL + appPackageName));
                activity.startActivity(Intent.createChooser(send, getString(R.string.rateme_share)));
                // Sharing counts as an answer, so the dialog closes and the timer is opted out.
                answer(activity, OnRatingListener.RatingAction.SHARED_APP);
            }
        });
        view.findViewById(R.id.rateme_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross dismisses and reports the current stars but does not opt out, unlike
                // answer.
                dismiss();
                onRatingListener.onRating(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS, stars.getRating());
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a tap outside also reports without opting out.
        onRatingListener.onRating(OnRatingListener.RatingAction.DISMISSED_WITH_BACK_OR_CLICK, stars.getRating());
    }

    private void onOk() {
        final Activity activity = getActivity();
        // 4 or more stars, e.g. 4.0 or 4.5, goes to the store; 3.5 or less takes one of the
        // feedback branches.
        if (stars.getRating() >= 4) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI + appPackageName)));
            } catch (ActivityNotFoundException e) {
                // If no app handles the market: scheme, the same package page opens on the web.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + appPackageName)));
            }
            // Only the high-rating path marks the app as rated; answer then sets the opt-out as
            // well.
            RateMeDialogTimer.setRated(activity);
            answer(activity, OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_STORE);
        } else if (feedbackEmail == null) {
            answer(activity, OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
        } else {
            // Dismissed before the feedback dialog is shown, so answer later finds no showing
            // dialog and skips its own dismiss.
            dismiss();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.rateme_feedback_title)
                    .setMessage(R.string.rateme_feedback_text)
                    .setPositiveButton(R.string.rateme_feedback_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens a mail app addressed to the feedback address, with the app
                            // name as the subject.
                            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail))
                                    .putExtra(Intent.EXTRA_SUBJECT, appName));
                            answer(activity, OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK);
                        }
                    })
                    .setNegativeButton(R.string.rateme_feedback_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(activity, OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
                        }
                    })
                    .show();
        }
    }

    /* An answer opts out of the timer before the listener hears of it. */
    private void answer(Context context, OnRatingListener.RatingAction action) {
        // Stored before the listener runs, so code in the callback already sees the opt-out.
        RateMeDialogTimer.setOptOut(context, true);
        // After the feedback path the dialog is already gone, so a second dismiss is skipped.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        onRatingListener.onRating(action, stars.getRating());
    }

    /**
     * Each setter writes into the same dialog instance and returns the builder; build returns that
     * instance, so calling build twice gives one dialog.
     */
    public static class Builder {
        private final RateMeDialog dialog = new RateMeDialog();

        /**
         * The package name selects the store page, and the app name fills the title, text, share
         * text and mail subject.
         */
        public Builder(String appPackageName, String appName) {
            dialog.appPackageName = appPackageName;
            dialog.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) {
            dialog.headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            dialog.bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            dialog.bodyTextColor = color;
            return this;
        }

        /**
         * null, the default, makes a low rating end as refused without an offer of mail.
         */
        public Builder enableFeedbackByEmail(String email) {
            dialog.feedbackEmail = email;
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            dialog.iconResId = iconResId;
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            dialog.showShareButton = show;
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            dialog.showOKButtonByDefault = show;
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            dialog.onRatingListener = listener;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            dialog.rateButtonPressedBackgroundColor = color;
            return this;
        }

        public RateMeDialog build() {
            return dialog;
        }
    }
}
