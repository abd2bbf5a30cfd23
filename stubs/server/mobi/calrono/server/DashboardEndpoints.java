// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the MIS dashboards (M-dashboards). Widget values are computed from the custom apps' records the
// server holds ("appRecords", the same records calrono/manage-app-data stores).
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Dashboards ("misDashboards": {_id, accountId, name, version, sections: [{type, widgets: [widget
 * ids]}]}) and their widgets ("misWidgets": {_id, type critical_number|graph, sub_type bar|line|pie,
 * name, sub_name, app_id, measure count|sum, field, group_by, series_by, date_field, frequency,
 * frequency_applicable, unit?}).
 * <ul>
 * <li>mis/dashboard-data/: bulkData {dashboardId} gives {"result": {"_id", "data": [sections]}};
 * each section is {type, widgets: [computed widgets]}. A widget of type critical_number carries
 * "data": {"value"}; a bar or line graph "data": {x_axis, legend [{name, color}], series [[value
 * per x] per legend entry]}; a pie "data": {series [{name, value}], legend, total_lbl}.</li>
 * <li>mis/dashboard-data/{widgetId}/: bulkData {filters [{field, operator, value}], frequency,
 * from_date?, to_date?} gives that widget computed over the records that pass, with the filters and
 * frequency it was computed with ("filter_applied" when any filter or another frequency).</li>
 * <li>mis/app-fields/{appId}/: {"result": {"fields"}}: the fields of the app a widget reads, each
 * with "name"/"display_lbl" and its type (and "number" for a number field), source and source_id (the filter screen's field list;
 * the values of a dropdown come from calrono/get-dropdown-options, AppsEndpoints).</li>
 * </ul>
 * Operators: equals, not-equals, in (dropdown values are [{_id}] arrays), gt, lt, contains.
 * Frequencies: today, this_week, this_month, this_year, custom (from_date/to_date dd-MM-yyyy),
 * anything else is all time; they apply to the widget's date_field (dd-MM-yyyy, as the app saves a date field).
 */
public final class DashboardEndpoints implements Endpoints {
    static final String[] COLORS = {"#4dd0e1", "#ffb74d", "#81c784", "#e57373", "#7986cb", "#ba68c8", "#a1887f", "#90a4ae"};

    @Override
    public void register(Server server) {
        server.route("mis/dashboard-data", DashboardEndpoints::dashboardData);
        server.routePrefix("mis/dashboard-data", DashboardEndpoints::widgetData);
        server.routePrefix("mis/app-fields", DashboardEndpoints::appFields);
    }

