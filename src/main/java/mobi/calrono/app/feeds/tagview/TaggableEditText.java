/*
 * An edit text that turns "@name" mentions into clickable user tags and bolds hashtags. One
 * internal TagTextWatcher receives every edit, passes it on to other registered watchers, and
 * drives the mention logic: updateMentionSearch finds the "@..." run ending at the caret,
 * scheduleSearch debounces it through a Timer into a SearchTimerTask, and the server results fill
 * a SuggestionAdapter shown in a caller's RecyclerView or an inflated popup. Picking a suggestion
 * calls onTagSelected, which swaps the mention for the name and covers it with a TaggedUserSpan.
 * Touch, selection and delete handling then treat each tag as one unit. setupSuggestions must run
 * before any search result arrives.
 */
package mobi.calrono.app.feeds.tagview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.GroupMember;

import org.json.JSONObject;

public class TaggableEditText extends AppCompatEditText implements TagSelectionListener, SuggestionAdapter.OnCountChangedListener {

    /**
     * Request body for every search; "search", "type" and "_id" are set once in init, and "name"
     * is overwritten by each scheduleSearch.
     */
    JSONObject searchParams;
    /**
     * The latest search, kept so a newer search or clearSuggestions can cancel it while it is
     * pending or running.
     */
    TagSearchTask searchTask;
    RecyclerView suggestionList;
    SuggestionAdapter suggestionAdapter;
    /**
     * True when the caller passed its own RecyclerView; then no popup exists and popupView,
     * popupParams and positionPopup must not be used.
     */
    boolean usesExternalList;
    private RelativeLayout.LayoutParams popupParams;
    private View popupView;
    private String pendingQuery = null;
    /**
     * Index of the "@" of the current mention, or -1 when there is none; set together with
     * pendingQuery.
     */
    private int mentionStart = -1;
    /**
     * Text length captured in beforeTextChanged, used in onTextChanged to tell a deletion from an
     * insertion.
     */
    private int previousLength;
    private boolean deleting;
    private TagTextWatcher tagWatcher;
    private List<TextWatcher> extraWatchers;
    /**
     * Guards against registering the TagTextWatcher with the base class more than once.
     */
    private boolean watcherAdded;
    private Timer debounceTimer;
    /**
     * Set while onTagSelected edits the text so those edits and caret moves do not start a new
     * search.
     */
    private boolean suppressSearch;
    private Pattern tagPattern;
    private Pattern mentionPattern;
    /**
     * Used to build the search URL each time a SearchTimerTask runs.
     */
    String feedName, feedId;

    public TaggableEditText(Context context) {
        super(context);
        init();
    }

    public TaggableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaggableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns off the keyboard's text suggestions for this field.
     */
    @Override
    public boolean isSuggestionsEnabled() {
        // Returning false disables the keyboard's own text suggestions for this field.
        return false;
    }

