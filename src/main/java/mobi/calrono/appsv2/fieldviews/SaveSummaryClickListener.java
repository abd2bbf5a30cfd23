/*
 * Saves an edited repeating-field entry.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONObject;

class SaveSummaryClickListener implements View.OnClickListener {

	SaveSummaryClickListener(AppFormFragment appFormFragment) {
		this.appFormFragment = appFormFragment;
	}

	final AppFormFragment appFormFragment;

	@Override
	public void onClick(View v) {
		// If the items pass validation against the top node, summary labels are built from it and
		// the item at repeatingFieldPosition is marked.
		if (appFormFragment.validator.validate(appFormFragment.adapter.items,
				appFormFragment.session.peekNode())) {
			JSONObject postNode = appFormFragment.session.peekNode();
			FieldValueResolver viewResolver = new FieldValueResolver(
					"summary_fields",
					appFormFragment.dataHolder.getHost().nodeStack);
			JSONObject summaryConfig = appFormFragment.repeatingFieldMeta
					.optJSONObject("summary_fields");
			JSONObject summaryObject = appFormFragment.dataHolder
					.buildRepeatingLabels(postNode, summaryConfig, viewResolver);
			appFormFragment.dataHolder.markRepeatingItem(
					appFormFragment.repeatingFieldMeta, summaryObject,
					appFormFragment.repeatingFieldPosition);
			appFormFragment.session.getFieldsForPage(
					appFormFragment.repeatingFieldMeta.optString("_id"),
					appFormFragment.fieldId);

			// The parent list's entry named by selectedItemId is replaced with the new summary,
			// instead of a new one being inserted.
			appFormFragment.replaceEntry(appFormFragment.parentFragment,
					appFormFragment.repeatingFieldMeta.optString("selectedItemId"),
					summaryObject);

			// The sub-form's node is always popped together with its back-stack entry. Invalid
			// input only shows the errors.
			appFormFragment.session.popNode();
			appFormFragment.session.getSupportFragmentManager().popBackStack();
		} else
			appFormFragment.showValidationErrors();
	}

}
