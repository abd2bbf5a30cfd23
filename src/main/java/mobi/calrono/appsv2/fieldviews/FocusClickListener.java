/*
 * Tapping the row moves focus to the holder's input and opens the soft keyboard through AppUtils,
 * so a tap anywhere on the row starts editing.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.util.AppUtils;

class FocusClickListener implements View.OnClickListener {
    final TextFieldHolder holder;

    FocusClickListener(final TextFieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        holder.input.requestFocus();
        AppUtils.showSoftKeyboard(holder.activity, holder.input);
    }
}
