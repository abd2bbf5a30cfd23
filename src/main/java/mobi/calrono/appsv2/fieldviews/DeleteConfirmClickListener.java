/*
 * Asks for confirmation before deleting an expense card. The tapped view's tag must hold the
 * card's position as an Integer, and that position is passed to the DeleteExpenseListener given to
 * the dialog.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class DeleteConfirmClickListener implements View.OnClickListener {

    final ExpenseCardAdapter owner;

    DeleteConfirmClickListener(ExpenseCardAdapter eca) {
        owner=eca;
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        FeedUtils.showDialogWithCancel(owner.activity, owner.activity.getString(R.string.sure_to_delete_expense_card), R.drawable.icon_discard_header, ContextCompat.getColor(owner.ctx, R.color.logout_header), new DeleteExpenseListener(this, pos), owner.activity.getString(R.string.cancel), owner.activity.getString(R.string.yes));


    }
}
