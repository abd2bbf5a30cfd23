/*
 * A Runnable posted from onCreateView that attaches a ClaimsRefreshListener to the fragment's
 * swipe layout.
 */
package mobi.calrono.app.systemapps.claims;

class RefreshListenerSetter implements Runnable {
    final MyClaimsFragment fragment;

    RefreshListenerSetter(MyClaimsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setOnRefreshListener(new ClaimsRefreshListener(this));
    }
}
