/*
 * Keeps its state in a private SharedPreferences file: a launch counter, an opt-out flag that the
 * dialog's answers set, and a rated flag set after a high rating. shouldShowRateDialog counts a
 * launch on every call, then compares the launches and the time since first install with the
 * caller's thresholds. The rated flag is not part of that decision.
 */
package com.melmemex.emoji.photo.editor.customlibs.rateme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

/**
 * Decides when to offer the rate dialog: after a number of days since install and a number of
 * launches, unless the user has opted out.
 */
public class RateMeDialogTimer {
    private static final String PREFS = "rateme";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final String KEY_RATED = "rated";

    /**
     * Each call counts as one launch.
     */
    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        // Counted before the opt-out check, so launches keep adding up after an opt-out.
        int launches = prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCH_TIMES, launches).apply();
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the install time is taken as now, so the day condition then
            // holds only when installDays is 0 or less.
            installed = System.currentTimeMillis();
        }
        // e.g. with 3 days and 5 launches, the fifth call made at least 3×86,400,000 ms after
        // install is the first to return true.
        return launches >= launchTimes
                && System.currentTimeMillis() - installed >= TimeUnit.DAYS.toMillis(installDays);
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    /**
     * Package-private; RateMeDialog sets it only on its high-rating path.
     */
    static void setRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
