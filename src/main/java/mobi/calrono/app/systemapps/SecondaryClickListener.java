/*
 * Click handler that calls openGallery on the FileInputPage passed to its constructor, on every
 * click.
 */
package mobi.calrono.app.systemapps;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final FileInputPage page;

    SecondaryClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.openGallery();
    }
}
