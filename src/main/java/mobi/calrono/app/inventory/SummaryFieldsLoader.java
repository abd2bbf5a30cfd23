/*
 * Builds a label and value row for each summary field of an item in the background and adds each
 * row to the owner's detailsHolder on the UI thread as it is published. detailsHolder is
 * invalidated once, after the last row.
 */
package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

class SummaryFieldsLoader extends AsyncTask<Void, View, Void> {
  final JSONArray fields;
  final JSONObject item;
  final ProductDetailFragment owner;

  SummaryFieldsLoader(ProductDetailFragment owner, JSONArray fields, JSONObject item) {
    this.owner = owner;
    this.fields = fields;
    this.item = item;
  }

  @Override protected Void doInBackground(Void... voids) {
    FieldValueFormatter formatter = new FieldValueFormatter("summary_fields");
    for (int i = 0; i < fields.length(); i++) {
      JSONObject field = fields.optJSONObject(i);
      if (field != null) {
        // Each value is formatted with a FieldValueFormatter created for "summary_fields"; a field
        // whose trimmed text is empty gets no row.
        String value = formatter.format(field, item).toString().trim();
        if (!value.equals("")) {
          View row = owner.host.getLayoutInflater().inflate(R.layout.inventory_category_item,
              null, false);
          ((TextView) row.findViewById(R.id.lbl)).setText(field.optString("lbl"));
          ((TextView) row.findViewById(R.id.value)).setText(value);
          // Every row added here carries the tag "productDetail".
          row.setTag("productDetail");
          publishProgress(row);
        }
      }
    }
    return null;
  }

  @Override protected void onProgressUpdate(View... values) {
    super.onProgressUpdate(values);
    owner.detailsHolder.addView(values[0]);
  }

  @Override protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    owner.detailsHolder.invalidate();
  }
}
