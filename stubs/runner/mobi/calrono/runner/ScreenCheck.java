// Part of the device's stand-in (see Runner): what a user's eye and finger find of a view on the screen,
// as the runner prints it: laid out with no room, off the screen, under another view that takes the touch
// at its middle, or text in the colour of what lies under it.
package mobi.calrono.runner;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The view's faults as the runner prints them ("" when none): [no size], [off screen], [under x], [text in its background's colour]. */
    public static String faults(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "  [no size]";
        }
        Rect shown = new Rect();
        // Its middle in the window, moved, turned and scaled as the view and those above it are drawn.
        float[] middle = {view.getWidth() / 2f, view.getHeight() / 2f};
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            v.getMatrix().mapPoints(middle);
            middle[0] += v.getLeft() - ((View) v.getParent()).getScrollX();
            middle[1] += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        int x = (int) middle[0], y = (int) middle[1];
        if (!view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            // In a list, a scroll or a pager the user brings it in; elsewhere no touch reaches its middle.
            return scrolls(view) ? "" : "  [off screen]";
        }
        // The view a touch there reaches, or one that paints a plain colour over it.
        View top = topAt(view.getRootView(), x, y, null, ScreenCheck::covers);
        if (top != null && top != view && !isAncestor(view, top) && !isAncestor(top, view) && !scrollsClear(view, top)) {
            return "  [under " + name(top) + "]";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int ground = background(view, x, y);
            if (ground != 0 && sameColour(((TextView) view).getCurrentTextColor(), ground)) {
                return "  [text in its background's colour]";
            }
        }
        return "";
    }

    /** Whether a scrolling view above it can bring it onto the screen. */
    public static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof androidx.core.widget.NestedScrollView || p instanceof androidx.recyclerview.widget.RecyclerView
                    || p instanceof androidx.viewpager.widget.ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** Whether the list or scroll that holds the view can still move it away from a view floating over it (a floating button). */
    static boolean scrollsClear(View view, View cover) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View scroller = (View) p;
            if (scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)) {
                if (isAncestor(scroller, cover)) {
                    return false;
                }
                Rect mine = new Rect(), over = new Rect();
                scroller.getGlobalVisibleRect(mine);
                cover.getGlobalVisibleRect(over);
                return scroller.canScrollVertically(over.centerY() > mine.centerY() ? 1 : -1);
            }
        }
        return false;
    }

    /** The topmost shown view at the point (window coordinates), but the one left out and those in it, of which the test holds. */
    static View topAt(View root, int x, int y, View leftOut, Predicate<View> test) {
        Rect shown = new Rect();
        if (root == leftOut || root.getVisibility() != View.VISIBLE || root.getAlpha() == 0f
                || !root.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            // Drawn in order of their height above the screen, then as added: the last drawn lies on top.
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View found = topAt(children.get(i), x, y, leftOut, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return test.test(root) ? root : null;
    }

    /** A word or picture drawn over a view (initials on a picture, an icon on a button) lets the touch through. */
    private static boolean covers(View view) {
        Drawable background = view.getBackground();
        return view.isClickable() || view.isLongClickable()
                || (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 255);
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The plain colour the view, or the nearest view drawn under its middle, paints there (0: none known). */
    private static int background(View view, int x, int y) {
        View ground = view.getBackground() != null ? view : topAt(view.getRootView(), x, y, view, ScreenCheck::paints);
        if (ground == null || ground.getBackground() == null || ground instanceof ImageView && ((ImageView) ground).getDrawable() != null) {
            return 0;
        }
        if (ground.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) ground.getBackground()).getColor()) == 255) {
            return ((ColorDrawable) ground.getBackground()).getColor();
        }
        return 0; // a shape, a picture or a see-through colour: its colour is not known here
    }

    /** A ground or a picture painted there. */
    private static boolean paints(View view) {
        return view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean sameColour(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    public static String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                // an id made in code
            }
        }
        return view.getClass().getSimpleName();
    }

    /** The view's place and size on the screen, as "@x,y wxh". */
    public static String place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return "  @" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }
}
