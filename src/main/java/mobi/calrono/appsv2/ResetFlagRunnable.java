/*
 * Sets the owning JsonListAdapter's flashing flag back to false when run.
 */
package mobi.calrono.appsv2;

class ResetFlagRunnable implements Runnable {
    final JsonListAdapter owner;

    ResetFlagRunnable(JsonListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flashing = false;
    }
}
