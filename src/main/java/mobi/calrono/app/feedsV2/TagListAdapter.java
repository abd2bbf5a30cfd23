/*
 * Shows a list of tag chips and chooses what a tap does from the read-only flag and the hosting
 * activity. In an editable list, a host of type FeedItemDetail or PollDetailsActivity with
 * non-null pins gets the tapped tag back as a result; otherwise a tag search opens with a type and
 * sub-type derived from the adapter's type. In a read-only list, a tap toggles the tag in a
 * hosting TagSearchActivity. Each bind also styles the chip as selected or unselected from the
 * host's pins or search tags. setHost must be called before binding, because both styles load
 * their drawable from host.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.calrono.app.feeds.FeedItemDetail;
import mobi.calrono.app.feeds.PollDetailsActivity;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.TagSearchActivity;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
    /**
     * A null list makes the adapter empty; the single-argument constructor leaves it null.
     */
    List<String> tags;
    /**
     * When true, new holders are made non-clickable and taps only toggle tags in a
     * TagSearchActivity.
     */
    private Boolean readOnly = false;
    String type;
    String sourceId;
    private FragmentActivity host;
    String subType = "";

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public TagListAdapter(List<String> tags, String type, Boolean readOnly, String sourceId) {
        this.tags = tags;
        this.readOnly = readOnly;
        this.type = type;
        this.sourceId = sourceId;
    }

    /**
     * Read-only, with no tags and no source id, so getItemCount returns 0 until tags are assigned.
     */
    public TagListAdapter(String type) {
        this.type = type;
        this.readOnly = true;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.feeds_tag_list_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    @Override
    public int getItemCount() {
        if (tags == null) return 0;
        return tags.size();
    }

    public void setHost(FragmentActivity host) {
        this.host = host;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tagTxt);
            // Only the row itself is made unclickable; the tag text still gets its own listener in
            // bind.
            if (readOnly)
                itemView.setClickable(false);
        }

        public void bind(final String tag) {

            tagText.setText(tag);
            tagText.setOnClickListener(v -> {
                // Any playing video is detached, saving its position, before the tap is handled.
                VideoPlayerManager.getInstance().detachAndSavePosition();
                if (!readOnly) {
                    // Pin-returning hosts come first: if the host has a non-null pins list, the
                    // tap returns the tag and finishes the host instead of opening a search.
                    if (host != null && host instanceof FeedItemDetail && ((FeedItemDetail) host).pins != null) {
                        returnPin(tag);
                    } else if (host != null && host instanceof PollDetailsActivity && ((PollDetailsActivity) host).pins != null) {
                        returnPin(tag);
                    } else {
                        // user and wall both search as wall with the adapter's sub-type, poll uses
                        // the fixed sub-type Polls, and any other type searches as itself. For
                        // example, type user with subType photos calls openTagSearch(context, tag,
                        // wall, sourceId, photos).
                        if (type.equals("user") || type.equals("wall")) {
                            Navigator.openTagSearch(itemView.getContext(), tagText.getText().toString(), "wall", sourceId, subType);
                        } else if (type.equals("poll"))
                            Navigator.openTagSearch(itemView.getContext(), tagText.getText().toString(), type, sourceId, "Polls");
                        else {
                            Navigator.openTagSearch(itemView.getContext(), tagText.getText().toString(), type, sourceId, subType);
                        }
                    }
                } else {
                    // In read-only mode a tap does nothing unless the host is a TagSearchActivity,
                    // where it adds a tag that is absent and removes one already present.
                    if (host instanceof TagSearchActivity) {
                        if (!((TagSearchActivity) host).hasTag(tag)) {
                            addTagToSearch(tagText.getText().toString());
                        } else {
                            removeTag(tagText.getText().toString());
                        }
                    }
                }
            });

            // The selected style applies when the tag is in the host's search tags or among the
            // host's pins. Any other host, or a null pins list, gets the unselected style.
            if (host != null && host instanceof TagSearchActivity) {
                if (((TagSearchActivity) host).hasTag(tag)) {
                    styleSelected(tagText);
                } else {
                    styleUnselected(tagText);
                }
            } else if (host != null && host instanceof FeedItemDetail) {
                if (((FeedItemDetail) host).pins != null && FeedItemDetail.containsString(tag, ((FeedItemDetail) host).pins)) {
                    styleSelected(tagText);
                } else {
                    styleUnselected(tagText);
                }
            } else if (host != null && host instanceof PollDetailsActivity) {
                if (((PollDetailsActivity) host).pins != null && FeedItemDetail.containsString(tag, ((PollDetailsActivity) host).pins)) {
                    styleSelected(tagText);
                } else {
                    styleUnselected(tagText);
                }
            } else {
                styleUnselected(tagText);
            }
        }
    }

    /**
     * A blue background with white text marks a selected tag.
     */
    private void styleSelected(TextView tagText) {
        tagText.setBackgroundDrawable(ContextCompat.getDrawable(host, R.drawable.rounded_calrono_blue_shape));
        tagText.setTextColor(Color.WHITE);
    }

    /**
     * A white background with a grey stroke and the title colour marks an unselected tag. The
     * colour is read through the view's context and the drawable through host.
     */
    private void styleUnselected(TextView tagText) {
        tagText.setBackgroundDrawable(ContextCompat.getDrawable(host, R.drawable.rounded_white_shape_grey_stroke));
        int id = R.color.calrono_title;
        tagText.setTextColor(ContextCompat.getColor(tagText.getContext(), id));
    }

    /**
     * Casts host without a check; bind only calls this after confirming the host is a
     * TagSearchActivity.
     */
    private void removeTag(String tag) {
        ((TagSearchActivity) host).remove(tag);
    }

    /**
     * Same cast as removeTag, reached only through bind's TagSearchActivity check.
     */
    private void addTagToSearch(String tag) {
        ((TagSearchActivity) host).addTag(tag);
    }

    /**
     * The result extra type is false when the pin is already in the host's pins and true when it
     * is not. The host then finishes with RESULT_OK.
     */
    private void returnPin(String pin) {
        Intent intent = new Intent();
        intent.putExtra("pin", pin);
        if(host instanceof FeedItemDetail && FeedItemDetail.containsString(pin, ((FeedItemDetail) host).pins))
                intent.putExtra("type",false);
        else  if(host instanceof PollDetailsActivity && FeedItemDetail.containsString(pin, ((PollDetailsActivity) host).pins))
            intent.putExtra("type",false);
        else
            intent.putExtra("type",true);
        host.setResult(Activity.RESULT_OK, intent);
        host.finish();
    }

    /**
     * Callbacks for adding and removing a tag by its text.
     */
    public interface TagListener {
        void addTag(String tag);

        void remove(String tag);
    }
}
