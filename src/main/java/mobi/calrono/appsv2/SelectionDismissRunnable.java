/*
 * Finishes a tax pick after the delay. It shows the selected tax's name, closes the tax dialog and
 * re-renders the tax components from the new selection.
 */
package mobi.calrono.appsv2;

class SelectionDismissRunnable implements Runnable {
    final InvoiceItemClickListener parent;

    SelectionDismissRunnable(InvoiceItemClickListener invoiceItemClickListener) {
        this.parent = invoiceItemClickListener;
    }

    @Override
    public void run() {
        this.parent.adapter.invoiceActivity.selectedTaxView.setText(this.parent.adapter.invoiceActivity.selectedTaxJson.optString("name"));
        this.parent.adapter.invoiceActivity.taxDialog.dismiss();
        this.parent.adapter.invoiceActivity.renderTaxComponents();
    }
}
