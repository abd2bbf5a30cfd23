/*
 * Validates a list of form fields against submitted data that is keyed by each field's _id. Each
 * field is sent by its type to a rating, date, text or supply-chain validator, or to a presence
 * check written inline. The validators share this object: a failure sets valid to false and
 * usually calls addError with the field's index, and most validators write or remove an
 * errorMessage key on the field JSON itself, so the fields array also carries the error text to
 * show. validate resets the result before each run and returns valid, and getErrorIndexes then
 * lists the indexes that failed.
 */
package mobi.calrono.appsv2.validation;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormValidator {

    /**
     * Filled in field order with one entry per recorded failure, so an index appears more than
     * once when a field fails more than once. Cleared at the start of each validate call.
     */
    List<Integer> errorIndexes = new ArrayList<>();

    TextValidator textValidator;
    DateValidator dateValidator;
    AppActivity host;
    RatingValidator ratingValidator;
    /**
     * When TextValidator gets no explicit input, it reads the value from here.
     */
    public JSONObject data;
    /**
     * Package-private so the validators in this package can set it to false. Only validate sets it
     * back to true, at the start of a run.
     */
    boolean valid;

    public FormValidator(AppActivity host) {
        this.host = host;

        textValidator = new TextValidator(this);
        dateValidator = new DateValidator(host, this);
        ratingValidator = new RatingValidator(this);
    }

    public boolean validate(JSONArray fields, JSONObject data) {
        this.data = data;
        // data and valid must be set before the loop, because the child validators read form.data
        // and write form.valid while it runs.
        this.valid = true;

        errorIndexes.clear();

        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);

            // A skipped field keeps whatever errorMessage it had from an earlier run.
            if (shouldSkip(field)) continue;

            // Customer and contact composites validate only the text fields of the linked page.
            // The values come from the object stored under the composite's _id; until the header
            // was shown there is none, and each value is empty. Every failure is recorded at the
            // composite's index i.
            if (field.optString("type").equals("composite") && ((field.optString("headerType").equals("customers") || field.optString("headerType").equals("contacts"))) ) {

                // Only text fields of the linked page are checked, and their errorMessage goes
                // onto the linked page's field JSON, not onto the composite.
                JSONArray fetchPageFields = host.getPageFields(field.optString("linked_page"));
                JSONObject composite = data.optJSONObject(field.optString("_id")) != null ? data.optJSONObject(field.optString("_id")) : new JSONObject();

                for (int j = 0; j < fetchPageFields.length(); j++) {
                    if (fetchPageFields.optJSONObject(j).optString("type").equals("text"))
                        textValidator.validate(fetchPageFields.optJSONObject(j),
                                i,
                                composite.optString(fetchPageFields.optJSONObject(j).optString("_id")));
                }

            } else {
                if (field.optString("type").equals("rating")) {
                    // A rating value is an object, not a string, so the raw object is passed on. A
                    // missing value, or one that is not an object, arrives as null.
                    ratingValidator.validate(field, i, data.optJSONObject(field.optString("_id")));
                } else {
                    if (field.optString("type").equals("dateTime") || field.optString("type").equals("date") || field.optString("type").equals("time")) {
                        // Date values are passed as strings. A missing key gives an empty string,
                        // which fails only when the field is required.
                        dateValidator.validate(field, i, data.optString(field.optString("_id")));
                    } else {
                        if (field.optString("type").equals("location")) {
                            // Location fields use checkRequired, which also handles repeating
                            // location values.
                            checkRequired(field, i);
                        } else {
                            // Composite fields of other header types, and dd fields, need only a
                            // non-empty string value. One that is not required keeps its old
                            // errorMessage.
                            if (field.optString("type").equals("composite") || field.optString("type").equals("dd")) {
                                if (field.optBoolean("required")) {
                                    String value = data.optString(field.optString("_id"));
                                    if (value == null || value.equals("")) {
                                        AppHelper.putJsonValue(field, "errorMessage", host.getString(R.string.error_msg_field_required));
                                        this.valid = false;
                                        addError(i);
                                    } else
                                        field.remove("errorMessage");

                                }
                            } else if (field.optString("type").equals("supplyChain")) {

                                // getInstance creates the validator once, and later calls ignore
                                // their context argument.
                                SupplyChainValidator supplyChainValidator = SupplyChainValidator.getInstance(host.getApplicationContext());

                                supplyChainValidator.validateIfRequired(this, field, data, i);

                            } else if (field.optString("type").equals("media")) {

                                if (field.optBoolean("required")) {
                                    // Only a missing key, where opt returns null, fails. An empty
                                    // string or an empty array counts as present, and toString
                                    // serves only to test presence.
                                    String media = data.opt(field.optString("_id")) == null ? null : data.opt(field.optString("_id")).toString();

                                    if (media == null) {
                                        AppHelper.putJsonValue(field, "errorMessage", host.getString(R.string.error_msg_field_required));
                                        this.valid = false;
                                        addError(i);
                                    } else
                                        field.remove("errorMessage");
                                }
                            } else if (field.optString("type").equals("travelReimbursement") && field.optBoolean("required")) {

                                // Only required reimbursement fields reach this branch. One that
                                // is not required falls through to the last else-if and is
                                // text-validated.
                                JSONArray travelReimbursement = data.optJSONArray(field.optString("_id"));
                                if (travelReimbursement == null || travelReimbursement.length() == 0) {
                                    this.valid = false;
                                    // With status Failed, an empty list only shows a toast and
                                    // sets valid to false. No errorMessage is written and no index
                                    // is added.
                                    if (data.optString("status").equals("Failed"))
                                        Toast.makeText(host.getApplicationContext(), R.string.delete_claim, Toast.LENGTH_SHORT).show();
                                    else {
                                        AppHelper.putJsonValue(field, "errorMessage", host.getString(R.string.error_msg_field_required));
                                        addError(i);
                                    }
                                } else {
                                    field.remove("errorMessage");
                                    // A non-empty list still fails when card_errors holds any
                                    // entry. This path also adds no error index, only the toast
                                    // and the false valid flag.
                                    if (data.optJSONObject("card_errors") != null && data.optJSONObject("card_errors").length() > 0) {
                                        this.valid = false;
                                        Toast.makeText(host.getApplicationContext(), R.string.claims_invalid_trips_submit, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (!field.optString("type").equals("dataFetchSub")) {
                                // Every remaining type, text and unknown types alike, is
                                // text-validated with null input, so TextValidator reads the value
                                // from data itself.
                                textValidator.validate(field, i, null);
                            }
                        }
                    }
                }
            }

        }

        return this.valid;
    }

    /**
     * Required check for location fields. A repeating field's value is an object under _id that
     * holds a data array. The field counts as filled when any element is a non-empty object, and
     * the value is then the whole array's JSON: data [{}, {"a":1}] is filled, while [{}] or []
     * stays empty.
     */
    private void checkRequired(JSONObject field, int position) {

        String value = "";

        if (field.optBoolean("repeating")) {
            if (!data.has(field.optString("_id")) || data.optJSONObject(field.optString("_id")).optJSONArray("data") == null || data.optJSONObject(field.optString("_id")).optJSONArray("data").length() <= 0)
                value = "";
            else {
                for (int ii = 0; ii < data.optJSONObject(field.optString("_id")).optJSONArray("data").length(); ii++) {
                    if (data.optJSONObject(field.optString("_id")).optJSONArray("data").optJSONObject(ii) != null && data.optJSONObject(field.optString("_id")).optJSONArray("data").optJSONObject(ii).length() > 0)
                        value = data.optJSONObject(field.optString("_id")).optJSONArray("data").toString();
                }
            }
        } else
            value = this.data.optString(field.optString("_id"));


        if (field.optBoolean("required")) {
            if (value == null || value.equals("")) {
                AppHelper.putJsonValue(field, "errorMessage", host.getString(R.string.error_msg_field_required));
                this.valid = false;
                addError(position);
            } else
                field.remove("errorMessage");

        }
    }

    private boolean shouldSkip(JSONObject field) {
        // A field is skipped when it is hidden, marked fieldEmpty, or flagged dataFetchSub, or
        // when its type or sub_type is one of the fixed values listed.
        return field.optBoolean("hidden") || field.optBoolean("fieldEmpty") || field.optString("sub_type").equals("dataFetchSub") || field.optString("sub_type").equals("ddDisply") || field.optString("type").equals("workflowComment") || field.optString("type").equals("dd_cc") || field.optString("type").equals("dd_wf") || field.optBoolean("dataFetchSub")
                || field.optString("type").equals("autoIncrement") ? true : false;
    }

    public List getErrorIndexes() {
        // Returns the live list, so a later validate call changes what a caller already holds.
        return errorIndexes;
    }

    public void addError(int position) {
        errorIndexes.add(position);
    }
}
