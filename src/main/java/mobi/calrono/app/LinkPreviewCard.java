/*
 * Shows a preview card for the first link typed into a watched EditText. watchEditText attaches a
 * UrlTextWatcher, and the scan in UrlScanTask calls extractUrls; when the first URL differs from
 * currentUrl, fetchMetadata posts it to the server's url-metadata endpoint. UrlMetadataCallback
 * stores the reply in metadata, toggles the card with setVisible and fills it through
 * bindMetadata, which loads any image with Picasso. Tapping the card opens the URL kept in its
 * tag, and the close button hides it.
 */
package mobi.calrono.app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class LinkPreviewCard {
    private View cardView;
    Context context;
    private EditText editText;
    ImageView cardImage;
    ProgressBar progressBar;
    private ImageView closeButton;
    private TextView titleView;
    private TextView descriptionView;
    private TextView baseUrlView;
    /**
     * URLs in the order found by the latest extractUrls call; only index 0 drives the preview.
     */
    List<String> urls;
    private Pattern urlPattern;
    JSONObject metadata;
    /**
     * URL whose metadata was last requested, compared against each new scan so that an unchanged
     * link is not fetched again.
     */
    String currentUrl = "";
    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the card.
     */
    Handler handler = new Handler();
    boolean visible = false;
    private BooleanCallback listener;

    /**
     * The callback receives each visibility change made through setVisible.
     */
    public LinkPreviewCard(View aCard, BooleanCallback listener) {
        this.context = aCard.getContext();
        this.cardView = aCard;
        bindViews();
        this.listener = listener;
        this.urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        this.cardView.setOnClickListener(this.openLinkListener);
    }

    /**
     * Field initializers run before either constructor body, so both listeners already exist when
     * the constructors and bindViews attach them.
     */
    private View.OnClickListener openLinkListener = new OpenLinkClickListener(this);

    private View.OnClickListener hideCardListener = new HideCardClickListener(this);

    /**
     * Uses GONE rather than INVISIBLE so the hidden card takes no layout space, then reports the
     * new state to the callback.
     */
    final void setVisible(boolean shown) {
        if (shown) {
            this.cardView.setVisibility(View.VISIBLE);
        } else {
            this.cardView.setVisibility(View.GONE);
        }
        this.listener.onResult(shown);
    }

    public void clearClickListener() {
        this.cardView.setOnClickListener(null);
    }

    final void extractUrls() {
        String input = this.editText.getText().toString();
        Matcher urlMatcher = this.urlPattern.matcher(input);
        this.urls = new ArrayList();
        while (urlMatcher.find()) {
            this.urls.add(input.substring(urlMatcher.start(1), urlMatcher.end()));
        }
    }

    /**
     * Looks up the card's child views; the close button is optional and gets its hide listener
     * only when the layout has one.
     */
    private void bindViews() {
        this.cardImage = (ImageView) this.cardView.findViewById(R.id.cardImage);
        this.closeButton = (ImageView) this.cardView.findViewById(R.id.closeCard);
        this.titleView = (TextView) this.cardView.findViewById(R.id.cardTitle);
        this.descriptionView = (TextView) this.cardView.findViewById(R.id.cardDescription);
        this.baseUrlView = (TextView) this.cardView.findViewById(R.id.cardBaseUrl);
        this.progressBar = (ProgressBar) this.cardView.findViewById(R.id.progress);
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this.hideCardListener);
        } else {
            Log.v("", "");
        }
    }

    /**
     * Posts {url: currentUrl} to the url-metadata endpoint under the stored current account id,
     * and the reply goes to UrlMetadataCallback.
     */
    public void fetchMetadata() {
        JSONObject requestData = new JSONObject();
        JSONObject serverRequest = new JSONObject();
        AppHelper.putJsonValue(requestData, "url", this.currentUrl);
        AppHelper.putJsonValue(serverRequest, "url", AppConstants.websiteUrl + "calrono/url-metadata/");
        AppHelper.putJsonValue(serverRequest, "data", requestData);
        new ServerRequestTask(this.context, new UrlMetadataCallback(this), 2, DataCache.getString(this.context, "currentAccountId")).execute(new JSONObject[]{serverRequest});
    }

    /**
     * The tag holds the URL that OpenLinkClickListener opens. Each text line is hidden when its
     * key is missing or empty, because optString returns "" for an absent key.
     */
    public void bindMetadata(JSONObject data) {
        this.cardView.setTag(data.optString("url"));
        if (data.optString("root_url").equals("")) {
            this.baseUrlView.setVisibility(View.GONE);
        } else {
            this.baseUrlView.setVisibility(View.VISIBLE);
            this.baseUrlView.setText(data.optString("root_url"));
        }
        if (data.optString("title").equals("")) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(data.optString("title"));
        }
        if (data.optString("description").equals("")) {
            this.descriptionView.setVisibility(View.GONE);
        } else {
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(data.optString("description"));
        }
        // Clears the previous preview's image both before a new load and when the new data has no
        // image.
        this.cardImage.setImageBitmap(null);
        if (data.optString("image").equals("")) {
            this.cardImage.setVisibility(View.GONE);
            return;
        }
        // The spinner is shown here and ImageLoadCallback receives the load outcome; resize(0,
        // 400) asks for a 400-pixel height, and Picasso derives the width from the aspect ratio.
        this.progressBar.setVisibility(View.VISIBLE);
        RequestCreator addImage = Picasso.get().load(data.optString("image"));
        addImage.resize(0, 400);
        addImage.into(this.cardImage, new ImageLoadCallback(this));
    }

    public JSONObject getMetadata() {
        return this.metadata;
    }

    /**
     * Leaves listener and urlPattern unset; bindMetadata and opening the link do not need either
     * of them.
     */
    public LinkPreviewCard(View aCard) {
        this.cardView = aCard;
        this.context = aCard.getContext();
        bindViews();
        this.cardView.setOnClickListener(this.openLinkListener);
    }

    /**
     * Must be called before any URL scan, since extractUrls reads the text of this EditText.
     */
    public void watchEditText(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(new UrlTextWatcher(this));
    }

    /**
     * Only records the flag; the card's visibility itself changes through setVisible.
     */
    public void setEnabled(boolean flag) {
        this.visible = flag;
    }

    public void hideCloseButton() {
        this.closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the asset font to the base-URL line only.
     */
    public void setFontAsset(String path, int fontStyle) {
        applyFont(this.baseUrlView, path, fontStyle);
    }

    /**
     * Typeface.createFromAsset loads the font file on each call, with the path taken relative to
     * the app's assets folder.
     */
    private void applyFont(TextView aText, String fontAssetPath, int fontStyle) {
        aText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), fontAssetPath), fontStyle);
    }
}
