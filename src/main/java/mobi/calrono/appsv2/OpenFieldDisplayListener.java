/*
 * Opens AppFieldDisplyActivity for the dropdown's app with dd set to true, under request code 100.
 * For fields whose app_code is contacts or customers, it passes that code as ccAppCode together
 * with a localized title. For any other app, it forwards the app_name this screen was opened with.
 * The result comes back to DropdownActivity under request code 100.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class OpenFieldDisplayListener implements View.OnClickListener {

    final DropdownActivity activity;

    OpenFieldDisplayListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AppFieldDisplyActivity.class);
        intent.putExtra("appId", activity.appId);
        if(!activity.fieldData.optString("app_code").equals("contacts") && !activity.fieldData.optString("app_code").equals("customers")){
            intent.putExtra("app_name",activity.getIntent().getStringExtra("app_name"));
        }
        else{
            intent.putExtra("ccAppCode",activity.fieldData.optString("app_code"));
            if(activity.fieldData.optString("app_code").equals("contacts")){
                intent.putExtra("app_name",activity.getString(R.string.contacts));
            }
            else{
                intent.putExtra("app_name",activity.getString(R.string.customers));
            }
        }
        intent.putExtra("dd",true);
        activity.startActivityForResult(intent,100);
    }
}
