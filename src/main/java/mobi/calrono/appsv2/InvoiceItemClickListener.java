/*
 * Selects a tax from the invoice tax list. The JSON stored as the tag of the row's chk view
 * becomes the selected tax, and the list redraws its check marks. After 300 ms a
 * SelectionDismissRunnable applies the choice.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class InvoiceItemClickListener implements View.OnClickListener {
    final InvoiceActivity.TaxListAdapter adapter;

    InvoiceItemClickListener(InvoiceActivity.TaxListAdapter taxListAdapter) {
        this.adapter = taxListAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.invoiceActivity.selectedTaxJson = (JSONObject) view.findViewById(R.id.chk).getTag();
        this.adapter.notifyDataSetChanged();
        view.postDelayed(new SelectionDismissRunnable(this), 300L);
    }
}
