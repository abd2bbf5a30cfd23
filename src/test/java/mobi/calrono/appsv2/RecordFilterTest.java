package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.filter.AppReportFilterActvity;
import mobi.calrono.appsv2.filter.FilterListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job: filter the records of an app (AppReportFilterActvity, its option list, the filtered get-app-data). */
public class RecordFilterTest extends AppsTestBase {

    @Test
    public void chosenOptionFiltersTheRecordList() {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        shadowOf(app).clickMenuItem(R.id.menu_item_filter);
        ShadowActivity.IntentForResult openFilters = shadowOf(app).getNextStartedActivityForResult();
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters.intent).setup().get();

        // The "Outcome" filter row opens its option list; "Won" is picked and applied.
        RecyclerView rows = filters.findViewById(R.id.filterList);
        waitFor("the filter rows", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult openOptions = shadowOf(filters).getNextStartedActivityForResult();
        FilterListActivity options = Robolectric.buildActivity(FilterListActivity.class, openOptions.intent).setup().get();
        ListView list = options.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(options).clickMenuItem(R.id.apply);
        shadowOf(filters).receiveResult(openOptions.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        filters.findViewById(R.id.apply).performClick();

        Intent chosen = shadowOf(filters).getResultIntent();
        shadowOf(app).receiveResult(openFilters.intent, shadowOf(filters).getResultCode(), chosen);
        waitFor("the filtered list", () -> rowCount(app) == 1);
        assertEquals("Blue Harbour Foods", rowTitle(app, 0));
    }
}