    public void setFeedInfo(String feedName, String feedId) {
        this.feedName = feedName;
        this.feedId = feedId;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only the TagTextWatcher is registered with the base class; every other watcher is kept
        // in extraWatchers and called by the TagTextWatcher, so it sees each edit only around the
        // tag handling.
        if (watcher instanceof TagTextWatcher) {
            if (!watcherAdded) {
                super.addTextChangedListener(watcher);
                watcherAdded = true;
            }
        } else {
            this.extraWatchers.add(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof TagTextWatcher) {
            super.removeTextChangedListener(watcher);
            // Clears the guard so the TagTextWatcher can be registered again later.
            watcherAdded = false;
        } else {
            this.extraWatchers.remove(watcher);
        }
    }
    public List<TaggedUserSpan> getTaggedUsers() {
        TaggedUserSpan[] spans = getText().getSpans(0, length(), TaggedUserSpan.class);
        // Arrays.asList returns a fixed-size list backed by the span array, so callers cannot add
        // or remove entries.
        return spans != null ? Arrays.<TaggedUserSpan>asList(spans) : new ArrayList<TaggedUserSpan>();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Only a collapsed caret looks for a mention and gets pushed out of a tag; a range
        // selection passes straight through.
        if (selStart == selEnd) {
            updateMentionSearch();
            // When skipTagSpan has moved the caret, the move starts its own onSelectionChanged
            // call for the new offset, so the call for the old offset inside the tag is not passed
            // on.
            if (!skipTagSpan(selStart)) {
                super.onSelectionChanged(selStart, selEnd);
            }
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TaggedUserSpan tag = getTagAt(event);

        // A touch on a tag is consumed for every action, so the default handling never places the
        // caret inside the tag.
        if (tag != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The tap toggles the tag's selected state and puts the caret at the tag's end;
                // the keyboard is then shown because the default touch handling that would show it
                // was skipped.
                tag.onClick(this);

                Context context = getContext();
                // Show keyboards only if context is not null
                if (context != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(this, 0);
                }
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    private void init() {
        this.tagWatcher = new TagTextWatcher();
        // This runs before extraWatchers is created, which works only because the TagTextWatcher
        // branch of addTextChangedListener never touches that list.
        addTextChangedListener(this.tagWatcher);
        this.extraWatchers = new ArrayList<>();
        this.suppressSearch = false;
        searchParams = new JSONObject();
        AppHelper.putJsonValue(searchParams,"search", "tags");
        AppHelper.putJsonValue(searchParams,"type", "user");
        AppHelper.putJsonValue(searchParams,"_id", feedId);
        // Matches a "#" not preceded by a word character, followed by word characters that include
        // at least one letter: in "hi #fun a#b #42" only "#fun" matches.
        tagPattern = Pattern.compile("\\B#\\w*[a-zA-Z]+\\w*");
        // Also matches a bare "@", so typing "@" alone already starts a search with an empty name.
        mentionPattern = Pattern.compile("@[a-zA-Z]*");
        deleting = false;
        mentionStart = -1;
        // Uses the movement method whose initialize does nothing, so the caret is not reset when
        // it is attached.
        setMovementMethod(ArrowMovement.getInstance());
    }


    /**
     * Either suggestionList is used as given, or a popup is inflated and added to contentView.
     * contentView must be a RelativeLayout in popup mode, because the inflated view's layout
     * params come from it and are cast to RelativeLayout.LayoutParams.
     */
    public void setupSuggestions(RecyclerView suggestionList, ViewGroup contentView) {
        if (suggestionList == null && contentView == null) {
            throw new IllegalArgumentException("RecyclerView and Parent Layout both can't be null");
        } else {
            this.suggestionList = suggestionList;
            this.suggestionAdapter = new SuggestionAdapter(new ArrayList<GroupMember>(), this);

            if (this.suggestionList == null) {
                this.usesExternalList = false;
                this.popupView = LayoutInflater.from(getContext()).inflate(mobi.calrono.app.svasa.R.layout.user_suggestion_layout, contentView, false);
                this.popupParams = (RelativeLayout.LayoutParams) this.popupView.getLayoutParams();
                this.suggestionList = this.popupView.findViewById(mobi.calrono.app.svasa.R.id.suggestions_list1);
                // The popup starts hidden; onCountChanged shows it once results arrive and hides
                // it again when the list empties.
                this.popupView.setVisibility(View.INVISIBLE);
                contentView.addView(this.popupView);
                this.suggestionAdapter.countListener = this;

            } else {
                this.usesExternalList = true;
            }

            this.suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
            this.suggestionList.setAdapter(this.suggestionAdapter);
            // A tap on the text area clears suggestions; this replaces any click listener set
            // earlier.
            setOnClickListener(new EditTextClickListener(this));
        }
    }

    /**
     * Notifies the text change after conditionally removing all the tag spans
     */
    private void onTextRemoved() {
        clearSuggestions();
        Editable text = getText();
        // The current selection is passed, so after a backspace both start and end are the caret
        // position where the text was removed.
        onTextReplaced(getSelectionStart(), getSelectionEnd(), text);
    }

    /**
     * Notifies before the text changed
     */
    private void notifyBeforeChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher watcher : extraWatchers) {
            if (watcher != this) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }
    }


    /**
     * Makes use of the string query found using the Regex to generate results from the WebServer
     */
    private void onTextChangedSearch(CharSequence s, int start, int count, int after) {
        updateMentionSearch();
    }

    private void notifyAfterChanged(Editable editable) {
        for (TextWatcher watcher : extraWatchers) {
            if (watcher != this) {
                watcher.afterTextChanged(editable);
            }
        }
    }

    private void notifyTextChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher watcher : extraWatchers) {
            if (watcher != this) {
                watcher.onTextChanged(s, start, count, after);
            }
        }
    }

