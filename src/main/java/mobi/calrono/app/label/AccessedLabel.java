/*
 * Holds one label, built when the class loads, from the app's name string followed by " Accessed".
 */
package mobi.calrono.app.label;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.svasa.R;

public class AccessedLabel {

    /**
     * The application instance must exist when this class first loads, or building the string
     * fails.
     */
    public static final String text = CalronoApplication.getInstance().getString(R.string.app_name) + " Accessed";

}
