/*
 * Bottom sheet for renaming a group. It inflates the name field and the done button, and gives the
 * button a GroupNameSaveListener that writes the name back to the target GroupDetailsFragment.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.calrono.app.svasa.R;

public class GroupNameDialogFragment extends BottomSheetDialogFragment {
    View rootView;
    EditText nameInput;
    Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so the field references always point at the
        // current sheet's views.
        rootView = inflater.inflate(R.layout.group_update_fragment, container, false);
        nameInput = rootView.findViewById(R.id.groupName);
        doneButton = rootView.findViewById(R.id.done);
        doneButton.setOnClickListener(new GroupNameSaveListener(this));
        return rootView;
    }
}
