/*
 * Reloads the contact screen by showing the refresh spinner, reloading contacts locally and
 * reapplying an empty search; it then fetches from the server when online, or stops the spinner
 * when offline.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.NetworkUtils;

class ContactListRefresher implements Runnable {

    final ContactListActivity activity;

    ContactListRefresher(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
        activity.contactList = activity.loadContacts();
        activity.search("");
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            activity.loadFromServer();
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