    /**
     * Returns true only when a non-empty suggestion list was emptied; it returns false when
     * setupSuggestions has not run or the list was already empty, though the timer and search are
     * still cancelled.
     */
    public boolean clearSuggestions() {
        // Reset and Disconnect the debounce search
        if (debounceTimer != null) {
            // A cancelled java.util.Timer cannot take new tasks, so it is dropped and
            // scheduleSearch creates a new one.
            debounceTimer.cancel();
            debounceTimer = null;
        }

        // Kill previous search task
        if (searchTask != null && (searchTask.getStatus() == AsyncTask.Status.RUNNING || searchTask.getStatus() == AsyncTask.Status.PENDING)) {
            searchTask.cancel(true);
        }

        if (suggestionAdapter == null) {
            return false;
        } else if (suggestionAdapter.getItemCount() > 0) {
            // Clear adapter
            if (suggestionAdapter != null) {
                suggestionAdapter.items = new ArrayList<>();
                suggestionAdapter.notifyItemsChanged();
            }

            return true;
        }

        return false;
    }

    /**
     * Moves the popup's top margin next to the caret's line; it needs a laid-out text and popup
     * mode.
     */
    final void positionPopup() {
        Layout layout = getLayout();
        int position = getSelectionEnd();
        int line = layout.getLineForOffset(position);
        int baseline = layout.getLineBaseline(line);
        // On the first four lines (0 to 3) the popup goes below the caret line; further down it is
        // lifted 80dp plus one text height so it sits above the line.
        if (line < 4) {
            baseline = (int) DimensionUtils.scaleTextSize(getTextSize(), getContext()) + (int) DimensionUtils.dpToPx(15.0F, getContext()) + baseline;
        } else {
            baseline = baseline - (int) DimensionUtils.dpToPx(80.0F, getContext()) - (int) getTextSize();
        }
        this.popupParams.setMargins(this.popupParams.leftMargin, baseline, this.popupParams.rightMargin, this.popupParams.bottomMargin);
        this.popupView.setLayoutParams(this.popupParams);
    }

    /**
     * Debounces searches: each call cancels the previous timer, so only the last query typed
     * within 100 ms reaches the server.
     */
    private void scheduleSearch() {
        if (this.pendingQuery != null) {
            // The server gets the name without "@": "@jo" is sent as "jo".
            String debounceQuery = pendingQuery.replaceAll("@", "");
            AppHelper.putJsonValue(searchParams, "name", debounceQuery);
            if (debounceTimer != null) {
                debounceTimer.cancel();
            }
            debounceTimer = new Timer();
            debounceTimer.schedule(new SearchTimerTask(this), 100);
        }
    }

