/*
 * Click handler that closes the current screen by popping the top entry off the host activity's
 * support fragment back stack.
 */
package mobi.calrono.appsv2;

import android.view.View;

class CloseFragmentClickListener implements View.OnClickListener {
    final AssignFragment host;

    CloseFragmentClickListener(AssignFragment assignUserFragment) {
        this.host = assignUserFragment;
    }

    @Override
    public void onClick(View view) {
        // popBackStack is asynchronous, so the pop happens when the fragment manager next runs its
        // pending transactions.
        this.host.activity.getSupportFragmentManager().popBackStack();
    }
}
