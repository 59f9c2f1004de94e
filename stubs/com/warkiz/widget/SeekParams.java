/*
 * Stand-in for the IndicatorSeekBar library's SeekParams (not served here): what one change of the
 * bar reports.
 */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
