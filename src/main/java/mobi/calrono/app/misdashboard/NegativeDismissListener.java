/*
 * Dismisses a dialog when its negative button is pressed; clicks on other buttons fall through the
 * switch and leave the dialog open.
 */
package mobi.calrono.app.misdashboard;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
