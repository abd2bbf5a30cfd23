/*
 * An activity that shows the activity_test_expandable_list layout and, in onCreate, parses a fixed
 * JSON string into root and takes its pages array.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestExpandableList extends Activity {

	LinearLayout holder;
	JSONObject root;
	/**
	 * Set in onCreate from root's pages key.
	 */
	JSONArray pages;
	JSONArray listItems = new JSONArray();
	JSONArray childItems = new JSONArray();
	boolean expanded = false;

	/**
	 * A fixed app definition in JSON with top-level settings, a monitors array of labelled
	 * formulas and a pages array whose page holds a fields list; onCreate reads only pages from
	 * it.
	 */
	String json = "{\"appname\":\"dont edit app\",\"is_hierarchy\":false,\"monitors\":[{\"formula\":[{\"type\":\"field\",\"value\":\"5673d215872ef8442a5614a0\",\"lbl\":\"Price\"},{\"type\":\"operator multiply\",\"value\":\"*\",\"lbl\":\"\"},{\"type\":\"field\",\"value\":\"5673d215872ef8442a5614a0\",\"lbl\":\"Price\"},{\"type\":\"operator plus\",\"value\":\"+\",\"lbl\":\"\"},{\"type\":\"number\",\"value\":\"10\",\"lbl\":\"10\"},{\"type\":\"operator divided\",\"value\":\"\\/\",\"lbl\":\"\"},{\"type\":\"number\",\"value\":\"5\",\"lbl\":\"5\"}],\"label\":\"Formula 1\"},{\"formula\":[{\"type\":\"field\",\"value\":\"5673d215872ef8442a5614a0\",\"lbl\":\"Price\"},{\"type\":\"operator plus\",\"value\":\"+\",\"lbl\":\"\"},{\"type\":\"number\",\"value\":\"100\",\"lbl\":\"100\"}],\"label\":\"Formula 2\"},{\"formula\":[{\"type\":\"field\",\"value\":\"5673d215872ef8442a5614a0\",\"lbl\":\"Price\"},{\"type\":\"operator multiply\",\"value\":\"*\",\"lbl\":\"\"},{\"type\":\"number\",\"value\":\"10\",\"lbl\":\"10\"}],\"label\":\"Formula 3\"}],\"desc\":\"\",\"demised\":false,\"editability\":\"creator\",\"app_icon\":\"as-delivery\",\"_id\":\"5673d140872ef8442e561528\",\"type\":\"user\",\"created_by\":\"54ad0607e72f450e1c1477ac\",\"access\":\"write\",\"size\":\"2\",\"linked_page\":\"5673d215872ef8442a56149c\",\"version\":108,\"is_task\":false,\"hideMonitors\":false,\"location_enabled\":true,\"pages\":[{\"fields\":[{\"type\":\"text\",\"lbl\":\"Price\",\"number\":true,\"_id\":\"5673d215872ef8442a5614a0\",\"required\":true},{\"type\":\"text\",\"_id\":\"567950ba872ef8716a8897f2\",\"lbl\":\"Expense\",\"required\":true},{\"_id\":\"56e948a7d517f01e93940825\",\"display_field_id\":\"56ab3be5872ef817d979616a\",\"source\":\"app\",\"type\":\"dd\",\"source_id\":\"56ab3b89872ef817da79613d\",\"lbl\":\"app_icon\"},{\"type\":\"dd\",\"lbl\":\"Paid By\",\"source\":\"list\",\"_id\":\"567a72e5872ef8058d9bce9c\",\"source_id\":\"567a722d872ef8058f9bcd4f\"},{\"type\":\"text\",\"_id\":\"5673d215872ef8442a5614a4\",\"lbl\":\"Comment\"},{\"type\":\"date\",\"_id\":\"567a72e5872ef8058d9bce98\",\"lbl\":\"Date\"},{\"type\":\"text\",\"_id\":\"567a72e5872ef8058d9bce9a\",\"lbl\":\"Bill Number\"},{\"type\":\"media\",\"_id\":\"569f5a81872ef85f7757c2cc\",\"lbl\":\"images\"}],\"_id\":\"5673d215872ef8442a56149c\",\"name\":\"My Page\",\"summary_fields\":{},\"type\":\"page\",\"appid\":\"5673d140872ef8442e561528\"}],\"published\":true,\"visibility\":\"team\",\"summary_fields\":{\"leftTopLbl\":\"567950ba872ef8716a8897f2\",\"leftBottom2Lbl\":\"567a72e5872ef8058d9bce9a\",\"leftBottom1Lbl\":\"5673d215872ef8442a5614a4\",\"label3Text\":\"Bill Number\",\"label2Text\":\"Comment\"},\"status\":\"new\",\"background_color\":null,\"last_modified_by\":\"54ad0607e72f450e1c1477ac\"}";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_expandable_list);

		// findViewById finds holder only because setContentView above has already inflated the
		// layout.
		holder = (LinearLayout) findViewById(R.id.holder);

		root = AppHelper.parseJsonObject(json);
		// optJSONArray returns null instead of throwing when the key is missing or not an array.
		pages = root.optJSONArray("pages");
	}

}
