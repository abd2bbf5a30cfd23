/*
 * Singleton factory for the upload API. Each createApi call builds a new Retrofit client with a
 * fixed base URL, Gson conversion and RxJava 2 call adapters, and returns a proxy for UploadApi.
 */
package mobi.calrono.appsv2.uploader;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final ApiClient instance=new ApiClient();
    private ApiClient(){}
    public final UploadApi createApi()
    {
        // The base URL ends with a slash, which Retrofit needs for relative endpoint paths to
        // resolve beneath it.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://sandbox1.backend.example/feeds/");

        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit client=builder.build();
        return (UploadApi)client.create(UploadApi.class);
    }
}
