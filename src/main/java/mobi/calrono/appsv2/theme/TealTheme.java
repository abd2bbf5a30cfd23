package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class TealTheme extends BaseTheme{

    int borderColor;
    public TealTheme(Context context) {
        super(context);
        // The override already ran from BaseTheme's constructor. This call then overwrites every
        // shared field with base defaults, so only borderColor keeps the teal value.
        super.initColors();
    }

    @Override
    public void initColors(){
        backgroundColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#707070");
        primaryColor = Color.parseColor("#323232");
        surfaceColor = Color.parseColor("#dcdcdc");
        borderColor = Color.parseColor("#FF5F7079");
        accentColor = Color.parseColor("#20bec6");
        iconColor = ContextCompat.getColor(context,R.color.calrono_title);
    }

    /**
     * Returns the base accent color, because super.initColors ran last.
     */
    public int getAccentColor(){
        return accentColor;
    }
}
