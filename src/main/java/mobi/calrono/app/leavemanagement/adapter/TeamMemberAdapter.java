/*
 * Shows a paged list of user profiles as rows with name, designation and profile picture, and
 * opens a profile's details when a row is tapped. onCreateViewHolder inflates each row, and
 * onBindViewHolder passes the item at a position to the holder's bind. bind fills the text views,
 * turns the profile into JSON for the picture binder, and attaches a click listener. Rows share
 * one Gson, which a lazy property backed by GsonProvider creates on first use. The hosting
 * activity is kept so the click listener can start activities from it.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import kotlin.Lazy;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;

import org.jetbrains.annotations.NotNull;

public final class TeamMemberAdapter extends androidx.paging.PagedListAdapter<UserProfile, TeamMemberAdapter.TeamMemberViewHolder> {

	/**
	 * Holds the generic type List<? extends UserProfile>, captured by TeamMemberListToken and set
	 * once in the constructor.
	 */
	private final Type listType;
	private LeaveLandingActivity activity;


	public final class TeamMemberViewHolder extends RecyclerView.ViewHolder{

		private  TextView nameView;

		private  TextView designationView;

		private  View profileSectionView;

		public TeamMemberViewHolder(@NotNull View itemView) {
			super(itemView);
			View findViewById = itemView.findViewById(R.id.txt_name);
			Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.txt_name)");
			this.nameView = (TextView) findViewById;
			View findViewById2 = itemView.findViewById(R.id.txt_designation);
			Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.txt_designation)");
			this.designationView = (TextView) findViewById2;
			View findViewById3 = itemView.findViewById(R.id.profileSection);
			Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.profileSection)");
			this.profileSectionView = findViewById3;
		}

		public final void bind(@NotNull UserProfile teamMember) {
			Intrinsics.checkParameterIsNotNull(teamMember, "teamMember");
			this.nameView.setText(teamMember.getName());
			this.designationView.setText(teamMember.getDesignations());
			// The picture binder takes a JSON object rather than a UserProfile, so the profile
			// goes through Gson: it is serialized to a JSON string and parsed back into an object.
			FeedUtils.bindProfilePic(this.profileSectionView, AppHelper.parseJsonObject(getGson().toJson(teamMember)));
			// A new listener is attached on every bind and replaces the one for whichever profile
			// this recycled row showed before, so a tap always acts on the profile currently
			// shown.
			this.itemView.setOnClickListener(new TeamMemberClickListener(this, teamMember));
		}

		// Gives the click listener access to the enclosing adapter
		TeamMemberAdapter getAdapter() {
			return TeamMemberAdapter.this;
		}

	}

	/**
	 * Kotlin's lazy creates the value once, on first access: the first call here invokes
	 * GsonProvider, and later calls return that same Gson.
	 */
	public final Gson getGson() {
		Lazy gsonLazy = this.gsonLazy;
		KProperty kProperty = delegates[0];
		return (Gson) gsonLazy.getValue();
	}


	@Override
	public void onBindViewHolder(@NotNull TeamMemberViewHolder teamMemberViewHolder, int position) {
		Intrinsics.checkParameterIsNotNull(teamMemberViewHolder, "holder");
		UserProfile item = getItem(position);
		// When placeholders are enabled, getItem returns null for a position whose page has not
		// loaded yet, and such a row is left unbound.
		if (item != null) {
			Intrinsics.checkExpressionValueIsNotNull(item, "it");
			teamMemberViewHolder.bind(item);
		}
	}

	@NotNull
	public final LeaveLandingActivity getActivity() {
		return this.activity;
	}

	@NotNull
	@Override
	public TeamMemberViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int i) {
			Intrinsics.checkParameterIsNotNull(parent, "parent");
			LayoutInflater from = LayoutInflater.from(parent.getContext());
			// Passing the parent with attachToRoot false applies the parent's layout params to the
			// row, while the RecyclerView attaches the row itself later.
			View inflate = from.inflate(R.layout.team_memeber_row_item, parent, false);
		    Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
			return new TeamMemberViewHolder(inflate);
	}

	public TeamMemberAdapter(@NotNull LeaveLandingActivity leaveLandingActivity) {
		// diffCallback is a static field, initialized when the class loads, so it already exists
		// here even though it is declared further down.
		super(diffCallback);
		Intrinsics.checkParameterIsNotNull(leaveLandingActivity, "activity");
		this.activity = leaveLandingActivity;
		// Only the factory is stored here, and no Gson exists until getGson is first called.
		this.gsonLazy = kotlin.LazyKt.lazy(GsonProvider.INSTANCE);
		TeamMemberListToken teamListToken = new TeamMemberListToken();
		this.listType = teamListToken.getType();
	}

	private static final UserProfileDiffCallback diffCallback = new UserProfileDiffCallback();

	@NotNull
	private final Lazy gsonLazy;

	static final KProperty[] delegates;

	static {
		// Builds the property reference for gson that pairs with the lazy delegate and stores it
		// at index 0 of delegates, the index getGson reads.
		PropertyReference1Impl gsonProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TeamMemberAdapter.class), "gson", "getGson()Lcom/google/gson/Gson;");
		Reflection.property1(gsonProperty);
		delegates = new KProperty[]{gsonProperty};
	}

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
