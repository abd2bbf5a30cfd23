/*
 * Opens the media screen for a file field by posting MediaFieldOpener to run 300 ms after the tap,
 * instead of opening it during the click.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ShowMediaClickListener implements View.OnClickListener {


    final FileFieldHolder fieldHolder;

    ShowMediaClickListener(FileFieldHolder fileFieldHolder) {
        fieldHolder = fileFieldHolder;
    }


    @Override
    public void onClick(View view) {
        view.postDelayed(new MediaFieldOpener(this), 300);

    }

}
