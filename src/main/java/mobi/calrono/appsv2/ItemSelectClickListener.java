package mobi.calrono.appsv2;

import android.view.View;

class ItemSelectClickListener implements android.view.View.OnClickListener {
    final CustomerContactListFragment fragment;

    ItemSelectClickListener(CustomerContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Loads the app object configured under this tab's key, then refreshes the list with no
        // query.
        fragment.host.loadAppObject(fragment.host.getCustomerConfig().optJSONObject(fragment.activityKey));
        fragment.refreshList(null);
    }
}
