/*
 * Plugs Gson into Retrofit as a converter factory. For each request or response type Retrofit asks
 * about, it fetches Gson's TypeAdapter for that type. It then wraps that adapter, together with
 * the one shared Gson instance, in a request or response converter. The private constructor leaves
 * the two create methods as the only way to build one.
 */
package m.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
	public static GsonConverterFactory create() {
		return create(new Gson());
	}

	public static GsonConverterFactory create(Gson gson) {
		// A null Gson is rejected here, when the factory is built, rather than later when the
		// first converter is needed.
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		return new GsonConverterFactory(gson);
	}

	private final Gson gson;

	private GsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, 
			Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonResponseBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
		Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}
}
