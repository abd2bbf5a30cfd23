package mobi.calrono.appsv2.claims;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancel button of the comment sheet. It discards the typed text, hides the keyboard, then dismisses
 * the fragment.
 */
class CommentCancelListener implements View.OnClickListener {
    final CommentDialogFragment fragment;

    CommentCancelListener(CommentDialogFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is dereferenced directly, so the fragment must still be attached.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.commentInput.getWindowToken(), 0);
        fragment.dismiss();
    }
}
