/*
 * Evaluates lists of JSON rule conditions against form data and a list of records, combining the
 * results with "all" or "any" logic. evaluateConditions runs evaluateRule on each rule.
 * evaluateRule works out the current stage id and resolves the field value and the comparison
 * value as trimmed strings. The comparison value is either a literal or another field.
 * evaluateByType then dispatches on the field's type to text, number, date, list or existence
 * checks, using leftDate and rightDate as per-call scratch state. App-sourced dropdowns are
 * evaluated through their first display field, recursively.
 */
package mobi.calrono.appsv2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormRuleEvaluator {

    /**
     * Records that may carry a stageId. When the current stage matches a field's stage and there
     * is more than one record, values are resolved from these instead of formData.
     */
    List<Object> records;
    JSONObject formData;
    /**
     * Scratch dates for evaluateByType: leftDate holds the parsed rule value and rightDate the
     * parsed field value. Both are reset at the start of each evaluateByType call, so a skipped or
     * failed parse never reuses a date from an earlier rule.
     */
    Date rightDate;
    Date leftDate;
    FieldValueResolver summaryFields;
    FieldValueResolver fieldAta;
    /**
     * Used only for the rule side of dateTime fields; the field side is parsed with a pattern that
     * has no a marker.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm a", Locale.US);
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    StageFlow stageProvider;
    /**
     * Without a StageFlow, the current stage id is taken from the first record that carries one;
     * see findStageId.
     */
    public FormRuleEvaluator(JSONObject formData, List<Object> records) {

        this.records = records;
        this.formData = formData;
        this.summaryFields = new FieldValueResolver("summary_fields", records);
        this.fieldAta = new FieldValueResolver("field_ata", records);
    }

    /**
     * Follows the first entry of display_fields, recursing while that entry is itself an
     * app-sourced dropdown. When there are no display fields it returns the very object it was
     * given, which evaluateByType uses to detect that nothing was resolved.
     */
    private JSONObject resolveDisplayField(JSONObject data) {
        JSONArray fields = data.optJSONArray("display_fields");
        if (fields != null && fields.length() > 0) {
            data = fields.optJSONObject(0);
            if (data.optString("type").equals("dd") && data.optString("source").equals("app")) {
                data = resolveDisplayField(data);
            }
        }
        return data;
    }

    /**
     * value is the rule's side and listString the field's JSON array of objects with _id. For
     * contains, value is a single id; for is and is_not, it is itself a JSON array. Unknown
     * operators give false.
     */
    private boolean checkListOperator(String value, String listString, String op) {

        JSONArray data = AppHelper.parseJsonArray(listString);
        switch (op) {
            case "exist":
                return !(data == null || data.length() == 0);

            case "does_not_exist":
                return data == null || data.length() == 0;

            case "contains":
                return containsId(data, value);

            case "does_not_contain":
                return !containsId(data, value);

            case "is":
                return containsAllIds(value, listString);

            case "is_not":
                return !containsAllIds(value, listString);

        }
        return false;
    }


    /**
     * mString is the field value and value the rule value, so greater_than means field > rule;
     * e.g. field "10" and rule "5" gives 10 > 5, true. Blank strings count as 0.
     */
    private boolean checkNumber(String value, String mString, String op) {

        boolean mValue = false;
        double numValue;
        double numString;

        // Both strings are parsed before the operator is examined, so each must be blank or
        // numeric even for exist and does_not_exist.
        numValue = Double.parseDouble((mString.trim().equals("") ? "0" : mString));
        numString = Double.parseDouble((value.trim().equals("") ? "0" : value));
        switch (op) {
            case "exist":
                return !String.valueOf(mString.trim()).equals("");

            case "does_not_exist":
                return String.valueOf(mString.trim()).equals("");

            case "equal_to":
                return numValue == numString;

            case "not_equal_to":
                return numValue == numString ? false : true;

            case "greater_than":
                return numValue > numString;

            case "greater_than_equal_to":
                return numValue >= numString;

            case "less_than":
                return numValue < numString;

            case "less_than_equal_to":
                return numValue <= numString;

        }
        return mValue;
    }

    /**
     * Null or empty conditions pass. With "all", the first false rule ends the loop with false;
     * with "any", the first true rule ends it with true. If the loop finishes, "all" yields true
     * and any other word yields false; e.g. "any" over rules that all fail gives false.
     */
    public boolean evaluateConditions(JSONArray conditions, String condition) {
        if (conditions == null || conditions.length() == 0)
            return true;

        for (int index = 0; index < conditions.length(); index++) {
            JSONObject rule = conditions.optJSONObject(index);
            boolean result = evaluateRule(rule);

            if (condition.equals("all") && !result) {
                return false;
            } else if (condition.equals("any") && result) {
                return true;
            }
        }

        // If no "false" for ALL or no "true" for ANY
        return condition.equals("all");
    }

    /**
     * The supplied StageFlow decides the current stage id instead of a scan of the records.
     */
    public FormRuleEvaluator(JSONObject formData, List<Object> records, StageFlow stageProvider) {
        this.stageProvider = stageProvider;
        this.records = records;
        this.formData = formData;
        this.summaryFields = new FieldValueResolver("summary_fields", records);
        this.fieldAta = new FieldValueResolver("field_ata", records);
    }

    /**
     * data is the rule value and value the field value, so contains asks whether the field text
     * contains the rule text. Matching is case-sensitive, and exist and does_not_exist look only
     * at the field value.
     */
    public boolean checkText(String data, String value, String operator) {

        switch (operator) {
            case "exist":
                return !value.equals("");

            case "does_not_exist":
                return value.equals("");

            case "contains":
                return value.contains(data);

            case "does_not_contain":
                return !value.contains(data);

            case "is":
                return data.equals(value);

            case "is_not":
                return !data.equals(value);

            case "ends_with":
                return value.endsWith(data);

            case "does_not_ends_with":
                return !value.endsWith(data);

            case "start_with":
                return value.startsWith(data);

            case "does_not_start_with":
                return !value.startsWith(data);
        }
        return false;
    }

    /**
     * Entries that are not JSON objects are skipped; a null array contains nothing.
     */
    private boolean containsId(JSONArray array, String id) {
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                if (object != null && object.optString("_id").equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the stageId of the first JSONObject record with a non-empty one, or "" when records
     * is null or no record has one.
     */
    private String findStageId() {
        if (records != null) {
            for (int index = 0; index < records.size(); index++) {
                if (records.get(index) instanceof JSONObject) {
                    JSONObject object = (JSONObject) records.get(index);
                    if (!object.optString("stageId").equals("")) {
                        return object.optString("stageId");
                    }
                }
            }
        }

        return "";
    }

    /**
     * Only the second argument, the field value, is examined; any other operator gives false.
     */
    public boolean checkExistence(String data, String value, String operator) {

        switch (operator) {
            case "exist":
                return !value.equals("");

            case "does_not_exist":
                return value.equals("");
        }
        return false;
    }

    public boolean evaluateRule(JSONObject rule) {

        JSONObject field = rule.optJSONObject("field");
        AppHelper.putJsonValue(field, "summary_fields", true);

        String stageId = "";

        if (stageProvider == null) {
            stageId = findStageId();
        } else {
            stageId = stageProvider.getCurrentId();
        }

        Object rawFieldValue;
        // Values come from the record list only when the field belongs to the current stage and
        // there is more than one record. A field with no stage_id reads as "", so it also matches
        // an empty stage id.
        if (stageId.equals(field.optString("stage_id")) && records.size() > 1) {
            rawFieldValue = FieldValueResolver.resolveFromList(field, records);
        } else {
            rawFieldValue = fieldAta.resolveValue(field, formData);
        }

        // A null value becomes "", which every check treats as not existing.
        String fieldValue = (rawFieldValue == null ? "" : rawFieldValue.toString().trim());


        String value;
        // Check if value is from a field or value
        if (rule.optString("valueType").equals("field")) {
            // This choice depends on the left field's stage_id, not on the stage of the value
            // field.
            if (stageId.equals(field.optString("stage_id")) && records.size() > 1) {
                rawFieldValue = FieldValueResolver.resolveFromList(rule.optJSONObject("value"), records);
            } else {
                rawFieldValue = fieldAta.resolveValue(rule.optJSONObject("value"), formData).toString();
            }

            value = rawFieldValue == null ? "" : rawFieldValue.toString().trim();
        } else {
            value = rule.optJSONObject("value").optString("data").trim();
        }

        // Check field type and match checking
        return evaluateByType(field, fieldValue, value, rule);
    }

    /**
     * Dispatches on field type; unknown types give false.
     */
    private boolean evaluateByType(JSONObject field, String fieldValue, String value, JSONObject rule) {

        String type = field.optString("type");
        leftDate = null;
        rightDate = null;

        switch (type) {
            case "text":
                if (field.optBoolean("number")) {
                    return checkNumber(value, fieldValue, rule.optString("operator"));
                } else {
                    return checkText(value, fieldValue, rule.optString("operator"));
                }

            case "autoIncrement":
            case "formula":
                return checkNumber(value, fieldValue, rule.optString("operator"));

            // On a parse failure the date cases fall through to the next format and finally to the dropdown check
            case "date":
                // DateFormat.parse reads from the start of the string and ignores trailing text,
                // so a date-and-time string still parses here. Only text whose start does not fit
                // throws, which drops into the next case.
                try {
                    if (value != null && !value.trim().equals("")) {
                        leftDate = dateFormat.parse(value);
                    }
                    if (fieldValue != null && !fieldValue.trim().equals("")) {
                        rightDate = dateFormat.parse(fieldValue);
                    }
                    // leftDate is passed first and becomes the rule side inside compareDates.
                    return compareDates(leftDate, rightDate, rule.optString("operator"));
                } catch (Exception e) {

                }

            case "dateTime":
                try {
                    if (value != null && !value.trim().equals("")) {
                        leftDate = dateTimeFormat.parse(value);
                    }
                    if ((fieldValue != null) && (!fieldValue.trim().equals(""))) {
                        rightDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(fieldValue);
                    }
                    return compareDates(leftDate, rightDate, rule.optString("operator"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            case "time":
                try {
                    if (value != null && !value.trim().equals("")) {
                        leftDate = timeFormat.parse(value);
                    }
                    if (fieldValue != null && !fieldValue.trim().equals("")) {
                        rightDate = timeFormat.parse(fieldValue);
                    }
                    return compareDates(leftDate, rightDate, rule.optString("operator"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Reached directly for dropdowns, and by fall-through when all three date parses fail.
            case "dd":
                if (!field.optString("source").equals("app")) {
                    // Check if value is from a field
                    if (rule.optString("valueType").equals("field")) {
                        // A field-sourced value arrives as a JSON object string, e.g.
                        // {"_id":"a1","name":"X"}, and is reduced to "a1" so it can be compared
                        // with the field's _id.
                        value = AppHelper.parseJsonObject(value).optString("_id");
                    }
                    fieldValue = AppHelper.parseJsonObject(fieldValue).optString("_id");
                    return checkText(value, fieldValue, rule.optString("operator"));
                } else {
                    JSONObject displayField = resolveDisplayField(field);
                    // Identity check: no display field was found, so the raw strings are compared
                    // as text.
                    if (displayField == field) {
                        return checkText(value, fieldValue, rule.optString("operator"));
                    }
                    // Re-dispatches on the display field's type; e.g. a date display field sends
                    // the same strings through date parsing.
                    return evaluateByType(displayField, fieldValue, value, rule);
                }

            case "rating":
                return checkNumber(value, fieldValue, rule.optString("operator"));

            // Non-app multi selects hold a JSON array of objects with _id.
            case "multiSelect":
                if (!field.optString("source").equals("app")) {
                    if (rule.optString("valueType").equals("field")) {
                        // If the value field is a dropdown, only its _id is compared, so contains
                        // looks for that id among the field's entries.
                        value = resolveDropdownValue(rule.optJSONObject("value"), value);
                    }

                    return checkListOperator(value, fieldValue, rule.optString("operator"));
                }
                // App-sourced multi selects are compared as text

            case "location":
                return checkText(value, fieldValue, rule.optString("operator"));

            case "supplyChain":
                return checkExistenceValue(value, fieldValue, rule.optString("operator"));

            case "media":
                return checkExistence(value, fieldValue, rule.optString("operator"));
        }

        return false;
    }

    /**
     * field is the rule's value descriptor and fieldValue its resolved string; types other than dd
     * pass through unchanged.
     */
    private String resolveDropdownValue(JSONObject field, String fieldValue) {
        if (field.optString("type").equals("dd")) {
            return AppHelper.parseJsonObject(fieldValue).optString("_id");
        }

        return fieldValue;
    }

    /**
     * True only when both strings parse to arrays of equal length and every _id in list2 occurs in
     * list1, in any order. For example, [a,b] against [b,a] is true, and [a] against [a,b] is
     * false.
     */
    private boolean containsAllIds(String list1, String list2) {
        if (list1 == null || list2 == null) {
            return false;
        }
        JSONArray array1 = AppHelper.parseJsonArray(list1);
        JSONArray array2 = AppHelper.parseJsonArray(list2);
        ArrayList<String> checkList1 = new ArrayList<>();
        ArrayList<String> checkList2 = new ArrayList<>();

        if (array1 != null && array2 != null) {
            if (array1.length() == array2.length()) {
                for (int index = 0; index < array1.length(); index++) {
                    checkList1.add(array1.optJSONObject(index).optString("_id"));
                    checkList2.add(array2.optJSONObject(index).optString("_id"));
                }

                return checkList1.containsAll(checkList2);
            }
        }

        return false;
    }

    /**
     * value2 is the field value; value1 is not read.
     */
    public boolean checkExistenceValue(String value1, String value2, String operator) {

        switch (operator) {
            case "exist":
                return !value2.equals("");

            case "does_not_exist":
                return value2.equals("");
        }
        return false;
    }

    /**
     * Here rightDate is the rule's date and leftDate the field's, the reverse of the fields passed
     * in. So greater_than is true when the field date is after the rule date, and any comparison
     * with a missing date is false. exist and does_not_exist look only at the field's date.
     */
    private boolean compareDates(Date rightDate, Date leftDate, String operator) {

        switch (operator) {
            case "does_not_exist":
                return leftDate == null;

            case "exist":
                return leftDate != null;

            case "equal_to":
                return (rightDate != null && leftDate != null) && rightDate.equals(leftDate);

            case "not_equal_to":
                return (rightDate != null && leftDate != null) && !rightDate.equals(leftDate);

            case "greater_than":
                return (rightDate != null && leftDate != null) && leftDate.after(rightDate);

            case "less_than":
                return (rightDate != null && leftDate != null) && leftDate.before(rightDate);
        }
        return false;
    }
}
