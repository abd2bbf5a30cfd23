/*
 * Runs a finger-drawing pad. onCreateView reads options from the arguments, sizes a white ARGB
 * bitmap, shows or hides the color and brush-size bars, and attaches a touch listener that draws
 * onto that bitmap. The separate listener classes share state through package-private fields:
 * paint, canvas, selectedColor, brushSize, the last touch point and, when hasTitleBar is set, the
 * host DetailedConversation. onCreateView must run before any listener fires, because it creates
 * the paint, canvas and button references that the listeners use. clearCanvas swaps in a blank
 * bitmap, and exportImage writes the bitmap as a PNG and returns the file's Uri.
 */
package mobi.calrono.app.systemapps.messaging;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

public class FreeDrawFragment extends Fragment {
    boolean dirty;
    boolean showColors;
    Activity activity;
    /**
     * Defaults: the width is the display width in pixels and the height is 200dp; the arguments
     * can override both.
     */
    int canvasWidth, canvasHeight;
    boolean hasTitleBar;
    Bitmap bitmap;
    Canvas canvas;
    Paint paint;
    ImageView drawView;
    LinearLayout freeDrawLayout;
    DetailedConversation conversation;
    LinearLayout colorsBar;
    RelativeLayout optionsBar, separator;
    ImageView thinButton, mediumButton, thickButton;
    /**
     * Filled in onCreateView; selectedColor and the swatch tags index into it.
     */
    int[] colors;
    int selectedColor = 0;
    /**
     * The swatch that shows the grey ring. It is set to the first swatch only when the palette is
     * built on API 16 or higher, and stays null otherwise.
     */
    View selectedView = null;
    /**
     * Matched by string switches in resetBrushHighlight and ColorPickListener. It starts as
     * "thin", which matches the initial 7f stroke width.
     */
    String brushSize = "thin";
    /**
     * touchX/Y hold the current event's point and lastX/Y hold the previous one, so each move
     * draws the segment between them.
     */
    float touchX = 0;
    float touchY = 0;
    float lastX = 0;
    float lastY = 0;
    boolean showBrushSize;
    ImageView clearButton;
    View.OnClickListener clearListener = new ClearCanvasListener(this);
    View.OnClickListener thinListener = new ThinBrushListener(this);
    View.OnClickListener mediumListener = new MediumBrushListener(this);
    View.OnClickListener thickListener = new ThickBrushListener(this);

    /**
     * The color bar and the separator are shown or hidden together, and swatches are created only
     * when they are shown. The size buttons are looked up only when showBrushSize is set, so
     * otherwise thinButton, mediumButton and thickButton stay null. The clear button is wired in
     * both cases.
     */
    private void bindPanels(View view) {
        if (showColors) {
            colorsBar.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            buildColorPalette();
        } else {
            colorsBar.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        if (showBrushSize) {
            optionsBar.setVisibility(View.VISIBLE);
            thinButton = view.findViewById(R.id.thin);
            mediumButton = view.findViewById(R.id.medium);
            thickButton = view.findViewById(R.id.thick);
            thinButton.setOnClickListener(thinListener);
            mediumButton.setOnClickListener(mediumListener);
            thickButton.setOnClickListener(thickListener);
        } else {
            optionsBar.setVisibility(View.GONE);
        }
        clearButton = view.findViewById(R.id.clear);
        clearButton.setOnClickListener(clearListener);
    }

    /**
     * Turns the button of the current brushSize back to brown. Brush listeners call it before
     * changing brushSize, so the previous size's button loses its highlight.
     */
    final void resetBrushHighlight() {
        int brown = ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_brown);
        switch (brushSize)
        {
            case "thin":
                thinButton.setColorFilter(brown);
                break;
            case "medium":
                mediumButton.setColorFilter(brown);
                break;
            case "thick":
                thickButton.setColorFilter(brown);
                break;
        }
    }

