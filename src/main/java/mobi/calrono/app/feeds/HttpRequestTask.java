/*
 * Runs one HTTP request in the background and hands the reply to a ResponseCallback on the main
 * thread. doInBackground reads the URL, and for POST the data text, from the first JSON argument.
 * It sends a GET (mode 1) or a multipart POST (mode 2) over a connection from NetworkHelper and
 * keeps the status code and body. onPostExecute shows any error text as a toast, then either
 * passes an invalid-token reply to SimpleMTokenHandler with a fresh copy of the task or calls the
 * callback, and finally processes sync extras.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.network.RequestHandle;
import mobi.calrono.app.network.SimpleMTokenHandler;
import mobi.calrono.app.util.NetworkHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<JSONObject, Void, String>
		implements RequestHandle {
	/**
	 * Set through attachContext to the application context, so the task holds no activity
	 * reference.
	 */
	Context context;
	HttpResponse response;
	private ResponseCallback callback;
	InputStream inputStream = null;
	private String responseBody;
	private int responseCode;
	/**
	 * Mode 1 sends GET and mode 2 sends POST. Any other value opens the connection but sends
	 * nothing, and the result is the text null.
	 */
	private int requestMode;
	/**
	 * Passed to NetworkHelper.createConnection; only the constructor with the boolean sets it, and
	 * the others leave it false.
	 */
	private boolean authenticated = false;
	private JSONObject[] jsonArgs;
	private SimpleMTokenHandler jsonHandler = new SimpleMTokenHandler();
	private MultipartEntityBuilder entityBuilder;
	/**
	 * Set once the bulkData part is in the builder, so a rerun that shares the builder through
	 * getTask does not add the part a second time.
	 */
	private boolean bulkDataAdded = false;
	/**
	 * Three constructors read it from DataCache under currentAccountId; the one with a String
	 * argument takes it directly.
	 */
	String accountId;

	/**
	 * getTask builds its copies with this constructor and then assigns the fields itself.
	 */
	public HttpRequestTask() {
	};

	public HttpRequestTask(Context context, ResponseCallback callback,
			int requestMode) {
		this.callback = callback;
		this.requestMode = requestMode;
		attachContext(context);
		accountId = DataCache
				.getString(context, "currentAccountId");
	}

	public HttpRequestTask(Context context, ResponseCallback callback,
			int requestMode, boolean authenticated) {
		this.callback = callback;
		this.requestMode = requestMode;
		attachContext(context);
		this.authenticated = authenticated;
		accountId = DataCache
				.getString(context, "currentAccountId");
	}

	public HttpRequestTask(Context context, ResponseCallback callback,
			int requestMode, MultipartEntityBuilder entityBuilder) {
		this.callback = callback;
		this.requestMode = requestMode;
		attachContext(context);
		this.entityBuilder = entityBuilder;
		accountId = DataCache
				.getString(context, "currentAccountId");
	}

	public HttpRequestTask(Context context, ResponseCallback callback,
			int requestMode, String accountId) {
		this.callback = callback;
		this.requestMode = requestMode;
		this.accountId = accountId;
		attachContext(context);
	}

	public void attachContext(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		// Reset first so a failure before any reply leaves code 0 and no body, which the callback
		// then receives as 0 and the text null.
		responseBody = null;
		responseCode = 0;
		try {
			jsonArgs = params;

			// A builder from the multipart constructor is kept and only its mode is set, so parts
			// the caller added are sent along with bulkData.
			if (entityBuilder == null)
				entityBuilder = MultipartEntityBuilder.create();
			entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			// Only params[0] is read for the request; further arguments are just stored in
			// jsonArgs.
			URL url = new URL(params[0].optString("url"));
			HttpURLConnection httpConn = NetworkHelper.createConnection(context,
					url, accountId, authenticated);
			// GET request
			if (requestMode == 1) {
				httpConn.setRequestMethod("GET");
				httpConn.setDoOutput(false);
				httpConn.connect();
				// Statuses of 400 and up make getInputStream throw, so their body is read from
				// the error stream.
				responseCode = httpConn.getResponseCode();
				InputStream inputStream = responseCode >= 400 ? httpConn.getErrorStream()
						: httpConn.getInputStream();
				responseBody = StreamUtils.readStreamToString(inputStream);
				// POST request
			} else if (requestMode == 2) {
				httpConn.setRequestMethod("POST");
				Charset chars = Charset.forName("utf-8");
				ContentType textContentType = ContentType.create(
						ContentType.TEXT_PLAIN.getMimeType(), chars);
				// On a rerun the builder already holds bulkData, so the part from the first run is
				// sent and the new data is not added.
				if (!bulkDataAdded) {
					entityBuilder.addPart("bulkData", new StringBody(params[0]
							.optString("data"), textContentType));
					bulkDataAdded = true;
				}
				HttpEntity httpEntity = entityBuilder.build();
				// The multipart Content-Type carries the boundary, and it must be set before the
				// body is written because headers cannot change once output starts.
				httpConn.addRequestProperty(httpEntity.getContentType()
						.getName(), httpEntity.getContentType().getValue());
				OutputStream outputStream = httpConn.getOutputStream();
				httpEntity.writeTo(httpConn.getOutputStream());
				outputStream.close();
				httpConn.connect();

				responseCode = httpConn.getResponseCode();
				InputStream inputStream = responseCode >= 400 ? httpConn.getErrorStream()
						: httpConn.getInputStream();
				responseBody = StreamUtils.readStreamToString(inputStream);
				inputStream.close();
			}

		} catch (Exception e) {
			// Any failure, such as a bad URL or a network error, is only printed. The task still
			// returns, and the callback runs with whatever was read.
			e.printStackTrace();
		}
		if (responseBody != null)
			Log.v("server response", responseBody);
		// Concatenation turns a missing body into the text null rather than a null reference.
		return "" + responseBody;
	}

	public JSONObject[] getParams() {
		return jsonArgs;
	}

	/**
	 * An AsyncTask executes only once, so a rerun needs a fresh task. The copy keeps the callback,
	 * mode, arguments, account, auth flag and builder.
	 */
	public HttpRequestTask getTask() {
		HttpRequestTask copy = new HttpRequestTask();
		copy.callback = this.callback;
		// inputStream, response and responseCode are carried over as well; doInBackground resets
		// responseCode and reads through local streams.
		copy.inputStream = this.inputStream;
		copy.responseCode = this.responseCode;
		copy.response = this.response;
		copy.requestMode = this.requestMode;
		copy.context = this.context.getApplicationContext();
		copy.jsonArgs = this.jsonArgs;
		copy.authenticated = this.authenticated;
		copy.accountId = this.accountId;
		copy.entityBuilder = this.entityBuilder;
		copy.bulkDataAdded = this.bulkDataAdded;
		return copy;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(String result) {

		// The error toast needs a parsed object with a non-empty error field; any other reply
		// shows no toast.
		JSONObject responseJson = AppHelper.parseJsonObject(result);
		
		if(responseJson != null && responseJson.optString("error").equals("") == false)
			Toast.makeText(context, responseJson.optString("error"), Toast.LENGTH_LONG).show();
		// For an invalid token the callback is not called. The handler gets a fresh copy from
		// getTask, which can still be executed, unlike this finished task.
		if (AppHelper.isTokenInvalid(responseJson)) {

			jsonHandler.handle(context, getTask(), responseJson);
		} else {
			if (callback != null) {
				callback.onResponse(result, responseCode);
			}

			super.onPostExecute(result);
		}
		// Runs on both branches, after either the callback or the token handler.
		AppHelper.processSyncExtras(context, responseJson);
	}

	@Override
	public String getUrl() {
		// jsonArgs is set by doInBackground or inherited through getTask(); before either it is null.
		return jsonArgs[0].optString("url");
	}

	@Override
	public String getRequestData() {

		// Requires jsonArgs to be set and data to be a JSON object, whose text is returned.
		return jsonArgs[0].optJSONObject("data")
				.toString();
	}

	@Override
	public void start() {
		// Executes a copy rather than this task, so start works even after this task has run; the
		// copy reuses the stored arguments.
		HttpRequestTask copy = getTask();
		copy.execute(copy.getParams());
	}
}
