/*
 * On a row click, the "contacts" and "customers" app codes open the details through openDetails.
 * Every other code launches the detail activity.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {

    final ContactRowHolder contactRowHolder;

    SelectionClickListener(ContactRowHolder contactRowHolder) {
        this.contactRowHolder = contactRowHolder;
    }

    @Override
    public void onClick(View v) {
        if(contactRowHolder.activity.appCode.equals("contacts") || contactRowHolder.activity.appCode.equals("customers"))
            contactRowHolder.openDetails();
        else
            contactRowHolder.launchDetailActivity();
    }
}
