/*
 * Renders a workflow history row as either an invoice or quote entry or a plain action entry, and
 * on tap shows either the invoice images or a dialog with the full comment. bind stores the item
 * in a field that showCommentDialog reads later, so the dialog reflects the row's most recent
 * binding. The click listeners are small helper classes that hold a reference back to this holder,
 * and DialogDismissListener closes the dialog from its title icon. bindViews must run before bind.
 */
package mobi.calrono.app.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONObject;

public class CommentHolder extends TimelineItemHolder {
    TextView textView, dateView;
    View itemView, lineView, dividerView;
    RelativeLayout holderLayout;
    ImageView iconView;
    JSONObject item;
    AppActivity host;
    /**
     * Parses "at" timestamps as day-month-year with 24-hour time; Locale.US keeps parsing
     * independent of the device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);


    public CommentHolder(AppActivity fragment, View itemView) {
        super(fragment, itemView);
        this.itemView = itemView;
        this.host = fragment;
    }

    @Override
    public void bindViews(Context context) {
        textView = itemView.findViewById(R.id.text);
        dateView = itemView.findViewById(R.id.date);
        holderLayout = itemView.findViewById(R.id.holder);
        iconView = itemView.findViewById(R.id.icon);
        lineView = itemView.findViewById(R.id.line);
        dividerView = itemView.findViewById(R.id.divider);
    }

    public void showCommentDialog() {

        // A blank or whitespace-only comment opens no dialog, so tapping such a row does nothing.
        if (item.optString("comment").trim().equals("")) {
            return;
        }

        JSONObject person;
        // For an assign action the person shown is the assignee ("to"); for any other action it is
        // the actor ("by").
        if (item.optString("action").equals("assign")) {
            person = item.optJSONObject("to");
        } else {
            person = item.optJSONObject("by");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        View dialogV = host.getLayoutInflater().inflate(R.layout.dialog_wf_comment, null, false);
        builder.setView(dialogV);
        TextView name = dialogV.findViewById(R.id.name);
        TextView desig = dialogV.findViewById(R.id.desig);
        TextView date = dialogV.findViewById(R.id.date);
        TextView stageName = dialogV.findViewById(R.id.stageName);
        TextView comment = dialogV.findViewById(R.id.comment);
        ImageView titleIcon = dialogV.findViewById(R.id.titleIcon);

        comment.setText(item.optString("comment"));

        stageName.setText(item.optString("stageName"));

        // Without a person object the name, designation and picture keep whatever the inflated
        // layout supplies.
        if (person != null) {
            FeedUtils.bindProfilePic(dialogV.findViewById(R.id.profileSection), person);
            desig.setText(person.optString("designations"));
            name.setText(person.optString("name"));
        }
        // A missing or unparseable "at" leaves the date text as laid out, and the dialog still
        // opens.
        try {
            String dateVal = DateFormatter.formatRelative(parseFormat.parse(item.optString("at")));
            date.setText(dateVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The title icon closes this specific dialog instance, which only exists once create has
        // run.
        titleIcon.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    @Override
    public void bind(JSONObject item, int pos, boolean last) {
        // Kept for showCommentDialog, which runs later on tap and reads this field.
        this.item = item;
        // INVISIBLE rather than GONE keeps the line's space in the layout, so row geometry stays
        // the same on the last stage.
        if (item.optBoolean("lastStage")) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        if (item.optBoolean("disableDivider")) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        if (item.optString("action").equals("linkApp")) {
            // A proforma invoice ("performa" true) reads as a quote; a missing invoice object
            // falls through to "Invoice sent".
            String text = item.optJSONObject("invoice") != null && item.optJSONObject("invoice").optBoolean("performa") ? "Quote sent" : "Invoice sent";
            textView.setText(text);
            iconView.setImageResource(R.drawable.invoice);
            String dateVal = "";
            try {
                // Any failure here, including a missing invoice object, is caught, and the date is
                // then not set by this call.
                dateVal = DateFormatter.formatRelative(parseFormat.parse(item.optJSONObject("invoice").optString("at")));
                dateView.setText(dateVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holderLayout.setOnClickListener(new InvoiceClickListener(this, item));
        } else {
            iconView.setImageResource(R.drawable.submit);
            dateView.setText("");
            // The label is the raw action name, e.g. "forward", or "forward with comment" when a
            // comment is present.
            String text = item.optString("action") + (item.optString("comment").equals("") ? "" : " with comment");
            textView.setText(text);
            holderLayout.setOnClickListener(new CommentClickListener(this));
        }
    }
}