    /** The account's dashboards as the sign-in sync lists them: [{_id, name, version}]. */
    public static JSONArray dashboardList(Store store, String accountId) {
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (JSONObject dashboard : store.findAll("misDashboards", "accountId", accountId)) {
                JSONObject entry = new JSONObject();
                Reply.put(entry, "_id", dashboard.optString("_id"));
                Reply.put(entry, "name", dashboard.optString("name"));
                Reply.put(entry, "version", dashboard.optString("version"));
                list.put(entry);
            }
        }
        return list;
    }

    static Reply dashboardData(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        String dashboardId = request.data().optString("dashboardId");
        Store store = request.store();
        synchronized (store) {
            JSONObject dashboard = store.find("misDashboards", "_id", dashboardId);
            if (dashboard == null || !dashboard.optString("accountId").equals(user.optString("account"))) {
                return Reply.error(200, "This dashboard is no longer available");
            }
            JSONArray sections = new JSONArray();
            JSONArray defined = dashboard.optJSONArray("sections");
            for (int i = 0; defined != null && i < defined.length(); i++) {
                JSONObject section = defined.optJSONObject(i);
                JSONArray widgets = new JSONArray();
                JSONArray ids = section.optJSONArray("widgets");
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    JSONObject widget = store.find("misWidgets", "_id", ids.optString(j));
                    if (widget != null) {
                        widgets.put(compute(store, widget, new JSONArray(), widget.optString("frequency"), null, null));
                    }
                }
                JSONObject entry = new JSONObject();
                Reply.put(entry, "type", section.optString("type"));
                Reply.put(entry, "widgets", widgets);
                sections.put(entry);
            }
            JSONObject result = new JSONObject();
            Reply.put(result, "_id", dashboardId);
            Reply.put(result, "data", sections);
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "accountId", user.optString("account"));
            Reply.put(body, "userId", user.optString("_id"));
            Reply.put(body, "result", result);
            return Reply.json(200, body);
        }
    }

    static Reply widgetData(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        Store store = request.store();
        JSONObject data = request.data();
        synchronized (store) {
            JSONObject widget = store.find("misWidgets", "_id", request.rest());
            if (widget == null || !widget.optString("accountId").equals(user.optString("account"))) {
                return Reply.error(200, "This widget is no longer available");
            }
            JSONArray filters = data.optJSONArray("filters");
            String frequency = data.has("frequency") ? data.optString("frequency") : widget.optString("frequency");
            JSONObject result = compute(store, widget, filters == null ? new JSONArray() : filters, frequency,
                    data.optString("from_date", null), data.optString("to_date", null));
            Reply.put(result, "filter_applied", (filters != null && filters.length() > 0) || !frequency.equals(widget.optString("frequency")));
            if (data.has("from_date")) {
                Reply.put(result, "from_date", data.optString("from_date"));
            }
            if (data.has("to_date")) {
                Reply.put(result, "to_date", data.optString("to_date"));
            }
            return Reply.ok(result);
        }
    }

    static Reply appFields(Request request) {
        if (request.user() == null) {
            return Reply.error(401, "not signed in");
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject app = store.find("apps", "_id", request.rest());
            if (app == null) {
                return Reply.error(200, "App does not exists");
            }
            JSONArray fields = new JSONArray();
            JSONArray pages = app.optJSONArray("pages");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                JSONArray pageFields = pages.optJSONObject(i).optJSONArray("fields");
                for (int j = 0; pageFields != null && j < pageFields.length(); j++) {
                    JSONObject field = pageFields.optJSONObject(j);
                    JSONObject entry = new JSONObject();
                    Reply.put(entry, "_id", field.optString("_id"));
                    Reply.put(entry, "name", field.optString("lbl"));
                    Reply.put(entry, "display_lbl", field.optString("lbl"));
                    Reply.put(entry, "type", field.optString("type"));
                    if (field.optBoolean("number")) {
                        Reply.put(entry, "number", true);
                    }
                    if (field.has("source")) {
                        Reply.put(entry, "source", field.optString("source"));
                        Reply.put(entry, "source_id", field.optString("source_id"));
                    }
                    fields.put(entry);
                }
            }
            JSONObject result = new JSONObject();
            Reply.put(result, "fields", fields);
            return Reply.ok(result);
        }
    }

    /** The widget as the app shows it, with its data computed over the records that pass. */
    static JSONObject compute(Store store, JSONObject widget, JSONArray filters, String frequency, String from, String to) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : store.findAll("appRecords", "app_id", widget.optString("app_id"))) {
            String accountId = record.optString("accountId");
            if ((accountId.isEmpty() || accountId.equals(widget.optString("accountId")))
                    && passes(record, filters) && inPeriod(record.optString(widget.optString("date_field")), frequency, from, to)) {
                records.add(record);
            }
        }
        JSONObject result = new JSONObject();
        for (String key : new String[]{"_id", "type", "sub_type", "name", "sub_name", "app_id", "frequency_applicable", "unit", "decimal"}) {
            if (widget.has(key)) {
                Reply.put(result, key, widget.opt(key));
            }
        }
        Reply.put(result, "frequency", frequency);
        Reply.put(result, "filters", filters);
        JSONObject data = new JSONObject();
        if (widget.optString("type").equals("critical_number")) {
            Reply.put(data, "value", format(measure(widget, records)));
        } else if (widget.optString("sub_type").equals("pie")) {
            TreeSet<String> groups = distinct(widget, records, widget.optString("group_by"));
            JSONArray series = new JSONArray();
            JSONArray legend = new JSONArray();
            double total = 0;
            int n = 0;
            for (String group : groups) {
                double value = measure(widget, only(widget, records, widget.optString("group_by"), group));
                JSONObject slice = new JSONObject();
                Reply.put(slice, "name", group);
                Reply.put(slice, "value", value);
                series.put(slice);
                legend.put(legendEntry(group, n++));
                total += value;
            }
            Reply.put(data, "series", series);
            Reply.put(data, "legend", legend);
            Reply.put(data, "total_lbl", format(total));
        } else {
            String groupBy = widget.optString("group_by");
            String seriesBy = widget.optString("series_by");
            TreeSet<String> groups = distinct(widget, records, groupBy);
            JSONArray legend = new JSONArray();
            JSONArray series = new JSONArray();
            List<String> names = new ArrayList<>();
            if (seriesBy.isEmpty()) {
                names.add(widget.optString("name"));
            } else {
                names.addAll(distinct(widget, records, seriesBy));
            }
            for (int i = 0; i < names.size(); i++) {
                legend.put(legendEntry(names.get(i), i));
                List<JSONObject> inSeries = seriesBy.isEmpty() ? records : only(widget, records, seriesBy, names.get(i));
                JSONArray values = new JSONArray();
                for (String group : groups) {
                    values.put((Object) measure(widget, only(widget, inSeries, groupBy, group)));
                }
                series.put(values);
            }
            Reply.put(data, "x_axis", new JSONArray(groups));
            Reply.put(data, "legend", legend);
            Reply.put(data, "series", series);
        }
        Reply.put(result, "data", data);
        return result;
    }

    static JSONObject legendEntry(String name, int index) {
        JSONObject entry = new JSONObject();
        Reply.put(entry, "name", name);
        Reply.put(entry, "color", COLORS[index % COLORS.length]);
        return entry;
    }

    /** count of the records, or the sum of the widget's number field. */
    static double measure(JSONObject widget, List<JSONObject> records) {
        if (!widget.optString("measure").equals("sum")) {
            return records.size();
        }
        double sum = 0;
        for (JSONObject record : records) {
            sum += record.optDouble(widget.optString("field"), 0);
        }
        return sum;
    }

    static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The value of a field as a label: a dropdown's name, a date's month (yyyy-MM of a dd-MM-yyyy date) when grouped by month. */
    static String label(JSONObject widget, JSONObject record, String field) {
        Object value = record.opt(field);
        String text = value instanceof JSONObject ? ((JSONObject) value).optString("name") : record.optString(field);
        if (field.equals(widget.optString("date_field")) && text.length() >= 10) {
            return text.substring(6, 10) + "-" + text.substring(3, 5);
        }
        return text;
    }

    static TreeSet<String> distinct(JSONObject widget, List<JSONObject> records, String field) {
        TreeSet<String> values = new TreeSet<>();
        for (JSONObject record : records) {
            values.add(label(widget, record, field));
        }
        return values;
    }

    static List<JSONObject> only(JSONObject widget, List<JSONObject> records, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (label(widget, record, field).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    static boolean passes(JSONObject record, JSONArray filters) {
        for (int i = 0; filters != null && i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            if (filter != null && !matches(record.opt(filter.optString("field")), filter.optString("operator"), filter.opt("value"))) {
                return false;
            }
        }
        return true;
    }

    static boolean matches(Object value, String operator, Object wanted) {
        String id = value instanceof JSONObject ? ((JSONObject) value).optString("_id") : value == null ? "" : String.valueOf(value);
        String text = value instanceof JSONObject ? ((JSONObject) value).optString("name") : id;
        if (wanted instanceof JSONArray) {
            JSONArray options = (JSONArray) wanted;
            boolean any = false;
            for (int i = 0; i < options.length(); i++) {
                Object option = options.opt(i);
                any |= id.equals(option instanceof JSONObject ? ((JSONObject) option).optString("_id") : String.valueOf(option));
            }
            return operator.equals("not-equals") ? !any : any;
        }
        String expected = wanted == null ? "" : String.valueOf(wanted);
        switch (operator) {
            case "not-equals":
                return !id.equalsIgnoreCase(expected) && !text.equalsIgnoreCase(expected);
            case "contains":
                return text.toLowerCase(Locale.ENGLISH).contains(expected.toLowerCase(Locale.ENGLISH));
            case "gt":
            case "lt":
                try {
                    double difference = Double.parseDouble(id) - Double.parseDouble(expected);
                    return operator.equals("gt") ? difference > 0 : difference < 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            default:
                return id.equalsIgnoreCase(expected) || text.equalsIgnoreCase(expected);
        }
    }

    /** Whether a dd-MM-yyyy date (as the app's date fields hold it) lies in the frequency's period (today, this week/month/year, custom). */
    static boolean inPeriod(String date, String frequency, String from, String to) {
        if (frequency == null || !(frequency.equals("today") || frequency.startsWith("this_") || frequency.equals("custom"))) {
            return true;
        }
        Date day;
        try {
            day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        switch (frequency) {
            case "this_week":
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case "this_month":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case "this_year":
                start.set(Calendar.DAY_OF_YEAR, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 1);
                break;
            case "custom":
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    start.setTime(format.parse(from));
                    if (to == null || to.isEmpty()) {
                        return !day.before(start.getTime());
                    }
                    end.setTime(format.parse(to));
                    end.add(Calendar.DAY_OF_MONTH, 1);
                } catch (ParseException | NullPointerException e) {
                    return true;
                }
                break;
            default:
                end.add(Calendar.DAY_OF_MONTH, 1);
        }
        return !day.before(start.getTime()) && day.before(end.getTime());
    }
}
