package m.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

final class b_2<T> implements Converter<T, RequestBody> {
	/**
	 * The content type names UTF-8 to match the writer charset below.
	 */
	private static final MediaType a = MediaType.get("application/json; charset=UTF-8");
	private static final Charset b = Charset.forName("UTF-8");

	private final Gson c;
	private final TypeAdapter<T> d;

	b_2(Gson gson, TypeAdapter<T> adapter) {
		this.c = gson;
		this.d = adapter;
	}

	@Override public RequestBody convert(T value) throws IOException {
		Buffer buffer = new Buffer();
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), b);
		JsonWriter jsonWriter = c.newJsonWriter(writer);
		d.write(jsonWriter, value);
		// Closing the JSON writer flushes buffered text into the buffer; reading the buffer before
		// this could give incomplete JSON.
		jsonWriter.close();
		return RequestBody.create(a, buffer.readByteString());
	}
}
