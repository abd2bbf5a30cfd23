package mobi.calrono.app.myday.data.models;

import java.util.List;

import mobi.calrono.app.myday.data.pojo.QuoteModel;

/**
 * Quote of the day card; the first result is shown.
 */
public class MyDayQuoteModel extends MyDayBaseModel {
    public List<QuoteModel.Quote> results;
}
