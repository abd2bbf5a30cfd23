// The device's stand-in (see Runner): under Robolectric it starts the app's launcher activity,
// follows the activities the app starts and finishes (with their results), runs the services it starts, lets time pass as on a
// phone, records silence from its microphone, hands the app the pushes its messaging service gets, prints the screen and its notifications and takes tap/hold/type/swipe/menu/marker/location/address/contact/pick/scan/date/time/network/wait/notification/push/launch/reboot/link/back/shot/quit
// from standard input. It adds no
// behaviour of its own: every command goes to the app's views as a touch or key would, and the
// system's permission prompt is answered with allow/deny as on a phone.
package mobi.calrono.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// A phone of 360 by 740 dp.
@Config(qualifiers = "w360dp-h740dp", shadows = {PlayServices.ShadowPlayServices.class, PlayServices.ShadowFusedClient.class, PlayServices.ShadowGeofencingClient.class, PlayServices.ShadowActivityRecognitionClient.class, DeviceGeocoder.class, Microphone.class, Messaging.ShadowInstanceId.class})
public class Phone {
    /** Fake time that must pass with nothing new before a screen counts as settled. */
    static final long SETTLE_MS = 4000;
    static final long STEP_MS = 100;
    static final long MAX_SETTLE_MS = 120000;

    /** An activity on the back stack, with how it was started. */
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** A permission prompt the app asked the system for, waiting for allow or deny. */
    static final class PermissionAsk {
        final Activity caller;
        final String[] permissions;
        final int requestCode;

