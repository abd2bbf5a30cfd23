/*
 * Turns the group name field into an editable field when clicked. It sets a flag that the options
 * menu reads, rebuilds the menu, enables the field, moves the cursor to the end and asks for the
 * soft keyboard.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchEnableClickListener implements View.OnClickListener {
  final NewGroupActivity activity;

  SearchEnableClickListener(NewGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The flag is set before invalidateOptionsMenu, so the rebuilt menu sees it.
    activity.menuRefreshNeeded = true;
    activity.invalidateOptionsMenu();
    activity.groupNameField.setEnabled(true);
    activity.groupNameField.setTextSize(22.0f);
    // Selecting at the text length puts the cursor after the last character instead of at the
    // start.
    activity.groupNameField.setSelection(activity.groupNameField.getText().length());
    InputMethodManager mgr = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);

    mgr.showSoftInput(activity.groupNameField,
        InputMethodManager.SHOW_IMPLICIT);
  }

}
