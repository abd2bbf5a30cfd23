/*
 * Tapping submit does nothing but open the fragment's comment dialog through showCommentDialog.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final AppFormFragment fragment;

    SubmitClickListener(final AppFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.showCommentDialog();
    }
}
