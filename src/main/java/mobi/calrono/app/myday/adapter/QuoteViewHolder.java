/*
 * Shows a single quote card: the section label, plus the text and author of the model's first
 * result. When the model has no results, the whole row is hidden.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayQuoteModel;
import mobi.calrono.app.svasa.R;

public class QuoteViewHolder extends BaseViewHolder {
    TextView thoughtTextView;
    TextView speakerTextView;
    TextView labelTextView;

    public QuoteViewHolder(@NonNull View itemView) {
        super(itemView);
        thoughtTextView = itemView.findViewById(R.id.thought_textView);
        speakerTextView = itemView.findViewById(R.id.speaker_textView);
        labelTextView = itemView.findViewById(R.id.lbl);
    }

    @Override
    void bind(MyDayBaseModel model){
        MyDayQuoteModel quoteModel = (MyDayQuoteModel) model;
        labelTextView.setText(quoteModel.name);
        // Only results.get(0) is shown, so any further quotes are ignored. Visibility is set in
        // both branches: a recycled row hidden for an empty model must become visible again when
        // it gets quotes.
        if(quoteModel.results.size() > 0){
            itemView.setVisibility(View.VISIBLE);
            thoughtTextView.setText(quoteModel.results.get(0).getText());
            speakerTextView.setText(quoteModel.results.get(0).getBy());
        }else{
            // GONE, not INVISIBLE, so the empty row takes up no space. The old quote text stays in
            // the views but cannot be seen.
            itemView.setVisibility(View.GONE);
        }
    }

}
