package mobi.calrono.app.feedapi;

import android.content.Context;
import android.util.Base64;

import j.OkHttpClient;
import j.Request;
import j.b.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import m.Retrofit;
import m.a.a.GsonConverterFactory;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.util.NetworkHelper;

import org.json.JSONObject;

/**
 * Factory for creating configured API clients.
 */
public class ApiClientFactory {
    /**
     * Builds a new client on each call. The token is looked up again for every request, so a
     * change to currentAccountId applies without rebuilding.
     */
    public static FeedsApi createFeedsApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC keeps the Authorization header out of the log
        logging.a(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.a(60, TimeUnit.SECONDS);
        httpClient.b(60, TimeUnit.SECONDS);
        httpClient.c(60, TimeUnit.SECONDS);

        httpClient.a(chain -> {

            Request.Builder requestBuilder = chain.e().f();
            requestBuilder.a("Accept", "application/json");
            requestBuilder.a("Content-Type", "application/json");

            // Reads the userDetails_ entry of the current account. A missing mtoken gives an empty
            // token, which is still encoded and sent.
            JSONObject userDetailsForCurrent = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId"));
            String authToken = userDetailsForCurrent.optString("mtoken");
            // NO_WRAP keeps line breaks out of the header value. For example, token "abc" gives
            // "Basic YWJj". getBytes uses the platform charset.
            requestBuilder.a("Authorization", "Basic " + new String(Base64.encode(authToken.getBytes(), Base64.NO_WRAP)));

            AppHelper.addCommonHeaders(requestBuilder, context);
            NetworkHelper.addNetworkHeaders(context, requestBuilder);

            return chain.a(requestBuilder.a());
        });
        httpClient.a(logging);
        OkHttpClient client = httpClient.a();



        Retrofit.Builder builder = new Retrofit.Builder();
        builder.a(AppConstants.websiteUrl);
            builder.a(GsonConverterFactory.a());
            builder.a(c.h.a.a.a.g_2.a());
            builder.a(client);
            Retrofit retrofit = builder.a();
        return retrofit.a(FeedsApi.class);
    }

}
