package mobi.calrono.app.MemberDirectory.MemberModels;

import app.collections.Intrinsics;

import java.util.ArrayList;

/**
 * Named group of MemberProfileObj entries. The list passed in is kept by reference.
 */
public final class NewUsers extends BaseMember {
  private ArrayList<MemberProfileObj> newUsers;

  public NewUsers(final String name, final String id, final ArrayList<MemberProfileObj> newUsers) {
    super(name, id);
    Intrinsics.b(name, "name");
    Intrinsics.b(id, "id");
    Intrinsics.b(newUsers, "newUsers");
    this.newUsers = newUsers;
  }

  public final ArrayList<MemberProfileObj> getNewUsers() {
    return this.newUsers;
  }

  public final void setNewUsers(final ArrayList<MemberProfileObj> newUsers) {
    Intrinsics.b(newUsers, "<set-?>");
    this.newUsers = newUsers;
  }
}
