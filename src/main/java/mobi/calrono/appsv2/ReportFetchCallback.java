/*
 * Handles the server response after a report request in AppActivity. For a successful response it
 * takes result.reports. For ordinary apps the report is loaded into the activity, then either the
 * first invoice's images open for a generateQuote request, or RESULT_OK goes back to the caller
 * when returnToHome is set. For contacts and customers, the report's summary fields are stored as
 * online and the temporary report is replaced. After that, a root page is finished with result
 * code 1, while other pages stay open.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Intent;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportFetchCallback implements ResponseCallback {

    final AppActivity activity;
    final JSONObject request;

    ReportFetchCallback(AppActivity activity, JSONObject request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject res = AppHelper.parseJsonObject(response);
            if (res.optBoolean("success")) {
                // Contacts and customers reports are saved with their search_fields as summary
                // data and do not go through loadAppDataAsync.
                if (!this.activity.appCode.equals("contacts") && !this.activity.appCode.equals("customers")) {
                    JSONObject report = res.optJSONObject("result").optJSONObject("reports");
                    this.activity.loadAppDataAsync(report);
                    // When the activity is finishing, the request is null, or the type is not
                    // generateQuote, control falls through to the returnToHome check.
                    if (!this.activity.isFinishing() && request != null && request.optString("type").equals("generateQuote")) {
                        JSONArray invoices = res.optJSONObject("result").optJSONArray("inventory_transactions");
                        // Each link is checked: the first transaction must have an invoice with an
                        // images array. Otherwise no viewer opens and the working copy is not
                        // updated.
                        if (invoices != null && invoices.length() > 0 && invoices.optJSONObject(0).optJSONObject("invoice") != null && invoices.optJSONObject(0).optJSONObject("invoice").optJSONArray("images") != null) {
                            Intent intent = new Intent(this.activity, FullScreenImageDisply.class);
                            intent.putExtra("images", invoices.optJSONObject(0).optJSONObject("invoice").optJSONArray("images").toString());
                            intent.putExtra("invoice", true);
                            this.activity.startActivity(intent);
                            // The first transaction's nodeId is passed along with the report.
                            this.activity.updateWorkingCopy(report, invoices.optJSONObject(0).optString("nodeId"));
                        }
                    } else if (this.activity.returnToHome) {
                        // currentDialog is shared and static, and it is dismissed only while the
                        // activity is not finishing.
                        if (FeedUtils.currentDialog != null && !this.activity.isFinishing())
                            FeedUtils.currentDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("reportUpdated", true);
                        // RESULT_OK with reportUpdated tells the calling screen that the report
                        // changed.
                        this.activity.setResult(Activity.RESULT_OK, intent);
                        this.activity.finish();
                    }
                } else {
                    JSONObject report = res.optJSONObject("result").optJSONObject("reports");
                    JSONArray summaryFields = this.activity.appData.optJSONArray("search_fields");
                    this.activity.dataStore.saveSummaryFields(report, "online", summaryFields, true);
                    this.activity.replaceTempReport(report);
                }
            }
        }

        if (this.activity.isRootPage) {
            if (FeedUtils.currentDialog != null && !this.activity.isFinishing())
                FeedUtils.currentDialog.dismiss();
            // Result code 1 with an empty intent. This runs for failed responses too, so a root
            // page closes after any response.
            this.activity.setResult(1, new Intent());
            this.activity.finish();
        } else {
            // A non-root page stays open. Here its dialog is dismissed for generateQuote
            // requests or when the response failed.
            if ((statusCode != 200 || !AppHelper.parseJsonObject(response).optBoolean("success") || (request != null && request.optString("type").equals("generateQuote"))) && FeedUtils.currentDialog != null && !this.activity.isFinishing())
                FeedUtils.currentDialog.dismiss();
        }
    }
}
