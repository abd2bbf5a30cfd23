/*
 * A Kotlin no-argument function object that returns a new LeaveDateUtils on each invoke. It can be
 * passed wherever a Function0<LeaveDateUtils> supplier is needed.
 */
package mobi.calrono.app.leavemanagement.adapter;

import kotlin.jvm.functions.Function0;
import mobi.calrono.app.leavemanagement.LeaveDateUtils;

final class LeaveModelFactory extends kotlin.jvm.internal.Lambda<LeaveDateUtils> implements Function0<LeaveDateUtils> {
   /**
    * Shared instance; each call to invoke() builds a new LeaveDateUtils.
    */
   public static final LeaveModelFactory instance = new LeaveModelFactory();

   @Override
   public final LeaveDateUtils invoke() {
      return new LeaveDateUtils();
   }

   LeaveModelFactory() {
      // An arity of 0 matches Function0, which is a call with no arguments.
      super(0);
   }
}
