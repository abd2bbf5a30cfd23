package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class TealTheme extends BaseTheme{

    int borderColor;
    public TealTheme(Context context) {
        // BaseTheme's constructor runs the override, so the teal colors are the ones in use.
        super(context);
    }

    @Override
    public void initColors(){
        // Base defaults come first, so fields not set here, such as tabTextColor, keep them.
        super.initColors();
        backgroundColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#707070");
        primaryColor = Color.parseColor("#323232");
        surfaceColor = Color.parseColor("#dcdcdc");
        borderColor = Color.parseColor("#FF5F7079");
        accentColor = Color.parseColor("#20bec6");
        iconColor = ContextCompat.getColor(context,R.color.calrono_title);
    }

    /**
     * Returns the teal accent color set by initColors.
     */
    public int getAccentColor(){
        return accentColor;
    }
}
