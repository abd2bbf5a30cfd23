/*
 * Applies a theme's colours and typeface to an AppCompat toolbar: its background, title and
 * subtitle views, navigation, overflow and menu icons, and a search view. The theme is fixed at
 * construction, and the constructor also paints the toolbar background. Most setters check the
 * toolbar for null, but the title and subtitle setters do not. Title and subtitle TextViews are
 * reached by reflection on the toolbar's private fields and are styled only when that lookup
 * succeeds. Many public methods are plain aliases that forward to a few core methods.
 */
package mobi.calrono.appsv2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import androidx.core.view.MenuItemCompat;

import java.lang.reflect.Field;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.BaseTheme;

public class ToolbarStyler {

    /**
     * Copied from the theme once in the constructor; later setToolbarBackground calls change the
     * toolbar but not this field.
     */
    int toolbarColor;
    BaseTheme theme;
    private Toolbar toolbar;

    public ToolbarStyler(Toolbar toolbar, BaseTheme theme) {
        this.theme = theme;
        // Read before the toolbar null check, so a null theme fails here even when the toolbar is
        // null.
        this.toolbarColor = theme.getBackgroundColor();
        this.toolbar = toolbar;

        if (toolbar != null)
            toolbar.setBackgroundColor(toolbarColor);
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        if (toolbar != null) toolbar.setNavigationOnClickListener(listener);
    }

