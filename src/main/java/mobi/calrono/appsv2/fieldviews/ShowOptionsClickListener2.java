package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ShowOptionsClickListener2 implements View.OnClickListener {
    final AppFormFragment owner;

    ShowOptionsClickListener2(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    public void onClick(View view) {
        // Behaves the same as ShowOptionsClickListener: a back press in the session.
        this.owner.session.handleBackPress();
    }
}
