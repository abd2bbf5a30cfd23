package mobi.calrono.appsv2.claims;

import android.content.Intent;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.server.Server;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Opens the claims app the way the home screen does. ReimbursementUtils builds its URLs once per
 * JVM (static finals), so the server of each claims test listens on the port those URLs name.
 */
abstract class ClaimsTestBase extends AppTestBase {
    @Override
    public void startServer() throws Exception {
        super.startServer();
        int port = java.net.URI.create(ReimbursementUtils.reportsUrl).getPort();
        if (port != server.port()) {
            server.stop();
            server = Server.start(port);
            AppConstants.setServerUrl(server.url());
        }
    }

    /** The intent the home grid and shortcuts build for the claims app. */
    static Intent claimsIntent() {
        return new Intent(context(), AppFieldDisplyActivity.class)
                .putExtra("appId", "app-claims").putExtra("customApp", true).putExtra("app_name", "");
    }

    /** Opens the claims app and waits for its first page, the inbox with the claims tab. */
    static InboxFragment openClaims() {
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, claimsIntent()).setup().get();
        waitFor("the claims inbox", () -> activity.getSupportFragmentManager().findFragmentByTag("claims") != null);
        InboxFragment inbox = (InboxFragment) activity.getSupportFragmentManager().findFragmentByTag("claims");
        waitFor("the claims list", () -> inbox.claimsTab != null && inbox.claimsTab.adapter != null
                && !inbox.claimsTab.adapter.getItems().isEmpty());
        return inbox;
    }

    /** Lays the list out and taps the row at the position, as a finger does. */
    static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        row(list, position).performClick();
        waitFor("the tap", () -> true);
    }

    /** Lays the list out and returns the row at the position. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page on top of the claims app. */
    static androidx.fragment.app.Fragment topPage(AppFieldDisplyActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(mobi.calrono.app.svasa.R.id.layout);
    }

    JSONObject claim(String field, String value) {
        return server.store().find("claims", field, value);
    }
}