    // Sets the navigation icon and tints it with the theme's text color
    public void setNavigationIconTinted(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
            // Tints the drawable the toolbar now holds rather than the argument; a null icon
            // leaves nothing to tint, and tintIcon skips it.
            tintIcon(toolbar.getNavigationIcon());
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void tintMenuIcons(Menu menu) {
        if (menu != null) {
            int size = menu.size();
            // The size is read once; each non-null item's icon gets the theme text colour, and
            // items without an icon are skipped inside tintIcon.
            for (int i = 0; i < size; i++) {
                if(menu.getItem(i)!=null)
                    tintIcon(menu.getItem(i).getIcon());
            }
        }
    }

    public void setNavigationIconWithColor(Drawable icon, int color) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
            tintIconWithColor(toolbar.getNavigationIcon(), color);
        }
    }

    public void tintMenuIconsWithColor(Menu menu, int color) {
        if (menu != null) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                if(menu.getItem(i)!=null)
                    tintIconWithColor(menu.getItem(i).getIcon(), color);
            }
        }
    }

    public void setTitleStyled(CharSequence title) {
        // Clears any subtitle so that only the new title shows; the toolbar must be non-null here
        // because it is not checked.
        toolbar.setSubtitle("");
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(theme.primaryColor);
        TextView toolBarTitleView = getTitleView();

        if (toolBarTitleView != null) {
            toolBarTitleView.setTypeface(theme.settings.getTypeface());

            // Converts the toolbar height dimension from pixels to density-independent units and
            // uses that number as the text size in sp; for example, 168 px at density 3.0 gives
            // 56, and the int cast drops any fraction.
            int titleHeight = (int) (toolbar.getContext().getResources().getDimension(R.dimen.default_toolbar_height) / toolbar.getContext().getResources()
                    .getDisplayMetrics().density);
            toolBarTitleView.setTextSize(titleHeight);
        }
    }

    public void setToolbarBackground(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void tintIcon(Drawable iconDrawable) {
        // SRC_IN keeps the icon's shape and replaces its colour with the theme text colour.
        if (iconDrawable != null)
            iconDrawable.setColorFilter(theme.getTextColor(), PorterDuff.Mode.SRC_IN);
    }

    public void tintIconWithColor(Drawable iconDrawable, int color) {
        if (iconDrawable != null)
            iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Works like setTitleStyled but applies the caller's colour to both the toolbar title and its
     * TextView, keeping the theme typeface.
     */
    public void setTitleWithColor(CharSequence title, int textColor) {
        toolbar.setSubtitle("");
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(textColor);
        TextView toolBarTitleView = getTitleView();

        if (toolBarTitleView != null) {
            toolBarTitleView.setTypeface(theme.settings.getTypeface());
            int titleHeight = (int) (toolbar.getContext().getResources().getDimension(R.dimen.default_toolbar_height) / toolbar.getContext().getResources()
                    .getDisplayMetrics().density);
            toolBarTitleView.setTextSize(titleHeight);
            toolBarTitleView.setTextColor(textColor);
        }
    }

    public TextView getTitleView() {
        TextView toolBarTitleView = null;
        try {
            // getDeclaredField looks only at the runtime class itself and not its superclasses, so
            // for a Toolbar subclass the lookup fails and null is returned.
            Field titleTextViewField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            toolBarTitleView = (TextView) titleTextViewField.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        // Returns null on any lookup failure, and callers then skip the typeface and size styling.
        return toolBarTitleView;
    }

    public void setSubtitleStyled(CharSequence title) {
        toolbar.setSubtitle(title);
        toolbar.setSubtitleTextColor(theme.primaryColor);
        TextView toolBarSubtitleView = getSubtitleView();

        if (toolBarSubtitleView != null) {
            toolBarSubtitleView.setTypeface(theme.settings.getTypeface());

            // Uses the same pixel-to-density conversion as the title, but keeps it as a float so
            // nothing is truncated.
            float textSize = toolbar.getContext().getResources().getDimension(R.dimen.default_toolbar_subtile_text_size) / toolbar.getContext().getResources()
                    .getDisplayMetrics().density;

            toolBarSubtitleView.setTextSize(textSize);
        }
    }

    public TextView getSubtitleView() {
        TextView toolBarSubitleView = null;
        try {
            Field subtitleTextViewField = toolbar.getClass().getDeclaredField("mSubtitleTextView");
            subtitleTextViewField.setAccessible(true);
            toolBarSubitleView = (TextView) subtitleTextViewField.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return toolBarSubitleView;
    }

    public void styleSearchView(MenuItem searchItem) {
        try {
            // Any failure in this block, such as a missing child view or a reflection error, is
            // caught and only printed, which can leave the search view partly styled.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            ImageView search_button = searchView.findViewById(R.id.search_button);
            search_button.setColorFilter(theme.textColor);

            ImageView go_button = searchView.findViewById(R.id.search_go_btn);
            go_button.setColorFilter(theme.textColor);

            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(theme.primaryColor);

            ImageView close_button = searchView.findViewById(R.id.search_close_btn);
            close_button.setColorFilter(theme.textColor);

            ImageView search_mag_icon = searchView.findViewById(R.id.search_mag_icon);
            search_mag_icon.setColorFilter(theme.textColor);

            // now style the cursor
            Field mTextCursorDrawable;
            Class<?> cls = TextView.class;

            // The field is looked up on TextView itself, where it is declared, so the search
            // EditText's caret uses the theme's cursor drawable.
            mTextCursorDrawable = cls.getDeclaredField("mCursorDrawableRes");
            mTextCursorDrawable.setAccessible(true);
            mTextCursorDrawable.set(searchEditText, theme.cursorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The aliases from here on forward unchanged to the core methods above, so the styling rules
     * live in one place.
     */
    public void setTitle(CharSequence title) {
        setTitleStyled(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        setSubtitleStyled(subtitle);
    }

    public void setNavigationIcon(Drawable icon) {
        setNavigationIconTinted(icon);
    }

    public void setHomeIcon(Drawable icon) {
        setNavigationIconTinted(icon);
    }

    public void setBackIcon(Drawable icon) {
        setNavigationIconTinted(icon);
    }

    public void setTintedNavigationIcon(Drawable icon, int color) {
        setNavigationIconWithColor(icon, color);
    }

    /** Tints the navigation icon with a colour given as "#RRGGBB". */
    public void setNavigationIconColor(String color) {
        // Does nothing when the toolbar, its icon or the colour string is missing; a null string
        // throws on isEmpty, and a malformed string makes parseColor throw
        // IllegalArgumentException.
        if (toolbar != null && toolbar.getNavigationIcon() != null && !color.isEmpty()) {
            tintIconWithColor(toolbar.getNavigationIcon(), android.graphics.Color.parseColor(color));
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        setNavigationClickListener(listener);
    }

    public void setBackgroundColor(int color) {
        setToolbarBackground(color);
    }

    public void setToolbarColor(int color) {
        setToolbarBackground(color);
    }

    public void setOverflowIcon(Drawable icon) {
        if (toolbar != null && icon != null) {
            // The icon is tinted before it is set, so the toolbar shows the tinted drawable.
            tintIcon(icon);
            toolbar.setOverflowIcon(icon);
        }
    }

    public void styleIcon(Drawable icon) {
        tintIcon(icon);
    }

    public void setMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void applyMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void setupMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void styleMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void attachMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void tintMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    /**
     * Overload that takes an explicit colour instead of the theme text colour.
     */
    public void tintMenu(Menu menu, int color) {
        tintMenuIconsWithColor(menu, color);
    }

    public void attachSearchItem(MenuItem searchItem) {
        styleSearchView(searchItem);
    }

    public void attachSearch(MenuItem searchItem) {
        styleSearchView(searchItem);
    }
}
