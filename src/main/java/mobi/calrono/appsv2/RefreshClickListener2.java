package mobi.calrono.appsv2;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final CustomerDetailsFragment fragment;

    RefreshClickListener2(CustomerDetailsFragment customerDetailsFragment) {
        this.fragment = customerDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        // The click goes to the host activity's back-press handling, the same as pressing back.
        this.fragment.hostActivity.handleBackPress();
    }
}
