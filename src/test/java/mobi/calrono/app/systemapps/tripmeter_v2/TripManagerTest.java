/*
 * Checks the team view reached from the trip meter's toolbar. A signed-in manager sees the
 * `action_done` item, opens the manager screen from it, sees the team and opens a member's last
 * location on a map. A member with no points only gets a toast, and a search narrows the list. A
 * user without the manager role does not see the item. `team` waits until the list's adapter count
 * and its laid-out children both match, so rows can be read straight away.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: a manager sees the team's last known locations and opens a member's map. */
public class TripManagerTest extends TripMeterTestBase {

    /**
     * Both counts must match: the adapter may already hold the rows before layout has created
     * their views.
     */
    static RecyclerView team(TripMeterManagerActivity manager, int rows) {
        RecyclerView list = manager.findViewById(R.id.usersList);
        waitFor("the team", () -> {
            pass(16);
            return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return list;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void managerOpensTeamAndAMembersLastLocation() {
        String accountId = signIn("user-asha-nw");
        TripMeterV2Main main = openFromHome(accountId);
        assertTrue(main.toolbar.getMenu().findItem(R.id.action_done).isVisible());
        // The menu click is recorded, not acted on by a real system, so the started intent is read
        // back and the screen built from it.
        shadowOf(main).clickMenuItem(R.id.action_done);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TripMeterManagerActivity.class.getName(), open.getComponent().getClassName());
        // The trip meter is paused and stopped before the manager screen is built, as when one
        // screen covers another.
        leaveTripMeter();
        TripMeterManagerActivity manager = Robolectric.buildActivity(TripMeterManagerActivity.class, open).setup().get();

        // This member's seed data gives two team rows. The first row is the member whose last
        // point the map should show.
        View ben = team(manager, 2).getChildAt(0);
        assertEquals("Ben Okafor", name(ben));
        ben.performClick();
        Intent map = shadowOf(manager).getNextStartedActivity();
        assertEquals(UserLastLocation.class.getName(), map.getComponent().getClassName());
        UserLastLocation location = Robolectric.buildActivity(UserLastLocation.class, map).setup().get();
        // Ben's latest point (seed): the client site, at 12.9784, 77.6408.
        assertEquals("Client site", ((TextView) location.findViewById(R.id.address_name)).getText().toString());
        // A tolerance of 1e-9 checks the coordinates exactly within double rounding.
        assertEquals(12.9784, location.location.latitude, 1e-9);
        assertEquals(77.6408, location.location.longitude, 1e-9);
        // The map marks the point; an address the geocoder can't give shows its coordinates.
        waitFor("the marker and the address", () -> {
            pass(16);
            return location.marker != null && location.addressView.getText().toString().endsWith("12.978400, 77.640800");
        });
    }

    @Test
    public void searchAndMembersWithoutPoints() {
        // The added member has no tracking points; the team grows to three rows.
        JSONObject cara = new JSONObject();
        mobi.calrono.app.core.AppHelper.putJsonValue(cara, "_id", "user-cara-nw");
        mobi.calrono.app.core.AppHelper.putJsonValue(cara, "account", "acc-northwind");
        mobi.calrono.app.core.AppHelper.putJsonValue(cara, "firstname", "Cara");
        mobi.calrono.app.core.AppHelper.putJsonValue(cara, "lastname", "Diaz");
        server.store().add("users", cara);
        String accountId = signIn("user-asha-nw");
        TripMeterV2Main main = openFromHome(accountId);
        shadowOf(main).clickMenuItem(R.id.action_done);
        Intent open = shadowOf(main).getNextStartedActivity();
        leaveTripMeter();
        TripMeterManagerActivity manager = Robolectric.buildActivity(TripMeterManagerActivity.class, open).setup().get();
        team(manager, 3);

        ((androidx.appcompat.widget.SearchView) manager.toolbar.getMenu().findItem(R.id.action_search)
                .getActionView()).setQuery("cara", false);
        // The lower-case query "cara" is expected to leave just the row for "Cara Diaz". It is set
        // without submitting, so the list filters as the text changes.
        View row = team(manager, 1).getChildAt(0);
        assertEquals("Cara Diaz", name(row));
        row.performClick();
        assertEquals(manager.getString(R.string.no_location_data), ShadowToast.getTextOfLatestToast());
        // Drains every recorded activity start; none may open the last-location map, while starts
        // with no component are allowed.
        for (Intent next = shadowOf(manager).getNextStartedActivity(); next != null; next = shadowOf(manager).getNextStartedActivity()) {
            assertTrue(next.getComponent() == null || !UserLastLocation.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void nonManagerHasNoTeamAction() {
        String accountId = signIn("user-ben-nw");
        TripMeterV2Main main = openFromHome(accountId);
        // The same menu item is hidden for a user without the manager role.
        assertFalse(main.toolbar.getMenu().findItem(R.id.action_done).isVisible());
    }
}
