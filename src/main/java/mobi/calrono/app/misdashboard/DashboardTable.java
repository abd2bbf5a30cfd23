/*
 * Row model for one stored dashboard: account id, dashboard id, version, name and the widget data
 * as JSON text. The insert adapter reads its getters to bind columns. The sync task builds
 * instances for inserts and also for deletes that set only the two ids. equals and hashCode use
 * all five fields, so two rows that differ only in data are unequal.
 */
package mobi.calrono.app.misdashboard;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardTable {
   @Override
   public boolean equals(Object other) {
      boolean equal;
      if(this != other) {
         if(!(other instanceof DashboardTable)) {
            equal = false;
         } else {
            DashboardTable table = (DashboardTable)other;
            // Fields are compared in constructor order. Any difference returns false, and two
            // nulls count as equal.
            if(!Intrinsics.areEqual(this.accountId, table.accountId) || !Intrinsics.areEqual(this.dashboardId, table.dashboardId) || !Intrinsics.areEqual(this.version, table.version) || !Intrinsics.areEqual(this.name, table.name) || !Intrinsics.areEqual(this.data, table.data)) {
               return false;
            }

            equal = true;
         }
      } else {
         equal = true;
      }

      return equal;
   }

   @Override
   public int hashCode() {
      String value = this.accountId;
      int dataHash = 0;
      int accountIdHash;
      if(value != null) {
         accountIdHash = value.hashCode();
      } else {
         accountIdHash = 0;
      }

      value = this.dashboardId;
      int dashboardIdHash;
      if(value != null) {
         dashboardIdHash = value.hashCode();
      } else {
         dashboardIdHash = 0;
      }

      value = this.version;
      int versionHash;
      if(value != null) {
         versionHash = value.hashCode();
      } else {
         versionHash = 0;
      }

      value = this.name;
      int nameHash;
      if(value != null) {
         nameHash = value.hashCode();
      } else {
         nameHash = 0;
      }

      value = this.data;
      if(value != null) {
         dataHash = value.hashCode();
      }

      // Each field is folded as h*31 + field hash, with a null field counting as 0. Example: an
      // accountId hash of 1 with every other field null gives 1*31^4 = 923521.
      return (((accountIdHash * 31 + dashboardIdHash) * 31 + versionHash) * 31 + nameHash) * 31 + dataHash;
   }

   @Override
   public String toString() {
      // The text labels use accountID and id rather than the field names accountId and
      // dashboardId.
      return "DashboardTable(accountID=" + this.accountId + ", id=" + this.dashboardId + ", version=" + this.version + ", name=" + this.name + ", data=" + this.data + ")";
   }

   public final String getVersion() {
      return this.version;
   }

   public final String getName() {
      return this.name;
   }

   public final String getData() {
      return this.data;
   }

   public final String getDashboardId() {
      return this.dashboardId;
   }

   public final String getAccountId() {
      return this.accountId;
   }

   public DashboardTable(String accountId, String dashboardId, String version, String name, String data) {
      this.accountId = accountId;
      this.dashboardId = dashboardId;
      this.version = version;
      this.name = name;
      this.data = data;
   }

   /**
    * Gson key mapping: data and accountId use their field names, name and version keep their names
    * through SerializedName, and dashboardId is read from the _id key.
    */
   private String data;
   @SerializedName("name")
   private String name;
   @SerializedName("version")
   private String version;
   @SerializedName("_id")
   private String dashboardId;
   private String accountId;
}
