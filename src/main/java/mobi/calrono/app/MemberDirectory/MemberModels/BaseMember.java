/*
 * Holds a mutable name and id, which MemberCards and NewUsers extend. The constructor and both
 * setters reject null through Kotlin's parameter checks, which throw, so getId and getName never
 * return null.
 */
package mobi.calrono.app.MemberDirectory.MemberModels;

import kotlin.jvm.internal.Intrinsics;

public class BaseMember {
  private String name;
  private String id;
  public BaseMember(final String name, final String id) {
    Intrinsics.checkParameterIsNotNull(name, "name");
    Intrinsics.checkParameterIsNotNull(id, "id");

    this.name = name;
    this.id = id;
  }

  public final String getId() {
    return this.id;
  }

  public final String getName() {
    return this.name;
  }

  public final void setId(final String id) {
    Intrinsics.checkParameterIsNotNull(id, "<set-?>");
    this.id = id;
  }

  public final void setName(final String name) {
    Intrinsics.checkParameterIsNotNull(name, "<set-?>");
    this.name = name;
  }
}