    /**
     * Returns true when it moved the caret out of the inside of a tag. getSpans at a single offset
     * also returns spans that only touch it, so only an offset strictly inside is moved: with a
     * tag at 5..8, offset 6 goes to 8, while 5 and 8 stay.
     */
    private boolean skipTagSpan(int offset) {
        Editable editable = getText();
        if (editable == null) {
            return false;
        } else {
            if (!hasTagSpans(offset, offset)) {
                // Any selected tag is cleared once the caret is no longer on or beside a tag.
                deselectAllTags();
            }
            TaggedUserSpan[] spans = editable.getSpans(offset, offset, TaggedUserSpan.class);
            if (spans.length != 0) {
                TaggedUserSpan tag = spans[0];
                int spanStart = editable.getSpanStart(tag);
                int spanEnd = editable.getSpanEnd(tag);
                if (offset > spanStart && offset < spanEnd) {
                    super.setSelection(spanEnd);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Removes every StyleSpan in the text, not just earlier hashtag bolding, then bolds each
     * tagPattern match again. lastIndex moves past each match so repeats find later copies: in
     * "#go #go" the two spans start at 0 and 4.
     */
    private void highlightHashtags() {
        String query = getText().toString();
        StyleSpan[] styleSpans = getText().getSpans(0, getText().length(), StyleSpan.class);
        int lastIndex = 0;
        for (int i = 0; i < styleSpans.length; ++i) {
            getText().removeSpan(styleSpans[i]);
        }
        Matcher tagMatcher = tagPattern.matcher(query);
        while (tagMatcher.find()) {
            getText().setSpan(new StyleSpan(Typeface.BOLD), query.indexOf(tagMatcher.group(), lastIndex), query.indexOf(tagMatcher.group(), lastIndex) + tagMatcher.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastIndex = query.indexOf(tagMatcher.group(), lastIndex) + tagMatcher.group().length();
        }
    }

    private void updateMentionSearch() {

        // Empty text, or an edit made by onTagSelected, only clears suggestions.
        if (getText().length() > 0 && !suppressSearch) {
            String query = getText().toString();
            int lastCaret = 0;
            Matcher mentionMatcher = mentionPattern.matcher(query);
            while (mentionMatcher.find()) {
                // indexOf from lastCaret finds the match's position, and lastCaret moves past each
                // mention that is skipped.
                if (query.indexOf(mentionMatcher.group(), lastCaret) + mentionMatcher.group().length() == getSelectionEnd()) {
                    this.mentionStart = query.indexOf(mentionMatcher.group(), lastCaret);
                    this.pendingQuery = mentionMatcher.group();
                    scheduleSearch();
                    break;
                } else {
                    this.mentionStart = -1;
                    this.pendingQuery = null;
                    clearSuggestions();
                    lastCaret = query.indexOf(mentionMatcher.group(), lastCaret) + mentionMatcher.group().length();
                }
            }
        } else {
            clearSuggestions();
        }
    }

    @Override
    public void onTagSelected(GroupMember person) {
        if (person != null) {
            // The replace and setSelection below trigger the watcher and onSelectionChanged again;
            // this flag stops them from starting a new search.
            this.suppressSearch = true;
            Editable editable = getText();
            int endPlaceholder = mentionStart + pendingQuery.length();
            editable.replace(mentionStart, endPlaceholder, person.getName() + " ");
            TaggedUserSpan tag = new TaggedUserSpan(getContext());
            tag.setUser(person);
            tag.editText = this;
            int tagEnd = mentionStart + person.getName().length();
            editable.setSpan(tag, mentionStart, tagEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSelection(tagEnd + 1);
            this.pendingQuery = null;
            this.mentionStart = -1;
            this.suppressSearch = false;
        }
        clearSuggestions();
    }

    /**
     * Removing and re-adding the span at the same range makes the text redraw it, so
     * updateDrawState picks up a changed selected state. A span that is no longer in the text
     * (start -1) is ignored.
     */
    public void refreshTagSpan(TaggedUserSpan span) {
        Editable editable = getText();
        int spanStart = editable.getSpanStart(span);
        int spanEnd = editable.getSpanEnd(span);

        if (spanStart < 0 || spanEnd <= spanStart || spanEnd > editable.length()) return;

        editable.removeSpan(span);
        editable.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void deselectAllTags() {
        Editable editable = getText();
        for (TaggedUserSpan t : editable.getSpans(0, editable.length(), TaggedUserSpan.class)) {
            if (t.isSelected()) {
                t.setSelected(false);
                refreshTagSpan(t);
            }
        }
    }

    private boolean hasTagSpans(int start, int end) {
        Editable editable = getText();
        TaggedUserSpan[] spans = editable.getSpans(start, end, TaggedUserSpan.class);
        return spans.length > 0;
    }

    /**
     * When "#" is typed right after a bold hashtag (for example "#a" followed by "#"), a comma is
     * inserted before the new "#", giving "#a,#"; that insert re-enters the watcher. Hashtag
     * bolding then runs on every change, insertions and deletions alike.
     */
    private void handleTextInserted(CharSequence s, int start, int count, int after) {
        if (getText().length() > 0) {
            // Skipped during deletions and at the very start of the text, where no earlier
            // character exists.
            if (start - 1 >= 0 && !this.deleting) {
                try {
                    // The try guards charAt against a start outside the changed text.
                    if (String.valueOf(s.charAt(start)).equals("#")) {
                        if (getText().getSpans(start - 1, start - 1, StyleSpan.class).length > 0) {
                            getText().replace(start, start, ",");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            highlightHashtags();
        }
    }

    /**
     * Only registered in popup mode, so popupView is present whenever this runs.
     */
    @Override
    public void onCountChanged(int count) {
        if (count > 0) {
            this.popupView.setVisibility(View.VISIBLE);
        } else {
            this.popupView.setVisibility(View.INVISIBLE);
        }
    }

    private void onTextReplaced(int start, int end, Editable editable) {

        // Updates the pending mention after a deletion; when the deletion point is just after the
        // "@" (start - 1 == mentionStart), the mention is dropped.
        if ((mentionStart != -1)) {
            if ((start - 1) > mentionStart && (start - 1) < mentionStart + pendingQuery.length()) {
                StringBuilder sb = new StringBuilder(pendingQuery);
                sb.deleteCharAt(start - mentionStart - 1);
                pendingQuery = sb.toString();
            } else if ((start - 1) == mentionStart) {
                pendingQuery = null;
                mentionStart = -1;
            }
        }
        int deletedStart = 0;
        // Any tag the range touches is deleted whole, except one starting at a bare caret, so a
        // tag is never left half-typed.
        TaggedUserSpan[] tags = editable.getSpans(start, end, TaggedUserSpan.class);
        for (int i = 0; i < tags.length; i++) {
            if (start == end && editable.getSpanStart(tags[i]) == start) {
                continue;
            }
            deletedStart = editable.getSpanStart(tags[i]);
            editable.delete(editable.getSpanStart(tags[i]), editable.getSpanEnd(tags[i]));
            editable.removeSpan(tags[i]);
        }

        // When a range was still selected, it is replaced with one space; the replace happens
        // either from the start of the last deleted tag or from start, depending on where the
        // caret now is.
        if (start != end) {
            if (start > getSelectionEnd()) {
                editable.replace(deletedStart, getSelectionStart(), " ");
            } else {
                editable.replace(start, getSelectionEnd(), " ");
            }
            Log.e(start + "-" + end, getSelectionStart() + "-" + getSelectionEnd());
        }

    }

    /**
     * Maps a touch to a text offset by taking off the padding and adding the scroll, then returns
     * the tag at that offset. It returns null off the end of the text, or at a tag's end offset,
     * so a tap just after a tag places the caret normally.
     */
    protected TaggedUserSpan getTagAt(MotionEvent event) {
        Layout layout = getLayout();
        if (event == null || layout == null)
            return null;

        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        if (getText() != null) {
            if (off >= getText().length()) return null;
        }
        TaggedUserSpan[] span = getText().getSpans(off, off, TaggedUserSpan.class);

        if (span.length > 0) {
            int startpos = getText().getSpanEnd(span[0]);
            if (startpos == off)
                return null;

            return span[0];
        }

        return null;
    }

    private static class ArrowMovement extends ArrowKeyMovementMethod {

        /**
         * Shared by every instance; created lazily on the UI thread.
         */
        private static ArrowMovement instance;

        public static MovementMethod getInstance() {
            if (ArrowMovement.instance == null) {
                ArrowMovement.instance = new ArrowMovement();
            }
            return instance;
        }

        /**
         * Does nothing, so attaching the movement method leaves the current selection untouched.
         */
        @Override
        public void initialize(TextView widget, Spannable text) {
        }
    }


    /**
     * The only watcher registered with the base class. It records the length before each change,
     * flags deletions, runs tag deletion, hashtag and mention handling, then forwards the event to
     * the other watchers.
     */
    private class TagTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            deleting = false;
            notifyBeforeChanged(s, start, count, after);
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            // A shorter text means characters were removed, which sends the edit through
            // onTextRemoved before the insert and search steps.
            deleting = previousLength > s.length();
            if (deleting) {
                onTextRemoved();
            }
            handleTextInserted(s, start, count, after);
            onTextChangedSearch(s, start, count, after);
            notifyTextChanged(s, start, count, after);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            notifyAfterChanged(editable);
        }

    }
}
