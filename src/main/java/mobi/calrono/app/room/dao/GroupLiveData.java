/*
 * Holds a single GroupModel read from the query it is given, and re-reads it whenever the groups
 * table changes. compute runs on the supplied executor and registers a GroupsChangeObserver once.
 * It then runs the query and maps the cursor's first row into a new GroupModel, or yields null
 * when there is no row. The observer's onInvalidated calls invalidate on this object, which
 * schedules compute again. The query object belongs to this instance and is released only when the
 * object is finalized.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupLiveData extends androidx.lifecycle.ComputableLiveData<GroupModel> {
    final EventWallDaoImpl database;

    /**
     * Created on the first compute and kept in this field. The tracker receives it through
     * addWeakObserver, so this strong reference is what keeps it alive as long as this LiveData.
     */
    private androidx.room.InvalidationTracker.Observer observer;

    /**
     * Bound query, run again on every compute. It is released in finalize, so it must not be
     * released elsewhere while this object can still compute.
     */
    final androidx.room.RoomSQLiteQuery query;

    GroupLiveData(EventWallDaoImpl database, Executor executor, androidx.room.RoomSQLiteQuery query) {
        super(executor);
        this.database = database;
        this.query = query;
    }

    @Override
    protected void finalize() {
        query.release();
    }

    @Override
    protected GroupModel compute() {
        // Register once so that changes to the groups table recompute this value
        if (observer == null) {
            // Watches only the groups table, so changes to other tables never trigger a recompute.
            observer = new GroupsChangeObserver(this, "groups");
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // database.database is the Room database held by the DAO object. The finally block closes
        // the cursor even when a column lookup throws.
        final Cursor _cursor = database.database.query(query);
        try {
            // Each getColumnIndexOrThrow throws if the result lacks that column, so the query must
            // select all sixteen columns looked up here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAdmin = _cursor.getColumnIndexOrThrow("admin");
            final int _cursorIndexOfAdminCount = _cursor.getColumnIndexOrThrow("admin_count");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfCoverPicId = _cursor.getColumnIndexOrThrow("cover_pic_id");
            final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
            final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
            final int _cursorIndexOfHashtag = _cursor.getColumnIndexOrThrow("hashtag");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");
            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
            final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final GroupModel _result;
            // Only the first row is mapped; any further rows are ignored, and an empty result
            // gives null.
            if (_cursor.moveToFirst()) {
                _result = new mobi.calrono.app.feedsV2.models.GroupModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);

                final boolean _tmpAdmin;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAdmin);
                // Any non-zero value reads as true: 1 and 5 both give true, and 0 gives false.
                _tmpAdmin = _tmp != 0;
                _result.setAdmin(_tmpAdmin);

                final Integer _tmpAdmin_count;
                // The isNull check keeps a NULL column as null instead of whatever getInt returns
                // for NULL.
                if (_cursor.isNull(_cursorIndexOfAdminCount)) {
                    _tmpAdmin_count = null;
                } else {
                    _tmpAdmin_count = _cursor.getInt(_cursorIndexOfAdminCount);
                }
                _result.setAdmin_count(_tmpAdmin_count);

                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                _result.setCategory(_tmpCategory);

                final Integer _tmpCover_pic_id;
                if (_cursor.isNull(_cursorIndexOfCoverPicId)) {
                    _tmpCover_pic_id = null;
                } else {
                    _tmpCover_pic_id = _cursor.getInt(_cursorIndexOfCoverPicId);
                }
                _result.setCover_pic_id(_tmpCover_pic_id);

                final Integer _tmpMember_count;
                if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                    _tmpMember_count = null;
                } else {
                    _tmpMember_count = _cursor.getInt(_cursorIndexOfMemberCount);
                }
                _result.setMember_count(_tmpMember_count);

                final Boolean _tmpFollowing;
                final Integer _tmp_1;
                // following is read back as tri-state: NULL stays null, 0 gives false, and any
                // other value gives true. This matches the NULL, 1 and 0 written by the update
                // adapters.
                if (_cursor.isNull(_cursorIndexOfFollowing)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFollowing);
                }
                if (_tmp_1 == null) {
                    _tmpFollowing = null;
                } else {
                    _tmpFollowing = _tmp_1 != 0;
                }
                _result.setFollowing(_tmpFollowing);

                final String _tmpHashtag;
                _tmpHashtag = _cursor.getString(_cursorIndexOfHashtag);
                _result.setHashtag(_tmpHashtag);

                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);

                final String _tmpPic_color;
                _tmpPic_color = _cursor.getString(_cursorIndexOfPicColor);
                _result.setPic_color(_tmpPic_color);

                final String _tmpPrivacy;
                _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
                _result.setPrivacy(_tmpPrivacy);

                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);

                final String _tmpSeq_id;
                _tmpSeq_id = _cursor.getString(_cursorIndexOfSeqId);
                _result.setSeq_id(_tmpSeq_id);

                final String _tmpProfile_pic_original;
                _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfProfilePicOriginal);
                _result.setProfile_pic_original(_tmpProfile_pic_original);

                final String _tmpProfile_pic_thumbnail;
                _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
                _result.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);

                final String _tmpUser_id;
                _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
                _result.setUser_id(_tmpUser_id);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Releases the cursor whether the mapping succeeded or threw.
            _cursor.close();
        }
    }
}
