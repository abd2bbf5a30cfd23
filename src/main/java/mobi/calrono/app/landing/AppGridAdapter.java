/*
 * Fills a grid of app tiles from a list of app JSON objects and opens the matching screen when a
 * tile is tapped. getView binds each tile's name, a one- or two-letter initial painted with a
 * gradient shader, and an icon loaded through ImageLoader; a successful icon load hides the
 * initial. The tile's position is stored as the tag of its initial view, and the shared click
 * listener reads it back to pick the app and choose the target activity from its "app_code" or
 * "_id". Callers fill the list returned by getApps and then notify the adapter.
 */
package mobi.calrono.app.landing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.calrono.app.MemberDirectory.MemberDirectory;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.Feed1Activity;
import mobi.calrono.app.inventory.InventoryActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONObject;

public class AppGridAdapter extends BaseAdapter {

	/**
	 * Backing list shared by reference with callers through getApps; the adapter itself never
	 * copies or reorders it.
	 */
	private List<JSONObject>  apps = new ArrayList<JSONObject>();
	private Activity activity;
	RobotoTypefaces fontManager;

	private String accountDetailsDto;

	private class AppViewHolder {
		TextView  nameText;
		TextView  initialText;
		ImageView iconView;
	}

	public AppGridAdapter(Activity activity, String accountDetailsDto) {
		this.activity = activity;
        // Shaders must exist before any tile is bound, because getView indexes into them for every
        // row.
        initShaders();
		fontManager = RobotoTypefaces.getInstance(activity.getApplicationContext());
        this.accountDetailsDto = accountDetailsDto;
	}

	private List<JSONObject> getAppItems() {
		return apps;
	}

	public List<JSONObject> getApps() {
		return apps;
	}

	/**
	 * Returns a new listener on each call, and the work runs 300 ms after the tap, posted on the
	 * tapped view. The app comes from the position tag on R.id.defText, so the tapped view must be
	 * a tile root whose initial view was tagged in getView. Branches are tried in order, and the
	 * "feeds" check compares "_id", not "app_code".
	 */
	public View.OnClickListener getClickListener() {
		return v -> v.postDelayed(() -> {
            final JSONObject app = getAppItems().get((Integer) v.findViewById(R.id.defText).getTag());
            final String     id  = app.optString("_id");
            Intent           i;
            // A missing "app_code" yields null, so only the "_id" check or the generic fallback
            // can then match.
            final String     appCode = app.optString("app_code", null);

            if ("attendance".equals(appCode)) {
                i = new Intent(activity, AttendanceMainActivity.class);
            }

            else if ("leaves".equals(appCode)) {
                i = new Intent(activity,  LeaveLandingActivity.class);
            }

            else if ("feeds".equals(id)) {
                i = new Intent(activity,  Feed1Activity.class);
                i.putExtra("type", "all");
            }

            else if ("trip_meter".equals(appCode)) {
                i = new Intent(activity, TripMeterV2Main.class);
            }

            else if ("inventory".equals(appCode)) {
                i = new Intent(activity, InventoryActivity.class);
                i.putExtra("appId",        id);
                i.putExtra("source",       "inventory");
                i.putExtra("standardApp",  true);
            }

            else if ("projects".equals(appCode)) {
                i = new Intent(activity, ProjectsLandingActivity.class);
                i.putExtra("app_name", app.optString("appname", "NA"));
            }

            else if ("members_directory".equals(appCode)) {
                       i = new Intent(activity, MemberDirectory.class);
                i.putExtra("app_name", app.optString("appname", ""));
            }

            // Any other app opens in the generic field display
            else {
                i = new Intent(activity, AppFieldDisplyActivity.class);
                i.putExtra("appId",     id);
                i.putExtra("customApp", true);
                i.putExtra("app_name",  app.optString("appname"));
            }

            // Every branch, the fallback included, also carries the serialized account details.
            i.putExtra("accountDetailsDto", this.accountDetailsDto);

            activity.startActivity(i);
            ActivityTransitions.pushFromRight(activity);

        }, 300);
	}

	@Override
	public int getCount() {
		return getAppItems() == null ? 0 : getAppItems().size();
	}

