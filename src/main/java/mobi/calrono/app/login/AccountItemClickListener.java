/*
 * When an item in the accounts list is tapped, schedules the switch to that account 100 ms later
 * on the list view's message queue, passing along the tapped position.
 */
package mobi.calrono.app.login;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountsListFragment fragment;

    AccountItemClickListener(AccountsListFragment accountsListFragment) {
        fragment = accountsListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.accountList.postDelayed(new AccountSwitchTask(this, i), 100);
    }
}
