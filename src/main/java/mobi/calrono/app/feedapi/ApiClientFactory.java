/*
 * Builds a FeedsApi over a new OkHttp client on every call. A request interceptor adds JSON
 * headers, a Basic Authorization header from the token cached for the current account, and then
 * the headers from AppHelper and NetworkHelper. A logging interceptor runs after it. Retrofit
 * pairs the client with a Gson converter and an RxJava2 call adapter, so FeedsApi methods can
 * return Call or Observable.
 */
package mobi.calrono.app.feedapi;

import android.content.Context;
import android.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.util.NetworkHelper;

import org.json.JSONObject;

/**
 * Factory for creating configured API clients.
 */
public class ApiClientFactory {
    public static FeedsApi createFeedsApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC keeps the Authorization header out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect, read and write each allow up to 60 seconds.
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);

        httpClient.addInterceptor(chain -> {

            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("Content-Type", "application/json");

            // The account is looked up on every request, so a change of currentAccountId applies
            // to an existing client without rebuilding it.
            JSONObject userDetailsForCurrent = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId"));
            String authToken = userDetailsForCurrent.optString("mtoken");
            // NO_WRAP keeps line breaks out of the Base64 text and so out of the header; for a
            // token of abc the value becomes Basic YWJj.
            requestBuilder.addHeader("Authorization", "Basic " + new String(Base64.encode(authToken.getBytes(), Base64.NO_WRAP)));

            AppHelper.addCommonHeaders(requestBuilder, context);
            NetworkHelper.addNetworkHeaders(context, requestBuilder);

            return chain.proceed(requestBuilder.build());
        });
        // Added after the header interceptor, so it sees the request with those headers already
        // attached; BASIC logs only the request and response lines.
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();



        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires this base URL to end with a slash. FeedsApi paths without a leading
        // slash are appended to it, while those with one replace its path.
        builder.baseUrl(AppConstants.websiteUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            builder.client(client);
            Retrofit retrofit = builder.build();
        return retrofit.create(FeedsApi.class);
    }

    /**
     * Same client as createFeedsApi; the dashboard view model asks for it by this name.
     */
    public static FeedsApi create(Context context) {
        return createFeedsApi(context);
    }
}