	/**
	 * The item is the position boxed as an Integer, not the app JSON; callers read the app from
	 * the list directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;

		if (convertView == null) {
			holder         = new AppViewHolder();
			// Inflating with a null parent means the tile root's layout_ attributes are not
			// applied.
			convertView    = LayoutInflater.from(activity).inflate(R.layout.list_app, null);
			holder.nameText = (TextView)  convertView.findViewById(R.id.textView1);
			holder.initialText = (TextView)  convertView.findViewById(R.id.defText);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
			// The typeface is set only when a tile view is first created; recycled views keep it.
			holder.nameText.setTypeface(fontManager.getRegular());
		}
		else {
            holder = (AppViewHolder) convertView.getTag();
        }

		JSONObject app     = getAppItems().get(position);
		String     appname = app.optString("appname");

		// Names of two or more characters get an upper-case first letter, e.g. "sales" shows
		// "Sales"; a one-character or empty name shows an empty label. The newline is appended in
		// every case.
		String capitalized = appname.length() > 1 ? appname.substring(0,1).toUpperCase() + appname.substring(1) : "";
		capitalized += "\n";

        holder.nameText.setText(capitalized);
		// Re-tagging on every bind keeps a recycled tile pointing at its current position for the
		// click listener.
		holder.initialText.setTag(position);

		convertView.setOnClickListener(getClickListener());
		// A name of two or more characters shows its first two letters upper-cased, or only the
		// first if the trimmed name has one character, e.g. "a " gives "A"; a shorter name is
		// upper-cased whole.
		if (appname.length() > 1) {
			if (appname.trim().length() == 1)
				holder.initialText.setText(appname.substring(0, 1).toUpperCase());
			else holder.initialText.setText(appname.substring(0, 2).toUpperCase());
		}
		else holder.initialText.setText(appname.toUpperCase());

		// A stored "txtColor" keeps the same gradient across rebinds; without one, a random index
		// is chosen and written back into the app JSON. The stored value must lie from 0 to 6 or
		// the array lookup throws.
		if (app.has("txtColor")) {
            holder.initialText.getPaint().setShader(shaders[app.optInt("txtColor")]);
        }
        else {
            holder.initialText.getPaint().setShader(createRandomShader(app));
        }

       	String icon = app.optString("icon");

       	// With no icon the image is cleared so a recycled tile does not keep another app's icon.
       	if(!icon.equals("")) {
       		loadIcon(icon, holder.iconView, holder.initialText);
		}
		else holder.iconView.setImageBitmap(null);

		return convertView;
	}

	private void loadIcon(String iconUrl, ImageView target, TextView textView) {
		Callback cb =  new IconLoadCallback(this, textView);
		ImageLoader.loadThumbnailWithCallback(iconUrl, target, cb);
	}

    private Shader[]      shaders;
    /**
     * Seven two-color pairs; each starts from the same color and ends in a different one.
     */
    private int[][] gradientColors = {
            {Color.rgb(47, 149, 150),  Color.rgb(0, 0, 0)},
            {Color.rgb(47, 149, 150),  Color.rgb(150, 168, 35)},
            {Color.rgb(47, 149, 150),  Color.rgb(186, 141, 162)},
            {Color.rgb(47, 149, 150),  Color.rgb(241, 142, 124)},
            {Color.rgb(47, 149, 150),  Color.rgb(242, 133, 52)},
            {Color.rgb(47, 149, 150),  Color.rgb(43,  59,  137)},
            {Color.rgb(47, 149, 150),  Color.rgb(113, 37,  137)}
    };

    public void initShaders() {
        shaders = new Shader[gradientColors.length];
        for (int i = 0; i < gradientColors.length; i++) {
            float[] offsets = { 0.f, 1.f };
            // The gradient runs vertically over just two pixels and CLAMP extends the end color
            // past it, so text is painted almost entirely in each pair's second color.
            Shader shader = new LinearGradient(0.f, 0.f, 0.f, 2.f, gradientColors[i], offsets, Shader.TileMode.CLAMP);
            shaders[i] = shader;
        }
    }

	/**
	 * Picks a random index, e.g. 4 out of 0 to 6, stores it as "txtColor" on the app so later
	 * binds reuse it, and returns that shader.
	 */
	public Shader createRandomShader(JSONObject app) {
		int index = new Random().nextInt(shaders.length);
		AppHelper.putJsonValue(app, "txtColor", index);
		return shaders[index];
	}
}
