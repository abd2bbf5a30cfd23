package m.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.JsonIOException;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class c_2<T> implements Converter<ResponseBody, T> {
	  private final Gson a;
	  private final TypeAdapter<T> b;

	  c_2(Gson gson, TypeAdapter<T> adapter) {
	    this.a = gson;
	    this.b = adapter;
	  }

	  @Override public T convert(ResponseBody value) throws IOException {
	    JsonReader jsonReader = a.newJsonReader(value.charStream());
	    try {
	      T result = b.read(jsonReader);
	      // If the reader is not at END_DOCUMENT after one value, conversion fails instead of
	      // ignoring the rest.
	      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
	        throw new JsonIOException("JSON document was not fully consumed.");
	      }
	      return result;
	    } finally {
	      value.close();
	    }
	  }
	}
