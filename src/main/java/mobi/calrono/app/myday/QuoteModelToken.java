/*
 * Gives Gson the MyDayQuoteModel type for "quote" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayQuoteModel;

final class QuoteModelToken extends TypeToken<MyDayQuoteModel> {
}
