/*
 * Clears the profile name input on click. It empties nameEdit, resets the holder's lastNameText,
 * writes an empty "value" into nameField and hides the clear button.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

class ClearImageClickListener implements View.OnClickListener {
    final ProfileViewHolder owner;

    ClearImageClickListener(ProfileViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.nameEdit.setText("");
        owner.lastNameText = "";
        AppHelper.putJsonValue(owner.nameField, "value", "");
        owner.clearButton.setVisibility(View.INVISIBLE);
    }
}
