/*
 * Lists users to start a conversation with. The adapter reads each user JSON object by position to
 * fill the name, the designations and a 40 dp profile picture. Each holder keeps the same array,
 * so a tap can look the user up again and open DetailedConversation with that user and the
 * activity's account details. Fonts and text colors come from the activity's session and are set
 * once per holder, not on every bind.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.SelectUserViewHolder> {

	/**
	 * The initializer's empty array is replaced by the constructor argument, which the adapter and
	 * every holder it creates share.
	 */
	private JSONArray users = new JSONArray();
	public SelectUserToMessage activity;

	SelectUserAdapter(JSONArray users, SelectUserToMessage selectUserToMessage) {
		this.users = users;
		this.activity = selectUserToMessage;
	}

	@Override
	public void onBindViewHolder(SelectUserViewHolder holder, int position) {

		JSONObject user = users.optJSONObject(position);

		holder.nameView.setText(user.optString("name"));
		holder.designationView.setText(user.optString("designations"));
		// The pixel size is computed from 40 dp using the holder's activity, which is the same
		// activity the adapter was given.
		FeedUtils.bindProfilePicSized(holder.profilePicView, user, AppHelper.dpToPx(40, holder.activity));
	}

	@Override
	public int getItemCount() {
		return users.length();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public SelectUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.msg_select_user_item, parent, false);
		return new SelectUserViewHolder(v, activity, users);
	}

	public static class SelectUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		SelectUserToMessage activity;
		TextView nameView, designationView;
		JSONArray users;
		LinearLayout profilePicView;

		SelectUserViewHolder(View v, SelectUserToMessage selectUserToMessage, JSONArray users) {
			super(v);
			nameView = (TextView) v.findViewById(R.id.user_name);
			designationView = (TextView) v.findViewById(R.id.user_designation);
			profilePicView = (LinearLayout) v.findViewById(R.id.user_profile_pic);
			v.setOnClickListener(this);
			activity = selectUserToMessage;
			this.users = users;
			// Styling is applied here, at creation, because onBindViewHolder only sets the text
			// and the picture.
			applyTypefaces();
			applyTextColors();
		}

		private void applyTextColors() {
			nameView.setTextColor(activity.session.primaryTextColor);
			designationView.setTextColor(activity.session.secondaryTextColor);
		}

		private void applyTypefaces() {
			nameView.setTypeface(activity.session.fonts.getTitleTypeface());
			designationView.setTypeface(activity.session.fonts.getBodyTypeface());
		}


		@Override
		public void onClick(View v) {
			int i = getAdapterPosition();
			JSONObject user = users.optJSONObject(i);
			// The entry point extra tells the conversation screen that it was opened from this
			// list, and the account details travel as a JSON string.
			Intent intent = new Intent(activity, DetailedConversation.class);
			intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
			intent.putExtra("user", user.toString());
			intent.putExtra("conversation_page_entry_point", "entry_point_select_user");
			activity.startActivity(intent);
			ActivityTransitions.pushFromRight(activity);
		}
	}
}
