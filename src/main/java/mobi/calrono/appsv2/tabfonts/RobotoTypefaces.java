/*
 * Holds one process-wide set of Roboto typefaces, loaded from assets by the first getInstance
 * call. The getters are role-named aliases over four of the loaded faces, so several names return
 * the same object.
 */
package mobi.calrono.appsv2.tabfonts;

import android.content.Context;
import android.graphics.Typeface;

public class RobotoTypefaces {

    private static RobotoTypefaces instance;
    private Typeface light;
    private Typeface bold;
    private Typeface thin;
    private Typeface regular;
    private Typeface medium;

    private RobotoTypefaces(Context ctx) {
        loadFonts(ctx);
    }

    public static RobotoTypefaces getInstance(Context context) {
        // The lock makes only the first caller build the instance. Later callers' contexts are
        // ignored, and the context is used only to reach assets during loading.
        synchronized (RobotoTypefaces.class) {
            if (instance == null) {
                instance = new RobotoTypefaces(context);
            }
        }
        return instance;
    }

    public Typeface getLight() {
        return light;
    }

    public Typeface getBold() {
        return bold;
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getMedium() {
        return medium;
    }

    /**
     * All five faces are read from the asset root by file name, once, when the singleton is built.
     */
    private void loadFonts(Context context) {
        light = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        thin = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        medium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    }


    // Roles of the text styles: titles and labels are medium, body text is regular, secondary
    // text is light, emphasis is bold.

    public Typeface getTypeface() {
        return regular;
    }

    public Typeface regular() {
        return regular;
    }

    public Typeface getDefault() {
        return regular;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getBodyTypeface() {
        return regular;
    }

    public Typeface getInputTypeface() {
        return regular;
    }

    public Typeface infoTypeface() {
        return regular;
    }

    public Typeface commentTypeface() {
        return regular;
    }

    public Typeface getPrimaryTypeface() {
        return medium;
    }

    public Typeface getTitleTypeface() {
        return medium;
    }

    public Typeface getMediumTypeface() {
        return medium;
    }

    public Typeface getHighlightTypeface() {
        return medium;
    }

    public Typeface getLabelTypeface() {
        return medium;
    }

    public Typeface getSecondaryTypeface() {
        return light;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }
}
