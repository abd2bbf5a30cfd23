/*
 * Saves one new repeating-field entry from its sub-form.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONObject;

class SaveAndCloseClickListener implements View.OnClickListener {
	

	final AppFormFragment appFormFragment;
	final boolean closeAfterSave;
	SaveAndCloseClickListener(AppFormFragment appFormFragment, boolean closeAfterSave) {
		this.appFormFragment = appFormFragment;
		this.closeAfterSave = closeAfterSave;
	}

	@Override
	public void onClick(View v) {
		// The items are validated against the top node. On failure, only the errors are shown and
		// nothing is saved.
		if (appFormFragment.validator.validate(appFormFragment.adapter.items, appFormFragment.session.peekNode()) ) {
			JSONObject  postNode = appFormFragment.session.peekNode();
			FieldValueResolver viewResolver = new FieldValueResolver("summary_fields",appFormFragment.dataHolder.getHost().nodeStack);
			JSONObject summaryObject ;
			JSONObject summaryConfig = appFormFragment.repeatingFieldMeta.optJSONObject("summary_fields");
			 // From the entry, it builds summary labels, marks the item at repeatingFieldPosition,
			 // appends the entry under the field's _id in the parent node, inserts the summary
			 // into the parent fragment's list, and recomputes the parent's formulas.
			 summaryObject = appFormFragment.dataHolder.buildRepeatingLabels(postNode, summaryConfig,viewResolver);
			appFormFragment.dataHolder.markRepeatingItem(appFormFragment.repeatingFieldMeta,summaryObject,appFormFragment.repeatingFieldPosition);
			appFormFragment.session.appendToParent(appFormFragment.repeatingFieldMeta.optString("_id"));
			appFormFragment.insertAfterEntry(appFormFragment.parentFragment,summaryObject,appFormFragment.repeatingFieldMeta.optString("_id"));
			appFormFragment.parentFragment.dataHolder.collectFormulas(appFormFragment.parentFragment);
			
			
			// When closeAfterSave is set, the node and the back-stack entry are popped. Otherwise
			// the top node is replaced and the fragment navigates back.
			if(closeAfterSave){
				appFormFragment.session.popNode();
				appFormFragment.session.getSupportFragmentManager().popBackStack();
			}else{
				appFormFragment.session.replaceTopNode();
				appFormFragment.navigateBack();
			}
		} else	{
			appFormFragment.showValidationErrors();
		}

	}

}
