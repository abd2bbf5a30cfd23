/*
 * Handles the sheet's Confirm button. A blank comment shows a toast and leaves the sheet open.
 * Otherwise the text is stored as "comment" on the report at the bottom of the host AppActivity's
 * nodeStack. Then the keyboard is hidden, the sheet is dismissed and the target fragment is told
 * the result was OK.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONObject;

class CommentSubmitListener implements View.OnClickListener {
    final CommentDialogFragment fragment;

    CommentSubmitListener(CommentDialogFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        String comment = fragment.commentInput.getText().toString();
        // Blank means trimToNull gave null, so the method returns early and nothing is stored or
        // dismissed.
        if (AppHelper.trimToNull(comment) == null) {
            Toast.makeText(fragment.getContext(), "Kindly input the Rejection Reason. It is mandatory.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment.getActivity() != null && fragment.getActivity() instanceof AppActivity) {
            AppActivity activity = (AppActivity) fragment.getActivity();
            // Index 0 holds the report that ReportListAdapter.openReport puts there after it
            // clears the stack.
            JSONObject report = (JSONObject) activity.nodeStack.get(0);
            AppHelper.putJsonValue(report, "comment", comment);
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        fragment.dismiss();
        // This calls the target fragment directly with request code 104, RESULT_OK and no intent.
        // Whoever shows the sheet must set a target fragment first.
        fragment.getTargetFragment().onActivityResult(104, Activity.RESULT_OK, null);
    }
}
