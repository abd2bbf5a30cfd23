package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Finishes the host activity when c() reports zero. Otherwise it calls f() on the fragment
 * manager.
 */
class BackClickListener6 implements View.OnClickListener {
    final CartFragment2 fragment;

    BackClickListener6(CartFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((fragment.host.getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            fragment.host.finish();
        } else {
            fragment.host.getSupportFragmentManager().popBackStack();
        }
    }
}
