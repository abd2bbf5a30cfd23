/*
 * Loads one user profile row as a LiveData value that is recomputed on a background executor
 * whenever the "userProfile" table changes. The first compute() registers a UserProfileObserver
 * with the database's invalidation tracker, and that observer calls invalidate() on this object,
 * which makes ComputableLiveData run compute() again. Each run executes the stored query, reads
 * only the first row and rebuilds a UserProfileModel from flat columns. That includes an embedded
 * ProfileData spread over 33 columns prefixed profile_data_, which hold four nested Field groups
 * of seven columns each. Text columns holding JSON are parsed by the DAO's converters, and an
 * empty result yields null.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.Field;
import mobi.calrono.app.feedsV2.models.FieldsProfile;
import mobi.calrono.app.feedsV2.models.ProfileData;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

class UserProfileLiveData extends ComputableLiveData<UserProfileModel> {

    /**
     * Kept in a field because addWeakObserver gives the tracker only a weak reference; this strong
     * reference keeps change notifications reaching this object while it is reachable.
     */
    private Observer observer;
    final RoomSQLiteQuery query;
    final EventWallDaoImpl database;

    UserProfileLiveData(EventWallDaoImpl database, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.database = database;
        this.query = query;
    }

    /**
     * Returns the query to Room's pool only when this object is garbage collected, because every
     * recompute runs the same query object.
     */
    @Override
    protected void finalize() {
        query.release();
    }

    /**
     * Runs on the executor rather than the main thread because it does blocking database reads;
     * the returned model, or null, becomes the value delivered to this LiveData's observers.
     */
    @Override
    protected UserProfileModel compute() {
        // Registration is lazy and happens once; without the null check, each recompute triggered
        // by the observer would add yet another observer.
        if (observer == null) {
            observer = new UserProfileObserver(this, "userProfile");
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }

        final Cursor cursor = database.database.query(query);
        try {
            // Indexes are resolved by name on every run; if the query does not return all 57
            // columns, getColumnIndexOrThrow throws before any row is read, and the finally block
            // still closes the cursor.
            final int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            final int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("active");
            final int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("cover_pic");
            final int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("designations");
            final int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("email");
            final int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("bio");
            final int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("followers");
            final int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("following");
            final int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("following_count");
            final int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("gender");
            final int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("location");
            final int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("mobile");
            final int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("name");
            final int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("pic_color");
            final int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("profile_pic_original");
            final int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("profile_pic_thumbnail");
            final int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("message_type");
            final int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("share_link");
            final int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("suggestions");
            final int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("tabs");
            final int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("type");
            final int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("completion_percentage");
            final int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("profile_edit_fields");
            final int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("quick_actions");
            // The profile_data_ columns from here on form the embedded ProfileData: five scalar
            // columns first, then the four field groups.
            final int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("profile_data__id");
            final int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("profile_data_name");
            final int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("profile_data_template");
            final int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("profile_data_enable_bio");
            final int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("profile_data_cover_pic_editable");
            // Each field group is seven columns under the prefix profile_data_field__N, N from 0
            // to 3, in the order id, dialing_code, lbl, mobile, email, type, value, which is also
            // the Field constructor's argument order.
            final int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("profile_data_field__0_id");
            final int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("profile_data_field__0dialing_code");
            final int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("profile_data_field__0lbl");
            final int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("profile_data_field__0mobile");
            final int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("profile_data_field__0email");
            final int columnIndexOrThrow35 = cursor.getColumnIndexOrThrow("profile_data_field__0type");
            final int columnIndexOrThrow36 = cursor.getColumnIndexOrThrow("profile_data_field__0value");
            final int columnIndexOrThrow37 = cursor.getColumnIndexOrThrow("profile_data_field__1_id");
            final int columnIndexOrThrow38 = cursor.getColumnIndexOrThrow("profile_data_field__1dialing_code");
            final int columnIndexOrThrow39 = cursor.getColumnIndexOrThrow("profile_data_field__1lbl");
            final int columnIndexOrThrow40 = cursor.getColumnIndexOrThrow("profile_data_field__1mobile");
            final int columnIndexOrThrow41 = cursor.getColumnIndexOrThrow("profile_data_field__1email");
            final int columnIndexOrThrow42 = cursor.getColumnIndexOrThrow("profile_data_field__1type");
            final int columnIndexOrThrow43 = cursor.getColumnIndexOrThrow("profile_data_field__1value");
            final int columnIndexOrThrow44 = cursor.getColumnIndexOrThrow("profile_data_field__2_id");
            final int columnIndexOrThrow45 = cursor.getColumnIndexOrThrow("profile_data_field__2dialing_code");
            final int columnIndexOrThrow46 = cursor.getColumnIndexOrThrow("profile_data_field__2lbl");
            final int columnIndexOrThrow47 = cursor.getColumnIndexOrThrow("profile_data_field__2mobile");
            final int columnIndexOrThrow48 = cursor.getColumnIndexOrThrow("profile_data_field__2email");
            final int columnIndexOrThrow49 = cursor.getColumnIndexOrThrow("profile_data_field__2type");
            final int columnIndexOrThrow50 = cursor.getColumnIndexOrThrow("profile_data_field__2value");
            final int columnIndexOrThrow51 = cursor.getColumnIndexOrThrow("profile_data_field__3_id");
            final int columnIndexOrThrow52 = cursor.getColumnIndexOrThrow("profile_data_field__3dialing_code");
            final int columnIndexOrThrow53 = cursor.getColumnIndexOrThrow("profile_data_field__3lbl");
            final int columnIndexOrThrow54 = cursor.getColumnIndexOrThrow("profile_data_field__3mobile");
            final int columnIndexOrThrow55 = cursor.getColumnIndexOrThrow("profile_data_field__3email");
            final int columnIndexOrThrow56 = cursor.getColumnIndexOrThrow("profile_data_field__3type");
            final int columnIndexOrThrow57 = cursor.getColumnIndexOrThrow("profile_data_field__3value");
            final UserProfileModel userProfileModel;
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                final ProfileData profileData;
                // ProfileData is left null only when every one of its 33 columns is NULL. A single
                // non-null column, for example profile_data_name alone, is enough to build it.
                if (cursor.isNull(columnIndexOrThrow25) && cursor.isNull(columnIndexOrThrow26) && cursor.isNull(columnIndexOrThrow27) && cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29) && cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33) && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36) && cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40) && cursor.isNull(columnIndexOrThrow41) && cursor.isNull(columnIndexOrThrow42) && cursor.isNull(columnIndexOrThrow43) && cursor.isNull(columnIndexOrThrow44) && cursor.isNull(columnIndexOrThrow45) && cursor.isNull(columnIndexOrThrow46) && cursor.isNull(columnIndexOrThrow47) && cursor.isNull(columnIndexOrThrow48) && cursor.isNull(columnIndexOrThrow49) && cursor.isNull(columnIndexOrThrow50) && cursor.isNull(columnIndexOrThrow51) && cursor.isNull(columnIndexOrThrow52) && cursor.isNull(columnIndexOrThrow53) && cursor.isNull(columnIndexOrThrow54) && cursor.isNull(columnIndexOrThrow55) && cursor.isNull(columnIndexOrThrow56) && cursor.isNull(columnIndexOrThrow57)) {
                    profileData = null;
                } else {
                    final String string = cursor.getString(columnIndexOrThrow25);
                    final String string2 = cursor.getString(columnIndexOrThrow26);
                    final Double value;
                    // template is read as a double and kept null when NULL, so an absent template
                    // stays distinct from 0.0.
                    if (cursor.isNull(columnIndexOrThrow27)) {
                        value = null;
                    } else {
                        value = cursor.getDouble(columnIndexOrThrow27);
                    }
                    // enable_bio and cover_pic_editable have no null check; any nonzero integer
                    // counts as true.
                    final boolean b = cursor.getInt(columnIndexOrThrow28) != 0;
                    final boolean b2 = cursor.getInt(columnIndexOrThrow29) != 0;
                    final FieldsProfile fieldsProfile;
                    // This check repeats only the 28 field columns. If just the five scalar
                    // profile columns hold data, ProfileData is still built, with its fields left
                    // null.
                    if (cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33) && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36) && cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40) && cursor.isNull(columnIndexOrThrow41) && cursor.isNull(columnIndexOrThrow42) && cursor.isNull(columnIndexOrThrow43) && cursor.isNull(columnIndexOrThrow44) && cursor.isNull(columnIndexOrThrow45) && cursor.isNull(columnIndexOrThrow46) && cursor.isNull(columnIndexOrThrow47) && cursor.isNull(columnIndexOrThrow48) && cursor.isNull(columnIndexOrThrow49) && cursor.isNull(columnIndexOrThrow50) && cursor.isNull(columnIndexOrThrow51) && cursor.isNull(columnIndexOrThrow52) && cursor.isNull(columnIndexOrThrow53) && cursor.isNull(columnIndexOrThrow54) && cursor.isNull(columnIndexOrThrow55) && cursor.isNull(columnIndexOrThrow56) && cursor.isNull(columnIndexOrThrow57)) {
                        fieldsProfile = null;
                    } else {
                        final Field field;
                        // Each of the four Field objects is built or left null from its own seven
                        // columns, so the slots can be sparse. For example, with only
                        // profile_data_field__2lbl set, the result is FieldsProfile(null, null, a
                        // Field, null).
                        if (cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31) && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33) && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36)) {
                            field = null;
                        } else {
                            field = new Field(cursor.getString(columnIndexOrThrow30), cursor.getString(columnIndexOrThrow31), cursor.getString(columnIndexOrThrow32), cursor.getString(columnIndexOrThrow33), cursor.getString(columnIndexOrThrow34), cursor.getString(columnIndexOrThrow35), cursor.getString(columnIndexOrThrow36));
                        }
                        final Field field2;
                        if (cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40) && cursor.isNull(columnIndexOrThrow41) && cursor.isNull(columnIndexOrThrow42) && cursor.isNull(columnIndexOrThrow43)) {
                            field2 = null;
                        } else {
                            field2 = new Field(cursor.getString(columnIndexOrThrow37), cursor.getString(columnIndexOrThrow38), cursor.getString(columnIndexOrThrow39), cursor.getString(columnIndexOrThrow40), cursor.getString(columnIndexOrThrow41), cursor.getString(columnIndexOrThrow42), cursor.getString(columnIndexOrThrow43));
                        }
                        final Field field3;
                        if (cursor.isNull(columnIndexOrThrow44) && cursor.isNull(columnIndexOrThrow45) && cursor.isNull(columnIndexOrThrow46) && cursor.isNull(columnIndexOrThrow47) && cursor.isNull(columnIndexOrThrow48) && cursor.isNull(columnIndexOrThrow49) && cursor.isNull(columnIndexOrThrow50)) {
                            field3 = null;
                        } else {
                            field3 = new Field(cursor.getString(columnIndexOrThrow44), cursor.getString(columnIndexOrThrow45), cursor.getString(columnIndexOrThrow46), cursor.getString(columnIndexOrThrow47), cursor.getString(columnIndexOrThrow48), cursor.getString(columnIndexOrThrow49), cursor.getString(columnIndexOrThrow50));
                        }
                        final Field field4;
                        if (cursor.isNull(columnIndexOrThrow51) && cursor.isNull(columnIndexOrThrow52) && cursor.isNull(columnIndexOrThrow53) && cursor.isNull(columnIndexOrThrow54) && cursor.isNull(columnIndexOrThrow55) && cursor.isNull(columnIndexOrThrow56) && cursor.isNull(columnIndexOrThrow57)) {
                            field4 = null;
                        } else {
                            field4 = new Field(cursor.getString(columnIndexOrThrow51), cursor.getString(columnIndexOrThrow52), cursor.getString(columnIndexOrThrow53), cursor.getString(columnIndexOrThrow54), cursor.getString(columnIndexOrThrow55), cursor.getString(columnIndexOrThrow56), cursor.getString(columnIndexOrThrow57));
                        }
                        // Slot order follows the column prefixes 0 to 3, so a Field keeps its
                        // position even when earlier slots are null.
                        fieldsProfile = new FieldsProfile(field, field2, field3, field4);
                    }
                    // Argument order is id, name, template, fields, enable_bio,
                    // cover_pic_editable. This differs from the column order, which puts the two
                    // flags before the field groups.
                    profileData = new ProfileData(string, string2, value, fieldsProfile, b, b2);
                }
                // ProfileData is built first but attached only at the end, after all the flat
                // columns have been copied.
                userProfileModel = new UserProfileModel();
                userProfileModel.setId(cursor.getString(columnIndexOrThrow));
                final Integer num;
                if (cursor.isNull(columnIndexOrThrow2)) {
                    num = null;
                } else {
                    num = cursor.getInt(columnIndexOrThrow2);
                }
                // active is a nullable integer flag mapped to a Boolean. NULL stays null, 0 gives
                // false, and any other value, such as 1 or 5, gives true; the inner ternary to 1
                // or 0 does not change that outcome.
                userProfileModel.setActive(num == null ? null : ((num != 0) ? 1 : 0) != 0);
                userProfileModel.setCover_pic(cursor.getString(columnIndexOrThrow3));
                userProfileModel.setDesignations(cursor.getString(columnIndexOrThrow4));
                userProfileModel.setEmail(cursor.getString(columnIndexOrThrow5));
                userProfileModel.setBio(cursor.getString(columnIndexOrThrow6));
                // Counts check isNull first, so an unknown follower count stays null rather than
                // reading as 0.
                userProfileModel.setFollowers(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getInt(columnIndexOrThrow7));
                final Integer num2;
                if (cursor.isNull(columnIndexOrThrow8)) {
                    num2 = null;
                } else {
                    num2 = cursor.getInt(columnIndexOrThrow8);
                }
                // following uses the same three-state mapping as active, while following_count
                // beside it is a separate nullable integer.
                userProfileModel.setFollowing(num2 == null ? null : ((num2 != 0) ? 1 : 0) != 0);
                userProfileModel.setFollowing_count(cursor.isNull(columnIndexOrThrow9) ? null : cursor.getInt(columnIndexOrThrow9));
                userProfileModel.setGender(cursor.getString(columnIndexOrThrow10));
                userProfileModel.setLocation(cursor.getString(columnIndexOrThrow11));
                userProfileModel.setMobile(cursor.getString(columnIndexOrThrow12));
                userProfileModel.setName(cursor.getString(columnIndexOrThrow13));
                userProfileModel.setPic_color(cursor.getString(columnIndexOrThrow14));
                userProfileModel.setProfile_pic_original(cursor.getString(columnIndexOrThrow15));
                userProfileModel.setProfile_pic_thumbnail(cursor.getString(columnIndexOrThrow16));
                userProfileModel.setMessage_type(cursor.getString(columnIndexOrThrow17));
                userProfileModel.setShare_link(cursor.getString(columnIndexOrThrow18));
                // suggestions, tabs, profile_edit_fields and quick_actions are each stored as one
                // text column and turned into objects by a separate converter on the DAO.
                userProfileModel.setSuggestions(database.suggestionConverter.fromJson(cursor.getString(columnIndexOrThrow19)));
                userProfileModel.setTabs(database.tabListConverter.fromJson(cursor.getString(columnIndexOrThrow20)));
                userProfileModel.setType(cursor.getString(columnIndexOrThrow21));
                // Kept null when NULL, so an unknown completion percentage is distinct from 0.
                userProfileModel.setCompletion_percentage(cursor.isNull(columnIndexOrThrow22) ? null : cursor.getInt(columnIndexOrThrow22));
                userProfileModel.setProfile_edit_fields(database.profileEditFieldConverter.fromJson(cursor.getString(columnIndexOrThrow23)));
                userProfileModel.setQuick_actions(database.quickActionsConverter.fromJson(cursor.getString(columnIndexOrThrow24)));
                // May be null, depending on the all-NULL check over the 33 profile_data_ columns.
                userProfileModel.setProfile_data(profileData);
            } else {
                // A query with no rows yields null, and observers receive that null as the value.
                userProfileModel = null;
            }
            return userProfileModel;
        }
        finally {
            // Closing in finally means a failed column lookup or converter call does not leak the
            // cursor.
            cursor.close();
        }
    }
}
