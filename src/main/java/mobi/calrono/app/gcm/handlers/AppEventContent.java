/*
 * Turns an app-event payload (JSON with action, app_code, contact and customer names, and the
 * sender under "by") into notification text and a tap intent. The action from the payload drives
 * both. getSummary maps it to one of two sentence shapes: a contact-list sentence or a sender
 * sentence. getIntent opens ResumeActivity only for "deleted". The styling helpers compute span
 * offsets from the same strings used to fill the templates, counted from the start of the builder,
 * so they expect the sentence to be the only text in it.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import mobi.calrono.app.ResumeActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class AppEventContent extends NotificationContent {
    AppEventContent(Context context, JSONObject data, boolean important) {
        // action comes from the payload's "action" field; a missing field gives an empty string,
        // which getSummary treats as unknown.
        super(context, data.optString("action"), data, important);
        this.data = data;
    }

    @Override
    public String getType() {
        // The type is the lower-cased app_name; a missing field gives an empty type.
        return this.data.optString("app_name").toLowerCase();
    }

    @Override
    public SpannableStringBuilder getBody() {
        // The expanded body and the collapsed summary are the same sentence.
        return getSummary();
    }

    @Override
    public Intent getIntent() {
        JSONObject parcel = AppHelper.buildAccountPayload(this.context, this.data.optString("accountId"));
        // Only "deleted" opens ResumeActivity; every other action, unknown ones included, opens
        // the field display screen.
        Intent intent = this.action.equals("deleted") ? 
                new Intent(this.context, ResumeActivity.class) : new Intent(this.context, AppFieldDisplyActivity.class);
        intent.putExtra("accountDetailsDto", parcel.toString());
        intent.putExtra("notification", true);
        intent.putExtra("notification_data", this.data.toString());
        // ccAppCode is set only for the contacts and customers apps; for other app codes the extra
        // is absent.
        if (this.data.optString("app_code").equals("contacts") || this.data.optString("app_code").equals("customers")) {
            intent.putExtra("ccAppCode", this.data.optString("app_code"));
        }
        return intent;
    }

    @Override
    public SpannableStringBuilder getSummary() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // kind is a local label: 0 created, 1 deleted, 2 updated, 3 added, 4 removed, -1 anything
        // else.
        int kind;
        switch (this.action) {
            case "updated":
                kind = 2;
                break;
            case "added":
                kind = 3;
                break;
            case "created":
                kind = 0;
                break;
            case "removed":
                kind = 4;
                break;
            case "deleted":
                kind = 1;
                break;
            default:
                kind = -1;
                break;
        }
        // created uses the sender sentence with "a", and deleted and updated use it with "the".
        // added uses the contact sentence with "to", and removed uses it with "from". kind -1
        // appends nothing, so an unknown action gives an empty summary and body.
        if (kind != 0) {
            if (kind != 1 && kind != 2) {
                if (kind != 3) {
                    if (kind == 4) {
                        appendContactNotice(text, "from");
                    }
                } else {
                    appendContactNotice(text, "to");
                }
            } else {
                appendBasicNotice(text, "the");
            }
        } else {
            appendBasicNotice(text, "a");
        }
        return text;
    }

    /**
     * verb holds "to" or "from". The plural words come from the number of entries in the contacts
     * array, not from contacts_count.
     */
    private void appendContactNotice(SpannableStringBuilder text, String verb) {
        JSONArray contacts = AppHelper.parseJsonArray(this.data.optString("contacts"));
        String customerName = this.data.optString("customer_name");
        String isAre = this.context.getResources().getQuantityString(R.plurals.is_are, contacts.length());
        text.append(this.context.getResources().getString(R.string.contact_notification_text, this.context.getResources().getQuantityString(R.plurals.contact, contacts.length()), formatContactNames(contacts), isAre, this.action, verb, "customer", customerName));
        styleContactSpans(text, contacts, isAre);
    }

    private void appendBasicNotice(SpannableStringBuilder text, String preposition) {
        String fromName = this.data.optJSONObject("by").optString("name");
        // section drops the last character of app_code, e.g. "contacts" becomes "contact" and
        // "customers" becomes "customer".
        String section = this.data.optString("app_code").substring(0, this.data.optString("app_code").length() - 1);
        // When the singular section equals AppConstants.contactType, the contact's name is shown;
        // otherwise the customer's name is shown.
        String subName = section.equals(AppConstants.contactType) ? this.data.optString("contact_name") : this.data.optString("customer_name");
        text.append(
                this.context.getResources().getString(R.string.contact_basic_notification_text, fromName, this.action, preposition, section, subName));
        styleCustomerSpans(text, fromName, section, preposition);

    }

    /**
     * No entries gives "", one gives its name, and two gives "A and B". Three or more gives "A, B
     * and N" plus the plural word, where N is the payload's contacts_count, e.g. 3 entries with
     * contacts_count 5 gives "A, B and 5" followed by the plural.
     */
    private String formatContactNames(JSONArray contacts) {
        String names = "";
        switch (contacts.length()) {
            case 0:
                names = "";
                break;
            case 1:
                names = contacts.optJSONObject(0).optString("name");
                break;
            case 2:
                names = contacts.optJSONObject(0).optString("name") + " and " + contacts.optJSONObject(1).optString("name");
                break;
            default:
                names = contacts.optJSONObject(0).optString("name") + ", " + contacts.optJSONObject(1).optString("name") + " and " + this.data.optInt("contacts_count") + " " + this.context.getResources().getQuantityString(R.plurals.other, this.data.optInt("contacts_count"));
                break;
        }
        return names;
    }

    /**
     * The offsets add fixed gaps of 4, 5 and 7 to the lengths of the inserted values, e.g. user
     * "Ann" and action "added" style characters 7 to 13. Changing the resource's literal text
     * shifts the styled ranges.
     */
    private void styleCustomerSpans(SpannableStringBuilder str, String user, String section, String preposition) {
        str.setSpan(new StyleSpan(1), user.length() + 4, (user + this.action).length() + 5, 33);
        str.setSpan(new StyleSpan(1), (user + this.action + section + preposition).length() + 7, str.length(), 33);
    }

    private void styleContactSpans(SpannableStringBuilder text, JSONArray contacts, String isAre) {
        // The first span starts at 8 and covers the joined names. The second starts 10 past the
        // names plus is/are. formatContactNames is re-run here, so it must return the same string
        // it gave to appendContactNotice.
        text.setSpan(new StyleSpan(1), 8, formatContactNames(contacts).length() + 9, 33);
        text.setSpan(new StyleSpan(1), (formatContactNames(contacts) + isAre).length() + 10, (formatContactNames(contacts) + this.action + isAre).length() + 11, 33);
    }
}
