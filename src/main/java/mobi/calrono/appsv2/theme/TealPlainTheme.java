package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class TealPlainTheme extends BaseTheme{

    int borderColor;
    public TealPlainTheme(Context context) {
        super(context);
        // Runs after the override, so base defaults replace all shared colors. Only borderColor
        // keeps the value set here.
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
}
