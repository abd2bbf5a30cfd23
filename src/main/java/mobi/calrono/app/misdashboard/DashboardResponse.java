/*
 * Gson model of the dashboard server reply. It holds account and user ids, a success flag, an FCM
 * registration flag, an extras object and a Result with the dashboard data. ResultGsonAdapter
 * builds the Result and keeps its data array as raw JSON text. equals, hashCode and toString all
 * cover the six fields in the same order, so two responses are equal only when all six match.
 */
package mobi.calrono.app.misdashboard;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardResponse {
   @SerializedName("accountId")
   private String accountId;
   @SerializedName("extras")
   private DashboardExtras extras;
   /**
    * The JSON key register_fcm_token is mapped to this camel-case field.
    */
   @SerializedName("register_fcm_token")
   private boolean registerFcmToken;
   @SerializedName("result")
   private Result result;
   @SerializedName("success")
   private boolean success;
   @SerializedName("userId")
   private String userId;

   @Override
   public boolean equals(Object other) {
      // same starts as true and is cleared by the first field that differs. Comparing an object
      // with itself returns true at once.
      boolean same = true;
      boolean equal;
      if(this != other) {
         if(!(other instanceof DashboardResponse)) {
            equal = false;
         } else {
            DashboardResponse response = (DashboardResponse)other;
            // Fields are compared in declaration order. Intrinsics.areEqual treats two nulls as
            // equal and otherwise calls equals.
            if(!Intrinsics.areEqual(this.accountId, response.accountId) || !Intrinsics.areEqual(this.extras, response.extras) || this.registerFcmToken != response.registerFcmToken || !Intrinsics.areEqual(this.result, response.result) || this.success != response.success || !Intrinsics.areEqual(this.userId, response.userId)) {
               same = false;
            }

            equal = same;
         }
      } else {
         equal = true;
      }

      return equal;
   }

   @Override
   public int hashCode() {
      String accountIdValue = this.accountId;
      int extrasHash = 0;
      int accountIdHash;
      if(accountIdValue != null) {
         accountIdHash = accountIdValue.hashCode();
      } else {
         accountIdHash = 0;
      }

      DashboardExtras extrasValue = this.extras;
      if(extrasValue != null) {
         extrasHash = extrasValue.hashCode();
      }

      // The hash folds the fields as h = h*31 + field in the same order as equals. Booleans count
      // as 1 or 0 and nulls count as 0. Example: if every field is null or false, each step adds 0
      // and the hash is 0.
      int hash = (accountIdHash * 31 + extrasHash) * 31;
      int fcmHash = this.registerFcmToken ? 1 : 0;

      Result resultValue = this.result;
      int resultHash;
      if(resultValue != null) {
         resultHash = resultValue.hashCode();
      } else {
         resultHash = 0;
      }

      hash = (hash + fcmHash) * 31 + resultHash;
      int successHash = this.success ? 1 : 0;

      String userIdValue = this.userId;
      int userIdHash;
      if(userIdValue != null) {
         userIdHash = userIdValue.hashCode();
      } else {
         userIdHash = 0;
      }

      return (hash + successHash) * 31 + userIdHash;
   }

   @Override
   public String toString() {
      return "DashboardResponse(accountId=" + this.accountId + ", extras=" + this.extras + ", registerFcmToken=" + this.registerFcmToken + ", result=" + this.result + ", success=" + this.success + ", userId=" + this.userId + ")";
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public final Result getResult() {
      return this.result;
   }

   /**
    * JsonAdapter makes Gson build this type through ResultGsonAdapter rather than by reflection,
    * so that adapter decides the values passed to the constructor.
    */
   @JsonAdapter(ResultGsonAdapter.class)
   public static final class Result {
      @Override
      public boolean equals(Object other) {
         boolean equal;
         if(this != other) {
            if(!(other instanceof Result)) {
               equal = false;
            } else {
               Result result = (Result)other;
               if(!Intrinsics.areEqual(this.data, result.data) || !Intrinsics.areEqual(this.id, result.id)) {
                  return false;
               }

               equal = true;
            }
         } else {
            equal = true;
         }

         return equal;
      }

      /**
       * The hash is the data hash times 31 plus the id hash, with a null part counting as 0.
       */
      @Override
      public int hashCode() {
         String value = this.data;
         int idHash = 0;
         int dataHash;
         if(value != null) {
            dataHash = value.hashCode();
         } else {
            dataHash = 0;
         }

         value = this.id;
         if(value != null) {
            idHash = value.hashCode();
         }

         return dataHash * 31 + idHash;
      }

      @Override
      public String toString() {
         return "Result(data=" + this.data + ", id=" + this.id + ")";
      }

      public final String getData() {
         return this.data;
      }

      private final String id;
      /**
       * data holds the server's data array as JSON text, which is the form DashboardSyncTask
       * stores in the table.
       */
      private final String data;

      public Result(String data, String id) {
         this.data = data;
         this.id = id;
      }
   }

   /**
    * Declares no fields and does not override equals, so inside DashboardResponse.equals two
    * extras objects match only when they are the same instance.
    */
   public static final class DashboardExtras {
   }
}
