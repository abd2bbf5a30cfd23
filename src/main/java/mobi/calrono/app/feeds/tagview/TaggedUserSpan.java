/*
 * A clickable span that marks a tagged member's name in a TaggableEditText and can be toggled
 * between selected and plain looks. A tap moves the caret to the tag's end, clears other selected
 * tags, flips this one, and re-adds the span so the new colours are drawn. The span can be written
 * to a Parcel and rebuilt from one through TaggedUserSpanCreator.
 */
package mobi.calrono.app.feeds.tagview;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.GroupMember;
import mobi.calrono.app.svasa.R;

public class TaggedUserSpan extends ClickableSpan implements Parcelable {
    /**
     * Used by Parcelable to rebuild spans from a Parcel.
     */
    public static final Creator<TaggedUserSpan> CREATOR = new TaggedUserSpanCreator();
    private GroupMember user;
    private boolean selected = false;
    /**
     * The colours are worked out again in every updateDrawState and stored only so they can be
     * written to a Parcel.
     */
    private int textColor;
    private int bgColor;
    /**
     * The rebuilding constructor does not set context, so a span rebuilt from a Parcel has no
     * context for updateDrawState.
     */
    private Context context;
    /**
     * Set by onTagSelected; onClick uses the view it is given instead.
     */
    public TaggableEditText editText;

    public TaggedUserSpan(Context context) {
        this.context = context;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public GroupMember getUser() {
        return user;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void onClick(View widget) {
        if (!(widget instanceof TaggableEditText)) {
            return;
        }
        TaggableEditText editText = (TaggableEditText) widget;
        Editable editable = editText.getText();
        if (editable == null) return;

        // The caret goes after the name, so later typing never lands inside the tag.
        editText.setSelection(editable.getSpanEnd(this));
        if (!this.isSelected()) {
            // Selecting this tag first clears every other selected tag, so at most one is selected
            // after a tap; a tap on a selected tag only deselects it.
            editText.deselectAllTags();
        }
        this.setSelected(!this.isSelected());

        // The span must be re-added for the new state to be redrawn.
        editText.refreshTagSpan(this);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Selected tags draw white text on the title colour; plain tags draw title-coloured text
        // with no background and never an underline.
        ds.setUnderlineText(false);
        // Customize the look of the drawn span.
        if (this.isSelected()) {
            bgColor = context.getResources().getColor(R.color.calrono_title);
            textColor = Color.WHITE;
        } else {
            bgColor = Color.TRANSPARENT;
            textColor = ContextCompat.getColor(context, R.color.calrono_title);
        }
        ds.bgColor = bgColor;
        ds.setColor(textColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and must be read back in the same order by the Parcel
        // constructor.
        dest.writeInt(textColor);
        dest.writeInt(bgColor);
        // The flag is stored as the string "true" or "false" and parsed back with Boolean.valueOf.
        dest.writeString(String.valueOf(selected));
        dest.writeParcelable(user, flags);
    }

    public void setUser(GroupMember person) {
        user = person;
    }

    /**
     * Rebuilds a span written by writeToParcel.
     */
    protected TaggedUserSpan(Parcel source) {
        this.textColor = source.readInt();
        this.bgColor = source.readInt();
        this.selected = Boolean.valueOf(source.readString());
        this.user = source.readParcelable(GroupMember.class.getClassLoader());
    }
}
