/*
 * Click handler that opens the category picker for a new channel, passing the account details and
 * the category text now shown, and waits for the result under REQUEST_CATEGORY_SELECT.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final NewChannelActivity activity;

    CategoryClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent userIntent = new Intent(activity, ChannelCategory.class);
        userIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        userIntent.putExtra("category", activity.categoryView.getText().toString());
        activity.startActivityForResult(userIntent, NewChannelActivity.REQUEST_CATEGORY_SELECT);
        // Marks the form as changed as soon as the picker opens, even if no new category is
        // chosen.
        activity.dataModified = true;
    }
}
