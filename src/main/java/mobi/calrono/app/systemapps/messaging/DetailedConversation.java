/*
 * Runs one chat thread on screen. It shows cached messages from the local database when offline,
 * or asks the server for history when online, and lets the user send text, a camera or gallery
 * image, or a free-draw sketch. Each sent message is appended at once with a temp_id, stored as
 * pending and then posted, and MessageResponseHandler later swaps in the server's copy by that
 * temp_id. The same handler merges older history pages and pushed new messages into the shared
 * messages list, learns the conversation id for a new chat, and rebuilds the parallel dateHeaders
 * list before notifying the adapter. Leaving the screen saves the draft, and backing out
 * broadcasts the newest message to the rest of the app.
 */
package mobi.calrono.app.systemapps.messaging;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.BooleanCallback;
import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.HeightAnimation;
import mobi.calrono.app.leavemanagement.ViewResizeAnimation;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.NetworkSnackbarReceiver;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TitleTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for a single conversation; the BooleanCallback it implements is answered by an empty
 * onResult.
 */
public class DetailedConversation extends BaseCalronoActivity implements BooleanCallback {

    /**
     * Request code used when asking for CALL_PHONE from the phone menu action;
     * onRequestPermissionsResult below only reacts to code 121.
     */
    private final int callPermissionCode = 123;
    /**
     * Static flag so other code can tell without an instance whether this screen is in the
     * foreground; it is set in onResume and cleared in onPause.
     */
    public static boolean isVisible = false;
    /**
     * Static copy of the open conversation id, written when history is requested for a known
     * conversation and when a server response supplies the id of a new chat.
     */
    public static String currentConversationId = null;
    /**
     * Captured in onPrepareOptionsMenu; the copy item is hidden again whenever message selection
     * ends.
     */
    MenuItem copyMenuItem, phoneMenuItem;
    /**
     * Ordered oldest first, so index 0 is the top of the list and may hold an isTopItem marker.
     * The adapter is given this same list object, so code changes it in place and then notifies
     * the adapter. Server entries carry _id, while entries sent from here carry temp_id and a
     * local at value.
     */
    private ArrayList<JSONObject> messages = new ArrayList<>();
    private RecyclerView conversationList;
    private ConversationAdapter messageAdapter;
    /**
     * Null for a chat opened with a newly selected user until a history or send response supplies
     * the id. It is also the key for drafts and for the message cache.
     */
    private String conversationId = null;
    LinearLayoutManager layoutManager;
    private IntentFilter newMessageFilter;
    private NewMessageReceiver newMessageReceiver;
    /**
     * otherUser is parsed from the user extra. contact is only read by the phone action, which
     * does nothing while it is null.
     */
    JSONObject otherUser, contact;
    /** The signed-in user, read by ProfileLoadTask. */
    JSONObject authorUser;
    /**
     * DatabaseHelper singleton, assigned in onCreate before initViews reads the saved draft from
     * it.
     */
    DatabaseHelper messageStore;
    private ImageView cameraImagePick, galleryImagePick;
    protected ImageView freeDrawPick;
    private ImageView showHideOptions;
    private Toolbar toolbar;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private LinearLayout headerAuthorBlock;
    View cardView;
    ImageView closeCardButton;
    LinkPreviewCard linkPreviewCard;
    InputTextView authorNameView, authorDesignationView;
    private LinearLayout profilePicView;
    TitleTheme themeConfig;
    EditText messageInput;
    ImageView sendButton;
    /**
     * photoUri is where the camera writes its picture. It is kept in the saved instance state
     * because the activity can be recreated while the camera app is in front.
     */
    Uri photoUri, selectedImageUri;
    FreeDrawFragment freeDrawFragment;
    ImageView freeDrawImage;
    Bitmap drawBitmap;
    Canvas drawCanvas;
    Paint drawPaint;
    RelativeLayout freeDrawContainer, optionsContainer, footer;
    LinearLayout freeDrawLayout, colorsLayout;
    /**
     * hasDrawing is reset by createDrawBitmap. isFreeDrawOpen decides whether toggleInputMode and
     * handleBack close the drawing panel, and isOptionsOpen decides whether the options row
     * collapses.
     */
    boolean hasDrawing, isFreeDrawOpen, isOptionsOpen;
    /**
     * Set from the display width in onCreate and used to size the drawing bitmap.
     */
    int drawWidth; //pixels
    ImageView clearButton, thinButton, mediumButton, thickButton;
    /** Shows the colour picked in the drawing panel. */
    ImageView selectedColorIcon;
    /**
     * canLoadMore is set true after every history response. historyExhausted is set once the
     * server returns an empty history page.
     */
    boolean canLoadMore = true, historyExhausted = false;
    /**
     * Static list rebuilt by buildDateHeaders with exactly one entry per messages index, so it
     * must be rebuilt after every change to messages.
     */
    static ArrayList<DateHeader> dateHeaders = new ArrayList<>();

    int[] penColorIds = {R.color.freedraw_orange, R.color.freedraw_purple, R.color.freedraw_blue,
            R.color.freedraw_green, R.color.freedraw_yellow, R.color.freedraw_red, R.color.freedraw_partial_black};
    TextView freeDrawTitleView;
    /**
     * Filled by Display.getSize in onCreate.
     */
    Point screenSize = new Point();
    private IntentFilter connectivityFilter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * NetworkSnackbarReceiver bound to the root layout. It is registered with connectivityFilter
     * in onResume and unregistered in onPause.
     */
    private NetworkSnackbarReceiver keyboardListener;
    View anchorView = null;
    int penIndex = 0;
    /**
     * One of thin, medium or thick; updatePenColorFilter tints the matching button.
     */
    String penSize = "thin";

    /**
     * trimToNull turns whitespace-only input into null, so such input saves a null draft. Called
     * from onPause; initViews restores the draft through getDraftMessage.
     */
    private void saveDraft() {
        String draftText = AppHelper.trimToNull(messageInput.getText().toString());
        messageStore.saveDraft(draftText, conversationId);
    }

    private void addTextWatcher() {
        messageInput.addTextChangedListener(new MessageTextWatcher(this));
    }

