/*
 * Passes each bottom-sheet state change to the owning ProjectTaskActivity: first to its
 * sheetCallback form, if one is set, then to onSheetHidden when collapsed or onSheetShown
 * otherwise.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    final ProjectTaskActivity activity;

    BottomSheetStateListener(ProjectTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (activity.sheetCallback != null) {
            activity.sheetCallback.onPickerEvent(newState);
        }
        // Only STATE_COLLAPSED counts as hidden, so dragging and settling also call onSheetShown.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            activity.onSheetHidden();
        } else {
            activity.onSheetShown();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
