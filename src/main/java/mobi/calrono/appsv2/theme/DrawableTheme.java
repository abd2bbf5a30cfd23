/*
 * Supplies colors and drawables for two display modes, 0 (blue) and 1 (white), and each drawable
 * getter switches on mode and returns null for any other value. The super call already runs
 * initColors once while mode is still 0. The constructor then stores mode and runs initColors and
 * deriveColors again, so the palette and the derived toolbar and text fields match the requested
 * mode. Some getters recolor the loaded drawable with a SRC_IN color filter, which paints the
 * filter color wherever the drawable has pixels and keeps its alpha.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

/***
 * Theme specific drawables. Getter methods must return drawables based on the theme type
 */
public class DrawableTheme extends BaseTheme{
    /**
     * 0 selects the blue palette and 1 the white one; it is read by initColors and by every getter
     * below.
     */
    public int mode;

    //colors
    public int borderColor;
    public int labelColor;
    public int inactiveColor;
    public int pageBgColor;
    public int dividerColor;
    public int indicatorInactiveColor;
    public int indicatorColor;
    public int sheetColor;
    public int defaultTextColor;
    public int hintColor;
    public DrawableTheme(Context context, int mode) {
        super(context);
        this.context = context;
        // Set before the second initColors, because the call made from the BaseTheme constructor
        // saw mode as 0 and so filled the blue palette.
        this.mode = mode;
        initColors();
        // Rerun so statusBarColor, toolbarColor and the other copies follow this mode's
        // backgroundColor and primaryColor; for example, in mode 1 the toolbar becomes the whit
        // resource instead of calrono_title.
        deriveColors();
    }

