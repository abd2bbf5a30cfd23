package mobi.calrono.appsv2;

/**
 * Loads the customer and contact tabs again.
 */
class ReloadRunnable implements Runnable {
    final CustomerContactFragment fragment;

    ReloadRunnable(CustomerContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateFragments("", false);
    }
}
