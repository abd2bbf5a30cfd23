package mobi.calrono.appsv2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.calrono.app.feeds.HttpRequestTask;

import org.json.JSONObject;

/**
 * A bottom sheet that takes a text for a field of a record, shows how many characters were typed
 * and sends the text; a failed send can be tried again.
 */
public class CharCountHost extends BottomSheetDialogFragment {

    public TextView countView;
    public String recordId;
    public String fieldName;
    public InputMethodManager inputMethodManager;
    JSONObject pendingRequest;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener(this));
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getArguments() != null) {
            recordId = getArguments().getString("recordId");
            fieldName = getArguments().getString("fieldName");
        }
        return dialog;
    }

    /** Sends the request that stores the field; ActionSyncCallback marks it stored. */
    public void send(JSONObject request) {
        pendingRequest = request;
        new HttpRequestTask(getContext(), new ActionSyncCallback(this), 2).execute(request);
    }

    public void retry(View view) {
        if (pendingRequest != null) {
            send(pendingRequest);
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }
}
