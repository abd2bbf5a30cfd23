/*
 * Loads everything the invoice screen needs off the main thread, then builds its UI. In the
 * background it takes tax data from the app definition's config, parses the invoice and customer
 * JSON from intent extras, and reads invoice meta as discount data. From these it builds the
 * InvoiceData model. On the main thread it either runs the screen's setup steps in order or, if no
 * discount data was read, shows a message and closes.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class InvoiceLoadTask extends AsyncTask<Void, Void, Void> {
    final InvoiceActivity activity;

    InvoiceLoadTask(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AppSyncHelper appSyncHelper = new AppSyncHelper(activity);
        AppDefinition appDoc = appSyncHelper.getAppDefinition(activity.getIntent().getStringExtra("appId"), activity.getIntent().getStringExtra("accountId"));
        // A missing app definition falls back to an empty tax config instead of failing the load.
        if (appDoc != null) {
            activity.taxJson = appDoc.getConfig();
        } else {
            activity.taxJson = new JSONObject();
        }
        activity.invoiceJson = AppHelper.parseJsonObject(activity.getIntent().getStringExtra("action"));
        activity.customerJson = AppHelper.parseJsonObject(activity.getIntent().getStringExtra("workingCopy"));
        activity.discountJson = DatabaseHelper.getInstance(activity.getApplicationContext()).getAppMetaJson("invoice", activity.getApplicationContext(), DataCache.getCurrentAccountId(activity.getApplicationContext()));
        activity.model = new InvoiceData(activity.customerJson, activity.invoiceJson, activity.discountJson, activity.localTaxes);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null discountJson means the invoice meta could not be read, so the screen shows a long
        // toast and finishes instead of being built.
        if (activity.discountJson != null) {
            activity.refreshVisibility();
            activity.showActionPopup();
            activity.bindSummary();
            // Totals are calculated before refreshTotals and updateTaxDisplay so those show the
            // computed values.
            activity.model.calculateTotals();
            activity.refreshTotals();
            activity.updateTaxDisplay();
            activity.createLoaderDialog();
            activity.setupFromAddressClick();
            activity.updateTitle();
            activity.scrollView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invoice_app_not_avail), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
