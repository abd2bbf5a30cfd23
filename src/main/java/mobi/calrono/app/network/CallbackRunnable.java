/*
 * Runnable that, when run, makes the owning login task's activity show the given accounts list
 * fragment through replaceFragment.
 */
package mobi.calrono.app.network;

import mobi.calrono.app.login.AccountsListFragment;

class CallbackRunnable implements Runnable {
    final AccountsListFragment callback;
    final AccountLoginTask owner;

    CallbackRunnable(AccountLoginTask owner, AccountsListFragment result) {
        this.owner = owner;
        this.callback = result;
    }

    @Override
    public void run() {
        owner.activity.replaceFragment(callback);
    }
}
