/*
 * Builds a fragment's field list off the main thread and installs it in the fragment's
 * RecyclerView. onPreExecute shows the loader, and doInBackground fills the fragment's
 * actionsArray. onPostExecute hides the loader, wraps actionsArray in a new FieldListAdapter and
 * scrolls to the top when the session has default fields. The actionsArray field carries the
 * result from the background step to the main thread.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.FieldListAdapter;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;

class FetchFieldDataTask extends AsyncTask<String, Void, Void> {
    final AppFormFragment owner;

    FetchFieldDataTask(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    protected Void doInBackground(String... strArr) {
        AppFormFragment formFragment = this.owner;
        // An editable fragment builds its "display_fields" argument against its current data at
        // level "dataFetchSub" in read-only mode. Otherwise the session's default fields are built
        // against the current node, with parentId as the source key.
        if (formFragment.editable) {
            formFragment.dataHolder.setReadOnly(true);
            formFragment.actionsArray = formFragment.dataHolder.buildFields(AppHelper.parseJsonArray(formFragment.getArguments().getString("display_fields")), this.owner.getCurrentData(), "dataFetchSub");
        } else {
            formFragment.dataHolder.setSourceKey(formFragment.parentId);
            formFragment.actionsArray = formFragment.dataHolder.buildFields(AppHelper.parseJsonArray(formFragment.session.defaultFields.toString()), this.owner.session.peekNode(), "");
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.showLoader();
    }

    @Override
    protected void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        this.owner.hideLoader();
        FormFragment formFragment = this.owner;
        formFragment.adapter = new FieldListAdapter(formFragment, formFragment.actionsArray);
        this.owner.recyclerView.setAdapter(formFragment.adapter);
        JSONArray defaultFields = this.owner.session.defaultFields;
        if (defaultFields != null && defaultFields.length() > 0) {
            this.owner.recyclerView.smoothScrollToPosition(0);
        }
    }
}
