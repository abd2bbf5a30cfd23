package mobi.calrono.app.leavemanagement.adapter;

import c.f.f.b.a_2;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.UserProfile;

/**
 * LeaveDataSource reads its getType() as the list type when parsing profile results.
 */
public final class UserProfileListType extends a_2<List<? extends UserProfile>> {
   UserProfileListType() {
   }
}
