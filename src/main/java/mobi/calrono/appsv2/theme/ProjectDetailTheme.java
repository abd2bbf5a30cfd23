/*
 * Extends the base palette with colors for project detail screens: title, subtitle, hint, divider,
 * status colors such as approved and alert, and a detail background. initColors loads each base
 * color from a resource once, then sets the remaining fields as copies; for example, buttonColor
 * takes titleColor and overdueColor takes alertColor, so these copies must stay after their
 * sources.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class ProjectDetailTheme extends BaseTheme {

    public int subtitleColor;
    /**
     * Hides BaseTheme.titleColor, which deriveColors sets to primaryColor; code holding a
     * ProjectDetailTheme reference reads this calrono_title value instead.
     */
    public int titleColor;
    public int transparentColor;
    public int contentColor;
    public int dividerColor;
    public int approvedColor;
    public int detailBgColor;
    public int alertColor;
    public int strongTextColor;
    public int hintColor;
    public int tertiaryTextColor;
    public int themeColor;
    public int tagColor;
    public int darkTagColor;
    public int labelTextColor;
    public int buttonColor;
    public int buttonTextColor;
    public int overdueColor;
    public int roleColor;
    public int headerColor;


    public ProjectDetailTheme(Context context) {
        super(context);
    }

    @Override
    public void initColors() {
        super.initColors();
        subtitleColor = ContextCompat.getColor(context,R.color.grey_text_clr);
        hintColor = ContextCompat.getColor(context, R.color.light_grey_text_color);
        titleColor = ContextCompat.getColor(context,R.color.calrono_title);
        contentColor = ContextCompat.getColor(context,R.color.pure_white);
        dividerColor = ContextCompat.getColor(context,R.color.greyish);
        approvedColor = ContextCompat.getColor(context,R.color.approved);
        detailBgColor = ContextCompat.getColor(context,R.color.projects_detail_bg);
        alertColor = ContextCompat.getColor(context,R.color.reddish);
        strongTextColor = ContextCompat.getColor(context,R.color.black);
        transparentColor =  ContextCompat.getColor(context,R.color.transparent);
        // These copies take the values as of this moment, and later changes to the source fields
        // are not reflected.
        tertiaryTextColor = hintColor;
        themeColor = titleColor;
        tagColor = dividerColor;
        darkTagColor = subtitleColor;
        labelTextColor = subtitleColor;
        buttonColor = titleColor;
        buttonTextColor = contentColor;
        overdueColor = alertColor;
        roleColor = approvedColor;
        headerColor = detailBgColor;
    }
}
