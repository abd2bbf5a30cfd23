package mobi.calrono.appsv2;

class DropdownRefreshRunnable implements Runnable {
    private final SearchQueryListener2 owner;

    DropdownRefreshRunnable(SearchQueryListener2 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // false requests a fresh load, unlike the scroll listener, which passes true for the next
        // page.
        owner.activity.LoadServerData(false);
    }
}
