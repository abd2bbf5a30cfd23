/*
 * Click handler that submits the filter dialog's selection. With at least one item, it joins the
 * items' name values with commas and passes that label, the selection as a JSON array and the
 * dialog itself to the dialog's callback. With no items, it shows a toast instead.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class SubmitSelectionClickListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      if(this.dialog.selected.size() != 0) {
         // Example: items named A, B and C give the label "A, B, C". An item without a name adds
         // an empty part between the commas.
         StringBuilder names = new StringBuilder(((JSONObject)this.dialog.selected.get(0)).optString("name"));

         for(int index = 1; index < this.dialog.selected.size(); ++index) {
            names.append(", ");
            names.append(((JSONObject)this.dialog.selected.get(index)).optString("name"));
         }

         this.dialog.callback.onOptionsLoaded(names.toString(), DashboardUtils.toJsonArray(this.dialog.selected), this.dialog);
      } else {
         Toast.makeText(this.dialog.getContext(), "No item has been selected", Toast.LENGTH_LONG).show();
      }
   }

   final DashboardFilterDialog dialog;

   SubmitSelectionClickListener(DashboardFilterDialog dialog) {
      this.dialog = dialog;
   }
}
