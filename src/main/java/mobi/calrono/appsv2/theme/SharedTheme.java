/*
 * Keeps one process-wide palette for blue (0) or white (1) mode and offers a feed background
 * drawable. getInstance creates the object on the first call and afterwards returns that same
 * object, ignoring the Context and mode passed later, so the first caller fixes both. As in
 * DrawableTheme, the BaseTheme constructor runs initColors with mode still 0, and the private
 * constructor then stores mode and runs initColors and deriveColors again.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

//Singleton holding the colors shared for the current theme mode.
public class SharedTheme extends BaseTheme {

    public int mode;
    /**
     * Static, so it keeps the first Context reachable for as long as the class stays loaded.
     */
    static SharedTheme instance;
    /**
     * Hides BaseTheme.titleColor: deriveColors writes the base field, while initColors here writes
     * this one.
     */
    public int titleColor;
    public int subtitleColor;
    public int chipColor;
    public int chipTextColor;
    public int chipBorderColor;
    public int chartLabelColor;
    public int errorColor;
    public int hintTextColor;

    private SharedTheme(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initColors();
        deriveColors();
    }

    public static SharedTheme getInstance(Context context, int mode) {
        if (instance == null)
            instance = new SharedTheme(context, mode);
        return instance;
    }


    @Override
    public void initColors() {
        super.initColors();
        // Set before the switch, so it holds in every mode, including a mode with no case.
        errorColor = ContextCompat.getColor(context, R.color.red);

        // There is no default branch, so an unknown mode leaves the base fields at BaseTheme's
        // values and titleColor, chipColor and the other mode fields at what the first, mode-0
        // pass set.
        switch (mode) {
            case 0: // blue theme
                // The chained assignment gives title and subtitle the same whit color in blue
                // mode.
                titleColor = subtitleColor = ContextCompat.getColor(context,R.color.whit);
                backgroundColor = ContextCompat.getColor(context,R.color.calrono_title);
                textColor = ContextCompat.getColor(context,R.color.whit);
                primaryColor = ContextCompat.getColor(context,R.color.whit);
                surfaceColor = ContextCompat.getColor(context, R.color.calrono_title);
                // Alpha 0x50 (80 of 255) makes chips translucent white over the calrono_title
                // background.
                chipColor = Color.parseColor("#50ffffff");
                accentColor = Color.parseColor("#1e88e5");
                chipTextColor = ContextCompat.getColor(context,R.color.black);
                chipBorderColor = ContextCompat.getColor(context,R.color.solid_grey);
                chartLabelColor = ContextCompat.getColor(context,R.color.leaderboard_title_dark);
                hintTextColor = ContextCompat.getColor(context, R.color.grey_text_clr);
                break;
            case 1: // white theme
                titleColor = ContextCompat.getColor(context,R.color.black);
                subtitleColor = ContextCompat.getColor(context,R.color.solid_grey);
                backgroundColor = ContextCompat.getColor(context,R.color.whit);
                textColor = Color.parseColor("#707070");
                primaryColor = ContextCompat.getColor(context, R.color.black);
                surfaceColor = ContextCompat.getColor(context,R.color.pure_white);
                chipColor = ContextCompat.getColor(context,R.color.light_grey2);
                accentColor = Color.parseColor("#20bec6");
                chipTextColor = ContextCompat.getColor(context,R.color.black);
                chipBorderColor = ContextCompat.getColor(context,R.color.solid_grey);
                chartLabelColor = ContextCompat.getColor(context,R.color.leaderboard_title_dark);
                hintTextColor = ContextCompat.getColor(context, R.color.grey_text_clr);
                break;
        }
    }

    /**
     * Both modes load the same feed_round_bg resource, and any other mode returns null.
     */
    public Drawable getFeedBackground() {
        switch (mode) {
            case 0: // blue theme
                return ContextCompat.getDrawable(context, R.drawable.feed_round_bg);
            case 1: // white theme
                return ContextCompat.getDrawable(context, R.drawable.feed_round_bg);
            default:
                return null;
        }
    }
}
