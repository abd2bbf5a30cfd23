/*
 * Ties the group name field to the group being created: each edit copies the text into the
 * activity's group model and clears any error on the input, and the clear button is shown only
 * while the text is non-empty.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupNameTextWatcher implements TextWatcher {

    GroupNameTextWatcher(CreateGroupFragment fragment) {
        this.fragment = fragment;
    }

    final CreateGroupFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.activity.groupModel.setName(s.toString());
        fragment.groupNameInput.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() > 0) {
            if(fragment.clearButton.getVisibility() == View.GONE) {
                fragment.clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
