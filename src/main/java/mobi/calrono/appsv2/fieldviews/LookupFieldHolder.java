package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * The row of a dropdown or multi-select field whose choices are the records of another app; the
 * dropdown row opens the record picker for that source.
 */
public class LookupFieldHolder extends DropdownFieldHolder {

    public LookupFieldHolder(View view) {
        super(view);
    }
}