    /**
     * Wires every view and listener and starts the first load. It must run after messageStore is
     * assigned in onCreate, because it reads the draft, and before setupToolbarStyle and
     * populateHeader, which use the views found here.
     */
    private void initViews() {
        // Parsed first; populateHeader, the header click and sendMessage all read otherUser later.
        otherUser = AppHelper.parseJsonObject(getIntent().getStringExtra("user"));
        loadProfile();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        conversationList = findViewById(R.id.conversation_list);
        colorsLayout = findViewById(R.id.paintColors);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        conversationList.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        conversationList.setItemAnimator(itemAnimator);
        // The adapter receives the shared messages list, so the in-place changes made elsewhere
        // show up after a notify call.
        messageAdapter = new ConversationAdapter(messages, this, accountDetails);

        conversationList.setAdapter(messageAdapter);

        cardView = findViewById(R.id.cardView);
        closeCardButton = findViewById(R.id.closeCard);
        linkPreviewCard = new LinkPreviewCard(cardView, this);
        linkPreviewCard.hideCloseButton();
        closeCardButton.setOnClickListener(closeCardListener);

        // The sticky header decoration is built on the adapter and draws date headers over the
        // list.
        app.stickyheader.StickyHeaderDecoration decoration = new app.stickyheader.StickyHeaderDecoration(messageAdapter);
        conversationList.addItemDecoration(decoration);
        freeDrawImage = findViewById(R.id.freeDraw);
        freeDrawContainer = findViewById(R.id.freeDrawContainer);
        freeDrawLayout = findViewById(R.id.freeDrawLayout);
        footer = findViewById(R.id.footer);
        cameraImagePick = findViewById(R.id.cameraImagePick);
        galleryImagePick = findViewById(R.id.galleryImagePick);
        freeDrawPick = findViewById(R.id.freeDrawPick);
        showHideOptions = findViewById(R.id.showHideOptions);
        optionsContainer = findViewById(R.id.optionsContainer);
        optionsContainer.setTag(false);
        cameraImagePick.setOnClickListener(cameraClickListener);
        galleryImagePick.setOnClickListener(galleryClickListener);
        freeDrawPick.setOnClickListener(freeDrawClickListener);
        showHideOptions.setOnClickListener(optionsClickListener);
        clearButton = findViewById(R.id.clear);
        thinButton = findViewById(R.id.thin);
        mediumButton = findViewById(R.id.medium);
        thickButton = findViewById(R.id.thick);
        clearButton.setOnClickListener(clearClickListener);
        thinButton.setOnClickListener(thinClickListener);
        mediumButton.setOnClickListener(mediumClickListener);
        thickButton.setOnClickListener(thickClickListener);
        sendButton = findViewById(R.id.send_btn);
        profilePicView = findViewById(R.id.profile_pic);
        authorNameView = findViewById(R.id.author_name);
        authorDesignationView = findViewById(R.id.author_designation);
        messageInput = findViewById(R.id.message);
        freeDrawTitleView = findViewById(R.id.freeDrawTitle);
        selectedColorIcon = findViewById(R.id.selectedColorIcon);

        // Send starts disabled for empty input. Because the draft is set at 217 after
        // addTextWatcher has run, the text watcher sees that restored text.
        if (messageInput.getText().toString().equals("")) {
            sendButton.setEnabled(false);
        }

        messageInput.setOnClickListener(inputClickListener);
        linkPreviewCard.watchEditText(messageInput);
        messageInput.setOnFocusChangeListener(focusListener);
        addTextWatcher();
        newMessageReceiver = new NewMessageReceiver();
        newMessageFilter = new IntentFilter();
        // Only broadcasts with this exact action reach NewMessageReceiver; the receiver is
        // unregistered in onDestroy.
        newMessageFilter.addAction("new_message_notification_action");
        registerReceiver(newMessageReceiver, newMessageFilter);
        // May be null when the chat starts from a user picker; the draft lookup and loadMessages
        // both key on it.
        conversationId = getIntent().getStringExtra("conversation_id");
        String draft = messageStore.getDraftMessage(conversationId);
        if (draft != null) {
            messageInput.setText(draft);
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh);
        // Pull-to-refresh is disabled as a gesture; the layout is only used to show a spinner.
        swipeRefresh.setEnabled(false);
        // Posting defers the work until the layout is attached, so setRefreshing shows. Offline,
        // only the local cache is shown. Online, the spinner runs and the first history page is
        // requested, with false meaning this is not a load-more request.
        swipeRefresh.post(() -> {
            if (!AppHelper.isNetworkConnected(this)) {
                loadMessages();
            } else {
                swipeRefresh.setRefreshing(true);
                fetchHistory(false);
            }
        });

        headerAuthorBlock = (LinearLayout) findViewById(R.id.header_author_block);

        // Tapping the header hands the other user and this account's id to AppHelper.
        headerAuthorBlock.setOnClickListener(view -> AppHelper.handleActivityAccountAction(DetailedConversation.this, otherUser, accountDetails.optString("accountId")));

        // Only created here; registration happens in onResume so it follows the activity's visible
        // lifetime.
        keyboardListener = new NetworkSnackbarReceiver(this, R.id.root_layout, null);
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private void registerScrollListener() {
        conversationList.addOnScrollListener(new ConversationScrollListener(this));
    }

    /**
     * Both tapping the input and the input gaining focus switch the footer back to text mode.
     */
    View.OnClickListener inputClickListener = view -> toggleInputMode();

    View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        if (hasFocus) {
            toggleInputMode();
        }
    };

