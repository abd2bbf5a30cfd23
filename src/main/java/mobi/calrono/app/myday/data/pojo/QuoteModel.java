/*
 * Builds a quote entry from a JSON array and keeps only the first element, as a Quote with text
 * and author. The type is fixed to quote and the count to 1. The name is held in this class's own
 * field rather than in the superclass.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import kotlin.jvm.internal.Intrinsics;

/**
 * A model class for Quote model type
 */
public final class QuoteModel extends ResponseModel {
   private Quote quote;
   private final String name;

   @Override
   public String getName() {
      return this.name;
   }

   public final Quote getQuote() {
      return this.quote;
   }

   @Override
   public int getCount() {
      return 1;
   }

   @Override
   public String getType() {
      return "quote";
   }

   public QuoteModel(JsonArray jsonArray, String name) {
      // The no-argument superclass constructor leaves the superclass id, name and type null;
      // getName and getType are overridden here to cover that.
      super();
      Intrinsics.checkParameterIsNotNull(jsonArray, "jsonArray");
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.name = name;
      // An empty array leaves quote null, so callers of getQuote must handle null; elements after
      // the first are ignored.
      if (jsonArray.size() != 0) {
         this.quote = (new Gson()).fromJson(jsonArray.get(0), Quote.class);
      }

   }
   public final class Quote {
      private String by;
      private String text;

      public final String getBy() {
         return this.by;
      }

      public final String getText() {
         return this.text;
      }
   }
}
