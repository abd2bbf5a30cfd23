/*
 * Saves a new group name typed into the bottom sheet.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class GroupNameSaveListener implements View.OnClickListener {
    final GroupNameDialogFragment fragment;

    GroupNameSaveListener(GroupNameDialogFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input is ignored and the sheet stays open. Otherwise the
        // untrimmed text is set on the target GroupDetailsFragment's group, the group is saved,
        // and the sheet closes.
        if (!fragment.nameInput.getText().toString().trim().equals("")) {
            GroupDetailsFragment groupDetailsFragment = ((GroupDetailsFragment)fragment.getTargetFragment());
            groupDetailsFragment.group.setName(fragment.nameInput.getText().toString());
            groupDetailsFragment.saveGroup();
            fragment.dismiss();
        }
    }
}
