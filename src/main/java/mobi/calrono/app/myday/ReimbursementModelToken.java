/*
 * Gives Gson the MyDayReimbursementModel type for "reimbursement" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayReimbursementModel;

final class ReimbursementModelToken extends TypeToken<MyDayReimbursementModel> {
}
