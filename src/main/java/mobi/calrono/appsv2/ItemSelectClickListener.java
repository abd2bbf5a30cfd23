/*
 * Click handler that loads the config section named by the list fragment's type into the activity,
 * then refreshes the list with false.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ItemSelectClickListener implements android.view.View.OnClickListener {
    final CustomerContactListFragment fragment;

    ItemSelectClickListener(CustomerContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.activity.loadAppObject(fragment.activity.getCustomerConfig().optJSONObject(fragment.listType));
        fragment.refresh(false);
    }
}
