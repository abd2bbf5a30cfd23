/*
 * Builds a new Retrofit service for the member directory on every getService call. It reads the
 * current account's token from the data cache, Base64-encodes it into a Basic authorization value
 * and attaches that through an interceptor on a new OkHttp client.
 */
package mobi.calrono.app.MemberDirectory.api;

import android.content.Context;
import android.util.Base64;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.DataCache;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the member directory service on the app's server, signed with the current account's
 * token (AuthHeaderInterceptor).
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public final MemberDirectoryApi getService(Context context) {
        String authToken = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId")).optString("mtoken");
        // NO_WRAP keeps the Base64 text free of line breaks, which a header value cannot contain.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor("Basic " + new String(Base64.encode(authToken.getBytes(), Base64.NO_WRAP))))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.websiteUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(MemberDirectoryApi.class);
    }
}
