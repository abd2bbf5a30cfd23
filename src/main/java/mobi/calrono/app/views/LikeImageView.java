package mobi.calrono.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like icon of a post. setLiked marks it selected (so a selector drawable shows the liked
 * state) and tints it: red when liked, grey when not.
 */
public class LikeImageView extends AppCompatImageView {

    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int NOT_LIKED_COLOR = 0xFF8A8A8A;

    public LikeImageView(Context context) {
        super(context);
        setLiked(false);
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
    }

    public LikeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        setSelected(liked);
        setColorFilter(liked ? LIKED_COLOR : NOT_LIKED_COLOR);
    }
}
