/*
 * Holds the color ints and a RobotoTypefaces instance for a screen, resolved from the given
 * Context. The constructor calls initColors, which subclasses override, then fetches the typefaces
 * and finally runs deriveColors, so the toolbar and text colors copy whatever initColors left
 * behind. Because the overridden initColors runs inside this constructor, a subclass sees its own
 * fields before its own constructor body has run, and a value it sets there, such as a mode, is
 * still at its default.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

public abstract class BaseTheme {
    public int backgroundColor;
    public int primaryColor;
    public int surfaceColor;
    public int accentColor;
    public int textColor;
    public int tabTextColor;
    /**
     * BaseTheme never sets this drawable resource id, so it stays 0 unless a subclass's initColors
     * assigns it, as FormTheme and InventoryTheme do.
     */
    public int cursorRes;
    public int iconColor;

    public int statusBarColor;
    public int toolbarColor;
    public int toolbarTextColor;
    public int titleColor;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int secondaryColor;
    public int counterTextColor;
    public int fgColor;

    public RobotoTypefaces settings;
    public RobotoTypefaces fonts;
    public RobotoTypefaces fontProvider;
    public RobotoTypefaces typography;
    public RobotoTypefaces typefaces;
    /**
     * Package-private so subclasses in this package can resolve resources; it is assigned before
     * initColors runs.
     */
    Context context;

    public BaseTheme(Context context) {
        this.context = context;
        // Must come before deriveColors, because the derived fields are one-time copies of what
        // this sets, not live links.
        initColors();
        // All five typeface fields point at the single object returned by getInstance.
        this.settings = RobotoTypefaces.getInstance(context);
        this.fonts = settings;
        this.fontProvider = settings;
        this.typography = settings;
        this.typefaces = settings;
        deriveColors();
    }

    /**
     * The toolbar, status bar and text colours follow the theme's base colours; a theme with a mode
     * calls this again once its own initColors has run.
     */
    void deriveColors() {
        statusBarColor = backgroundColor;
        toolbarColor = backgroundColor;
        toolbarTextColor = primaryColor;
        titleColor = primaryColor;
        primaryTextColor = primaryColor;
        secondaryTextColor = textColor;
        secondaryColor = accentColor;
        counterTextColor = textColor;
        fgColor = primaryColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
    public int getTextColor() {
        return textColor;
    }

    public int getSurfaceColor(){
        return surfaceColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void initColors(){
        //default white colors
        backgroundColor = ContextCompat.getColor(context,R.color.pure_white);
        // Before API 23 (M) the surface uses the greyish resource instead of pure white.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            surfaceColor = ContextCompat.getColor(context,R.color.pure_white);
        else
            surfaceColor = ContextCompat.getColor(context,R.color.greyish);
        textColor = ContextCompat.getColor(context,R.color.grey_text_clr);
        primaryColor = ContextCompat.getColor(context,R.color.black);
        iconColor = ContextCompat.getColor(context,R.color.black);
        tabTextColor = ContextCompat.getColor(context,R.color.tab_text_color);

        accentColor = ContextCompat.getColor(context,R.color.calrono_title);
    }
}
