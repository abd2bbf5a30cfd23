package mobi.calrono.appsv2;

class DropdownRefreshRunnable implements Runnable {
    private final DropdownQueryListener owner;

    DropdownRefreshRunnable(DropdownQueryListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // false requests a fresh load, unlike the scroll listener, which passes true for the next
        // page.
        owner.activity.LoadServerData(false);
    }
}