    /**
     * Restores the text footer. If the drawing panel is open, it shrinks the panel from 200 to 0,
     * slides the options row back in, cross-fades the drawing title into the input and allows up
     * to five lines again. Otherwise, if the options row is open, it collapses the row and spins
     * the arrow from 180 to 360 degrees. With both closed, only the send button state changes.
     */
    private void toggleInputMode() {
        updateSendButtonState();
        if (isFreeDrawOpen) {
            slideViewBetween(freeDrawLayout, 0, 200);
            isFreeDrawOpen = false;
            slideViewIn(optionsContainer, -120);
            crossFade(freeDrawTitleView, messageInput);
            messageInput.setSingleLine(false);
            messageInput.setMaxLines(5);
            freeDrawTitleView.setVisibility(View.GONE);
            footer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.pure_white));
            messageInput.setCursorVisible(true);
        } else if (isOptionsOpen) {
            // Single-line mode keeps the input short while the options row collapses.
            messageInput.setSingleLine(true);
            slideViewOut(optionsContainer, -120);
            rotateOptionsArrow(180, 360);
        }
    }

    /**
     * Replaces the shown list with the locally cached conversation. It does nothing without a
     * conversation id, and an empty cache leaves the current list untouched.
     */
    private void loadMessages() {
        if (conversationId == null) {
            return;
        }

        Thread messageThread = new Thread(() -> {

            // DO SOME HEAVY LIFESTING
            ArrayList<JSONObject> messages = messageStore.getCachedConversation(conversationId);

            // POST THE RESULTS
            runOnUiThread(() -> {
                if (messages.size() != 0) {
                    // clear and addAll keep the same list object, which the adapter already holds,
                    // so no new list has to be handed to it.
                    DetailedConversation.this.messages.clear();
                    DetailedConversation.this.messages.addAll(messages);
                    // The adapter is created in initViews, so normally the else branch runs. Both
                    // branches call refreshAdapter before any notify, so headers match rows when
                    // the decoration redraws.
                    if (messageAdapter == null) {
                        messageAdapter = new ConversationAdapter(DetailedConversation.this.messages, DetailedConversation.this, accountDetails);
                        refreshAdapter();
                        conversationList.setAdapter(messageAdapter);
                    } else {
                        refreshAdapter();
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
        });
        messageThread.run();
    }

    /**
     * Fills the header from otherUser; the picture is bound at a 40dp size converted to pixels.
     */
    private void populateHeader() {
        authorNameView.setText(otherUser.optString("name"));
        authorDesignationView.setText(otherUser.optString("designations"));
        FeedUtils.bindProfilePicSized(profilePicView, otherUser, AppHelper.dpToPx(40, DetailedConversation.this));
    }

    /**
     * Tints only the button that matches penSize with the disabled pen colour. It does not reset
     * the other two buttons, and an unknown penSize changes nothing.
     */
    final void updatePenColorFilter() {
        switch (penSize) {
            case "thin":
                thinButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.disabled_pen_color));
                break;
            case "medium":
                mediumButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.disabled_pen_color));
                break;
            case "thick":
                thickButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.disabled_pen_color));
                break;
        }
    }

    /**
     * Writes the current list to the cache on a new thread. The list and the id are copied first,
     * on the calling thread, so later changes to messages or conversationId do not affect the
     * write. Nothing is written when the id is null or the list is empty.
     */
    private void saveMessages() {
        final ArrayList<JSONObject> snapshot = messages == null ? null : new ArrayList<>(messages);
        final String snapshotId = conversationId;
        Thread messageThread = new Thread(() -> {
            if (snapshotId != null && snapshot != null && snapshot.size() != 0) {
                messageStore.replaceConversationMessages(snapshot, snapshotId);
            }
        });
        messageThread.start();
    }

    /**
     * The click builds a partial message. If a drawing exists and the panel is open, the exported
     * image goes into images and the canvas is cleared. Link metadata is added when available, and
     * sendMessage decides the rest.
     */
    private void setupSendButton() {

        sendButton.setOnClickListener(view -> {
            JSONObject messageJson = new JSONObject();
            if (hasDrawing && isFreeDrawOpen) {
                JSONArray tempImagesArray = new JSONArray();
                // With images present, sendMessage reads text from this object; it has none, so
                // optString gives an empty string, trimToNull gives null, and the image is still
                // sent because images is not null.
                tempImagesArray.put(freeDrawFragment.exportImage());
                AppHelper.putJsonValue(messageJson, "images", tempImagesArray);
                freeDrawFragment.clearCanvas();
            }
            if (linkPreviewCard.getMetadata() != null) {
                AppHelper.putJsonValue(messageJson, AppConstants.urlMetadataKey, linkPreviewCard.getMetadata());
            }
            sendMessage(messageJson);
        });

    }

    /**
     * Both header lines use the theme's primary colour.
     */
    private void applyTextColors() {
        authorNameView.setTextColor(themeConfig.primaryColor);
        authorDesignationView.setTextColor(themeConfig.primaryColor);
    }

    /**
     * Broadcasts the last element of messages, which is the newest because the list runs oldest
     * first, together with its time, the other user, the conversation id and the account id.
     * Nothing is sent when the list is empty.
     */
    private void sendLatestMessageBack() {
        if (messages != null && messages.size() != 0) {
            JSONObject result = new JSONObject();
            JSONObject latestMessage = messages.get(messages.size() - 1);
            AppHelper.putJsonValue(result, "at", latestMessage.optString("at"));
            AppHelper.putJsonValue(result, "message", latestMessage);
            AppHelper.putJsonValue(result, "user", otherUser);
            AppHelper.putJsonValue(result, "_id", conversationId);
            AppHelper.putJsonValue(result, "accountId", accountDetails.optString("accountId"));
            Intent broadcastIntent = new Intent();
            // Setting the package limits delivery to receivers inside this app.
            broadcastIntent.setPackage(getPackageName());
            broadcastIntent.putExtra("latest_message_json", result.toString());
            broadcastIntent.setAction("conversation_back_click_action");
            sendBroadcast(broadcastIntent);
        }
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
     * instead of queueing behind them on the default serial executor.
     */
    private void loadProfile() {
        ProfileLoadTask profileLoadTask = new ProfileLoadTask(this);
        profileLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Registers image URLs from the whole list as new and rebuilds date headers, which keeps
     * headers in step before the caller notifies the adapter.
     */
    private void refreshAdapter() {
        messageAdapter.addImageUrls("new", new JSONArray(messages));
        buildDateHeaders();
    }

    View.OnClickListener closeCardListener = new CloseLinkCardListener(this);

    /**
     * Hides the keyboard, then handles the first case that applies. An open drawing panel is
     * closed. An active message selection is cancelled. Otherwise the newest message is broadcast
     * back and the screen closes with a slide transition.
     */
    private void handleBack() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
        if (isFreeDrawOpen) {
            slideViewBetween(freeDrawLayout, 0, 200);
            unfadeAnimation(footer);
            isFreeDrawOpen = false;
            slideViewIn(optionsContainer, -120);
            crossFade(freeDrawTitleView, messageInput);
            messageInput.setSingleLine(false);
            messageInput.setMaxLines(5);
            // Moves the cursor to the end of the restored text.
            messageInput.setSelection(messageInput.getText().length());
            freeDrawTitleView.setVisibility(View.GONE);
            footer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.pure_white));
            messageInput.setCursorVisible(true);
            updateSendButtonState();
        } else if (messageAdapter.selecting) {
            messageAdapter.copiedTexts.clear();
            messageAdapter.notifyDataSetChanged();
            messageAdapter.selecting = false;
            copyMenuItem.setVisible(false);

        } else {
            // The broadcast goes out before finish so listeners receive the latest message while
            // this screen is closing.
            sendLatestMessageBack();
            finish();
            exitToHome();
        }
    }

    private void setupNavigation() {
        toolbar.setNavigationOnClickListener(view -> handleBack());
    }

    View.OnClickListener cameraClickListener = new AttachClickListener(this);

    /**
     * Opens a system chooser for any image, but only with storage write permission; without it,
     * permission is requested under code 181.
     */
    View.OnClickListener galleryClickListener = view -> {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 2 leads onActivityResult to open the image preview.
            startActivityForResult(Intent.createChooser(intent, AppConstants.selectFileTitle), 2);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 181);
        }
    };

    View.OnClickListener freeDrawClickListener = new ChooseImageClickListener(this);

    /**
     * Replaces the drawing with a fresh white bitmap and disables send, since nothing is left to
     * send.
     */
    View.OnClickListener clearClickListener = view -> {
        createDrawBitmap();
        disableSend();
    };

    /**
     * Builds one DateHeader per message index. Entries with _id are server messages and go through
     * ServerDateUtils. Entries without _id were created here and use the dd-MM-yyyy HH:mm:ss form
     * from sendMessage. Either way the day label is parsed back, which drops the time, so two
     * messages sent hours apart on the same day get equal timeMillis.
     */
    private void buildDateHeaders() {
        // A new list is assigned instead of clearing the old one, so anything holding the previous
        // list keeps the stale headers.
        dateHeaders = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            JSONObject jsonObject = messages.get(i);
            long HeaderTime = 0;
            String dateLabel = "";
            // A top item has no date of its own, so it takes the date of the message after it. A
            // top item that is the last element has no such message and gets an empty label.
            if (jsonObject.optBoolean("isTopItem")) {
                // HeaderTime stays 0 here, together with the empty label.
                if (i + 1 >= messages.size()) {
                    dateHeaders.add(new DateHeader(HeaderTime, dateLabel));
                    continue;
                }
                JSONObject msg = messages.get(i + 1);
                String date = msg.optString("at");
                if (msg.has("_id")) {
                    dateLabel = ServerDateUtils.formatServerDate(date, "dd MMM yyyy");
                } else {
                    dateLabel = AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy");
                }
                Calendar calendar = AppHelper.parseCalendar(dateLabel, "dd MMM yyyy");
                HeaderTime = calendar.getTimeInMillis();
                dateHeaders.add(new DateHeader(HeaderTime, dateLabel));
            } else {
                String date = jsonObject.optString("at");
                if (jsonObject.has("_id")) {
                    dateLabel = ServerDateUtils.formatServerDate(date, "dd MMM yyyy");
                } else {
                    dateLabel = AppHelper.reformatDate(date, "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy");
                }
                Calendar calendar = AppHelper.parseCalendar(dateLabel, "dd MMM yyyy");
                HeaderTime = calendar.getTimeInMillis();
                dateHeaders.add(new DateHeader(HeaderTime, dateLabel));
            }
        }
    }

    /**
     * Drives the send button from hasDrawing alone, unlike updateSendButtonState, which looks at
     * the typed text.
     */
    final void updateSendButton() {
        if (hasDrawing) {
            enableSend();
        } else {
            disableSend();
        }
    }

    private void exitToHome() {
        ActivityTransitions.popToRight(this);
    }

    /**
     * Fades the view to transparent over 200 ms. The listener is added right after start, which
     * still works because the animation only advances on later frames.
     */
    public void fadeAnimation(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(200);
        fadeOut.start();
        fadeOut.addListener(new FadeOutListener(this));
    }

    View.OnClickListener thinClickListener = new ThinSizeClickListener(this);

    View.OnClickListener mediumClickListener = new MediumSizeClickListener(this);

    View.OnClickListener thickClickListener = new ThickSizeClickListener(this);

    View.OnClickListener optionsClickListener = new ExpandToggleListener(this);

    /**
     * Request code 1 returns from the camera, and the picture is at photoUri. Code 2 returns a
     * gallery pick, which opens MsgImageActivity for preview under code 3. Code 3 returns the
     * previewed image URI and a caption, which are then sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                JSONObject tempImagesResult = new JSONObject();
                JSONArray tempImagesArray = new JSONArray();
                tempImagesArray.put(photoUri);
                AppHelper.putJsonValue(tempImagesResult, "images", tempImagesArray);
                // The camera path sends no caption; sendMessage accepts it because images is
                // present.
                AppHelper.putJsonValue(tempImagesResult, "text", "");
                sendMessage(tempImagesResult);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                selectedImageUri = data.getData();
                Intent imagePreviewIntent = new Intent(getApplicationContext(), MsgImageActivity.class);
                imagePreviewIntent.putExtra("uri", selectedImageUri.toString());
                imagePreviewIntent.putExtra("userName", otherUser.optString("name"));
                startActivityForResult(imagePreviewIntent, 3);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                JSONObject tempImagesResult = new JSONObject();
                JSONArray tempImagesArray = new JSONArray();
                // The preview activity returns both the URI and the caption as extras, read here
                // through toString.
                Uri output = Uri.parse(data.getExtras().get("uri").toString());
                String text = data.getExtras().get("text").toString();
                tempImagesArray.put(output);
                AppHelper.putJsonValue(tempImagesResult, "images", tempImagesArray);
                AppHelper.putJsonValue(tempImagesResult, "text", text);
                sendMessage(tempImagesResult);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a camera result can still find its file after the activity is recreated.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, because a pending camera result reads photoUri in
        // onActivityResult.
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
        setContentView(R.layout.msg_conversation);
        // Opening the conversation clears this account's stacked message notifications.
        AppHelper.removeMessagePreference(this, "notification_messages_stack_preference", accountDetails.optString("accountId"));
        messageStore = DatabaseHelper.getInstance(getApplicationContext());
        freeDrawFragment = new FreeDrawFragment();
        fragmentManager = getFragmentManager();
        // The drawing fragment is added into freeDrawLayout with its title, colour and brush-size
        // bars enabled and fixed size arguments.
        fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putBoolean("freedrawTitleBar", true);
        args.putBoolean("colorsBar", true);
        args.putBoolean("brushSizeBar", true);
        args.putInt("lessInWidth", 35);
        args.putInt("height", 155);
        freeDrawFragment.setArguments(args);
        fragmentTransaction.add(R.id.freeDrawLayout, freeDrawFragment);
        fragmentTransaction.commit();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);
        // The full screen width in pixels; createDrawBitmap subtracts 30dp from it.
        drawWidth = screenSize.x;
        // Order matters: views must exist before styling, the header, navigation, the send button
        // and the scroll listener are set up.
        initViews();
        setupToolbarStyle();
        populateHeader();
        setupNavigation();
        setupSendButton();
        registerScrollListener();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(sendButton.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.msg_conversation_long_press_menu, menu);
        // actionBarHelper is created in setupToolbarStyle during onCreate, before the menu is
        // inflated.
        actionBarHelper.tintMenuIcons(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the connectivity receiver is handled in
        // onPause instead.
        unregisterReceiver(newMessageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_copy:
                // Joins the selected texts, each followed by a newline, puts them on the clipboard
                // and shows a count. Two selected messages give the count 2 followed by the plural
                // string and the copied string. Selection mode ends even when nothing was
                // selected.
                if (messageAdapter.copiedTexts.size() > 0) {
                    String finalStr = "";
                    ArrayList<String> copiedList = new ArrayList<>(messageAdapter.copiedTexts.values());
                    for (String text : copiedList) {
                        finalStr += text + "\n";
                    }
                    ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(AppConstants.copiedMessagesLabel, finalStr);
                    clipboard.setPrimaryClip(clip);
                    String textToCopy = messageAdapter.copiedTexts.size() > 1 ? " " + getString(R.string.messages) + " " : " " + getString(R.string.message) + " ";
                    textToCopy += getString(R.string.copied);
                    Toast.makeText(this, messageAdapter.copiedTexts.size() + textToCopy, Toast.LENGTH_SHORT).show();
                }
                messageAdapter.copiedTexts.clear();
                messageAdapter.notifyDataSetChanged();
                messageAdapter.selecting = false;
                copyMenuItem.setVisible(false);
                return true;
            // Places a call to the contact's mobile number. Without CALL_PHONE it requests the
            // permission under callPermissionCode and returns false without calling.
            case R.id.action_phone:
                if (contact != null) {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.optString("mobile")));
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionCode);
                        return false;
                    }
                    startActivity(call);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        try {
            // Unregistering a receiver that is not registered throws, so the exception is caught
            // and only printed.
            unregisterReceiver(keyboardListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving on every pause keeps the draft even if the activity is later destroyed.
        saveDraft();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu items are looked up each time the menu is prepared, giving the copy and phone
        // actions fresh references.
        copyMenuItem = menu.findItem(R.id.action_copy);
        phoneMenuItem = menu.findItem(R.id.action_phone);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once permission for code 121 is granted, a new image URI is created and the camera is
        // launched to write there. The result comes back in onActivityResult as code 1.
        if (requestCode == 121 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = FeedUtils.createImageUri(getApplicationContext());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause.
        isVisible = true;
        registerReceiver(keyboardListener, connectivityFilter);
    }

    /**
     * Creates the theme and the ToolbarStyler, tints the back icon and colours the system bars.
     * Fonts and colours are then applied to the header and the input, so the views from initViews
     * must already exist.
     */
    public void setupToolbarStyle() {
        themeConfig = new TitleTheme(this);
        actionBarHelper = new ToolbarStyler(toolbar, themeConfig);
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(DetailedConversation.this, R.drawable.icon_back));
        setStatusAndNavBarColor(themeConfig.surfaceColor);
        // The light status bar flag exists only from API 23, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        authorNameView.setTypeface(themeConfig.settings.getMediumTypeface());
        authorDesignationView.setTypeface(themeConfig.settings.getRegularTypeface());
        messageInput.setTypeface(themeConfig.settings.getRegularTypeface());
        freeDrawTitleView.setTypeface(themeConfig.settings.getRegularTypeface());
        applyTextColors();
    }

    /**
     * The grey icon and the disabled state always change together.
     */
    public void disableSend() {
        sendButton.setImageResource(R.drawable.icon_submit_grey);
        sendButton.setEnabled(false);
    }

    public void enableSend() {
        sendButton.setImageResource(R.drawable.icon_submit_blue);
        sendButton.setEnabled(true);
    }

    /**
     * Fades the view back in over 100 ms, half the time of fadeAnimation.
     */
    public void unfadeAnimation(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(100);
        fadeIn.start();
        fadeIn.addListener(new FadeInListener(this));
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.messagesModule;
    }

    /**
     * Compares the raw text with an empty string, so whitespace-only text enables send;
     * sendMessage then drops it after trimming.
     */
    public void updateSendButtonState() {
        if (messageInput.getText().toString().equals("")) {
            disableSend();
        } else {
            enableSend();
        }
    }

    /**
     * Makes a white ARGB_8888 bitmap the width of the screen minus 30dp and 170dp tall, and marks
     * it blank. If dpToPx(30) were 90 pixels, a 1080-pixel-wide screen would give a 990-pixel-wide
     * bitmap.
     */
    public void createDrawBitmap() {
        drawBitmap = Bitmap.createBitmap(drawWidth - AppHelper.dpToPx(30, getApplicationContext()), AppHelper.dpToPx(170, getApplicationContext()), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        drawCanvas.drawColor(Color.WHITE);
        freeDrawImage.setImageBitmap(drawBitmap);
        hasDrawing = false;
    }

    /**
     * Builds the send request with the user id, either a to array or the conversation id, the
     * device time zone and the outgoing messages. It stores the request as pending before posting
     * it, and the reply is handled as send message request.
     */
    private void sendMessages(JSONArray messages) {
        final MessageResponseHandler messageHandler = new MessageResponseHandler();
        final String requestUrl = MessageUtil.sendUrl;
        String timeZoneId = FeedUtils.getTimeZoneId();
        JSONObject requestData = new JSONObject();
        AppHelper.putJsonValue(requestData, AppConstants.userIdKey, accountDetails.optString("userId"));
        // Without a conversation id, the server is told the recipient's _id instead, which starts
        // a new conversation.
        if (conversationId == null) {
            String userId = otherUser.optString("_id");
            ArrayList tos = new ArrayList();
            tos.add(userId);
            AppHelper.putJsonValue(requestData, "to", new JSONArray(tos));
        } else {
            AppHelper.putJsonValue(requestData, "conversation_id", conversationId);
        }
        AppHelper.putJsonValue(requestData, "time_zone", timeZoneId);
        AppHelper.putJsonValue(requestData, "messages", messages);
        saveMessagesAsync(requestData);
        ServerRequestTask serverRequestTask = new ServerRequestTask(DetailedConversation.this, requestUrl, requestData,
                "send message request", messageHandler, true, accountDetails.optString("accountId"));
        serverRequestTask.execute();
    }

    /**
     * Takes images and caption from messageResult, or typed text and link metadata from the input.
     * Nothing is sent when there is no text and no images. The message is appended locally first,
     * with the local time and a temp_id, and then only its content and temp_id are posted. The
     * send reply matches the message back by that temp_id.
     */
    public void sendMessage(JSONObject messageResult) {
        JSONArray tempImagesArray = null;
        String text, curAt, tid;
        JSONObject urlMetadata = null;
        if (messageResult.has("images")) {
            tempImagesArray = messageResult.optJSONArray("images");
            text = messageResult.optString("text");
        } else {
            // Link metadata is used only while the preview card is visible, so a dismissed card
            // sends plain text.
            if (messageResult.has(AppConstants.urlMetadataKey) && cardView.getVisibility() == View.VISIBLE) {
                urlMetadata = messageResult.optJSONObject(AppConstants.urlMetadataKey);
            }
            text = messageInput.getText().toString();
        }
        text = AppHelper.trimToNull(text);
        if (text == null && tempImagesArray == null) {
            return;
        }
        Calendar chatTime = Calendar.getInstance();
        // This local time format is the one buildDateHeaders expects for entries without _id.
        curAt = AppHelper.formatCalendar(chatTime, "dd-MM-yyyy HH:mm:ss");
        JSONObject msgJsonObject = new JSONObject();
        AppHelper.putJsonValue(msgJsonObject, "at", curAt);
        AppHelper.putJsonValue(msgJsonObject, "from", accountDetails.optString("userId"));
        AppHelper.putJsonValue(msgJsonObject, "to", otherUser.optString("_id"));
        if (tempImagesArray != null) {
            AppHelper.putJsonValue(msgJsonObject, "images", tempImagesArray);
            AppHelper.putJsonValue(msgJsonObject, "text", text);
            AppHelper.putJsonValue(msgJsonObject, "type", "image");
        } else {
            if (urlMetadata != null && cardView.getVisibility() == View.VISIBLE) {
                AppHelper.putJsonValue(msgJsonObject, AppConstants.urlMetadataKey, urlMetadata);
            }
            AppHelper.putJsonValue(msgJsonObject, "text", text);
            AppHelper.putJsonValue(msgJsonObject, "type", "text");
            // Only text sends clear the input; image sends leave any typed text in place.
            messageInput.getText().clear();
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The current time in milliseconds, as a string, becomes the temp_id that the send reply
        // is matched against.
        tid = currentTime + "";
        AppHelper.putJsonValue(msgJsonObject, "temp_id", tid);
        messages.add(msgJsonObject);
        // Headers are rebuilt before the insert is notified, so the new row has its DateHeader
        // when it is drawn.
        buildDateHeaders();
        messageAdapter.notifyItemInserted(messages.size() - 1);
        conversationList.smoothScrollToPosition(messages.size() - 1);
        disableSend();
        JSONArray msgIdsArr = new JSONArray();
        JSONObject tempMsgObj = new JSONObject();
        if (tempImagesArray != null) {
            AppHelper.putJsonValue(tempMsgObj, "images", tempImagesArray);
            AppHelper.putJsonValue(tempMsgObj, "text", text);
        } else {
            if (urlMetadata != null && cardView.getVisibility() == View.VISIBLE) {
                AppHelper.putJsonValue(tempMsgObj, AppConstants.urlMetadataKey, urlMetadata);
                // The preview card is hidden once its metadata has gone out with the message.
                cardView.setVisibility(View.GONE);
            }
            AppHelper.putJsonValue(tempMsgObj, "text", text);
        }

        AppHelper.putJsonValue(tempMsgObj, "temp_id", tid);
        msgIdsArr.put(tempMsgObj);
        sendMessages(msgIdsArr);
    }

    /**
     * Stores the whole request as pending conversation messages under this account, before the
     * network call starts.
     */
    private void saveMessagesAsync(JSONObject request) {
        Thread thread = new Thread(() -> messageStore.savePendingConversationMsgs(request, accountDetails.optString("accountId")));
        thread.run();
    }

    /**
     * Plays the two fades one after another, the back view fading out over 200 ms and then the
     * front view fading in over 200 ms, 400 ms in total.
     */
    public void crossFade(View backView, View frontView) {
        ObjectAnimator backFadeOut = ObjectAnimator.ofFloat(backView, "alpha", 1f, 0f).setDuration(200);
        ObjectAnimator frontFadeIn = ObjectAnimator.ofFloat(frontView, "alpha", 0f, 1f).setDuration(200);
        ArrayList<Animator> animations = new ArrayList<>();
        animations.add(backFadeOut);
        animations.add(frontFadeIn);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animations);
        animatorSet.start();
    }

    /**
     * Animates the view's height between two dp values over 200 ms; fill-after keeps the final
     * height once the animation ends.
     */
    public void slideViewBetween(View view, int fromHeight, int toHeight) {
        view.clearAnimation();
        Animation heightAnimation = new HeightAnimation(view, AppHelper.dpToPx(fromHeight, getApplicationContext()), AppHelper.dpToPx(toHeight, getApplicationContext()), false);
        heightAnimation.setFillAfter(true);
        heightAnimation.setDuration(200);
        view.startAnimation(heightAnimation);
    }

    /**
     * Rotates the options arrow about its own centre. setAnimation attaches the animation rather
     * than starting it now, so it begins when the view is next drawn.
     */
    public void rotateOptionsArrow(int fromDegrees, int toDegrees) {
        showHideOptions.clearAnimation();

        final RotateAnimation animRotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setFillAfter(true);
        animRotate.setDuration(200);
        showHideOptions.setAnimation(animRotate);
    }

    /**
     * Holds a day's start time and its dd MMM yyyy label for one row of messages.
     */
    public class DateHeader {
        DateHeader(long time, String text) {
            timeMillis = time;
            label = text;
        }

        long timeMillis;
        String label;
    }

    /**
     * Both slide methods build the same resize animation from 120dp and 40dp to the given offset;
     * only slideViewOut adds SlideOutListener.
     */
    public void slideViewIn(View view, int toOffset) {
        view.clearAnimation();
        Animation inAnimation = new ViewResizeAnimation(view,
                AppHelper.dpToPx(120, getApplicationContext()),
                AppHelper.dpToPx(40, getApplicationContext()),
                0,
                0,
                AppHelper.dpToPx(toOffset, getApplicationContext()),
                false);
        inAnimation.setFillAfter(true);
        inAnimation.setDuration(200);
        view.startAnimation(inAnimation);
    }

    public void slideViewOut(View view, int toOffset) {
        view.clearAnimation();
        Animation outAnimation = new ViewResizeAnimation(view,
                AppHelper.dpToPx(120, getApplicationContext()),
                AppHelper.dpToPx(40, getApplicationContext()),
                0,
                0,
                AppHelper.dpToPx(toOffset, getApplicationContext()),
                false);
        outAnimation.setFillAfter(true);
        outAnimation.setDuration(200);
        outAnimation.setAnimationListener(new SlideOutListener(this));
        view.startAnimation(outAnimation);
    }

    /**
     * Requests a history page. With isLoadiMore, the _id of messages[0] is sent as sequence, and
     * nothing is requested when the list is empty. Inbox, notification and load-more requests use
     * the conversation URL with the id, while the select-user entry asks by user id instead.
     * Replies come back as cases 0 and 1 in MessageResponseHandler.
     */
    void fetchHistory(boolean isLoadiMore) {
        String entry = getIntent().getStringExtra("conversation_page_entry_point");
        final JSONObject convRequestData = new JSONObject();
        AppHelper.putJsonValue(convRequestData, AppConstants.userIdKey, accountDetails.optString("userId"));
        if (isLoadiMore) {
            // A load-more request needs an oldest message to page from.
            if (messages == null || messages.size() <= 0) return;
            JSONObject firstMessage = messages.get(0);
            AppHelper.putJsonValue(convRequestData, "sequence", firstMessage.optString("_id"));
        }
        final MessageResponseHandler historyConvHandler = new MessageResponseHandler();
        String requestUrl = null;
        String requestAction = null;
        if (isLoadiMore
                || entry.equals("entry_point_inbox")
                || entry.equals("entry_point_notification")) {
            // Publishes the open conversation id for other code before the request goes out.
            currentConversationId = conversationId;
            requestUrl = MessageUtil.conversationsUrl + conversationId + "/";
            requestAction = "conversation messages request";
        } else if (entry.equals("entry_point_select_user")) {
            String userId = otherUser.optString("_id");
            ArrayList ids = new ArrayList();
            ids.add(userId);
            AppHelper.putJsonValue(convRequestData, "users", new JSONArray(ids));
            requestUrl = MessageUtil.userConversationUrl;
            requestAction = "selected user conversation messages request";
        }
        ServerRequestTask serverRequestTask = new ServerRequestTask(DetailedConversation.this,
                requestUrl, convRequestData, requestAction, historyConvHandler, true, accountDetails.optString("accountId"));
        serverRequestTask.execute();
    }

    /**
     * Requests only the given message ids; the reply is handled as get new messages request.
     */
    private void fetchNewMessages(JSONArray msgIds) {
        final MessageResponseHandler newMessagesHandler = new MessageResponseHandler();
        String requestUrl = MessageUtil.messagesUrl;
        JSONObject convRequestData = new JSONObject();
        AppHelper.putJsonValue(convRequestData, "message_ids", msgIds);
        AppHelper.putJsonValue(convRequestData, AppConstants.userIdKey, accountDetails.optString("userId"));
        String requestAction = "get new messages request";
        ServerRequestTask serverRequestTask = new ServerRequestTask(DetailedConversation.this,
                requestUrl, convRequestData, requestAction, newMessagesHandler, true, accountDetails.optString("accountId"));
        serverRequestTask.execute();
    }

    /**
     * Deletes the pending entries for the messages the server has now confirmed.
     */
    private void saveNewMessagesAsync(JSONArray messages) {
        Thread thread = new Thread(() -> messageStore.deletePendingConversationMessages(messages));
        thread.run();
    }

    @Override
    public void onResult(boolean status) {
    }

    /**
     * Reacts only to pushes for the open conversation. It drops each pushed id already present as
     * an _id in messages and fetches the rest. With pushed ids a, b and c, where b is already
     * shown, index 1 is removed and only a and c are fetched.
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject pushPayLoad = AppHelper.parseJsonObject(intent.getStringExtra("new_message_json"));
            String incomingConversationId = pushPayLoad.optString("conversation_id");
            // optString returns an empty string when the id is absent, and while conversationId is
            // null the comparison is false, so every push is ignored until the id is known.
            if (!incomingConversationId.equals(conversationId)) {
                return;
            }
            JSONArray msgIds = pushPayLoad.optJSONArray("message_ids");
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < msgIds.length(); i++) {
                String payloadMsgId = msgIds.optString(i);

                for (int j = 0; j < messages.size(); j++) {
                    String compMsgId = messages.get(j).optString("_id");
                    if ((payloadMsgId).equals(compMsgId)) {
                        // The index into msgIds is recorded, not the list position, because
                        // removeJsonIndices removes entries from msgIds.
                        arrayList.add(i);
                    }
                }
            }
            JSONArray result = AppHelper.removeJsonIndices(arrayList, msgIds);
            if (result == null || result.length() == 0) {
                return;
            }
            fetchNewMessages(result);
        }
    }

    /**
     * Maps each request action string to a case and updates messages, then the headers, then the
     * adapter. The spinner stops on every reply, including a null response.
     */
    private class MessageResponseHandler implements ResponseListener {
        @Override
        public void onResponse(JSONObject response, String requestAction) {
            JSONObject result = null, message = null;
            if (response != null) {
                result = response.optJSONObject("result");
            }
            swipeRefresh.setRefreshing(false);
            int i = -1;
            switch (requestAction) {
                case "conversation messages request":
                    i = 0;
                    break;
                case "selected user conversation messages request":
                    i = 1;
                    break;
                case "get new messages request":
                    i = 2;
                    break;
                case "send message request":
                    i = 3;
            }
            switch (i) {
                case 0:
                case 1:
                    // History reply. It adopts the conversation id from the result if none is
                    // known. An empty page means history is exhausted, so any top marker is
                    // removed and a single new one is put at index 0. A non-empty page is added at
                    // the front and cached.
                    canLoadMore = true;
                    if (result != null) {
                        if (conversationId == null) {
                            conversationId = result.optString("_id", null);
                            currentConversationId = conversationId;
                        }
                        JSONArray conversationMessages = result.optJSONArray("messages");
                        if (conversationMessages != null) {
                            messageAdapter.addImageUrls("old", conversationMessages);
                        }
                        if (conversationMessages != null) {
                            if (conversationMessages.length() == 0) {
                                historyExhausted = true;
                                // Walking backwards lets remove(k) shift only positions that were
                                // already checked.
                                for (int k = messages.size() - 1; k >= 0; k--) {
                                    JSONObject data = messages.get(k);
                                    if (data.optBoolean("isTopItem", false)) {
                                        messages.remove(k);
                                    }
                                }
                                JSONObject topItem = new JSONObject();
                                AppHelper.putJsonValue(topItem, "isTopItem", Boolean.valueOf(true));
                                messages.add(0, topItem);
                                buildDateHeaders();
                                messageAdapter.notifyDataSetChanged();
                            } else {
                                // Inserting each element at 0 reverses the page, so a page m3, m2,
                                // m1 ends up as m1, m2, m3 above the existing messages.
                                for (int j = 0; j < conversationMessages.length(); j++) {
                                    message = conversationMessages.optJSONObject(j);
                                    messages.add(0, message);
                                }
                                saveMessages();
                                buildDateHeaders();
                                messageAdapter.notifyItemRangeInserted(0, conversationMessages.length());
                                // Scrolls to the last inserted row with a 30dp offset, which keeps
                                // the previously visible messages near where they were instead of
                                // jumping to the top.
                                layoutManager.scrollToPositionWithOffset(conversationMessages.length() - 1, AppHelper.dpToPx(30, DetailedConversation.this));
                            }
                        }
                    }
                    break;
                case 2:
                    if (result != null) {
                        JSONArray newMessages = result.optJSONArray("messages");
                        if (newMessages == null) {
                            break;
                        }
                        // Only the first message's type is checked to decide whether the batch's
                        // image URLs are registered.
                        if (newMessages.length() != 0 && newMessages.optJSONObject(0).optString("type").equals("image")) {
                            messageAdapter.addImageUrls("new", newMessages);
                        }
                        if (newMessages.length() != 0) {
                            // The batch is reversed, then each message whose _id is not already in
                            // the list is appended. With three received and one already present,
                            // added is 2 and the inserted range starts at size minus 2.
                            newMessages = (JSONArray) AppHelper.reverseJsonArray(newMessages);
                            int added = 0;
                            for (int k = 0; k < newMessages.length(); k++) {
                                boolean exists = false;
                                for (int j = 0; j < messages.size(); j++) {
                                    message = newMessages.optJSONObject(k);
                                    JSONObject messageCheck = messages.get(j);
                                    if (message.optString("_id").equals(messageCheck.optString("_id"))) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    message = newMessages.optJSONObject(k);
                                    messages.add(message);
                                    added++;
                                }
                            }
                            saveMessages();
                            buildDateHeaders();
                            messageAdapter.notifyItemRangeInserted(messages.size() - added, added);
                            conversationList.smoothScrollToPosition(messages.size() - 1);
                        }
                    }
                    break;
                // Send reply. After reversal, the first echoed message replaces, at the same
                // position, the local entry with the same temp_id. The chat adopts its
                // conversation_id if none was known, and the confirmed messages are removed from
                // the pending store.
                case 3:
                    if (result != null) {
                        JSONArray tempImagesArray = result.optJSONArray("messages");
                        if (tempImagesArray.length() > 0 && tempImagesArray.optJSONObject(0).optString("type").equals("image")) {
                            messageAdapter.addImageUrls("new", tempImagesArray);
                        }
                        if (tempImagesArray.length() <= 0) {
                            // An empty echo leaves the local entry as it is and skips the cache
                            // and header updates.
                            return;
                        }
                        tempImagesArray = (JSONArray) AppHelper.reverseJsonArray(tempImagesArray);
                        JSONObject tempImagesResult = tempImagesArray.optJSONObject(0);
                        for (int j = 0; j < messages.size(); j++) {
                            JSONObject tempMessage = messages.get(j);
                            if (tempMessage.optString("temp_id").equals(tempImagesResult.optString("temp_id"))) {
                                messages.remove(j);
                                messages.add(j, tempImagesResult);
                                break;
                            }
                        }
                        if (tempImagesResult != null && conversationId
                                == null) {
                            conversationId = tempImagesResult.optString("conversation_id", null);
                            currentConversationId = conversationId;
                        }
                        saveMessages();
                        buildDateHeaders();
                        // Posting the notify through a Handler runs it on a later pass of the main
                        // loop instead of inside this callback.
                        new Handler().postDelayed(() -> messageAdapter.notifyDataSetChanged(), 0);
                        saveNewMessagesAsync(tempImagesArray);
                    }
                    break;
            }
        }
    }

}
