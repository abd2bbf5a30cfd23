/*
 * Adds a list of MemberCard entries to the name and id from BaseMember. The null checks on name
 * and id repeat the ones super already made, and then the list is checked.
 */
package mobi.calrono.app.MemberDirectory.MemberModels;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MemberCards extends BaseMember {
  private List<MemberCard> memberCards;

  public MemberCards(final String name, final String id, final List<MemberCard> memberCards) {
    super(name, id);
    Intrinsics.checkParameterIsNotNull(name, "name");
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(memberCards, "memberCards");
    // Keeps the caller's list reference without copying it, so later changes to that list show
    // through getMemberCards.
    this.memberCards = memberCards;
  }

  public final List<MemberCard> getMemberCards() {
    return this.memberCards;
  }

  public final void setMemberCards(final List<MemberCard> memberCards) {
    Intrinsics.checkParameterIsNotNull(memberCards, "<set-?>");
    this.memberCards = memberCards;
  }
}