        PermissionAsk(Activity caller, String[] permissions, int requestCode) {
            this.caller = caller;
            this.permissions = permissions;
            this.requestCode = requestCode;
        }
    }

    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    final Deque<Screen> stack = new ArrayDeque<>();
    final Deque<PermissionAsk> permissionAsks = new ArrayDeque<>();
    /** What the app asked of the phone's other apps (gallery, camera, file picker, contacts), latest first. */
    final Deque<Screen> outsideAsks = new ArrayDeque<>();
    /** The app's services that are running, by class, and how many starts they were handed. */
    final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    int serviceStarts;
    /** The time let pass with "wait". */
    long waitedMs;
    /** The alarms that went off, by their PendingIntent's request code and intent, and their time. */
    final java.util.Set<String> firedAlarms = new java.util.HashSet<>();
    /** The network as the phone had it before "network off". */
    android.net.NetworkInfo online;
    /** Read by the replacement server (same process): while true it drops the app's requests unanswered. */
    static final String NETWORK_OFF = "calrono.network.off";
    final PrintStream out = System.out;
    Application app;
    int toastsSeen;
    /** The phone's contacts (the "contact" command adds to them). */
    PhoneBook phoneBook;

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("calrono.runner.log")) {
            ShadowLog.stream = System.err;
        }
        app = RuntimeEnvironment.getApplication();
        toastsSeen = ShadowToast.shownToastCount();
        // Location is on, as on most phones; "location" gives the device its fixes.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(PlayServices.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Date, time and time zone come from the network, as phones are set out of the box.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 1);
        // As on a device, the public folders (Downloads) lie in the external storage, and the
        // device knows the type of a .pdf.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        deliverPushToken();
        phoneBook = Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        Microphone.installPlayer();
        launch(launcherIntent(), null, -1);
        settle();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = prompt(in); line != null; line = prompt(in)) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            try {
                if (command(line)) {
                    settle();
                }
            } catch (Throwable t) {
                out.println("!! the app failed on \"" + line + "\": " + t);
                t.printStackTrace();
                settle();
            }
            printScreen();
        }
        while (!stack.isEmpty()) {
            close(stack.pop());
        }
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> service : services.values()) {
            service.destroy();
        }
    }

    private String prompt(BufferedReader in) throws Exception {
        out.print("> ");
        out.flush();
        return in.readLine();
    }

    /** The device's messaging service hands the app's messaging service its token, as on a first start. */
    private void deliverPushToken() throws Exception {
        Messaging.service(app).onNewToken(Messaging.TOKEN);
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Runs one command; false when nothing was done. */
    private boolean command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String verb = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";
        if (verb.matches("tap|hold|type|scroll|pull|swipe|marker") && closePopupMenu()) {
            return true;
        }
        switch (verb) {
            case "tap":
            case "hold": {
                int nth = 1;
                String[] parts = rest.split("\\s+");
                if (parts.length > 1 && parts[parts.length - 1].matches("\\d+")) {
                    nth = Integer.parseInt(parts[parts.length - 1]);
                    rest = rest.substring(0, rest.lastIndexOf(' ')).trim();
                }
                View view = find(rest, nth, false);
                if (view == null && verb.equals("tap") && tapLink(rest)) {
                    return true;
                }
                if (view == null) {
                    out.println("!! nothing on the screen called \"" + rest + "\"");
                    return false;
                }
                if (verb.equals("hold")) {
                    hold(view);
                } else {
                    tap(view);
                }
                return true;
            }
            case "type": {
                // type <id|hint>[#n] <text>, or type "<hint with spaces>"[#n] <text>: #n is the nth such field.
                int end = rest.startsWith("\"") ? rest.indexOf('"', 1) + 1 : 0;
                String[] parts = rest.substring(end).split("\\s+", 2);
                String name = rest.substring(0, end).replace("\"", "") + parts[0];
                int nth = 1;
                if (name.matches(".*#\\d+")) {
                    nth = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
                    name = name.substring(0, name.lastIndexOf('#'));
                }
                View view = find(name, nth, true);
                if (!(view instanceof EditText)) {
                    out.println("!! no text field called \"" + name + "\"" + (nth > 1 ? " (#" + nth + ")" : ""));
                    return false;
                }
                return type((EditText) view, parts.length > 1 ? parts[1] : "");
            }
            case "scroll": {
                // A swipe up on a list or scrolling view: it moves one screen on, so rows below come into view.
                View view = find(rest, 1, false);
                if (view == null) {
                    out.println("!! nothing on the screen called \"" + rest + "\"");
                    return false;
                }
                if (view instanceof android.widget.AbsListView || view instanceof androidx.recyclerview.widget.RecyclerView) {
                    // A finger's drag from the bottom to the top, so the list's scroll listener (and a collapsing header above it) sees it touched.
                    float x = view.getWidth() / 2f, height = view.getHeight();
                    long down = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, height - 1, 0));
                    for (int i = 1; i <= 10; i++) {
                        view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, (height - 1) * (10 - i) / 10f, 0));
                    }
                    // The finger rests before it lifts, so the list stops there instead of flinging further.
                    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, 0f, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, 0f, 0));
                } else {
                    view.scrollBy(0, view.getHeight());
                }
                return true;
            }
            case "pull": {
                // A finger's drag down from the view's top edge (a pull to refresh), through the views above it.
                int nth = 1;
                if (rest.matches(".*\\s\\d+")) {
                    nth = Integer.parseInt(rest.substring(rest.lastIndexOf(' ') + 1));
                    rest = rest.substring(0, rest.lastIndexOf(' ')).trim();
                }
                View view = find(rest, nth, false);
                if (view == null) {
                    out.println("!! nothing on the screen called \"" + rest + "\"");
                    return false;
                }
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                long down = SystemClock.uptimeMillis();
                View root = view.getRootView();
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, at[1] + 1f, 0));
                for (int i = 1; i <= 10; i++) {
                    root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, at[1] + i * 60f, 0));
                }
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, at[1] + 600f, 0));
                return true;
            }
            case "swipe": {
                // A finger's drag across the screen on the (nth) view: "left" from near the view's right edge to the screen's left
                // edge, "right" from near its left edge to the screen's right edge.
                String direction = rest.substring(rest.lastIndexOf(' ') + 1);
                String name = rest.contains(" ") ? rest.substring(0, rest.lastIndexOf(' ')).trim() : "";
                int nth = 1;
                if (name.matches(".*\\s\\d+")) {
                    nth = Integer.parseInt(name.substring(name.lastIndexOf(' ') + 1));
                    name = name.substring(0, name.lastIndexOf(' ')).trim();
                }
                // The nth of those with a part on the screen: a finger can't reach a view on a pager's other page.
                View view = null;
                int[] at = new int[2];
                for (int i = 1, seen = 0; !name.isEmpty() && seen < nth && (view = find(name, i, false)) != null; i++) {
                    view.getLocationInWindow(at);
                    seen += at[0] < view.getRootView().getWidth() && at[0] + view.getWidth() > 0 ? 1 : 0;
                }
                boolean sideways = direction.equals("left") || direction.equals("right");
                if (view == null || !sideways) {
                    out.println(sideways && !name.isEmpty() ? "!! nothing on the screen called \"" + name + "\"" + (nth > 1 ? " (#" + nth + ")" : "")
                            : "!! swipe <id|text> [n] left|right");
                    return false;
                }
                // The finger goes down on the view's own part of the screen, along its middle, so the view under it (a slider too)
                // and the lists and pagers around it take the drag as on a phone; it moves in steps and lifts, and the
                // frames that follow let a list's or pager's fling settle.
                View root = view.getRootView();
                view.getLocationInWindow(at);
                float y = (Math.max(at[1], 0) + Math.min(at[1] + view.getHeight(), root.getHeight())) / 2f;
                float width = root.getWidth();
                float from = Math.min(Math.max(direction.equals("left") ? at[0] + view.getWidth() - 1f : at[0] + 1f, 1f), width - 1);
                float to = direction.equals("left") ? 0f : width;
                long down = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
                for (int i = 1; i <= 10; i++) {
                    root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
                }
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, y, 0));
                return true;
            }
            case "menu":
                return menu(rest);
            case "marker": {
                // A finger's tap on a marker of the map on the screen.
                for (com.google.android.gms.maps.GoogleMap map : maps()) {
                    for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
                        if (rest.equals(marker.getTitle())) {
                            map.clickMarker(marker);
                            return true;
                        }
                    }
                }
                out.println("!! no marker called \"" + rest + "\" on the screen's map");
                return false;
            }
            case "location": {
                // The device's position (GPS), as a phone moved there would report it.
                String[] ll = rest.split("[\\s,]+");
                if (ll.length < 2) {
                    out.println("!! location <latitude> <longitude>");
                    return false;
                }
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(ll[0]));
                fix.setLongitude(Double.parseDouble(ll[1]));
                fix.setAccuracy(10f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(PlayServices.locationManager()).simulateLocation(fix);
                return true;
            }
            case "date":
            case "time": {
                // A finger turning the screen's date picker to that day (yyyy-mm-dd), or its time picker to that time (hh:mm, 24-hour).
                String[] parts = rest.split("[-:]");
                if (parts.length != (verb.equals("date") ? 3 : 2) || !rest.matches("[\\d:-]+")) {
                    out.println("!! date <yyyy-mm-dd> / time <hh:mm>");
                    return false;
                }
                List<View> views = new ArrayList<>();
                for (View root : windows()) {
                    collect(root, views);
                }
                for (View view : views) {
                    if (view.isShown() && verb.equals("date") && view instanceof android.widget.DatePicker) {
                        ((android.widget.DatePicker) view).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                        return true;
                    }
                    if (view.isShown() && verb.equals("time") && view instanceof android.widget.TimePicker) {
                        ((android.widget.TimePicker) view).setHour(Integer.parseInt(parts[0]));
                        ((android.widget.TimePicker) view).setMinute(Integer.parseInt(parts[1]));
                        return true;
                    }
                }
                out.println("!! no " + verb + " picker on the screen");
                return false;
            }
            case "address":
                // What the device's geocoder service answers from now on (see DeviceGeocoder).
                DeviceGeocoder.answer = rest.isEmpty() ? null : rest;
                return false;
            case "contact": {
                // A contact the phone's owner adds in the phone's contacts app: a name and a number.
                int space = rest.lastIndexOf(' ');
                if (space < 0) {
                    out.println("!! contact <name> <number>");
                    return false;
                }
                out.println("(a contact on the phone: " + phoneBook.add(rest.substring(0, space).trim(), rest.substring(space + 1)) + ")");
                return false;
            }
            case "pick":
                return pick(rest);
            case "scan":
                return scan(rest);
            case "wait": {
                // Time passes with the phone left alone (minutes): whatever falls due then runs, alarms too.
                if (!rest.matches("\\d+")) {
                    out.println("!! wait <minutes>");
                    return false;
                }
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(Long.parseLong(rest)));
                waitedMs += Duration.ofMinutes(Long.parseLong(rest)).toMillis();
                return true;
            }
            case "notification":
                return notification(rest);
            case "network": {
                // The phone's network goes (as in airplane mode) or comes back: the app's connectivity
                // checks and receivers see it, and its requests to the server fail while it is off.
                if (!rest.equals("off") && !rest.equals("on")) {
                    out.println("!! network off|on");
                    return false;
                }
                android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                online = online != null ? online : manager.getActiveNetworkInfo();
                // In airplane mode a phone has no active network at all.
                shadowOf(manager).setActiveNetworkInfo(rest.equals("on") ? online : null);
                System.setProperty(NETWORK_OFF, String.valueOf(rest.equals("off")));
                app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                return true;
            }
            case "push": {
                // The backend sends the signed-in user (who holds this phone's token) a push of its own; the phone's messaging service hands it on.
                String[] parts = rest.split("\\s+", 2);
                org.json.JSONObject message;
                try {
                    message = new org.json.JSONObject(parts.length > 1 ? parts[1] : "{}");
                } catch (org.json.JSONException e) {
                    message = null;
                }
                if (parts[0].isEmpty() || message == null) {
                    out.println("!! push <type> [message as JSON]");
                    return false;
                }
                org.json.JSONObject answer = Messaging.send(parts[0], message);
                if (!answer.optBoolean("success")) {
                    out.println("!! the backend sent no push: " + answer.optString("error"));
                    return false;
                }
                return true;
            }
            case "launch":
                // The app's icon in the launcher: a closed app starts again on this phone; an open one comes to the front.
                if (!stack.isEmpty()) {
                    out.println("(the app is open: the launcher brings it to the front)");
                    return false;
                }
                launch(launcherIntent(), null, -1);
                return true;
            case "reboot":
                reboot();
                return true;
            case "link": {
                // A link tapped in another app: the system opens it with the screen of the app that takes it.
                Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (rest.isEmpty() || app.getPackageManager().resolveActivity(view, 0) == null) {
                    out.println("!! no app on the phone opens \"" + rest + "\"");
                    return false;
                }
                launch(view, null, -1);
                return true;
            }
            case "back":
                back();
                return true;
            case "allow":
            case "deny":
                if (permissionAsks.isEmpty()) {
                    out.println("!! no permission prompt is showing");
                    return false;
                }
                answer(permissionAsks.poll(), verb.equals("allow"));
                return true;
            case "shot":
                shot(rest.isEmpty() ? "screen.png" : rest);
                return false;
            default:
                out.println("!! unknown command: " + verb + " (tap, hold, type, scroll, pull, swipe, menu, marker, location, address, contact, pick, scan, date, time, network, wait, notification, push, launch, reboot, link, back, shot, allow, deny, quit)");
                return false;
        }
    }

    // ---- input ----

    /**
     * A popup menu on the screen (the platform's or appcompat's), else the toolbar's menu with its
     * overflow: "menu" lists the items, "menu <title>" chooses one, as a touch on the opened menu does.
     */
    private boolean menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup != null && shadowOf(popup).isShowing() ? popup.getMenu() : null;
        ListView list = menu == null ? popupMenuList() : null;
        if (menu == null && list == null && !stack.isEmpty()) {
            List<View> views = new ArrayList<>();
            collect(stack.peek().activity().getWindow().getDecorView(), views);
            for (View view : views) {
                if (view instanceof Toolbar && view.isShown() && ((Toolbar) view).getMenu().size() > 0) {
                    menu = ((Toolbar) view).getMenu();
                    break;
                }
            }
        }
        if (menu == null && list == null) {
            out.println("!! no menu on the screen");
            return false;
        }
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            items.add((MenuItem) list.getItemAtPosition(i));
        }
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
                for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                    items.add(item.getSubMenu().getItem(j));
                }
            }
        }
        for (MenuItem item : items) {
            if (title.isEmpty()) {
                out.println("(menu) " + item.getTitle() + (item.isEnabled() ? "" : "  [disabled]"));
            } else if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(title) && item.isEnabled()) {
                if (list != null) {
                    // A touch on the item's row of the popup's list.
                    int position = items.indexOf(item);
                    list.performItemClick(null, position, list.getItemIdAtPosition(position));
                } else if (menu == (popup == null ? null : popup.getMenu())) {
                    popup.dismiss();
                    PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                } else {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
                return true;
            }
        }
        if (!title.isEmpty()) {
            out.println("!! no menu item \"" + title + "\"");
        }
        return false;
    }

    /** The maps that the shown fragments of the screen hold, as each hands its map over. */
    private List<com.google.android.gms.maps.GoogleMap> maps() {
        List<com.google.android.gms.maps.GoogleMap> maps = new ArrayList<>();
        if (stack.isEmpty()) {
            return maps;
        }
        for (android.app.Fragment fragment : stack.peek().activity().getFragmentManager().getFragments()) {
            if (fragment instanceof com.google.android.gms.maps.MapFragment && fragment.isVisible()) {
                ((com.google.android.gms.maps.MapFragment) fragment).getMapAsync(maps::add);
            }
        }
        if (!(stack.peek().activity() instanceof androidx.fragment.app.FragmentActivity)) {
            ShadowLooper.idleMainLooper();
            return maps;
        }
        Deque<androidx.fragment.app.Fragment> fragments = new ArrayDeque<>(((androidx.fragment.app.FragmentActivity) stack.peek().activity()).getSupportFragmentManager().getFragments());
        while (!fragments.isEmpty()) {
            androidx.fragment.app.Fragment fragment = fragments.poll();
            if (fragment instanceof com.google.android.gms.maps.SupportMapFragment && fragment.isVisible()) {
                ((com.google.android.gms.maps.SupportMapFragment) fragment).getMapAsync(maps::add);
            }
            if (fragment.isAdded()) {
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        ShadowLooper.idleMainLooper();
        return maps;
    }

    /** A finger on a link of a shown text (its words are the name): the link's own click, as the text's link movement gives it. */
    private boolean tapLink(String name) {
        for (View root : windows()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View view : views) {
                if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof android.text.Spanned) {
                    android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
                    for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                        if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim().equals(name)) {
                            link.onClick(view);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** A touch outside a showing popup menu closes it and goes no further, as on a phone; true when one was showing. */
    private boolean closePopupMenu() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            popup.dismiss();
        } else if (popupMenuList() != null) {
            shadowOf(app).getLatestPopupWindow().dismiss();
        } else {
            return false;
        }
        out.println("(the popup menu closed: the touch was outside it)");
        return true;
    }

    /** A showing popup window of the app's own views (not a popup menu's list). */
    private PopupWindow popupWindow() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        return window == null || !window.isShowing() || window.getContentView() == null || popupMenuList() != null ? null : window;
    }

    /** The list of a showing appcompat popup menu: its items are shown as the rows of a popup window's list. */
    private ListView popupMenuList() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        if (window == null || !window.isShowing() || window.getContentView() == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        collect(window.getContentView(), views);
        for (View view : views) {
            if (view instanceof ListView && ((ListView) view).getCount() > 0 && ((ListView) view).getItemAtPosition(0) instanceof MenuItem) {
                return (ListView) view;
            }
        }
        return null;
    }

    private void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row's own click listener (an adapter that sets one on each cell) comes before the list's item click.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    /** A long press: on the view, or on the first view above it that takes one, as a finger held there. */
    private void hold(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A list's row: the list's item long-press listener takes it, as the list hands a held row on.
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
        view.performLongClick();
    }

    /**
     * Focuses the field, clears it and keys the text in one character at a time into whichever
     * field has the focus, as a keyboard does (a full field drops the character).
     */
    private boolean type(EditText field, String text) {
        if (!field.requestFocus()) {
            // A field a finger can't reach (no size, or not focusable) takes no keys.
            out.println("!! the field takes no focus (" + field.getWidth() + "x" + field.getHeight() + ")");
            return false;
        }
        field.setText("");
        // A backslash and "n" in the text stand for the keyboard's Enter key: a new line.
        for (char c : text.replace("\\n", "\n").toCharArray()) {
            View focus = field.getRootView().findFocus();
            EditText target = focus instanceof EditText ? (EditText) focus : field;
            Editable editable = target.getText();
            editable.append(String.valueOf(c));
            target.setSelection(target.getText().length());
        }
        return true;
    }

    /** Grants or denies the asked permissions, then hands the answer to the asking activity as the system does. */
    private void answer(PermissionAsk ask, boolean allow) {
        if (allow) {
            shadowOf(app).grantPermissions(ask.permissions);
            if (Arrays.asList(ask.permissions).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Storage write granted brings read with it, as on the phones this app was made for.
                shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            shadowOf(app).denyPermissions(ask.permissions);
        }
        int[] results = new int[ask.permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (!ask.caller.isFinishing() && !ask.caller.isDestroyed()) {
            // As the system answers: through the activity's result dispatch, which also ends its current request.
            Intent answer = new Intent(REQUEST_PERMISSIONS).putExtra(REQUEST_PERMISSIONS_NAMES, ask.permissions).putExtra(REQUEST_PERMISSIONS_RESULTS, results);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, ask.caller, "dispatchActivityResult",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, ask.requestCode),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "permission prompt answered"));
        }
    }

    /**
     * The phone's gallery, camera or file picker answers the app's latest ask with a file of this
     * machine, as a person choosing it there would: a picker returns the file's Uri; a camera given
     * an output Uri writes the file there, else it returns the picture as its "data" extra. An ask of
     * the phone's contacts is answered with the Uri of the contact of that name.
     */
    private boolean pick(String path) throws Exception {
        java.io.File file = new java.io.File(path).getAbsoluteFile();
        Screen ask = outsideAsks.peek();
        if (ask != null && Intent.ACTION_PICK.equals(ask.intent.getAction()) && (android.provider.ContactsContract.Contacts.CONTENT_TYPE.equals(ask.intent.getType())
                || String.valueOf(ask.intent.getData()).startsWith(android.provider.ContactsContract.Contacts.CONTENT_URI.toString()))) {
            return pickContact(ask, path);
        }
        if (ask == null || !file.isFile()) {
            out.println(ask == null ? "!! nothing is asking for a file" : "!! no file " + file);
            return false;
        }
        outsideAsks.pop();
        Intent data = new Intent();
        String action = String.valueOf(ask.intent.getAction());
        if (action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE)) {
            android.net.Uri output = ask.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream o = app.getContentResolver().openOutputStream(output)) {
                    o.write(java.nio.file.Files.readAllBytes(file.toPath()));
                }
                data = null;
            } else {
                data.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
            }
        } else {
            data.setData(android.net.Uri.fromFile(file));
        }
        if (!ask.caller.isFinishing() && !ask.caller.isDestroyed()) {
            shadowOf(ask.caller).receiveResult(ask.intent, Activity.RESULT_OK, data);
        }
        return true;
    }

    /**
     * The phone's camera shows the screen's barcode view a code that its decoder reads as the text (a
     * QR code): the decoded result goes to the view's result handler, as its decoder thread sends it,
     * which hands it to the callback the app gave decodeSingle/decodeContinuous.
     */
    private boolean scan(String text) {
        List<View> views = new ArrayList<>();
        for (View root : windows()) {
            collect(root, views);
        }
        for (View view : views) {
            if (view instanceof com.journeyapps.barcodescanner.BarcodeView && view.isShown()) {
                if (org.robolectric.util.ReflectionHelpers.getField(view, "callback") == null) {
                    out.println("!! the barcode view on the screen is not decoding");
                    return false;
                }
                com.google.zxing.Result decoded = new com.google.zxing.Result(text, text.getBytes(StandardCharsets.UTF_8), null, com.google.zxing.BarcodeFormat.QR_CODE);
                android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getField(view, "resultHandler");
                android.os.Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                        new com.journeyapps.barcodescanner.BarcodeResult(decoded, null)).sendToTarget();
                return true;
            }
        }
        out.println("!! no barcode view on the screen");
        return false;
    }

    /** The phone's contacts app answers a pick with the contact of that name (its Uri). */
    private boolean pickContact(Screen ask, String name) {
        long id = -1;
        try (android.database.Cursor found = app.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI,
                new String[] {android.provider.ContactsContract.Contacts._ID}, android.provider.ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] {name}, null)) {
            if (found != null && found.moveToFirst()) {
                id = found.getLong(0);
            }
        }
        if (id < 0) {
            out.println("!! no contact called \"" + name + "\" on the phone (contact <name> <number> adds one)");
            return false;
        }
        outsideAsks.pop();
        Intent data = new Intent().setData(android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, id));
        if (!ask.caller.isFinishing() && !ask.caller.isDestroyed()) {
            shadowOf(ask.caller).receiveResult(ask.intent, Activity.RESULT_OK, data);
        }
        return true;
    }

    /** The notifications the app shows, as the phone's shade lists them. */
    private android.service.notification.StatusBarNotification[] notifications() {
        return ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /**
     * "notification <n>" touches the nth notification (its content), "notification <n> <action>" one of
     * its buttons: what the app put there is sent, and a notification that cancels itself goes.
     */
    private boolean notification(String rest) throws Exception {
        String[] parts = rest.split("\\s+", 2);
        android.service.notification.StatusBarNotification[] shown = notifications();
        int n = parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 0;
        if (n < 1 || n > shown.length) {
            out.println("!! notification <n> [action]: " + shown.length + " showing");
            return false;
        }
        android.app.Notification chosen = shown[n - 1].getNotification();
        android.app.PendingIntent touched = chosen.contentIntent;
        for (int i = 0; parts.length > 1 && chosen.actions != null && i < chosen.actions.length; i++) {
            if (String.valueOf(chosen.actions[i].title).equalsIgnoreCase(parts[1])) {
                touched = chosen.actions[i].actionIntent;
            }
        }
        if (touched == null || (parts.length > 1 && touched == chosen.contentIntent)) {
            out.println("!! the notification has nothing " + (parts.length > 1 ? "called \"" + parts[1] + "\"" : "to open"));
            return false;
        }
        if ((chosen.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0 && touched == chosen.contentIntent) {
            ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shown[n - 1].getTag(), shown[n - 1].getId());
        }
        touched.send();
        return true;
    }

    /**
     * The phone restarts: the app's screens and services end, its alarms and notifications are gone, and once the
     * phone is up the system sends the boot broadcast to the receivers that ask for it.
     */
    private void reboot() {
        while (!stack.isEmpty()) {
            close(stack.pop());
        }
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        permissionAsks.clear();
        outsideAsks.clear();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            if (alarm.operation != null) {
                alarms.cancel(alarm.operation);
            } else {
                alarms.cancel(alarm.onAlarmListener);
            }
        }
        // The system's pending intents (alarms', notifications') do not outlive the phone's restart either.
        org.robolectric.shadows.ShadowPendingIntent.reset();
        ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        out.println("(the phone restarted)");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    }

    private void back() {
        if (!permissionAsks.isEmpty()) {
            answer(permissionAsks.poll(), false);
            return;
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            popup.dismiss();
            return;
        }
        if (popupWindow() != null || popupMenuList() != null) {
            shadowOf(app).getLatestPopupWindow().dismiss();
            return;
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().activity().onBackPressed();
        }
    }

    private void shot(String file) throws Exception {
        if (stack.isEmpty()) {
            out.println("!! nothing on the screen");
            return;
        }
        View root = stack.peek().activity().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawNow(root, canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((width - d.getWidth()) / 2f, (height - d.getHeight()) / 2f);
            drawNow(d, canvas);
        }
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("(saved " + width + "x" + height + " to " + file + ")");
    }

    /**
     * Draws the window as a phone's frame does, at the frame's time (the drawing time that ViewRootImpl
     * sets and Robolectric's own screenshot sets too): a view animation draws where it has got to, and
     * one that has ended draws its end and is finished. Left at 0, a faded-in view draws transparent.
     */
    private static void drawNow(View root, Canvas canvas) throws Exception {
        java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        if (info != null) {
            java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    // ---- time and activities ----

    /**
     * Lets the app settle; then the phone's messaging service hands on what the backend pushed meanwhile (for
     * this phone's token), and the app settles again after handling it.
     */
    private void settle() throws Exception {
        settleFrames();
        while (Messaging.deliver(app, out)) {
            settleFrames();
        }
    }

    /** Lets fake time pass in steps until the app is quiet: no background work, no new screen. */
    private void settleFrames() throws Exception {
        // Animation frames come only as fake time passes (not at once on each request), so a screen
        // whose animation repeats forever still settles once nothing but frames is pending.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quiet = 0, total = 0, realStart = System.currentTimeMillis();
        while (total < MAX_SETTLE_MS && System.currentTimeMillis() - realStart < MAX_SETTLE_MS) {
            looper.idle();
            if (follow()) {
                quiet = 0;
                continue;
            }
            // One frame at a time, as on a phone: a view animation moves on by one frame's time a frame.
            long frame = Math.max(1, org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis());
            if (backgroundBusy()) {
                // Frames go on while the app waits for its work, so what a screen posts for its first
                // frame runs before a server's answer, as on a phone.
                frame(looper, frame);
                Thread.sleep(10);
                continue;
            }
            if (quiet >= SETTLE_MS) {
                break;
            }
            for (long t = 0; t < STEP_MS; t += frame) {
                frame(looper, Math.min(frame, STEP_MS - t));
            }
            Thread.sleep(5);
            quiet += STEP_MS;
            total += STEP_MS;
        }
    }

    /** Fake time passes by a frame's time; the view animations that end in it are handed on, and scrolls move on. */
    private void frame(ShadowLooper looper, long millis) throws Exception {
        List<View> animating = new ArrayList<>();
        for (View root : windows()) {
            collectAnimating(root, animating);
        }
        List<android.view.animation.Animation> animations = new ArrayList<>();
        for (View view : animating) {
            animations.add(view.getAnimation());
        }
        looper.idleFor(Duration.ofMillis(millis));
        endAnimations(animating, animations);
        // A frame's drawing asks each shown view to move its scroll on (a pager's smooth scroll ends there).
        for (View root : windows()) {
            List<View> shown = new ArrayList<>();
            collect(root, shown);
            for (View view : shown) {
                view.computeScroll();
            }
        }
    }

    /** The shown views whose view animation is running. */
    private static void collectAnimating(View view, List<View> into) {
        List<View> shown = new ArrayList<>();
        collect(view, shown);
        for (View each : shown) {
            if (each.getAnimation() != null && !each.getAnimation().hasEnded()) {
                into.add(each);
            }
        }
    }

    /**
     * On a phone, the frame that draws a view animation's end calls the view's onAnimationEnd (a
     * SwipeRefreshLayout's spinner hands on its refresh there). Robolectric's animation runner ends the
     * animation but makes no such call, so the runner makes it for each animation that ended in the frame.
     */
    private static void endAnimations(List<View> views, List<android.view.animation.Animation> animations) throws Exception {
        java.lang.reflect.Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        for (int i = 0; i < views.size(); i++) {
            if (animations.get(i).hasEnded()) {
                onAnimationEnd.invoke(views.get(i));
            }
        }
    }

    private static boolean backgroundBusy() {
        Object onTheWay = System.getProperties().get("calrono.network.onTheWay");
        if (onTheWay instanceof java.util.concurrent.atomic.AtomicInteger && ((java.util.concurrent.atomic.AtomicInteger) onTheWay).get() > 0) {
            return true;
        }
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
        }
        return false;
    }

    /**
     * The app's alarms that have come due go off, as the phone's alarm service sends them. The app reads
     * the machine's clock for the wall time, so a wall-clock alarm is due once that time plus the
     * minutes waited ("wait") has reached it.
     */
    private void fireDueAlarms() {
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
            // Each alarm goes off once at its time: the app, which reads the machine's clock, sets the same again.
            Object what = alarm.operation == null ? alarm.onAlarmListener
                    : shadowOf(alarm.operation).getRequestCode() + " " + shadowOf(alarm.operation).getSavedIntent().toUri(0);
            if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() + waitedMs : SystemClock.elapsedRealtime())
                    && firedAlarms.add(what + "@" + alarm.getTriggerAtMs())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
    }

    /**
     * Runs the services the app started, as the system does: each created once and handed every
     * start; one stopped (by the app or by itself) is destroyed.
     */
    private void runServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo found = started.getComponent() != null ? null : app.getPackageManager().resolveService(started, 0);
            String name = started.getComponent() != null ? started.getComponent().getClassName() : found == null ? null : found.serviceInfo.name;
            try {
                Class<? extends android.app.Service> type = Class.forName(String.valueOf(name)).asSubclass(android.app.Service.class);
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, started).create();
                    services.put(type, service);
                }
                service.withIntent(started).startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException | ClassCastException e) {
                out.println("(the app started a service outside it: " + started + ")");
            } catch (RuntimeException e) {
                out.println("!! the service " + name + " failed: " + e);
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            for (Class<?> type : new ArrayList<>(services.keySet())) {
                if (stopped.getComponent() != null && type.getName().equals(stopped.getComponent().getClassName())) {
                    services.remove(type).destroy();
                }
            }
        }
        for (Class<?> type : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
                services.remove(type).destroy();
            }
        }
    }

    /** Starts what the app asked to start, closes what it finished; true when the screen changed. */
    private boolean follow() {
        fireDueAlarms();
        runServices();
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Activity caller = stack.isEmpty() ? null : stack.peek().activity();
            if (REQUEST_PERMISSIONS.equals(started.intent.getAction()) && caller != null) {
                String[] asked = started.intent.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
                permissionAsks.add(new PermissionAsk(caller, asked == null ? new String[0] : asked, started.requestCode));
                changed = true;
                continue;
            }
            launch(started.intent, caller, started.requestCode);
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            Screen done = stack.pop();
            Activity finished = done.activity();
            int resultCode = shadowOf(finished).getResultCode();
            Intent data = shadowOf(finished).getResultIntent();
            close(done);
            if (done.caller != null && done.requestCode >= 0 && !done.caller.isFinishing()) {
                shadowOf(done.caller).receiveResult(done.intent, resultCode, data);
            }
            if (!stack.isEmpty() && !stack.peek().resumed) {
                stack.peek().controller.restart().resume().topActivityResumed(true);
                stack.peek().resumed = true;
            }
            if (stack.isEmpty()) {
                out.println("(the app has closed)");
            }
            changed = true;
        }
        return changed;
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> type = null;
        try {
            if (component != null) {
                type = Class.forName(component.getClassName(), false, getClass().getClassLoader()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            type = null;
        }
        if (type == null) {
            out.println("(the app asked for something outside it: " + intent + ")");
            if (caller != null && requestCode >= 0) {
                outsideAsks.push(new Screen(null, intent, caller, requestCode));
            }
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
        }
        Screen below = stack.peek();
        if (below != null && below.resumed) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(new Screen(controller, intent, caller, requestCode));
        controller.setup();
        if (below != null && below.resumed) {
            below.controller.stop();
            below.resumed = false;
        }
    }

    private void close(Screen screen) {
        try {
            if (screen.resumed) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
        } catch (RuntimeException e) {
            out.println("!! " + screen.activity().getClass().getSimpleName() + " failed while closing: " + e);
        }
    }

    // ---- what the screen shows ----

    /** The topmost showing dialog of the activity on top (a dialog goes with its activity's window). */
    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Activity top = stack.isEmpty() ? null : stack.peek().activity();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(dialogs.get(i).getContext());
            if (dialogs.get(i).isShowing() && (owner == null || owner == top)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The windows a tap can reach, topmost first: a popup window, the showing dialog, then the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (popupWindow() != null) {
            roots.add(popupWindow().getContentView());
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(stack.peek().activity().getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * The nth shown view whose id name, text, hint or description is the name ("nav": Up button); a
     * view with none of them goes by its class's name, as the screen lists it.
     */
    private View find(String name, int nth, boolean fieldsOnly) {
        int seen = 0;
        for (View root : windows()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View view : views) {
                if (fieldsOnly && !(view instanceof EditText)) {
                    continue;
                }
                if (name.equals(idName(view)) || name.equals(label(view).trim()) || name.equals(hint(view))
                        || (name.equals("nav") && isNavigationButton(view))
                        || (name.equals(view.getClass().getSimpleName()) && idName(view) == null && label(view).isEmpty())) {
                    if (++seen == nth) {
                        return view;
                    }
                }
            }
            if (seen > 0) {
                return null;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private static boolean isNavigationButton(View view) {
        if (view instanceof ImageButton && view.getParent() instanceof Toolbar) {
            Toolbar bar = (Toolbar) view.getParent();
            return bar.getNavigationIcon() != null && ((ImageButton) view).getDrawable() == bar.getNavigationIcon();
        }
        return false;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private static String label(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? "" : text.toString();
        }
        if (view instanceof Toolbar) {
            CharSequence title = ((Toolbar) view).getTitle();
            return title == null ? "" : title.toString();
        }
        CharSequence description = view.getContentDescription();
        return description == null ? "" : description.toString();
    }

    private static String hint(View view) {
        if (view instanceof TextView && ((TextView) view).getHint() != null) {
            return ((TextView) view).getHint().toString();
        }
        return null;
    }

    private void printScreen() {
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            out.println("(toast) " + ShadowToast.getTextOfLatestToast() + (toasts - toastsSeen > 1 ? "  [+" + (toasts - toastsSeen - 1) + " earlier]" : ""));
            toastsSeen = toasts;
        }
        if (stack.isEmpty()) {
            out.println("== (no screen) ==");
            return;
        }
        Activity activity = stack.peek().activity();
        out.println("== " + activity.getClass().getName() + " ==");
        printWindow(activity.getWindow().getDecorView(), "");
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.println("-- dialog --");
            printWindow(dialog.getWindow().getDecorView(), "");
        }
        if (popupWindow() != null) {
            out.println("-- popup --");
            printWindow(popupWindow().getContentView(), "");
        }
        for (com.google.android.gms.maps.GoogleMap map : maps()) {
            if (!map.getMarkers().isEmpty()) {
                out.println("-- map markers (marker <title>) --");
                for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
                    out.println(marker.getTitle());
                }
            }
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            out.println("-- popup menu (menu <title>) --");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                out.println(popup.getMenu().getItem(i).getTitle());
            }
        } else if (popupMenuList() != null) {
            ListView list = popupMenuList();
            out.println("-- popup menu (menu <title>) --");
            for (int i = 0; i < list.getCount(); i++) {
                out.println(((MenuItem) list.getItemAtPosition(i)).getTitle());
            }
        }
        android.service.notification.StatusBarNotification[] shown = notifications();
        for (int i = 0; i < shown.length; i++) {
            android.app.Notification n = shown[i].getNotification();
            StringBuilder line = new StringBuilder(i == 0 ? "-- notifications (notification <n> [action]) --\n" : "");
            line.append(i + 1).append(". ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append(": ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            for (int a = 0; n.actions != null && a < n.actions.length; a++) {
                line.append("  [").append(n.actions[a].title).append(']');
            }
            out.println(line);
        }
        if (!permissionAsks.isEmpty()) {
            out.println("-- permission prompt (allow | deny) --");
            for (String permission : permissionAsks.peek().permissions) {
                out.println(permission);
            }
        }
    }

    private void printWindow(View root, String indent) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (!view.isShown()) {
                continue;
            }
            String id = idName(view);
            if (id != null && (id.startsWith("action_bar") || id.equals("content") || id.equals("decor_content_parent")
                    || id.equals("statusBarBackground") || id.equals("navigationBarBackground"))) {
                continue;
            }
            String text = label(view);
            boolean nav = isNavigationButton(view);
            boolean field = view instanceof EditText;
            // A button with no id nor text (a floating button made in code) shows by its class's name.
            boolean button = view.hasOnClickListeners() && !(view instanceof ViewGroup);
            if (id == null && text.isEmpty() && !nav && hint(view) == null && !button) {
                continue;
            }
            // Layout containers and the toolbar's own title view add nothing a user sees or taps; a pager shows its page.
            boolean pager = view instanceof ViewPager && ((ViewPager) view).getAdapter() != null;
            // A pull-to-refresh layout shows, so that it can be pulled.
            boolean refresh = view instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout && view.isEnabled();
            if (view instanceof ViewGroup && !(view instanceof Toolbar) && !(view instanceof AdapterView) && !pager && !refresh
                    && !view.isClickable() && text.isEmpty()) {
                continue;
            }
            if (id == null && !nav && view.getParent() instanceof Toolbar) {
                continue;
            }
            StringBuilder line = new StringBuilder(indent);
            line.append(nav ? "nav" : id == null ? "-" : id).append("  ").append(view.getClass().getSimpleName());
            if (!text.isEmpty() || field) {
                line.append("  \"").append(text).append('"');
            }
            if (view instanceof TextView && text.isEmpty() && hint(view) != null) {
                line.append("  (hint \"").append(hint(view)).append("\")");
            }
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? "  [on]" : "  [off]");
            }
            if (field && view.isFocused()) {
                line.append("  [focus]");
            }
            if (!view.isEnabled()) {
                line.append("  [disabled]");
            }
            // Laid out with no room (a sibling before it took the screen's height), off the screen or under
            // another view: a finger can't reach it.
            line.append(ScreenCheck.faults(view));
            if (Boolean.getBoolean("calrono.runner.places")) {
                line.append(ScreenCheck.place(view));
            }
            if (pager) {
                line.append("  [page ").append(((ViewPager) view).getCurrentItem() + 1).append(" of ").append(((ViewPager) view).getAdapter().getCount()).append(']');
            }
            if (refresh) {
                line.append(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view).isRefreshing() ? "  [refreshing]" : "  [pull to refresh]");
            }
            out.println(line);
        }
    }
}
