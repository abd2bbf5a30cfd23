/*
 * Makes a bottom sheet dialog open at its full height. When the dialog is shown, the sheet's peek
 * height is set to the sheet's current measured height, so the collapsed state already shows the
 * whole sheet.
 */
package mobi.calrono.appsv2;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import mobi.calrono.app.svasa.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final CharCountHost dialog;

    BottomSheetShowListener(CharCountHost dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        CoordinatorLayout parent;
        // The cast requires the shown dialog to be a BottomSheetDialog whose layout contains the
        // design_bottom_sheet frame.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        parent = (CoordinatorLayout) bottomSheet.getParent();
        // Peek at the sheet's full height so it opens fully
        BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
        // Asks the coordinator's parent for a new layout pass, so the new peek height takes effect
        // at once.
        parent.getParent().requestLayout();
    }
}
