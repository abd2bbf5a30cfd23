package m.a.a;

import c.f.f.Gson;
import c.f.f.TypeAdapter;
import c.f.f.c.JsonReader;
import c.f.f.c.JsonToken;
import c.f.f.x;

import j.ResponseBody;

import java.io.IOException;

import m.Converter;

final class c_2<T> implements Converter<ResponseBody, T> {
	  private final Gson a;
	  private final TypeAdapter<T> b;

	  c_2(Gson gson, TypeAdapter<T> adapter) {
	    this.a = gson;
	    this.b = adapter;
	  }

	  @Override public T convert(ResponseBody value) throws IOException {
	    JsonReader jsonReader = a.a(value.a());
	    try {
	      T result = b.read(jsonReader);
	      // If the reader is not at END_DOCUMENT after one value, conversion fails instead of
	      // ignoring the rest.
	      if (jsonReader.r() != JsonToken.END_DOCUMENT) {
	        throw new x("JSON document was not fully consumed.");
	      }
	      return result;
	    } finally {
	      value.close();
	    }
	  }
	}
