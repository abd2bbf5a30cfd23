/*
 * Reads a response body as one JSON value of type T through the Gson adapter. It rejects any body
 * that has more content after that value and closes the body on every path.
 */
package m.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.JsonIOException;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	  private final Gson gson;
	  private final TypeAdapter<T> adapter;

	  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
	    this.gson = gson;
	    this.adapter = adapter;
	  }

	  @Override public T convert(ResponseBody value) throws IOException {
	    JsonReader jsonReader = gson.newJsonReader(value.charStream());
	    try {
	      T result = adapter.read(jsonReader);
	      // A body such as {}{} parses the first object, then peek sees BEGIN_OBJECT instead of
	      // END_DOCUMENT, and the call throws.
	      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
	        throw new JsonIOException("JSON document was not fully consumed.");
	      }
	      return result;
	    } finally {
	      // Runs after success and after any exception from read or the check, so the body is
	      // released either way.
	      value.close();
	    }
	  }
	}
