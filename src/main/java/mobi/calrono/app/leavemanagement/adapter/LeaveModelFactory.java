package mobi.calrono.app.leavemanagement.adapter;

import f.d.a.a_2;

import mobi.calrono.app.leavemanagement.LeaveDateUtils;

final class LeaveModelFactory extends f.d.b.k_2<LeaveDateUtils> implements a_2<LeaveDateUtils> {
   /**
    * Shared instance; each call to b() builds a new LeaveDateUtils.
    */
   public static final LeaveModelFactory instance = new LeaveModelFactory();

   @Override
   public final LeaveDateUtils b() {
      return new LeaveDateUtils();
   }

   LeaveModelFactory() {
      super(0);
   }
}
