/*
 * Sends a user-search query to the server on a background thread and hands the parsed members to a
 * SearchListener on the UI thread. doInBackground posts the query string as a multipart "bulkData"
 * text part to a URL built from the feed name and id. If the reply is HTTP 200 with "success"
 * true, it parses the "result" array into GroupMember objects. onPostExecute delivers an empty
 * list whenever nothing was parsed, including on network or parse errors, so the listener always
 * gets a non-null list.
 */
package mobi.calrono.app.feeds.tagview;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.feeds.GroupMember;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The returned string is the raw response body, or null when the request failed; only the parsed
 * results field reaches the listener.
 */
public class TagSearchTask extends AsyncTask<String, Void, String> {
    private String response;
    private Context context;
    private String feedName;
    private ArrayList<GroupMember> results;
    private SearchListener listener;
    private String url;

    /**
     * Builds the search URL for the given feed.
     *
     * @param context  The Context of the Application
     */
    public TagSearchTask(Context context, String feedName, String feedId, SearchListener listener) {
        // Example: feedName "events" and feedId "7" give websiteUrl + "feeds/events/7/search/".
        url = (AppConstants.websiteUrl) + "feeds/" + feedName + '/' + feedId + "/search/";
        this.context = context;
        this.feedName = feedName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... request) {
        HttpURLConnection urlConnection = null;
        try {

            URL urlResponse = new URL(url);
            // The feed name is passed on to NetworkHelper when the connection is created.
            urlConnection = NetworkHelper.createConnection(context, urlResponse, this.feedName, false);
            // Use a post method to send the search request to the server
            urlConnection.setRequestMethod("POST");
            // Create a multipart mime message
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            Charset chars = Charset.forName("utf-8");
            ContentType contentType = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), chars);
            // request[0] is the serialized search JSON from SearchTimerTask, sent as UTF-8 plain
            // text under the part name "bulkData".
            builder.addPart("bulkData", new StringBody(request[0], contentType));
            // Set the multipart body
            HttpEntity multipart = builder.build();
            // Dump the multipart entity body to the connection output stream
            urlConnection.addRequestProperty(multipart.getContentType().getName(), multipart.getContentType().getValue());
            OutputStream outstream = urlConnection.getOutputStream();
            multipart.writeTo(urlConnection.getOutputStream());
            outstream.close();
            // Read the response to the post
            urlConnection.connect();
            InputStream instream = urlConnection.getInputStream();
            // A non-200 status leaves results null; a 4xx or 5xx reply already throws from
            // getInputStream, which the catch below absorbs.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = StreamUtils.readStreamToString(instream);
                JSONObject responseJson = AppHelper.parseJsonObject(response);
                // A reply without "success" true, or with it false, also leaves results null.
                if (responseJson.optBoolean("success")) {
                    parseResults(responseJson);
                }
            }
            // Close the response stream
            instream.close();
        } catch (Exception e) {
            // Any failure is only logged; results stays null, so the listener still receives an
            // empty list.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // null when the request failed or a non-200 status was returned.
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);


        // Runs on the UI thread, so the listener may update views directly.
        if (results != null)
            listener.onResults(results);
        else
            listener.onResults(new ArrayList<>());
    }

    private void parseResults(JSONObject response) {
        JSONArray resultsArray = response.optJSONArray("result");
        // The list is created even when "result" is missing, so a successful reply with no array
        // yields an empty list.
        results = new ArrayList<>();

        if (resultsArray != null)
            for (int i = 0; i < resultsArray.length(); ++i) {
                // optJSONObject returns null for an entry that is not a JSON object, and that null
                // is passed to GroupMember unchanged.
                results.add(new GroupMember(resultsArray.optJSONObject(i)));
            }

    }

    /**
     * Receives the parsed members on the UI thread; the list is never null.
     */
    public interface SearchListener {
        void onResults(ArrayList<GroupMember> results);
    }
}
