/*
 * Tests for the user profile screen and its editor, run against the fake server. The tests show
 * that another user's profile lists the server's details, hides editing and dials from its quick
 * actions. On one's own profile, the tests show that it opens the editor and uploads pictures from
 * the gallery or camera. The editor tests check that fields are sent, that date, address and
 * language rows show stored data, and that removing a language is not repeated. The `openProfile`
 * helper builds the screen with the "_id" extra and waits until a name is shown. The `openEditor`
 * helper reaches the editor through one's own profile's edit button, waits for its rows, and lays
 * them out.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: view a user's profile (UserProfileActivity, feeds/profile-data), as a member's row opens it. */
public class UserProfileTest extends AppsTestBase {

    /** The profile screen as the member directory's row opens it (MemberListAdapter: "_id"). */
    UserProfileActivity openProfile(String userId) {
        // The user's id goes in the "_id" extra. The member directory's rows use the same key when
        // they open a profile.
        Intent intent = new Intent(context(), UserProfileActivity.class).putExtra("_id", userId);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.name);
        // The name view starts empty. Any text means the profile's data has been loaded and bound.
        waitFor("the profile", () -> name.getText().length() > 0);
        return profile;
    }

    @Test
    public void anothersProfileShowsTheServersDetailsWithoutEditing() {
        signIn("user-ben-nw");
        UserProfileActivity profile = openProfile("user-asha-nw");
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Sales lead", ((TextView) profile.findViewById(R.id.designation)).getText().toString());
        // Editing is offered only on one's own profile, so it is hidden for another user.
        assertEquals(View.GONE, profile.findViewById(R.id.edit_profile).getVisibility());
        // Laid out at a phone's size, the pager's "About" page lists the contact details.
        waitFor("the About tab", () -> profile.viewPager.getAdapter() != null && profile.viewPager.getAdapter().getCount() >= 2);
        View screen = profile.getWindow().getDecorView();
        // The pager's fragments get views and rows only after a layout pass. Measuring the whole
        // window at 720 by 1280 px provides one.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        RecyclerView about = null;
        // Keeps the list of the last `AboutFragment` among the screen's fragments. If there is
        // none, `about` stays null and the next assertion throws.
        for (androidx.fragment.app.Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            about = fragment instanceof mobi.calrono.app.feedsV2.AboutFragment ? fragment.getView().findViewById(R.id.list) : about;
        }
        // The first row of About is the email entry.
        assertEquals("Email", ((TextView) about.getChildAt(0).findViewById(R.id.lbl)).getText().toString());
    }

    @Test
    public void anothersQuickActionsDialTheirNumber() {
        signIn("user-ben-nw");
        UserProfileActivity profile = openProfile("user-asha-nw");
        // Waits until the profile data holds exactly two quick actions, before the actions button
        // is tapped.
        waitFor("the quick actions", () -> profile.profileData.getQuick_actions() != null && profile.profileData.getQuick_actions().size() == 2);
        profile.findViewById(R.id.profileActions).performClick();
        // Runs the pending main-looper tasks, so the actions sheet is among the fragments searched
        // next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView actions = null;
        for (androidx.fragment.app.Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            actions = fragment instanceof QuickActionsSheet ? fragment.getView().findViewById(R.id.list) : actions;
        }
        // Lays out the sheet's list so that its first child row can be read and tapped.
        ProfileInterestTest.layOut(actions);
        assertEquals("Call", ((TextView) actions.getChildAt(0).findViewById(R.id.tv_action)).getText().toString());
        actions.getChildAt(0).performClick();
        // Lets work due within 400 ms run before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the user's number as a `tel:` URI, and opens the dialer without
        // placing the call.
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void ownProfileOffersTheEditor() {
        signIn("user-ben-nw");
        UserProfileActivity profile = openProfile("user-ben-nw");
        assertEquals("Ben Okafor", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        View edit = profile.findViewById(R.id.edit_profile);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent editor = shadowOf(profile).getNextStartedActivity();
        assertEquals(UpdateUserProfileActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is started with the user's id in the "userId" extra.
        assertEquals("user-ben-nw", editor.getStringExtra("userId"));
    }

    /** A picture chosen for one's own profile is sent to the server, which keeps it as the profile's picture. */
    @Test
    public void ownPictureChosenInTheGalleryIsStored() throws Exception {
        signIn("user-ben-nw");
        UserProfileActivity profile = openProfile("user-ben-nw");
        // Waits for the loaded profile model before the picture is tapped.
        waitFor("the profile's model", () -> profile.profileModel != null);
        // With no picture yet, the picture still has room to be tapped.
        assertTrue(profile.findViewById(R.id.profile_pic).getHeight() > 0);
        profile.findViewById(R.id.profile_pic).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the "update_picture" item, as a tap on
        // that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.update_picture));
        // The gallery is started for a result. Its request is kept so that the answer can be
        // delivered to it.
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        java.io.File picture = new java.io.File(context().getCacheDir(), "me.png");
        // Writes a real 8 by 8 PNG into the cache directory, so the URI returned below points to
        // an image that can be decoded.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with `RESULT_OK` and the file's URI as its data, as a
        // gallery pick would.
        shadowOf(profile).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // Passes once the server's user record holds a non-empty `profile_pic_thumbnail`.
        waitFor("the stored picture", () -> !server.store().find("users", "_id", "user-ben-nw").optString("profile_pic_thumbnail").isEmpty());
    }

    /** A photo taken for one's own profile is sent as its new picture, though the screen was made again (the phone turned) while the camera was open. */
    @Test
    public void ownPhotoTakenWhileTheScreenIsRecreatedIsSentNotDeleted() {
        signIn("user-ben-nw");
        // The controller is kept, not just the activity, so the screen can be recreated later.
        // After `recreate()`, `screen.get()` returns the new instance.
        org.robolectric.android.controller.ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context(), UserProfileActivity.class).putExtra("_id", "user-ben-nw")).setup();
        waitFor("the profile's model", () -> screen.get().profileModel != null);
        screen.get().findViewById(R.id.profile_pic).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.take_picture));
        // Keeps the request code the camera was started with; the result is later delivered to the
        // new instance under that code.
        int camera = shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
        // Destroys the screen and builds it again, as a rotation does, while the camera request is
        // still open.
        screen.recreate();
        // The result has null data, so the new instance has only the request code and its restored
        // state to go on.
        shadowOf(screen.get()).callOnActivityResult(camera, android.app.Activity.RESULT_OK, null);
        // A "profile-picture/" request in the server log means the photo was sent. The next line
        // checks that no "delete-profile-picture" request was made.
        waitFor("the picture's request", () -> server.logLines().stream().anyMatch(line -> line.contains("profile-picture/")));
        assertTrue(server.logLines().stream().noneMatch(line -> line.contains("delete-profile-picture")));
    }

    /** My profile's editor, opened from my profile's edit button, with its header and seven fields laid out. */
    UpdateUserProfileActivity openEditor() {
        UserProfileActivity profile = openProfile("user-ben-nw");
        profile.findViewById(R.id.edit_profile).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        UpdateUserProfileActivity editor = Robolectric.buildActivity(UpdateUserProfileActivity.class, open).setup().get();
        RecyclerView fields = editor.findViewById(R.id.rv_update_profile);
        // The eight items are the header plus the seven fields.
        waitFor("the editor's fields", () -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == 8);
        // A 2400 px tall layout gives all eight rows room, so callers can search them among the
        // list's children.
        fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2400);
        return editor;
    }

    @Test
    public void ownProfileIsEditedAndSent() {
        signIn("user-ben-nw");
        UpdateUserProfileActivity editor = openEditor();
        RecyclerView fields = editor.findViewById(R.id.rv_update_profile);
        EditText about = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            View label = fields.getChildAt(i).findViewById(R.id.txt_lbl);
            // Finds the row whose input hint starts with "About me"; `startsWith` also accepts
            // text after it. The row's `et_val` field is kept.
            if (label instanceof TextInputLayout && String.valueOf(((TextInputLayout) label).getHint()).startsWith("About me")) {
                about = fields.getChildAt(i).findViewById(R.id.et_val);
            }
        }
        assertNotNull(about);
        about.setText("Service engineer, north region");

        // Runs pending main-looper tasks before the toolbar's Done action view is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View update = ((Toolbar) editor.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText);
        // Offline, Update only says so.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network, so it can be restored after the offline tap.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        update.performClick();
        // Offline, Update only shows the no-connectivity toast.
        assertEquals(editor.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(online);
        update.performClick();
        // The edit reaches the server as the user's "bio" field.
        waitFor("the profile on the server", () -> "Service engineer, north region".equals(server.store().find("users", "_id", "user-ben-nw").optString("bio")));
        // The editor closes once the server has answered.
        waitFor("the editor to close", editor::isFinishing);

        // Reopened from the completion card, the editor still offers the empty Location row.
        UpdateUserProfileActivity again = Robolectric.buildActivity(UpdateUserProfileActivity.class, new Intent(context(),
                UpdateUserProfileActivity.class).putExtra("userId", "user-ben-nw").putExtra("is_from_myday", true)).setup().get();
        RecyclerView rows = again.findViewById(R.id.rv_update_profile);
        waitFor("the reopened editor's fields", () -> rows.getAdapter() != null);
        // The row at position 3 uses item view type 3.
        assertEquals(3, rows.getAdapter().getItemViewType(3));
    }

    /** The editor's date, address and repeating rows show what the server holds; the address row picks on the map. */
    @Test
    public void editorShowsDateAddressAndRepeatingFields() throws Exception {
        signIn("user-ben-nw");
        // The user record is changed under the store's lock, before the editor opens, so the
        // editor's loads see the date, location and two languages.
        synchronized (server.store()) {
            server.store().find("users", "_id", "user-ben-nw").put("dob", "05-03-1990").put("location", "12 Harbour Road")
                    .put("languages", new org.json.JSONArray().put("English").put("Yoruba"));
        }
        UpdateUserProfileActivity editor = openEditor();
        RecyclerView fields = editor.findViewById(R.id.rv_update_profile);
        // The server's copy of the profile may rebind the rows after the first ones show.
        waitFor("the server's date of birth", () -> {
            // Re-measures and re-lays the list on every poll, so rows bound again after the
            // server's answer are laid out fresh.
            fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            fields.layout(0, 0, 480, 2400);
            for (int i = 0; i < fields.getChildCount(); i++) {
                TextView shown = fields.getChildAt(i).findViewById(R.id.tv_date);
                // The server's "05-03-1990" must appear as "05 Mar 1990": day 05, month 03 shown
                // as "Mar", year 1990.
                if (shown != null && "05 Mar 1990".equals(shown.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        View date = null, address = null, languages = null;
        // Each row is classed by the view it holds: `tv_date`, `iv_location` or `rv_repeating`.
        // The last match of each kind is kept.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            date = row.findViewById(R.id.tv_date) != null ? row : date;
            address = row.findViewById(R.id.iv_location) != null ? row : address;
            languages = row.findViewById(R.id.rv_repeating) != null ? row : languages;
        }
        assertEquals("Date of birth", ((TextView) date.findViewById(R.id.lbl_date)).getText().toString());
        assertEquals("05 Mar 1990", ((TextView) date.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Location", String.valueOf(((TextInputLayout) address.findViewById(R.id.txt_lbl)).getHint()));
        assertEquals("12 Harbour Road", ((EditText) address.findViewById(R.id.et_val)).getText().toString());
        assertEquals("Languages", ((TextView) languages.findViewById(R.id.txt_lbl)).getText().toString());
        // The repeating row's inner list holds the two stored languages, English and Yoruba.
        assertEquals(2, ((RecyclerView) languages.findViewById(R.id.rv_repeating)).getAdapter().getItemCount());

        // Both location permissions are granted first, so the tap goes straight to the map picker.
        shadowOf((android.app.Application) context()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        address.findViewById(R.id.iv_location).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult map = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(mobi.calrono.app.feeds.FeedMapActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map is started for a result under request code 202.
        assertEquals(202, map.requestCode);
    }

    /** A quick second tap on a language's remove button, while its row goes, removes nothing more. */
    @Test
    public void secondTapOnARemovedLanguageRemovesNothingMore() throws Exception {
        signIn("user-ben-nw");
        synchronized (server.store()) {
            server.store().find("users", "_id", "user-ben-nw").put("languages", new org.json.JSONArray().put("English").put("Yoruba"));
        }
        RecyclerView fields = openEditor().findViewById(R.id.rv_update_profile);
        // The lambda can only capture effectively final locals, so the found list is kept in a
        // one-element array.
        RecyclerView[] languages = new RecyclerView[1];
        waitFor("the two languages", () -> {
            for (int i = 0; i < fields.getChildCount(); i++) {
                languages[0] = fields.getChildAt(i).findViewById(R.id.rv_repeating) != null ? fields.getChildAt(i).findViewById(R.id.rv_repeating) : languages[0];
            }
            // Lays out the inner list on each poll, so its rows exist as children before the count
            // is checked.
            ProfileInterestTest.layOut(languages[0]);
            return languages[0].getAdapter().getItemCount() == 2 && languages[0].getChildCount() > 0;
        });
        View remove = languages[0].getChildAt(0).findViewById(R.id.iv_remove);
        // Two clicks on the same remove view, with no looper run between them.
        remove.performClick();
        remove.performClick();
        // One language must remain after the double tap, not zero.
        assertEquals(1, languages[0].getAdapter().getItemCount());
    }
}
