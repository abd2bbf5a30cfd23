package mobi.calrono.appsv2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CharCountHost host;

    DismissClickListener(CharCountHost charCountHost) {
        this.host = charCountHost;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden using the clicked view's window token, before the host closes.
        host.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        host.close();
    }
}
