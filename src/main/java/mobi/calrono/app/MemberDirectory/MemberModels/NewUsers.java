/*
 * Adds an ArrayList of MemberProfileObj to the name and id from BaseMember. Name and id are
 * null-checked again after super, and then the list is checked; each check throws on null.
 */
package mobi.calrono.app.MemberDirectory.MemberModels;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class NewUsers extends BaseMember {
  private ArrayList<MemberProfileObj> newUsers;

  public NewUsers(final String name, final String id, final ArrayList<MemberProfileObj> newUsers) {
    super(name, id);
    Intrinsics.checkParameterIsNotNull(name, "name");
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(newUsers, "newUsers");
    // The caller's list is kept by reference, not copied.
    this.newUsers = newUsers;
  }

  public final ArrayList<MemberProfileObj> getNewUsers() {
    return this.newUsers;
  }

  public final void setNewUsers(final ArrayList<MemberProfileObj> newUsers) {
    Intrinsics.checkParameterIsNotNull(newUsers, "<set-?>");
    this.newUsers = newUsers;
  }
}
