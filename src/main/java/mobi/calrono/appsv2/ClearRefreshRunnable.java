/*
 * Turns off the refreshing state of the listener's owning activity when run.
 */
package mobi.calrono.appsv2;

class ClearRefreshRunnable implements Runnable {
    final DropdownSearchListener owner;

    ClearRefreshRunnable(DropdownSearchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setRefreshing(false);
    }
}
