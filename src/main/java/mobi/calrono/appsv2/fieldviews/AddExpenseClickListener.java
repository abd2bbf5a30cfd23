/*
 * Click handler that opens the add-expense detail screen. It passes the form fragment and the
 * summary holder's field data, serialized as JSON text.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.appsv2.FormFragment;

class AddExpenseClickListener implements View.OnClickListener {
        final ExpenseSummaryHolder summaryHolder;
        final FormFragment fragment;

        AddExpenseClickListener(ExpenseSummaryHolder summaryHolder, FormFragment fragment) {
            this.summaryHolder = summaryHolder;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            Bundle args = new Bundle();
            // The field object goes into the Bundle as a string under travelReimbursement because
            // a Bundle has no slot for a JSONObject.
            args.putString("travelReimbursement", this.summaryHolder.data.toString());
            summaryHolder.activity.openAddExpenseDetail(args, fragment);
        }
    }
