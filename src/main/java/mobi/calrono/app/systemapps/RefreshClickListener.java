/*
 * Click handler whose only action is to call launchCamera on the FileInputPage it was built with.
 */
package mobi.calrono.app.systemapps;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FileInputPage page;

    RefreshClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.launchCamera();
    }
}
