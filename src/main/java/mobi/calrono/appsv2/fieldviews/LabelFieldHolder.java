/*
 * A read-only form row that shows a label and a text value. initViews must run before bindData,
 * because bindData uses the views and host activity that initViews sets. The holder adds nothing
 * in the view, edit or delete passes.
 */
package mobi.calrono.appsv2.fieldviews;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelFieldHolder extends FieldViewHolder {

	View itemRoot;
	TextView labelText;
	TextView valueView;
	LinearLayout valueContainer;
	AppActivity hostActivity;
	FormFragment hostFragment;

	public LabelFieldHolder(View itemView) {
		super(itemView);
		itemRoot = itemView;
		
	}
	
	@Override
	public void initViews(FormFragment f) {
		hostFragment = f;
		hostActivity = (AppFieldDisplyActivity) hostFragment
				.getActivity();
		labelText = (TextView) itemRoot.findViewById(R.id.lbl);
		valueView = (TextView) itemRoot.findViewById(R.id.value);
		valueContainer= (LinearLayout) itemRoot.findViewById(R.id.container);
		
	}


	@Override
	public void refresh() {
		

	}

	@Override
	public void onDelete(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {
		Log.v("", "");

	}

	@Override
	public void bindData(JSONObject field, int pos) {
		labelText.setText(field.optString("lbl"));
		// The label is hidden only when the host app code is "contacts".
		if (hostActivity.appCode.equals("contacts")) {
			labelText.setVisibility(View.GONE);
		} else {
			labelText.setVisibility(View.VISIBLE);
		}

		String value = field.optString("text");

		// For "ddDisply" rows, the text is parsed as a JSON array and replaced by a count. For
		// example, "[1,2,3]" shows "3 item". Text that does not parse stays as it is.
		if(field.optString("sub_type").equals("ddDisply")){
			JSONArray vals = AppHelper.parseJsonArray(value);
			if(vals != null)
				value  = vals.length()+" item";
		}
		// Text that is empty or only whitespace hides the whole value container instead of showing
		// a blank line.
		if ((!value.trim().equals(""))) {
			valueView.setText(value);
			valueContainer.setVisibility(View.VISIBLE);
		} else {
			valueView.setText("");
			valueContainer.setVisibility(View.GONE);
		}
		labelText.setTextColor(hostActivity.theme.labelColor);
		// Replaces any earlier listener on the reused root view with a no-op one.
		itemRoot.setOnClickListener(new NoOpClickListener(this));

	}

	@Override
	public void onView(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {

	}

	@Override
	public void onEdit(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {

	}

}
