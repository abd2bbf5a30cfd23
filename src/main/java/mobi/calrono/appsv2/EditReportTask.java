/*
 * Prepares the activity to edit the list item at `position` and opens the contacts page. It loads
 * the app object for the list type and the default fields of its linked page. It sets edit mode
 * and makes the item both the working copy and the only node-stack entry. It then passes the
 * item's JSON, the list type and the account id as extras.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;

class EditReportTask implements Runnable {
	final DelayedItemClickListener owner;
	final int position;

	EditReportTask(DelayedItemClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		owner.owner.activity.loadAppObject(owner.owner.activity
				.getCustomerConfig().optJSONObject(owner.owner.listType));
		owner.owner.activity.defaultFields = owner.owner.activity.getPageFields(owner.owner.activity.getAppData().optString("linked_page"));
		// The stack is cleared before the item is added, so the item becomes its sole entry.
		owner.owner.activity.nodeStack.clear();

		owner.owner.activity.saveMode = "edit";
		// Removing `temp_pic` first changes the list item in place, so neither the working copy
		// nor the serialized `data` extra carries it.
		owner.owner.listItems.optJSONObject(position).remove("temp_pic");
		owner.owner.activity.setWorkingCopy(owner.owner.listItems
				.optJSONObject(position));
		owner.owner.activity.nodeStack.add(owner.owner.listItems
				.optJSONObject(position));

		Bundle extras = new Bundle();
		extras.putString("data", owner.owner.listItems.optJSONObject(position)
				.toString());
		extras.putString("app_code", owner.owner.listType);
		extras.putString("accountId", owner.owner.activity.accountId);
		owner.owner.activity.openContactsPage(extras);
	}
}
