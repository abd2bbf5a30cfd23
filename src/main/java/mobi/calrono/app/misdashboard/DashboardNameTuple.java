/*
 * Immutable id and name pair for a dashboard, compared when the dashboard list is refreshed.
 * equals matches id and name case-sensitively, because the ignoreCase flag is false, and treats
 * two nulls as equal. hashCode combines the same two fields, so equal tuples get equal hashes.
 */
package mobi.calrono.app.misdashboard;

import kotlin.text.StringsKt;

public final class DashboardNameTuple {
   @Override
   public boolean equals(Object other) {
      if(!(other instanceof DashboardNameTuple)) {
         return false;
      } else {
         String id = this.id;
         DashboardNameTuple tuple = (DashboardNameTuple)other;
         return StringsKt.equals(id, tuple.id, false) && StringsKt.equals(this.name, tuple.name, false);
      }
   }

   @Override
   public int hashCode() {
      String value = this.id;
      int nameHash = 0;
      int idHash;
      if(value != null) {
         idHash = value.hashCode();
      } else {
         idHash = 0;
      }

      value = this.name;
      if(value != null) {
         nameHash = value.hashCode();
      }

      // Example: an id hash of 3 and a name hash of 5 give 3*31+5 = 98. A null field counts as 0.
      return idHash * 31 + nameHash;
   }

   @Override
   public String toString() {
      return "DashboardNameTuple(id=" + this.id + ", name=" + this.name + ")";
   }

   public final String getName() {
      return this.name;
   }

   public final String getId() {
      return this.id;
   }

   public DashboardNameTuple(String id, String name) {
      this.id = id;
      this.name = name;
   }

   private final String id;
   private final String name;
}
