package mobi.calrono.app.inventory;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
    final PoListFragment fragment;

    BackClickListener5(PoListFragment fragment) {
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