    public void buildColorPalette() {
        int numColors = colors.length;
        // A weightSum equal to the color count, with weight 1 on each holder, splits the bar
        // evenly; the seven colors get a seventh each.
        colorsBar.setWeightSum(numColors);
        int size = AppHelper.dpToPx(25, activity.getApplicationContext());
        int padding = AppHelper.dpToPx(3, activity.getApplicationContext());
        for (int i = 0; i < numColors; i++) {
            LinearLayout holder = new LinearLayout(activity);
            ImageView iv = new ImageView(activity.getApplicationContext());
            iv.setImageResource(R.drawable.circle_vector);
            iv.setColorFilter(colors[i]);
            // The tag holds the index i, which ColorPickListener reads back to look up colors[i].
            iv.setTag(i);
            holder.addView(iv);
            colorsBar.addView(holder);
            // The holder only gets LinearLayout.LayoutParams from colorsBar after addView; read
            // before that, getLayoutParams would return null. The same holds for iv after it is
            // added to the holder.
            LinearLayout.LayoutParams hParams = (LinearLayout.LayoutParams)
                    holder.getLayoutParams();
            hParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            hParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            hParams.weight = 1;
            hParams.gravity = Gravity.CENTER;
            hParams.leftMargin = AppHelper.dpToPx(8, activity.getApplicationContext());
            holder.setLayoutParams(hParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            params.height = size;
            params.width = size;
            params.gravity = Gravity.CENTER;
            iv.setLayoutParams(params);
            iv.setPadding(padding, padding, padding, padding);
            // Each swatch gets its own grey circle, which its listener applies on selection.
            // Swatch 0 starts ringed, which matches selectedColor 0 and the paint's colors[0].
            Drawable bg = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.circle_vector_grey);
            if (i == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
               iv.setBackground(bg);
               selectedView = iv;
            }
            iv.setOnClickListener(new ColorPickListener(this,bg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.freedraw_fragment, container, false);
        activity = getActivity();
        // The order fixes the indices: 0 is orange and 6 is partial black.
        colors = new int[]{
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_orange),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_purple),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_blue),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_green),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_yellow),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_red),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.freedraw_partial_black)
        };
        // getSize reports pixels, so a 1080-pixel-wide display gives canvasWidth 1080 unless the
        // arguments change it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        canvasWidth = size.x;
        canvasHeight = AppHelper.dpToPx(200, activity.getApplicationContext());
        // Absent boolean keys read as false. "width" and "height" are in dp and replace the
        // defaults. "lessInWidth" is subtracted afterwards: at density 3, a 1080px display with
        // lessInWidth 16 gives 1080 - 48 = 1032 px.
        Bundle args = getArguments();
        if (args != null) {
            hasTitleBar = args.getBoolean("freedrawTitleBar");
            showColors = args.getBoolean("colorsBar");
            showBrushSize = args.getBoolean("brushSizeBar");
            if (args.containsKey("width")) {
                canvasWidth = AppHelper.dpToPx(args.getInt("width"), activity.getApplicationContext());
            }
            if (args.containsKey("height")) {
                canvasHeight = AppHelper.dpToPx(args.getInt("height"), activity.getApplicationContext());
            }
            if (args.containsKey("lessInWidth")) {
                canvasWidth -= AppHelper.dpToPx(args.getInt("lessInWidth"), activity.getApplicationContext());
            }
        }
        // When freedrawTitleBar is true, the host activity must be a DetailedConversation, or this
        // cast throws ClassCastException.
        if (hasTitleBar) {
            conversation = (DetailedConversation) getActivity();
        }
        colorsBar = view.findViewById(R.id.paintColors);
        optionsBar = view.findViewById(R.id.paintOptions);
        separator = view.findViewById(R.id.separator);
        // Runs after colors is set, because buildColorPalette and bindDrawView's paint both read
        // it.
        bindPanels(view);
        bindDrawView(view);
        return view;
    }

    private void bindDrawView(View view) {
        drawView = view.findViewById(R.id.freedraw);
        // Looked up in the activity's layout, not in this fragment's inflated view.
        freeDrawLayout = activity.findViewById(R.id.freeDrawLayout);

        // Bitmap.createBitmap throws if either size is zero or negative, for example when
        // lessInWidth is at least the full width.
        bitmap = Bitmap.createBitmap(canvasWidth,canvasHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        paint = new Paint();
        // A stroke width of 7 matches the "thin" brush. Round joins and caps give each short
        // segment rounded ends, so consecutive segments form a smooth line.
        paint.setStrokeWidth(7f);
        paint.setColor(colors[0]);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        drawView.setImageBitmap(bitmap);
        drawView.setOnTouchListener(new FreeDrawTouchListener(this));
    }

    /**
     * Creates a new blank bitmap instead of painting over the old one. The paint color and brush
     * size are kept.
     */
    public void clearCanvas() {
        bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawView.setImageBitmap(bitmap);
        dirty = false;
    }

    /**
     * Errors from creating or writing the file are only printed, not rethrown, so the Uri is
     * returned in every case.
     */
    public Uri exportImage() {
        File file = FeedUtils.createImageFile(activity.getApplicationContext());
        Uri uri = Uri.fromFile(file);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("file", "" + file);
        return uri;
    }
}
