/*
 * Shows a vertical list of label and value rows read from a JSON array handed in through the
 * fragment arguments. newInstance stores the array as a string, and onCreateView parses it back
 * before attaching the adapter. The adapter and its holders are inner classes that read the
 * enclosing fragment's fields and selfProfile directly. When the profile is not the user's own, a
 * row flagged email or mobile gets an icon that, when tapped, opens an email or the dialer through
 * Navigator.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutFragment extends Fragment {

    RecyclerView list;
    View root;
    JSONArray fields;
    boolean selfProfile;

    /**
     * The array travels as its string form because a Bundle holds strings, and readArguments
     * parses it back; fields must not be null here, since toString is called on it.
     */
    public static AboutFragment newInstance(JSONArray fields, boolean selfProfile) {
        Bundle args = new Bundle();
        args.putString("fields", fields.toString());
        args.putBoolean("selfProfile", selfProfile);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Declared as an inner class so that bind can read the fragment's selfProfile and the click
     * handlers can call the fragment's getActivity.
     */
    public class AboutViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        TextView value;

        public AboutViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.lbl);
            this.value = itemView.findViewById(R.id.val);
            this.icon = itemView.findViewById(R.id.icon);
        }

        /**
         * Email wins when both flags are true. The else branch clears both the image and the
         * listener, so a recycled holder does not keep the icon or tap action of the row it showed
         * before.
         */
        void bindIcon(JSONObject object) {
            if (object.optBoolean("email")) {
                icon.setImageResource(R.drawable.email_vector);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.sendEmail(getActivity(), object.optString("value"));

                    }
                });
            } else if (object.optBoolean("mobile")) {
                icon.setImageResource(R.drawable.call_vector);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.dialNumber(getActivity(), object.optString("value"));
                    }
                });
            } else {
                icon.setImageBitmap(null);
                icon.setOnClickListener(null);
            }
        }


        public void bind(JSONObject object) {
            label.setText(object.optString("lbl"));
            value.setText(object.optString("value"));
            // In the user's own profile bindIcon is never called, so icons keep whatever the item
            // layout sets and have no tap action.
            if (!selfProfile)
                bindIcon(object);
        }
    }

    public class AboutAdapter extends RecyclerView.Adapter<AboutViewHolder> {
        @Override
        public void onBindViewHolder(AboutViewHolder holder, int position) {
            holder.bind(fields.optJSONObject(position));
        }

        @Override
        public int getItemCount() {
            // A null fields, as when the fragment had no arguments, yields an empty list instead
            // of an exception.
            return fields == null ? 0 : fields.length();
        }

        @Override
        public AboutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_about_item, parent, false);
            return new AboutViewHolder(v);
        }
    }

    /**
     * Without arguments, fields stays null and selfProfile stays false, which the adapter treats
     * as an empty, not-own profile.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fields = AppHelper.parseJsonArray(arguments.getString("fields"));
            selfProfile = arguments.getBoolean("selfProfile");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                         Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.profile_about_fragment, null, false);
        list = (RecyclerView) root.findViewById(R.id.list);
        // Arguments must be read before the adapter is set, so that the adapter's first item count
        // sees the parsed array.
        readArguments();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        AboutAdapter aboutAdapter = new AboutAdapter();
        list.setAdapter(aboutAdapter);
        return root;
    }

}
