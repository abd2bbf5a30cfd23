package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The leave tests' start: sign in, open home, tap the leave app's tile and open the leave home it starts. */
public abstract class LeaveTestBase extends HomeTestBase {

    /** The intent the home grid's leave tile builds. */
    protected Intent leaveIntent(String accountId) {
        cacheApp(accountId, "app-leave", "leave", "leaves");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);
        waitFor("the leave tile", () -> appTile(grid, "Leave") != null);
        appTile(grid, "Leave").performClick();
        idleFor(300);
        Intent intent = nextStarted(home);
        assertEquals(LeaveLandingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The leave home of the signed-in user, once the server's landing data is shown. */
    protected LeaveLandingActivity openLeaveHome(String userId) {
        String accountId = signIn(userId);
        LeaveLandingActivity landing = Robolectric.buildActivity(LeaveLandingActivity.class, leaveIntent(accountId)).setup().get();
        waitFor("the leave home's data", () -> landing.getLandingItems().size() > 0 && landing.getLandingFragment().getLeaveAdapter() != null);
        layOutAll(landing);
        return landing;
    }

    /** The server's record of the leave request. */
    protected JSONObject leave(String leaveId) {
        return server.store().find("leaves", "_id", leaveId);
    }

    /** The user's balance record of the leave type on the server. */
    protected JSONObject balanceRecord(String userId, String typeId) {
        for (JSONObject record : server.store().findAll("leaveBalances", "user_id", userId)) {
            if (typeId.equals(record.optString("type_id"))) {
                return record;
            }
        }
        return null;
    }

    /** Lays the leave home out tall enough for all its sections. */
    protected static void layOutAll(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Twice: the lists inside the home's list lay their rows out once they have a size.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 12000);
            idle();
        }
    }

    /** Taps the leave home's view with this text (a card title), and runs the screen change it posts. */
    protected static void tap(LeaveLandingActivity landing, String text) {
        layOutAll(landing);
        TextView view = textView(landing.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(landing.getWindow().getDecorView()));
        }
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        idleFor(100);
    }

    /** The shown fragment of the leave home of this class. */
    protected static <T extends Fragment> T shownFragment(LeaveLandingActivity landing, Class<T> type) {
        T fragment = type.cast(landing.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        if (fragment == null || fragment.getView() == null) {
            throw new AssertionError("not shown: " + type.getSimpleName());
        }
        layOut(fragment.getView());
        return fragment;
    }

    /** Every text the view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** The first text view of the tree whose text is exactly this. */
    protected static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's menu item: in its options menu, or in a toolbar's menu. */
    protected static MenuItem menuItem(Activity activity, int id) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null && menu.findItem(id) != null) {
            return menu.findItem(id);
        }
        return toolbarItem(activity.getWindow().getDecorView(), id);
    }

    private static MenuItem toolbarItem(View view, int id) {
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(id) != null) {
            return ((Toolbar) view).getMenu().findItem(id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuItem found = toolbarItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
