/*
 * Feeds a RecyclerView with a day's trip timeline. Adapter position 0 is a summary card, and every
 * later position p shows chunk p-1 of the chunks array. getItemViewType picks the row kind from a
 * chunk's type and place: continued markers at either end, a start/stop action row at position 1
 * when isTrackingHeader holds, and trip item rows otherwise. Holders read the shared chunks,
 * summary, activity theme and fragment start date directly, so setSummary must run before the
 * summary row binds. Changes to chunks only show once the adapter is notified. Trip rows borrow
 * addresses from neighbouring chunks for stationary stops, and action rows route start and stop
 * presses back to the fragment.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.LeaveDateUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.TrackingHelper;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

class TripChunksAdapter extends RecyclerView.Adapter<TripChunksAdapter.TripViewHolder> {
    /**
     * Package-visible so the listener classes can reach the fragment through
     * ActionViewHolder.adapter.
     */
    TripMeterFragment fragment;
    /**
     * Timeline entries, one JSON object per row after the summary; may be null, which getItemCount
     * treats as empty.
     */
    private JSONArray chunks;
    /**
     * Cast from the fragment's activity at construction, so the adapter must be built while the
     * fragment is attached to a TripMeterV2Main; it supplies theme, strings, colors, account
     * details and the selected date.
     */
    TripMeterV2Main activity;
    /**
     * Null until setSummary runs; SummaryViewHolder.bind reads it without a null check.
     */
    private JSONObject summary;

    TripChunksAdapter(TripMeterFragment f, JSONArray chunks) {
        this.chunks = chunks;
        fragment = f;
        activity = (TripMeterV2Main) f.getActivity();
    }

    @Override
    public int getItemCount() {
        // Null chunks and an empty array both give zero rows, so even the summary card disappears;
        // otherwise, for example, 4 chunks give 5 rows.
        if(chunks == null) {
            return 0;
        }
        // one extra row for the summary header
        return (chunks.length() > 0) ? chunks.length() + 1 : 0;
    }

    // 0: summary, 1: trip item, 2: start/stop action, 3/4: continued rows
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the summary, whatever the chunks hold.
        if(position == 0) {
            return 0;
        }
        // Only the two end positions can become continued rows; a continued chunk anywhere else
        // falls through to a normal trip item.
        if(isContinued(position)) {
            return getContinuedViewType(position);
        }
        if(isTrackingHeader(position)) {
            return 2;
        }
        return 1;
    }

    private boolean isContinued(int position) {
       // Adapter position 1 maps to chunk 0, and position chunks.length() maps to the last chunk;
       // with a single chunk both tests hit the same row.
       return (position == 1 || position == (chunks.length())) && chunks.optJSONObject(position - 1).optString("type").equals("continued");
    }

    private boolean isTrackingHeader(int position) {
        // All four conditions must hold: position 1, tracking not enabled for the account, a first
        // chunk of type 'on the move' or 'Trip Ended', and the selected date being today.
        return position == 1 &&
                !AppHelper.isTrackingEnabled(activity.accountDetails.optString("accountId"), activity)
                && (chunks.optJSONObject(0).optString("type").equals("on the move")
                    || chunks.optJSONObject(0).optString("type").equals("Trip Ended"))
                && LeaveDateUtils.isToday(activity.selectedDate);
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View types 0, 2, 3 and 4 get dedicated layouts, while 1 and any other value fall to the
        // trip item layout; 3 and 4 share ContinuedViewHolder, which picks its text from the chunk
        // index, not the layout.
        switch (i) {
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_trip_monitor_layout, viewGroup, false);
                return new SummaryViewHolder(view);
            }
            case 2:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stop_trip_list_item_v2, viewGroup, false);
                return new ActionViewHolder(view);
            }
            case 3:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.continued_from_yesterday_list_item_v2, viewGroup, false);
                return new ContinuedViewHolder(view);
            }
            case 4:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.continued_to_tommorow_list_item_v2, viewGroup, false);
                return new ContinuedViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_list_item_rounded_rect_v2, viewGroup, false);
                return new TripItemViewHolder(view);
            }
        }
    }

    /**
     * Types not listed here, such as 'Trip Ended' and 'continued', get the disabled pen color.
     */
    private int getTextColor(String type) {
        int color;
        switch (type) {
            case "trip":
            case "logout":
            case "stop":
            case "on the move":
                color = ContextCompat.getColor(activity, R.color.calrono_title);
                break;
            case "stationary":
                color = ContextCompat.getColor(activity, R.color.orange);
                break;
            case "location_disabled":
                color = ContextCompat.getColor(activity, R.color.snack_bar_error);
                break;
            default:
                color = ContextCompat.getColor(activity, R.color.disabled_pen_color);
        }
        return color;
    }

    @Override
    public void onBindViewHolder(TripViewHolder tripViewHolder, int position) {
        // Shifts the adapter position to a chunk index, so the summary holder receives -1, which
        // its bind ignores.
        tripViewHolder.bind(position - 1);
    }

    /**
     * Picks which endpoint of a neighbouring chunk a stationary row shows: start and login give
     * start_point, a trip gives end_point when next is true and start_point otherwise, and any
     * other type gives end_point. The result is null when the key is absent.
     */
    private JSONObject getTripPoint(JSONObject chunk, boolean next) {
        JSONObject point = null;
        switch (chunk.optString("type")) {
            case "start":
            case "login":
                point = chunk.optJSONObject("start_point");
                break;
            case "trip":
                if (next) {
                    point = chunk.optJSONObject("end_point");
                } else {
                    point = chunk.optJSONObject("start_point");
                }
                break;
            default:
                point = chunk.optJSONObject("end_point");
                break;
        }
        return point;
    }

    /**
     * Differs from getTextColor: stationary is green here, 'invisible' is transparent, and
     * unlisted types get light grey.
     */
    private int getStatusColor(String type) {
        int color;
        switch (type) {
            case "trip":
            case "on the move":
            case "logout":
            case "stop":
                color = ContextCompat.getColor(activity, R.color.calrono_title);
                break;
            case "stationary":
                color = ContextCompat.getColor(activity, R.color.green);
                break;
            case "location_disabled":
                color = ContextCompat.getColor(activity, R.color.snack_bar_error);
                break;
            case "invisible":
                color = ContextCompat.getColor(activity, R.color.transparent);
                break;
            default:
                color = ContextCompat.getColor(activity, R.color.light_grey);
        }
        return color;
    }

    @Override
    public void onViewAttachedToWindow(TripViewHolder viewHolder) {
        // Runs on every attach, so an action row scrolled off and back restarts its pulse; bind
        // never starts it.
        super.onViewAttachedToWindow(viewHolder);
        if(viewHolder instanceof ActionViewHolder) {
            ((ActionViewHolder)viewHolder).startPulse();
        }
    }


    /**
     * Replaces both the summary and the chunks; a missing 'chunks' key leaves chunks null and the
     * list empty. Nothing is notified here, so rows change only after the adapter is refreshed.
     */
    void setSummary(JSONObject summary) {
        this.summary = summary;
        chunks = summary.optJSONArray("chunks");
    }

    /**
     * The top continued row at position 1 gets the continued-to-tomorrow layout and the bottom one
     * the continued-from-yesterday layout; a lone continued chunk sits at position 1 and gets type
     * 4.
     */
    private int getContinuedViewType(int position) {
        if(position == 1) {
            return 4;
        }
        return 3;
    }

    /**
     * Base holder whose bind takes a chunk index, or -1 for the summary row; the default does
     * nothing.
     */
    class TripViewHolder extends RecyclerView.ViewHolder {
        TripViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(int position) {}
    }

    /**
     * Marker row for a chunk of type continued at either end of the list.
     */
    private class ContinuedViewHolder extends TripViewHolder {
        TextView continuedText;
        TextView loggedInTitle;

        ContinuedViewHolder(View itemView) {
            super(itemView);
            continuedText = (TextView) itemView.findViewById(R.id.continuedText);
            loggedInTitle = (TextView) itemView.findViewById(R.id.loggedInTitle);
            // Theme colors and fonts are applied once at creation because they do not vary per
            // row.
            continuedText.setTextColor(activity.theme.primaryTextColor);
            loggedInTitle.setTextColor(activity.theme.secondaryTextColor);
            continuedText.setTypeface(activity.theme.fonts.getRegularTypeface());
            loggedInTitle.setTypeface(activity.theme.fonts.getRegularTypeface());
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // The generic continued text is overridden by index: 0 gives continued to tomorrow and
            // the last index gives continued from yesterday. With a single chunk, index 0 is also
            // the last, so the second test wins and the row reads continued from yesterday.
            String text = activity.getString(R.string.continued);
            if(position == 0) {
                text = activity.getString(R.string.continued_to_tomorrow);
            }
            if(position == chunks.length() - 1) {
                text = activity.getString(R.string.continued_from_yesterday);
            }
            continuedText.setText(text);
            // start_date in dd-MM-yyyy HH:mm:ss becomes MMM dd, yyyy inside the logged-in string;
            // the else branch clears any text a recycled holder still shows from an earlier row.
            if(chunks.optJSONObject(position).has("start_date")) {
                String startDate = AppHelper.reformatDate(chunks.optJSONObject(position).optString("start_date"),
                        "dd-MM-yyyy HH:mm:ss", "MMM dd, yyyy");
                loggedInTitle.setText(activity.getString(R.string.logged_in_on_date, startDate));
            } else {
                loggedInTitle.setText("");
            }
        }
    }

    /**
     * Summary card at position 0; its bind ignores the index and reads the adapter's summary
     * object.
     */
    private class SummaryViewHolder extends TripViewHolder {
        TextView tripsCount;
        TextView totalDistance;
        TextView duration;
        TextView tripsLabel;
        TextView distanceLabel;
        TextView durationLabel;

        /**
         * Views must be looked up before applyFonts, which dereferences every field.
         */
        SummaryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            applyFonts();
        }

        private void bindViews(View itemView) {
            tripsCount = (TextView) itemView.findViewById(R.id.noOfTrips);
            totalDistance = (TextView) itemView.findViewById(R.id.total_distance);
            duration = (TextView) itemView.findViewById(R.id.duration);
            tripsLabel = (TextView) itemView.findViewById(R.id.num_of_trips_txt);
            distanceLabel = (TextView) itemView.findViewById(R.id.total_distance_txt);
            durationLabel = (TextView) itemView.findViewById(R.id.total_duration_txt);
        }

        private void applyFonts() {
            tripsCount.setTypeface(activity.theme.fonts.getBoldTypeface());
            totalDistance.setTypeface(activity.theme.fonts.getBoldTypeface());
            duration.setTypeface(activity.theme.fonts.getBoldTypeface());
            tripsLabel.setTypeface(activity.theme.fonts.getRegularTypeface());
            distanceLabel.setTypeface(activity.theme.fonts.getRegularTypeface());
            durationLabel.setTypeface(activity.theme.fonts.getRegularTypeface());
        }
        @Override
        public void bind(int position) {
            super.bind(position);
            // Missing keys show an empty count and zero distance and duration, because optString
            // defaults to empty and optLong to 0.
            tripsCount.setText(summary.optString("trips_count"));
            totalDistance.setText(AppHelper.formatDistance(summary.optLong("total_distance")));
            duration.setText(AppHelper.formatDuration(summary.optLong("duration")));
        }
    }

    /**
     * Start/stop row shown at position 1 when isTrackingHeader holds.
     */
    class ActionViewHolder extends TripViewHolder {
        /**
         * Outer adapter exposed to the standalone listener classes, which reach the fragment and
         * activity through it.
         */
        final TripChunksAdapter adapter = TripChunksAdapter.this;
        View statusLine;
        ImageView stopButton;
        ImageView startButton;
        TextView activityText;
        View firstPulseView;
        View secondPulseView;
        /**
         * These are field initializers, so they exist before the constructor body calls
         * setListeners; each one holds this holder.
         */
        View.OnClickListener startClickListener = new StartButtonClickListener(this);
        View.OnClickListener stopClickListener = new StopInfoClickListener(this);
        View.OnLongClickListener stopLongClickListener = new StopLongClickListener(this);

        ActionViewHolder(View itemView) {
            super(itemView);
            findViews();
            setListeners();
            // The pulse views are needed only by startPulse, which runs on attach after
            // construction.
            firstPulseView = itemView.findViewById(R.id.view1);
            secondPulseView = itemView.findViewById(R.id.view2);
        }

        private void findViews() {
            statusLine = itemView.findViewById(R.id.statusLine);
            stopButton = (ImageView) itemView.findViewById(R.id.stopBtn);
            startButton = (ImageView) itemView.findViewById(R.id.startBtn);
            activityText = (TextView) itemView.findViewById(R.id.activityTxt);
        }
        private void setListeners() {
            startButton.setOnClickListener(startClickListener);
            stopButton.setOnClickListener(stopClickListener);
            stopButton.setOnLongClickListener(stopLongClickListener);
        }
        @Override
        public void bind(int position) {
            super.bind(position);
            // Resets clickability on every bind, undoing the setClickable(false) that
            // StopLongClickListener applies after a long press.
            startButton.setClickable(true);
            stopButton.setClickable(true);
            String type = chunks.optJSONObject(position).optString("type");
            // 'on the move' shows the in-progress string; any other type is shown as its raw text.
            if (type.equals("on the move")) {
                activityText.setText(R.string.in_progress);
            } else {
                activityText.setText(type);
            }
            statusLine.setBackgroundColor(getStatusColor(type));
            activityText.setTextColor(getTextColor(type));
            // Only one button shows: stop while the trip is on the move, start otherwise.
            // INVISIBLE keeps the hidden button's space, so the row does not shift.
            if (type.equals("on the move")) {
                stopButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                stopButton.setClickable(true);
            } else {
                startButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.INVISIBLE);
                startButton.setClickable(true);
            }

        }

        /**
         * Animates the first ring now and posts the second ring's animation 1000 ms later on the
         * second view, giving two staggered rings.
         */
        void startPulse() {
            TrackingHelper.animateScaleFade(firstPulseView, .5f, .5f, 1, 1, 2000);
            secondPulseView.postDelayed(new PulseRunnable(this), 1000);
        }
    }

    private class TripItemViewHolder extends TripViewHolder {
        TextView displayAddress;
        TextView fullAddress;
        TextView activityText;
        TextView durationAndDistance;
        TextView statusText;
        TextView timeStamp;
        View statusLine;
        ImageView statusImage;

        /**
         * findViews must run before setTypefaces and setTextColors, which dereference the view
         * fields.
         */
        TripItemViewHolder(View itemView) {
            super(itemView);
            findViews();
            setTypefaces();
            setTextColors();
        }

        private void bindTimestamp(String type, String dateString, JSONObject chunk) {
            bindStatusLabel(type, chunk);
            // The server string in dd-MM-yyyy HH:mm:ss is converted to an ISO form with offset so
            // the DateTime constructor can parse it.
            dateString = ServerDateUtils.convertDateFormat(dateString, "dd-MM-yyyy HH:mm:ss",
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            DateTime endDate = new DateTime(dateString);
            String timeText;
            // A time on the fragment's start date shows only hh:mm a, and any other day adds the
            // date; the text is lowercased, so 09:15 PM reads 09:15 pm.
            if(fragment.startDate.toLocalDate().equals(endDate.toLocalDate())) {
                timeText = AppHelper.formatDateTime(endDate, "hh:mm a");
            } else {
                timeText = AppHelper.formatDateTime(endDate, "dd MMM, yyyy hh:mm a");
            }
            // If formatting yields null, the previous text stays, which on a recycled holder
            // belongs to another row.
            if (timeText != null) {
                timeStamp.setText(timeText.toLowerCase());
            }
        }

        private void bindStatusLine(String type, int position) {
            // The row just below a continued top row, unless it is a start or login, has its
            // status image replaced by a small 20 by 5 dp white bar, and its address views are
            // hidden.
            if(position == 1 &&
                    chunks.optJSONObject(0).optString("type").equals("continued") &&
                            !(type.equals("login") || type.equals("start"))) {

                ViewGroup.LayoutParams layoutParams = statusImage.getLayoutParams();
                layoutParams.width = AppHelper.dpToPx(20, activity);
                layoutParams.height = AppHelper.dpToPx(5, activity);
                statusImage.setImageResource(R.drawable.white_background);
                displayAddress.setVisibility(View.GONE);
                fullAddress.setVisibility(View.INVISIBLE);
                if(chunks.length() > 2 &&
                        chunks.optJSONObject(2).optString("type").equals("continued")) {
                    statusLine.getBackground().setColorFilter(getStatusColor(type), PorterDuff.Mode.SRC_IN);
                } else {
                    statusLine.getBackground().setColorFilter(getStatusColor(type), PorterDuff.Mode.SRC_IN);
                }
            } else {
                // Normal rows restore the 21 dp square icon, because a recycled holder may still
                // carry the bar size from the first branch.
                ViewGroup.LayoutParams layoutParams = statusImage.getLayoutParams();
                layoutParams.width = AppHelper.dpToPx(21, activity);
                layoutParams.height = AppHelper.dpToPx(21, activity);
                statusImage.setLayoutParams(layoutParams);
                bindStatusImage(type, position);
                statusImage.setVisibility(View.VISIBLE);
                fullAddress.setVisibility(View.VISIBLE);
                // Before a continued last row, the tint uses SRC_IN and follows the line
                // drawable's own alpha; otherwise SRC fills the drawable's bounds with solid
                // color.
                if(position == chunks.length() - 2 &&
                        chunks.optJSONObject(position + 1).optString("type").equals("continued")) {
                    statusLine.getBackground().setColorFilter(getStatusColor(type), PorterDuff.Mode.SRC_IN);
                } else {
                    statusLine.getBackground().setColorFilter(getStatusColor(type), PorterDuff.Mode.SRC);
                }
            }
            activityText.setTextColor(getTextColor(type));
        }

        private void findViews() {
            displayAddress = (TextView) itemView.findViewById(R.id.displayAddress);
            fullAddress = (TextView) itemView.findViewById(R.id.fullAddress);
            activityText = (TextView) itemView.findViewById(R.id.activityTxt);
            durationAndDistance = (TextView) itemView.findViewById(R.id.durationAndDistance);
            statusText = (TextView) itemView.findViewById(R.id.status);
            timeStamp = (TextView) itemView.findViewById(R.id.timeStamp);
            statusImage = (ImageView) itemView.findViewById(R.id.statusImg);
            statusLine = itemView.findViewById(R.id.statusLine);
        }

        private void setTextColors() {
            // The displayAddress color set here is replaced on every bind by bindAddress.
            displayAddress.setTextColor(activity.theme.primaryTextColor);
            fullAddress.setTextColor(activity.theme.primaryTextColor);
            timeStamp.setTextColor(activity.theme.primaryTextColor);
            durationAndDistance.setTextColor(activity.theme.secondaryTextColor);
            statusText.setTextColor(activity.theme.primaryTextColor);
            activityText.setTextColor(activity.theme.primaryTextColor);
        }

        private void setTypefaces() {
            displayAddress.setTypeface(activity.theme.fonts.getBoldTypeface());
            fullAddress.setTypeface(activity.theme.fonts.getRegularTypeface());
            timeStamp.setTypeface(activity.theme.fonts.getRegularTypeface());
            statusText.setTypeface(activity.theme.fonts.getBoldTypeface());
            durationAndDistance.setTypeface(activity.theme.fonts.getRegularTypeface());
            activityText.setTypeface(activity.theme.fonts.getBoldTypeface());
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            // The source of the address and time depends on type: start and login use start_point
            // and start_date, stationary borrows a neighbour's point, and the rest use end_point
            // with end_date.
            final JSONObject chunk = chunks.optJSONObject(position);
            final String type = chunk.optString("type");
            JSONObject point = null;
            String dateString = chunk.optString("end_date");
            switch (type) {
                case "login":
                case "start": {
                    point = chunk.optJSONObject("start_point");
                    dateString = chunk.optString("start_date");
                    break;
                }
                case "stationary": {
                    // A stationary row uses the neighbour at the lower index, or at index 0 the
                    // one at index 1; with a single chunk there is no neighbour, so the row shows
                    // no address.
                    if(position > 0) {
                        JSONObject prevChunk = chunks.optJSONObject(position - 1);
                        point = getTripPoint(prevChunk, false);
                    } else {
                        JSONObject nextChunk = chunks.optJSONObject(position + 1);
                        point = nextChunk == null ? null : getTripPoint(nextChunk, true);
                    }
                    break;
                }
                default:
                    point = chunk.optJSONObject("end_point");
            }
            // A logged-out chunk that has a logout_address shows that address instead, whatever
            // its type.
            if(chunk.optBoolean("isLoggedOut") && chunk.has("logout_address")) {
                point = chunk.optJSONObject("logout_address");
            }
            // Order matters: bindRow runs bindStatusLine last, so its address visibility settings
            // override those of bindAddress.
            bindTimestamp(type, dateString, chunk);
            bindAddress(point);
            bindRow(type, position, chunk);
        }
        private void setStatusLineVisibility(int visibility) {
            statusLine.setVisibility(visibility);
            setDetailVisibility(visibility);
        }
        /**
         * Marker types (start, login, stop, logout) hide the duration details, and a start or
         * login at the last index also hides its status line; other types fill in details.
         */
        private void bindRow(final String type, final int position, final JSONObject chunk) {
            bindStatusLine(type, position);
            // The line is made visible first because a recycled holder may have had it hidden.
            setStatusLineVisibility(View.VISIBLE);
            if (type.equals("start") || type.equals("login") || type.equals("stop") ||
                    type.equals("logout")) {
                if (position == chunks.length() - 1 && (type.equals("start") || type.equals("login"))) {
                    setStatusLineVisibility(View.GONE);
                } else {
                    setDetailVisibility(View.GONE);
                }
            } else {
                bindDetails(chunk, type);
            }
        }

        // details are only hidden, never removed from the layout
        private void setDetailVisibility(int visibility) {
            // So setStatusLineVisibility(View.GONE) removes the line but leaves the details taking
            // their space.
            if(visibility == View.GONE) {
                visibility = View.INVISIBLE;
            }
            activityText.setVisibility(visibility);
            durationAndDistance.setVisibility(visibility);
        }

        /**
         * A non-marker chunk flagged isLoggedOut gets the stop icon, like the stop and logout
         * markers.
         */
        private void bindStatusImage(String type, int position) {
            switch (type) {
                case "start":
                case "login":
                    statusImage.setImageResource(R.drawable.activity_start_point);
                    break;
                case "stop":
                case "logout":
                    statusImage.setImageResource(R.drawable.trip_stop_point);
                    break;
                default:
                    if (chunks.optJSONObject(position).optBoolean("isLoggedOut")) {
                        statusImage.setImageResource(R.drawable.trip_stop_point);
                    } else {
                        statusImage.setImageResource(R.drawable.activity_checkpoint);
                    }
            }
        }

        private void bindStatusLabel(String type, JSONObject chunk) {
            statusText.setVisibility(View.VISIBLE);
            // Marker types show their own type name, and a logged-out trip or stationary chunk
            // shows 'logout'; anything else has no label and the view is removed from the layout.
            if (type.equals("start") || type.equals("login") || type.equals("stop") || type.equals("logout")) {
                statusText.setText(type);
            } else if ((type.equals("trip") || type.equals("stationary"))
                    && chunk.optBoolean("isLoggedOut", false)) {
                statusText.setText("logout");
            }else {
                statusText.setVisibility(View.GONE);
            }
        }

        private void bindAddress(JSONObject point) {
            // A point counts as missing when it is null or when both title and address are empty;
            // the placeholder is then shown in hint color.
            if (point == null || (point.optString("title").equals("") && point.optString("address").equals(""))) {
                displayAddress.setVisibility(View.VISIBLE);
                displayAddress.setText(R.string.no_address_available);
                displayAddress.setTextColor(ContextCompat.getColor(activity, R.color.hint_color));
                fullAddress.setText("");
                fullAddress.setVisibility(View.GONE);
            } else {
                fullAddress.setVisibility(View.VISIBLE);
                if (point.optString("title").equals("")) {
                    displayAddress.setVisibility(View.GONE);
                } else {
                    displayAddress.setVisibility(View.VISIBLE);
                    displayAddress.setText(point.optString("title"));
                }
                // The color is reset to black because a recycled holder may still carry the hint
                // color from a placeholder row.
                displayAddress.setTextColor(ContextCompat.getColor(activity, R.color.black));
                fullAddress.setText(point.optString("address"));
            }
        }

        private void bindDetails(JSONObject chunk, String type) {
            activityText.setVisibility(View.VISIBLE);
            // location_disabled shows a fixed label and hides the duration line.
            if (type.equals("location_disabled")) {
                durationAndDistance.setVisibility(View.GONE);
                activityText.setText("Location Disabled");
            } else {
                durationAndDistance.setVisibility(View.VISIBLE);
                activityText.setText(chunk.optString("type"));
            }
            // Only trips show distance: a trip gets the formatted duration, a comma and a space,
            // then the formatted distance, while other types get the duration alone; missing
            // values format as 0.
            String duration = AppHelper.formatDuration(chunk.optLong("duration")) + ", " + AppHelper.formatDistance(chunk.optLong("total_distance"));
            if (type.equals("trip")) {
                durationAndDistance.setText(duration);
            } else {
                durationAndDistance.setText(AppHelper.formatDuration(chunk.optLong("duration")).toString());
            }
        }
    }
}
