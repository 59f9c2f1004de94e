package com.melmemex.emoji.photo.editor.activity;

/**
 * Holds the rate state that the rate dialog's listener in CalledClass sets.
 */
public class SaveActivity {
    /**
     * Starts at 0 in each new process; nothing here persists it.
     */
    public static int rate_type;
}
