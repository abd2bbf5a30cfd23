package mobi.calrono.app.inventory;

import android.view.View;

class PoListBackClickListener implements View.OnClickListener {
    final PoListFragment fragment;

    PoListBackClickListener(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Zero from c() closes the host activity; any other value defers to the fragment manager's
        // f().
        if (fragment.host.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragment.host.finish();
        } else {
            fragment.host.getSupportFragmentManager().popBackStack();
        }
    }
}
