/*
 * Click handler that shows the owner fragment's tagDialog, which must already exist when the click
 * arrives.
 */
package mobi.calrono.appsv2;

import android.view.View;

class TagDialogClickListener implements View.OnClickListener{
    final WorkflowActionFragment owner;
    TagDialogClickListener(WorkflowActionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.tagDialog.show();
    }
}