    public Drawable getDividerDrawable(){
        switch (mode){
            // Blue mode tints the divider with the blue resource rather than dividerColor;
            // dividerColor is used only in mode 1.
            case 0: // blue theme
                Drawable divUp = ContextCompat.getDrawable(context, R.drawable.dashboard_critical_list_divider);
                divUp.setColorFilter(ContextCompat.getColor(context,R.color.blue), PorterDuff.Mode.SRC_IN);
                return divUp;

            case 1: // white theme
                Drawable divide = ContextCompat.getDrawable(context, R.drawable.dashboard_critical_list_divider);
                // SRC_IN keeps the divider's shape and alpha and paints it dividerColor, which is
                // greyish in this mode.
                divide.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN);
                return divide;

            default:
                return null;
        }
    }
    /**
     * state is compared with equals, so a null state throws NullPointerException in modes 0 and 1;
     * any value other than "active" selects the inactive drawable.
     */
    public Drawable getPageIndicator(String state){
        switch (mode){
            case 0: // blue theme
                // Blue mode returns both indicator drawables untinted, as defined in the
                // resources.
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.active_page_indicator_background);
                    return active;

                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.inactive_page_indicator_background);
                    return inActive;
                }
            case 1: // white theme
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.active_page_indicator_background);
                    // The active dot is tinted calrono_title and the inactive one solid_grey, both
                    // read from resources here rather than from indicatorColor or
                    // indicatorInactiveColor.
                    active.setColorFilter(ContextCompat.getColor(context,R.color.calrono_title), PorterDuff.Mode.SRC_IN);
                    return active;
                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.inactive_page_indicator_background);
                    inActive.setColorFilter(ContextCompat.getColor(context,R.color.solid_grey), PorterDuff.Mode.SRC_IN);
                    return inActive;
                }
            default:
                return null;
        }
    }

    /**
     * Follows the same state rule as getPageIndicator; the modes differ only in which resource is
     * loaded, and no tint is applied.
     */
    public Drawable getFilterIcon(String state) {
        switch (mode) {
            case 0: // blue theme
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.ic_filter_blue_active);
                    return active;
                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.ic_filter_blue_inactive);
                    return inActive;
                }
            // White mode returns the same drawables as getThemedFilterIcon does in mode 1, so the
            // two methods differ only in mode 0.
            case 1: // white theme
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.ic_white_themed_filter_active);
                    return active;
                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.ic_white_themed_filter_inactive);
                    return inActive;
                }
            default:
                return null;
        }
    }

    public Drawable getThemedFilterIcon(String state){
        switch (mode) {
            case 0: // blue theme
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.ic_blue_themed_filter_active);
                    return active;
                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.ic_blue_themed_filter_inactive);
                    return inActive;
                }
            case 1: // white theme
                if (state.equals("active")) {
                    Drawable active = ContextCompat.getDrawable(context, R.drawable.ic_white_themed_filter_active);
                    return active;
                } else {
                    Drawable inActive = ContextCompat.getDrawable(context, R.drawable.ic_white_themed_filter_inactive);
                    return inActive;
                }
            default:
                return null;
        }
    }

    /**
     * Picks the placeholder shown for a chart with no data, by mode.
     */
    public Drawable getEmptyChartDrawable(){
        switch (mode){
            case 0: // blue theme
                return ContextCompat.getDrawable(context, R.drawable.blue_themed_empty_chart);
            case 1: // white theme
                return ContextCompat.getDrawable(context, R.drawable.white_themed_empty_chart);
            default:
                return null;
        }
    }

    /**
     * Blue mode uses the graph background and white mode a plain white one.
     */
    public Drawable getBackgroundDrawable(){
        switch (mode){
            case 0: // blue theme
                return ContextCompat.getDrawable(context, R.drawable.graph_background);
            case 1: // white theme
                return ContextCompat.getDrawable(context, R.drawable.white_background);
            default:
                return null;
        }
    }

    /**
     * Calls super.initColors first, so fields set only there (accentColor, tabTextColor,
     * iconColor, cursorRes) get their base values, then overrides the theme-specific ones.
     */
    @Override
    public void initColors(){
        super.initColors();
        // There is no default branch, so for a mode other than 0 or 1 the base fields get
        // BaseTheme's values while the fields below keep what the first, mode-0 pass stored.
        // defaultTextColor is set only in mode 1 and stays 0 in mode 0.
        switch (mode){
            case 0: // blue theme
                dividerColor = ContextCompat.getColor(context,R.color.whit);
                sheetColor = ContextCompat.getColor(context,R.color.whit);
                pageBgColor = ContextCompat.getColor(context,R.color.whit);
                indicatorInactiveColor = ContextCompat.getColor(context,R.color.light_blue);
                // In blue mode the background and surface are calrono_title while text and primary
                // are whit, so deriveColors gives a blue toolbar with whit titles.
                backgroundColor = ContextCompat.getColor(context,R.color.calrono_title);
                textColor = ContextCompat.getColor(context,R.color.whit);
                primaryColor = ContextCompat.getColor(context,R.color.whit);
                surfaceColor = ContextCompat.getColor(context, R.color.calrono_title);
                indicatorColor = Color.parseColor("#FF2677C2");
                labelColor = ContextCompat.getColor(context,R.color.black);
                inactiveColor = ContextCompat.getColor(context,R.color.solid_grey);
                borderColor = ContextCompat.getColor(context,R.color.calrono_title);
                // The leading 50 is the alpha byte (0x50 = 80 of 255, about 31%), so hints are
                // translucent white over the blue background.
                hintColor = Color.parseColor("#50ffffff");
                break;
            case 1: // white theme
                defaultTextColor = ContextCompat.getColor(context,R.color.def_text_color);
                dividerColor = ContextCompat.getColor(context,R.color.greyish);
                backgroundColor = ContextCompat.getColor(context,R.color.whit);
                sheetColor = ContextCompat.getColor(context,R.color.grey);
                indicatorColor = Color.parseColor("#FFFFFF");
                inactiveColor = ContextCompat.getColor(context,R.color.solid_grey);
                textColor = Color.parseColor("#707070");
                primaryColor = ContextCompat.getColor(context, R.color.black);
                labelColor = ContextCompat.getColor(context,R.color.black);
                borderColor = ContextCompat.getColor(context,R.color.grey);
                indicatorInactiveColor = ContextCompat.getColor(context, R.color.solid_grey);
                pageBgColor = ContextCompat.getColor(context, R.color.black);
                surfaceColor = ContextCompat.getColor(context,R.color.light_grey2);
                // Hints reuse the surface color in this mode, so changing surfaceColor above
                // changes hints too.
                hintColor = surfaceColor;

        }
    }
}
