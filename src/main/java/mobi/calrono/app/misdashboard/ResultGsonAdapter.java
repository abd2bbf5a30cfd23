/*
 * Gson deserializer that builds a DashboardResponse.Result from an object whose data key holds an
 * array and whose _id key holds a string. The array is kept as JSON text. A missing key, or data
 * that is not an array, makes deserialization throw.
 */
package mobi.calrono.app.misdashboard;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class ResultGsonAdapter implements JsonDeserializer<DashboardResponse.Result> {
   @Override
   public DashboardResponse.Result deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      JsonObject jsonObject = json.getAsJsonObject();
      JsonElement dataElement = jsonObject.get("data");
      String data = dataElement.getAsJsonArray().toString();
      JsonElement idElement = jsonObject.get("_id");
      DashboardResponse.Result result = new DashboardResponse.Result(data, idElement.getAsString());
      return result;
   }
}
