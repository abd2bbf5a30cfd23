/*
 * Member entry that extends Owner with a sequence, mobile, location and interests list, each
 * changed through a setter that throws on null. Every field starts non-null, so a new instance can
 * be read before any setter runs.
 */
package mobi.calrono.app.MemberDirectory.MemberModels;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feedsV2.models.Owner;

public final class MemberListObj extends Owner {
  /**
   * These start as empty strings, so reading an unset field never yields null.
   */
  private String sequence = "";
  private String mobile = "";
  private String location = "";
  private List<String> interests;

  public MemberListObj() {
    super();
    // Each instance gets its own list, and getInterests hands back this same list, so adding to it
    // changes the object.
    this.interests = (List) (new ArrayList());
  }

  public final List<String> getInterests() {
    return this.interests;
  }

  public final String getLocation() {
    return this.location;
  }

  public final String getMobile() {
    return this.mobile;
  }

  public final String getSequence() {
    return this.sequence;
  }

  public final void setInterests(final List<String> interests) {
    Intrinsics.checkParameterIsNotNull(interests, "<set-?>");
    this.interests = interests;
  }

  public final void setLocation(final String location) {
    Intrinsics.checkParameterIsNotNull(location, "<set-?>");
    this.location = location;
  }

  public final void setMobile(final String mobile) {
    Intrinsics.checkParameterIsNotNull(mobile, "<set-?>");
    this.mobile = mobile;
  }

  public final void setSequence(final String sequence) {
    Intrinsics.checkParameterIsNotNull(sequence, "<set-?>");
    this.sequence = sequence;
  }
}
