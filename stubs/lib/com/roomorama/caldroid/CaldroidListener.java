// Stand-in for caldroid's CaldroidListener (com.roomorama:caldroid). The app was written for the
// caldroid 2.x API on androidx fragments; the only served caldroid, 3.0.1, is built on the old
// support-library fragments and lacks members the app uses, and no registry serves 2.x, so the
// CaldroidFragment stand-in beside this file replaces it. The listener keeps caldroid's shape: one
// abstract date callback and three optional ones.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    /** A date cell was tapped (disabled dates are not reported). */
    public abstract void onSelectDate(Date date, View view);

    /** A date cell was long-pressed (disabled dates are not reported). */
    public void onLongClickDate(Date date, View view) {
    }

    /** The calendar now shows another month; month counts from 1. */
    public void onChangeMonth(int month, int year) {
    }

    /** The calendar's view has just been built. */
    public void onCaldroidViewCreated() {
    }
}
