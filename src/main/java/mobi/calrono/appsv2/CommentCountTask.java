package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

class CommentCountTask extends AsyncTask<Void, Void, Void> {
    private final AppActivity host;
    private final int count;
    private final String commentId;

    CommentCountTask(AppActivity host, String commentId, int count) {
        this.host = host;
        this.commentId = commentId;
        this.count = count;
    }

    /**
     * Updates only the first report whose _id matches. With no match or a null tempReports,
     * nothing changes. The adapter is notified in onPostExecute, on the main thread.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        if (host.tempReports != null) {
            for (int i = 0; i < host.tempReports.length(); i++) {
                if (host.tempReports.optJSONObject(i).optString("_id").equals(commentId)) {
                    AppHelper.putJsonValue(host.tempReports.optJSONObject(i), "comments_count", count);
                    break;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (host.listAdapter != null) {
            host.listAdapter.notifyDataSetChanged();
        }
    }
}
