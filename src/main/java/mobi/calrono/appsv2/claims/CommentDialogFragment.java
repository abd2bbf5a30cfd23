/*
 * Shows a bottom sheet with a comment field and Cancel and Confirm buttons. Each button has its
 * own listener object that reads this fragment's commentInput. The sheet keeps the keyboard open
 * and resizes the activity window around it, and a tap outside the sheet does not close it.
 */
package mobi.calrono.appsv2.claims;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.calrono.app.svasa.R;

public class CommentDialogFragment extends BottomSheetDialogFragment {
    EditText commentInput;

    Button cancelButton;
    Button confirmButton;

    /**
     * getDialog() can be used here because the dialog has been built by this point in the
     * fragment's lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        // This sets the host activity's window, not the dialog's: the keyboard opens on entry and
        // the layout resizes so the sheet sits above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.claims_comment_box, container, false);

        commentInput = (EditText) v.findViewById(R.id.et_comment);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        // Both listeners get this fragment so they can read commentInput, hide the keyboard and
        // dismiss the sheet.
        cancelButton.setOnClickListener(new CommentCancelListener(this));
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new CommentSubmitListener(this));
        return v;
    }
}
