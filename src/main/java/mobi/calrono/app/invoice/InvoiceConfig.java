/*
 * Holds an invoice JSON object with running totals that start at zero. When the invoice and its
 * invoiceConf object are both present, it also keeps invoiceConf.customerAddress.
 */
package mobi.calrono.app.invoice;

import org.json.JSONObject;

public class InvoiceConfig {
    JSONObject invoice, customerAddress;

    double subTotal = 0, taxAmount = 0,
            discountTotal = 0, amountDue = 0;

    InvoiceConfig(JSONObject invoice) {
        this.invoice = invoice;
        if (invoice != null && invoice.optJSONObject("invoiceConf") != null) loadCustomerAddress();
    }

    private void loadCustomerAddress() {
        customerAddress = invoice.optJSONObject("invoiceConf").optJSONObject("customerAddress");
    }
}
