package mobi.calrono.app.inventory;

import android.view.View;

class PoListBackClickListener implements View.OnClickListener {
    final PoListFragment fragment;

    PoListBackClickListener(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An empty back stack closes the host activity; otherwise the top entry is popped.
        if (fragment.host.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragment.host.finish();
        } else {
            fragment.host.getSupportFragmentManager().popBackStack();
        }
    }
}
