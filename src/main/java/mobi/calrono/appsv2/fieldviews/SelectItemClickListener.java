/*
 * Confirms the selected repeating-field item. It hides the keyboard, returns the selected item's
 * metadata to the target fragment as a link result, and pops this fragment off the back stack.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.FormFragment;

class SelectItemClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    SelectItemClickListener(AppFormFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.session.hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("field", this.owner.repeatingFieldMeta.optJSONObject("selectedItemMeta").toString());
        // -1 equals Activity.RESULT_OK. The result is delivered by calling the target's
        // onActivityResult directly, before the back stack is popped.
        this.owner.getTargetFragment().onActivityResult(FormFragment.TYPE_LINK, -1, intent);
        this.owner.session.getSupportFragmentManager().popBackStack();
    }
}
