/*
 * Writes an in-memory EventPostModel back over its row in the events_wall table, replacing every
 * stored column with the model's current values. The class gives Room the UPDATE statement text
 * and then fills its 156 positional parameters from the model. The parameters follow the SET list
 * in order: the post's own fields first, then flattened columns for the event type, location,
 * owner, link preview, channel and group, then a nested event with its own owner and location, and
 * the WHERE key last. List-valued fields are turned into strings by converters held on the shared
 * EventWallDaoImpl, so that object must be built before this adapter is used.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.EventTypeModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;

/**
 * Room's EntityDeletionOrUpdateAdapter turns the SQL from createQuery into a statement and calls
 * bind with each entity before it runs the update. So createQuery and bind are one contract: every
 * placeholder in the query must be bound at the matching index, or columns get the wrong values.
 */
class EventPostUpdateAdapter extends EntityDeletionOrUpdateAdapter<EventPostModel> {
    /**
     * Shared DAO object whose converter fields serialize the images, pins, tags, docs and videos
     * lists. It is only read here, never replaced, so the same converter instances serve every
     * bind call.
     */
    final EventWallDaoImpl database;

    /**
     * The RoomDatabase goes to the Room base class, which prepares statements on it. The DAO is
     * kept only for its converters.
     */
    EventPostUpdateAdapter(EventWallDaoImpl database, RoomDatabase __db) {
        super(__db);
        this.database = database;
    }

    /**
     * Room can compile this text once and reuse it. Any change to the column list must be matched
     * by the indexes in bind, because parameters are matched by position only.
     */
    @Override
    public String createQuery() {
        // There are 155 SET placeholders followed by the WHERE key, so 156 parameters in all. OR
        // REPLACE is SQLite conflict resolution: if the new values break a uniqueness constraint,
        // SQLite deletes the conflicting row instead of failing the update. Every column is
        // written, so a model field left null clears what was stored.
        return "UPDATE OR REPLACE `events_wall` SET `description` = ?,`end_date` = ?,`going_count` = ?,`not_going_count` = ?,`invited` = ?,`canceled` = ?,`checkin_enabled` = ?,`invited_count` = ?,`is_expired` = ?,`channelId` = ?,`groupId` = ?,`seat_limit_enabled` = ?,`seat_limit` = ?,`waiting_list_count` = ?,`checkin_open` = ?,`checkin_close` = ?,`maybe_count` = ?,`name` = ?,`privacy` = ?,`start_date` = ?,`website` = ?,`status` = ?,`user_checkin_status` = ?,`id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`event_type_name` = ?,`event_type_type` = ?,`event_type__id` = ?,`event_location_address` = ?,`event_location_name` = ?,`event_location_latitude` = ?,`event_location_longitude` = ?,`event_location_timezone` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    /**
     * Binds parameters strictly in SET-clause order. Nullable references bind NULL, Booleans
     * become 1 or 0, and boxed Integers are widened to long. Each embedded object either supplies
     * its columns or, when it is null, binds NULL to its whole block, so no index is left with a
     * value from an earlier use of the statement.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, EventPostModel value) {
        // Holds the value later bound for hideOnHome at index 38. It starts at 1 and drops to 0
        // only when the flag is false.
        int i = 1;
        // Indexes 1–23 are the post's event-detail columns. Text fields bind NULL when absent, so
        // the column is stored as NULL and never as an empty string.
        if (value.getDescription() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getDescription());
        }
        if (value.getEnd_date() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getEnd_date());
        }
        // The going and not-going counts are bound directly with no null check, so their getters
        // return primitives and these columns always get a number.
        stmt.bindLong(3, value.getGoing_count());
        stmt.bindLong(4, value.getNot_going_count());
        // A nullable Boolean maps to three states: null stays NULL, true becomes 1 and false
        // becomes 0. This keeps "unknown" apart from "not invited" in the column.
        Integer _tmp = value.getInvited() == null ? null : Integer.valueOf(value.getInvited().booleanValue() ? 1 : 0);
        if (_tmp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, (long) _tmp.intValue());
        }
        // Canceled and checkin_enabled are primitive booleans, so they are always stored as 1 or 0
        // and never as NULL.
        stmt.bindLong(6, value.getCanceled() ? 1 : 0);
        stmt.bindLong(7, value.getCheckin_enabled() ? 1 : 0);
        // A boxed Integer is unboxed with intValue and widened to long, the only integer bind on
        // SupportSQLiteStatement. A null binds NULL rather than 0.
        if (value.getInvited_count() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindLong(8, (long) value.getInvited_count().intValue());
        }
        // Same three-way mapping for the expired flag into the is_expired column: null, 1 or 0.
        Integer _tmp2 = value.getExpired() == null ? null : Integer.valueOf(value.getExpired().booleanValue() ? 1 : 0);
        if (_tmp2 == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindLong(9, (long) _tmp2.intValue());
        }
        // channelId and groupId are plain text columns on the post. They are separate from the
        // embedded channel and group blocks bound later at 69 and 89.
        if (value.getChannelId() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getChannelId());
        }
        if (value.getGroupId() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getGroupId());
        }
        // Seat-limit flag, again null, 1 or 0. The seat limit itself and the waiting-list count
        // below stay NULL when the model leaves them unset.
        Integer _tmp3 = value.getSeat_limit_enabled() == null ? null : Integer.valueOf(value.getSeat_limit_enabled().booleanValue() ? 1 : 0);
        if (_tmp3 == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindLong(12, (long) _tmp3.intValue());
        }
        if (value.getSeat_limit() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindLong(13, (long) value.getSeat_limit().intValue());
        }
        if (value.getWaiting_list_count() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindLong(14, (long) value.getWaiting_list_count().intValue());
        }
        // Check-in open and close are nullable Integers stored as whole numbers. A null in either
        // leaves that column NULL, not zero.
        if (value.getCheckin_open() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindLong(15, (long) value.getCheckin_open().intValue());
        }
        if (value.getCheckin_close() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindLong(16, (long) value.getCheckin_close().intValue());
        }
        if (value.getMaybe_count() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindLong(17, (long) value.getMaybe_count().intValue());
        }
        if (value.getName() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getName());
        }
        if (value.getPrivacy() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getPrivacy());
        }
        if (value.getStart_date() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getStart_date());
        }
        if (value.getWebsite() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getWebsite());
        }
        if (value.getStatus() == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.getStatus());
        }
        if (value.getUser_checkin_status() == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindString(23, value.getUser_checkin_status());
        }
        // Index 24 writes id back into its own column. The same id is bound again at 156 for the
        // WHERE, so on a match the row's key keeps its value.
        if (value.getId() == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.getId());
        }
        // temp_id and seq_id are written like any other text column. A null here erases a stored
        // value, because the UPDATE has no partial mode.
        if (value.getTemp_id() == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.getTemp_id());
        }
        if (value.getSeq_id() == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.getSeq_id());
        }
        if (value.getType() == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.getType());
        }
        if (value.getCreatedAt() == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.getCreatedAt());
        }
        if (value.getText() == null) {
            stmt.bindNull(29);
        } else {
            stmt.bindString(29, value.getText());
        }
        if (value.getPostedIn() == null) {
            stmt.bindNull(30);
        } else {
            stmt.bindString(30, value.getPostedIn());
        }
        if (value.getAccount_id() == null) {
            stmt.bindNull(31);
        } else {
            stmt.bindString(31, value.getAccount_id());
        }
        // Liked and comment counts are primitive ints cast to long, so they are never NULL.
        stmt.bindLong(32, (long) value.getLiked_count());
        stmt.bindLong(33, (long) value.getComment_count());
        if (value.getShare_link() == null) {
            stmt.bindNull(34);
        } else {
            stmt.bindString(34, value.getShare_link());
        }
        // Liked, disabled and deleted are primitive booleans stored as 1 or 0.
        stmt.bindLong(35, value.getLiked() ? 1 : 0);
        stmt.bindLong(36, value.getDisabled() ? 1 : 0);
        stmt.bindLong(37, value.getDeleted() ? 1 : 0);
        // Example: when hideOnHome is true, i stays 1 and 1 is bound. When it is false, i becomes
        // 0 and 0 is bound. This gives the same 1/0 mapping as the boolean binds above.
        if (!value.getHideOnHome()) {
            i = 0;
        }
        stmt.bindLong(38, (long) i);
        // Indexes 39–43 hold list fields as strings built by the shared converters. A converter
        // that returns null leads to a NULL bind. Images and pins both use stringListConverter.
        String _tmp4 = this.database.stringListConverter.toJson(value.getImages());
        if (_tmp4 == null) {
            stmt.bindNull(39);
        } else {
            stmt.bindString(39, _tmp4);
        }
        // Tags go through tagConverter's toTagList. Its string result, or NULL, goes to the tags
        // column.
        String _tmp5 = this.database.tagConverter.toTagList(value.getTags());
        if (_tmp5 == null) {
            stmt.bindNull(40);
        } else {
            stmt.bindString(40, _tmp5);
        }
        // Documents are serialized by documentConverter and stored at index 41.
        String _tmp6 = this.database.documentConverter.toDocList(value.getDocs());
        if (_tmp6 == null) {
            stmt.bindNull(41);
        } else {
            stmt.bindString(41, _tmp6);
        }
        String _tmp7 = this.database.stringListConverter.toJson(value.getPins());
        if (_tmp7 == null) {
            stmt.bindNull(42);
        } else {
            stmt.bindString(42, _tmp7);
        }
        // Videos are serialized by videoConverter and stored at index 43, the last of the list
        // columns.
        String _tmp8 = this.database.videoConverter.toVideoList(value.getVideos());
        if (_tmp8 == null) {
            stmt.bindNull(43);
        } else {
            stmt.bindString(43, _tmp8);
        }
        // Event type fills indexes 44–46 (name, type, _id). The getter is read once into a local
        // so the null check and the binds see the same object.
        EventTypeModel _tmpEvent_type = value.getEvent_type();
        if (_tmpEvent_type != null) {
            if (_tmpEvent_type.getName() == null) {
                stmt.bindNull(44);
            } else {
                stmt.bindString(44, _tmpEvent_type.getName());
            }
            if (_tmpEvent_type.getType() == null) {
                stmt.bindNull(45);
            } else {
                stmt.bindString(45, _tmpEvent_type.getType());
            }
            if (_tmpEvent_type.get_id() == null) {
                stmt.bindNull(46);
            } else {
                stmt.bindString(46, _tmpEvent_type.get_id());
            }
        } else {
            // With no event type, all three of its columns are cleared. Skipping these binds would
            // leave indexes 44–46 unset for this execution.
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
        }
        // Location fills indexes 47–51: address, name, latitude, longitude and timezone.
        LocationModel _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
            if (_tmpLocation.getAddress() == null) {
                stmt.bindNull(47);
            } else {
                stmt.bindString(47, _tmpLocation.getAddress());
            }
            if (_tmpLocation.getName() == null) {
                stmt.bindNull(48);
            } else {
                stmt.bindString(48, _tmpLocation.getName());
            }
            if (_tmpLocation.getLatitude() == null) {
                stmt.bindNull(49);
            } else {
                // Latitude and longitude are boxed doubles bound with bindDouble, so coordinates
                // keep their fractional part. Each one is NULL on its own if missing.
                stmt.bindDouble(49, _tmpLocation.getLatitude().doubleValue());
            }
            if (_tmpLocation.getLongitude() == null) {
                stmt.bindNull(50);
            } else {
                stmt.bindDouble(50, _tmpLocation.getLongitude().doubleValue());
            }
            if (_tmpLocation.getTimezone() == null) {
                stmt.bindNull(51);
            } else {
                stmt.bindString(51, _tmpLocation.getTimezone());
            }
        } else {
            // A missing location clears all five location columns together.
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
        }
        // The post's owner covers indexes 52–63, twelve columns in the user_ prefix group.
        Owner _tmpOwner = value.getOwner();
        if (_tmpOwner != null) {
            if (_tmpOwner.get_id() == null) {
                stmt.bindNull(52);
            } else {
                stmt.bindString(52, _tmpOwner.get_id());
            }
            if (_tmpOwner.getCover_pic() == null) {
                stmt.bindNull(53);
            } else {
                stmt.bindString(53, _tmpOwner.getCover_pic());
            }
            if (_tmpOwner.getDesignations() == null) {
                stmt.bindNull(54);
            } else {
                stmt.bindString(54, _tmpOwner.getDesignations());
            }
            // The owner's following flag is a nullable Boolean stored as null, 1 or 0 at index 55.
            Integer _tmp9 = _tmpOwner.getFollowing() == null ? null : Integer.valueOf(_tmpOwner.getFollowing().booleanValue() ? 1 : 0);
            if (_tmp9 == null) {
                stmt.bindNull(55);
            } else {
                stmt.bindLong(55, (long) _tmp9.intValue());
            }
            if (_tmpOwner.getGender() == null) {
                stmt.bindNull(56);
            } else {
                stmt.bindString(56, _tmpOwner.getGender());
            }
            if (_tmpOwner.getName() == null) {
                stmt.bindNull(57);
            } else {
                stmt.bindString(57, _tmpOwner.getName());
            }
            if (_tmpOwner.getPic_color() == null) {
                stmt.bindNull(58);
            } else {
                stmt.bindString(58, _tmpOwner.getPic_color());
            }
            if (_tmpOwner.getProfile_pic_original() == null) {
                stmt.bindNull(59);
            } else {
                stmt.bindString(59, _tmpOwner.getProfile_pic_original());
            }
            if (_tmpOwner.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(60);
            } else {
                stmt.bindString(60, _tmpOwner.getProfile_pic_thumbnail());
            }
            // admin is a primitive boolean, so a present owner always writes 1 or 0 here. It
            // becomes NULL only when the whole owner is null.
            stmt.bindLong(61, _tmpOwner.getAdmin() ? 1 : 0);
            if (_tmpOwner.getTemplate() == null) {
                stmt.bindNull(62);
            } else {
                // template is a nullable Integer, so it is NULL when unset rather than 0.
                stmt.bindLong(62, (long) _tmpOwner.getTemplate().intValue());
            }
            stmt.bindLong(63, _tmpOwner.getDeletedUser() ? 1 : 0);
        } else {
            // When there is no owner, every user_ column from 52 through 63 is nulled. That
            // includes admin and deletedUser, which hold 1 or 0 when an owner exists.
            stmt.bindNull(52);
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
            stmt.bindNull(63);
        }
        // Link-preview metadata, indexes 64–68. It is read through public fields (url, root_url,
        // title, description, image), not getters.
        PostTextUrlMetaModel _tmpUrl_metadata = value.getUrl_metadata();
        if (_tmpUrl_metadata != null) {
            String _tmp10 = _tmpUrl_metadata.url;
            if (_tmp10 == null) {
                stmt.bindNull(64);
            } else {
                stmt.bindString(64, _tmp10);
            }
            String _tmp11 = _tmpUrl_metadata.root_url;
            if (_tmp11 == null) {
                stmt.bindNull(65);
            } else {
                stmt.bindString(65, _tmp11);
            }
            String _tmp12 = _tmpUrl_metadata.title;
            if (_tmp12 == null) {
                stmt.bindNull(66);
            } else {
                stmt.bindString(66, _tmp12);
            }
            String _tmp13 = _tmpUrl_metadata.description;
            if (_tmp13 == null) {
                stmt.bindNull(67);
            } else {
                stmt.bindString(67, _tmp13);
            }
            String _tmp14 = _tmpUrl_metadata.image;
            if (_tmp14 == null) {
                stmt.bindNull(68);
            } else {
                stmt.bindString(68, _tmp14);
            }
        } else {
            // With no preview, all five post_link_ columns are cleared.
            stmt.bindNull(64);
            stmt.bindNull(65);
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
        }
        // The embedded channel takes 20 columns, indexes 69–88, in the channel_ prefix group.
        ChannelModel _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
            if (_tmpChannel.getId() == null) {
                stmt.bindNull(69);
            } else {
                stmt.bindString(69, _tmpChannel.getId());
            }
            // Channel admin is a primitive boolean, 1 or 0 while a channel exists.
            stmt.bindLong(70, _tmpChannel.getAdmin() ? 1 : 0);
            if (_tmpChannel.getAdmin_count() == null) {
                stmt.bindNull(71);
            } else {
                stmt.bindLong(71, (long) _tmpChannel.getAdmin_count().intValue());
            }
            if (_tmpChannel.getCategory() == null) {
                stmt.bindNull(72);
            } else {
                stmt.bindString(72, _tmpChannel.getCategory());
            }
            if (_tmpChannel.getCover_pic_id() == null) {
                stmt.bindNull(73);
            } else {
                stmt.bindLong(73, (long) _tmpChannel.getCover_pic_id().intValue());
            }
            if (_tmpChannel.getFollowers() == null) {
                stmt.bindNull(74);
            } else {
                stmt.bindLong(74, (long) _tmpChannel.getFollowers().intValue());
            }
            // Channel following uses the three-state mapping: null, 1 or 0.
            Integer _tmp15 = _tmpChannel.getFollowing() == null ? null : Integer.valueOf(_tmpChannel.getFollowing().booleanValue() ? 1 : 0);
            if (_tmp15 == null) {
                stmt.bindNull(75);
            } else {
                stmt.bindLong(75, (long) _tmp15.intValue());
            }
            if (_tmpChannel.getHashtag() == null) {
                stmt.bindNull(76);
            } else {
                stmt.bindString(76, _tmpChannel.getHashtag());
            }
            if (_tmpChannel.getName() == null) {
                stmt.bindNull(77);
            } else {
                stmt.bindString(77, _tmpChannel.getName());
            }
            if (_tmpChannel.getShare_link() == null) {
                stmt.bindNull(78);
            } else {
                stmt.bindString(78, _tmpChannel.getShare_link());
            }
            if (_tmpChannel.getPic_color() == null) {
                stmt.bindNull(79);
            } else {
                stmt.bindString(79, _tmpChannel.getPic_color());
            }
            if (_tmpChannel.getPrivacy() == null) {
                stmt.bindNull(80);
            } else {
                stmt.bindString(80, _tmpChannel.getPrivacy());
            }
            if (_tmpChannel.getType() == null) {
                stmt.bindNull(81);
            } else {
                stmt.bindString(81, _tmpChannel.getType());
            }
            if (_tmpChannel.getUser_id() == null) {
                stmt.bindNull(82);
            } else {
                stmt.bindString(82, _tmpChannel.getUser_id());
            }
            if (_tmpChannel.getCover_pic() == null) {
                stmt.bindNull(83);
            } else {
                stmt.bindString(83, _tmpChannel.getCover_pic());
            }
            if (_tmpChannel.getSeq_id() == null) {
                stmt.bindNull(84);
            } else {
                stmt.bindString(84, _tmpChannel.getSeq_id());
            }
            if (_tmpChannel.getDescription() == null) {
                stmt.bindNull(85);
            } else {
                stmt.bindString(85, _tmpChannel.getDescription());
            }
            if (_tmpChannel.getProfile_pic_original() == null) {
                stmt.bindNull(86);
            } else {
                stmt.bindString(86, _tmpChannel.getProfile_pic_original());
            }
            if (_tmpChannel.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(87);
            } else {
                stmt.bindString(87, _tmpChannel.getProfile_pic_thumbnail());
            }
            // Channel pins go through the same stringListConverter as the post's pins and images,
            // at index 88.
            String _tmp16 = this.database.stringListConverter.toJson(_tmpChannel.getPins());
            if (_tmp16 == null) {
                stmt.bindNull(88);
            } else {
                stmt.bindString(88, _tmp16);
            }
        } else {
            // No channel: all 20 channel columns from 69 to 88 are set to NULL.
            stmt.bindNull(69);
            stmt.bindNull(70);
            stmt.bindNull(71);
            stmt.bindNull(72);
            stmt.bindNull(73);
            stmt.bindNull(74);
            stmt.bindNull(75);
            stmt.bindNull(76);
            stmt.bindNull(77);
            stmt.bindNull(78);
            stmt.bindNull(79);
            stmt.bindNull(80);
            stmt.bindNull(81);
            stmt.bindNull(82);
            stmt.bindNull(83);
            stmt.bindNull(84);
            stmt.bindNull(85);
            stmt.bindNull(86);
            stmt.bindNull(87);
            stmt.bindNull(88);
        }
        // The embedded group takes 16 columns, indexes 89–104. It has member_count where the
        // channel has followers, and it has no pins or share-link column.
        GroupModel _tmpGroup = value.getGroup();
        if (_tmpGroup != null) {
            if (_tmpGroup.getId() == null) {
                stmt.bindNull(89);
            } else {
                stmt.bindString(89, _tmpGroup.getId());
            }
            // Group admin is 1 or 0 while a group exists.
            stmt.bindLong(90, _tmpGroup.getAdmin() ? 1 : 0);
            if (_tmpGroup.getAdmin_count() == null) {
                stmt.bindNull(91);
            } else {
                stmt.bindLong(91, (long) _tmpGroup.getAdmin_count().intValue());
            }
            if (_tmpGroup.getCategory() == null) {
                stmt.bindNull(92);
            } else {
                stmt.bindString(92, _tmpGroup.getCategory());
            }
            if (_tmpGroup.getCover_pic_id() == null) {
                stmt.bindNull(93);
            } else {
                stmt.bindLong(93, (long) _tmpGroup.getCover_pic_id().intValue());
            }
            if (_tmpGroup.getMember_count() == null) {
                stmt.bindNull(94);
            } else {
                stmt.bindLong(94, (long) _tmpGroup.getMember_count().intValue());
            }
            // Group following uses the three-state mapping at index 95.
            Integer _tmp17 = _tmpGroup.getFollowing() == null ? null : Integer.valueOf(_tmpGroup.getFollowing().booleanValue() ? 1 : 0);
            if (_tmp17 == null) {
                stmt.bindNull(95);
            } else {
                stmt.bindLong(95, (long) _tmp17.intValue());
            }
            if (_tmpGroup.getHashtag() == null) {
                stmt.bindNull(96);
            } else {
                stmt.bindString(96, _tmpGroup.getHashtag());
            }
            if (_tmpGroup.getName() == null) {
                stmt.bindNull(97);
            } else {
                stmt.bindString(97, _tmpGroup.getName());
            }
            if (_tmpGroup.getPic_color() == null) {
                stmt.bindNull(98);
            } else {
                stmt.bindString(98, _tmpGroup.getPic_color());
            }
            if (_tmpGroup.getPrivacy() == null) {
                stmt.bindNull(99);
            } else {
                stmt.bindString(99, _tmpGroup.getPrivacy());
            }
            if (_tmpGroup.getType() == null) {
                stmt.bindNull(100);
            } else {
                stmt.bindString(100, _tmpGroup.getType());
            }
            if (_tmpGroup.getSeq_id() == null) {
                stmt.bindNull(101);
            } else {
                stmt.bindString(101, _tmpGroup.getSeq_id());
            }
            if (_tmpGroup.getProfile_pic_original() == null) {
                stmt.bindNull(102);
            } else {
                stmt.bindString(102, _tmpGroup.getProfile_pic_original());
            }
            if (_tmpGroup.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(103);
            } else {
                stmt.bindString(103, _tmpGroup.getProfile_pic_thumbnail());
            }
            if (_tmpGroup.getUser_id() == null) {
                stmt.bindNull(104);
            } else {
                stmt.bindString(104, _tmpGroup.getUser_id());
            }
        } else {
            // No group: indexes 89 through 104 are all bound NULL.
            stmt.bindNull(89);
            stmt.bindNull(90);
            stmt.bindNull(91);
            stmt.bindNull(92);
            stmt.bindNull(93);
            stmt.bindNull(94);
            stmt.bindNull(95);
            stmt.bindNull(96);
            stmt.bindNull(97);
            stmt.bindNull(98);
            stmt.bindNull(99);
            stmt.bindNull(100);
            stmt.bindNull(101);
            stmt.bindNull(102);
            stmt.bindNull(103);
            stmt.bindNull(104);
        }
        // The nested event spans indexes 105–155. Inside it, its own owner takes 139–150 and its
        // own location 151–155, stored under event_ prefixed columns.
        EventModel _tmpEvent = value.getEvent();
        if (_tmpEvent != null) {
            if (_tmpEvent.getId() == null) {
                stmt.bindNull(105);
            } else {
                stmt.bindString(105, _tmpEvent.getId());
            }
            if (_tmpEvent.getTemp_id() == null) {
                stmt.bindNull(106);
            } else {
                stmt.bindString(106, _tmpEvent.getTemp_id());
            }
            if (_tmpEvent.getSeq_id() == null) {
                stmt.bindNull(107);
            } else {
                stmt.bindString(107, _tmpEvent.getSeq_id());
            }
            if (_tmpEvent.getType() == null) {
                stmt.bindNull(108);
            } else {
                stmt.bindString(108, _tmpEvent.getType());
            }
            if (_tmpEvent.getCreatedAt() == null) {
                stmt.bindNull(109);
            } else {
                stmt.bindString(109, _tmpEvent.getCreatedAt());
            }
            if (_tmpEvent.getText() == null) {
                stmt.bindNull(110);
            } else {
                stmt.bindString(110, _tmpEvent.getText());
            }
            if (_tmpEvent.getPostedIn() == null) {
                stmt.bindNull(111);
            } else {
                stmt.bindString(111, _tmpEvent.getPostedIn());
            }
            if (_tmpEvent.getAccount_id() == null) {
                stmt.bindNull(112);
            } else {
                stmt.bindString(112, _tmpEvent.getAccount_id());
            }
            if (_tmpEvent.getUser_checkin_status() == null) {
                stmt.bindNull(113);
            } else {
                stmt.bindString(113, _tmpEvent.getUser_checkin_status());
            }
            // The event's checkin_enabled is a primitive boolean, so it is 1 or 0 whenever an
            // event exists.
            stmt.bindLong(114, _tmpEvent.getCheckin_enabled() ? 1 : 0);
            if (_tmpEvent.getCheckin_open() == null) {
                stmt.bindNull(115);
            } else {
                stmt.bindLong(115, (long) _tmpEvent.getCheckin_open().intValue());
            }
            if (_tmpEvent.getCheckin_close() == null) {
                stmt.bindNull(116);
            } else {
                stmt.bindLong(116, (long) _tmpEvent.getCheckin_close().intValue());
            }
            // The event's liked and comment counts are primitive ints cast to long.
            stmt.bindLong(117, (long) _tmpEvent.getLiked_count());
            stmt.bindLong(118, (long) _tmpEvent.getComment_count());
            if (_tmpEvent.getWaiting_list_count() == null) {
                stmt.bindNull(119);
            } else {
                stmt.bindLong(119, (long) _tmpEvent.getWaiting_list_count().intValue());
            }
            stmt.bindLong(120, _tmpEvent.getLiked() ? 1 : 0);
            stmt.bindLong(121, _tmpEvent.getDisabled() ? 1 : 0);
            stmt.bindLong(122, _tmpEvent.getDeleted() ? 1 : 0);
            // The event's tags use the same tagConverter as the post's tags, stored at index 123.
            String _tmp18 = this.database.tagConverter.toTagList(_tmpEvent.getTags());
            if (_tmp18 == null) {
                stmt.bindNull(123);
            } else {
                stmt.bindString(123, _tmp18);
            }
            if (_tmpEvent.getDescription() == null) {
                stmt.bindNull(124);
            } else {
                stmt.bindString(124, _tmpEvent.getDescription());
            }
            if (_tmpEvent.getEnd_date() == null) {
                stmt.bindNull(125);
            } else {
                stmt.bindString(125, _tmpEvent.getEnd_date());
            }
            // going_count is bound with no null check, like the post's own count at index 3. The
            // event has no not_going column.
            stmt.bindLong(126, _tmpEvent.getGoing_count());
            // The event's invited and expired flags use the three-state null, 1 or 0 mapping at
            // 127 and 129.
            Integer _tmp19 = _tmpEvent.getInvited() == null ? null : Integer.valueOf(_tmpEvent.getInvited().booleanValue() ? 1 : 0);
            if (_tmp19 == null) {
                stmt.bindNull(127);
            } else {
                stmt.bindLong(127, (long) _tmp19.intValue());
            }
            if (_tmpEvent.getInvited_count() == null) {
                stmt.bindNull(128);
            } else {
                stmt.bindLong(128, (long) _tmpEvent.getInvited_count().intValue());
            }
            Integer _tmp20 = _tmpEvent.getExpired() == null ? null : Integer.valueOf(_tmpEvent.getExpired().booleanValue() ? 1 : 0);
            if (_tmp20 == null) {
                stmt.bindNull(129);
            } else {
                stmt.bindLong(129, (long) _tmp20.intValue());
            }
            if (_tmpEvent.getMaybe_count() == null) {
                stmt.bindNull(130);
            } else {
                stmt.bindLong(130, (long) _tmpEvent.getMaybe_count().intValue());
            }
            if (_tmpEvent.getName() == null) {
                stmt.bindNull(131);
            } else {
                stmt.bindString(131, _tmpEvent.getName());
            }
            if (_tmpEvent.getPrivacy() == null) {
                stmt.bindNull(132);
            } else {
                stmt.bindString(132, _tmpEvent.getPrivacy());
            }
            if (_tmpEvent.getStart_date() == null) {
                stmt.bindNull(133);
            } else {
                stmt.bindString(133, _tmpEvent.getStart_date());
            }
            if (_tmpEvent.getWebsite() == null) {
                stmt.bindNull(134);
            } else {
                stmt.bindString(134, _tmpEvent.getWebsite());
            }
            if (_tmpEvent.getStatus() == null) {
                stmt.bindNull(135);
            } else {
                stmt.bindString(135, _tmpEvent.getStatus());
            }
            // eventId is a separate text column from the event's id at 105. Both are written as
            // given.
            if (_tmpEvent.getEventId() == null) {
                stmt.bindNull(136);
            } else {
                stmt.bindString(136, _tmpEvent.getEventId());
            }
            // The event's pins and images are each serialized by stringListConverter into indexes
            // 137 and 138.
            String _tmp21 = this.database.stringListConverter.toJson(_tmpEvent.getPins());
            if (_tmp21 == null) {
                stmt.bindNull(137);
            } else {
                stmt.bindString(137, _tmp21);
            }
            String _tmp22 = this.database.stringListConverter.toJson(_tmpEvent.getImages());
            if (_tmp22 == null) {
                stmt.bindNull(138);
            } else {
                stmt.bindString(138, _tmp22);
            }
            // The owner nested in the event fills indexes 139–150 in the same field order as the
            // post-level owner at 52–63.
            Owner _tmpOwner2 = _tmpEvent.getOwner();
            if (_tmpOwner2 != null) {
                if (_tmpOwner2.get_id() == null) {
                    stmt.bindNull(139);
                } else {
                    stmt.bindString(139, _tmpOwner2.get_id());
                }
                if (_tmpOwner2.getCover_pic() == null) {
                    stmt.bindNull(140);
                } else {
                    stmt.bindString(140, _tmpOwner2.getCover_pic());
                }
                if (_tmpOwner2.getDesignations() == null) {
                    stmt.bindNull(141);
                } else {
                    stmt.bindString(141, _tmpOwner2.getDesignations());
                }
                Integer _tmp23 = _tmpOwner2.getFollowing() == null ? null : Integer.valueOf(_tmpOwner2.getFollowing().booleanValue() ? 1 : 0);
                if (_tmp23 == null) {
                    stmt.bindNull(142);
                } else {
                    stmt.bindLong(142, (long) _tmp23.intValue());
                }
                if (_tmpOwner2.getGender() == null) {
                    stmt.bindNull(143);
                } else {
                    stmt.bindString(143, _tmpOwner2.getGender());
                }
                if (_tmpOwner2.getName() == null) {
                    stmt.bindNull(144);
                } else {
                    stmt.bindString(144, _tmpOwner2.getName());
                }
                if (_tmpOwner2.getPic_color() == null) {
                    stmt.bindNull(145);
                } else {
                    stmt.bindString(145, _tmpOwner2.getPic_color());
                }
                if (_tmpOwner2.getProfile_pic_original() == null) {
                    stmt.bindNull(146);
                } else {
                    stmt.bindString(146, _tmpOwner2.getProfile_pic_original());
                }
                if (_tmpOwner2.getProfile_pic_thumbnail() == null) {
                    stmt.bindNull(147);
                } else {
                    stmt.bindString(147, _tmpOwner2.getProfile_pic_thumbnail());
                }
                // Nested owner admin and deletedUser are primitives, 1 or 0 when this owner
                // exists.
                stmt.bindLong(148, _tmpOwner2.getAdmin() ? 1 : 0);
                if (_tmpOwner2.getTemplate() == null) {
                    stmt.bindNull(149);
                } else {
                    stmt.bindLong(149, (long) _tmpOwner2.getTemplate().intValue());
                }
                stmt.bindLong(150, _tmpOwner2.getDeletedUser() ? 1 : 0);
            } else {
                // A null nested owner clears its twelve columns, while the event's other fields
                // stay bound.
                stmt.bindNull(139);
                stmt.bindNull(140);
                stmt.bindNull(141);
                stmt.bindNull(142);
                stmt.bindNull(143);
                stmt.bindNull(144);
                stmt.bindNull(145);
                stmt.bindNull(146);
                stmt.bindNull(147);
                stmt.bindNull(148);
                stmt.bindNull(149);
                stmt.bindNull(150);
            }
            // The location nested in the event fills 151–155 in the same order as the post-level
            // location.
            LocationModel _tmpLocation2 = _tmpEvent.getLocation();
            if (_tmpLocation2 != null) {
                if (_tmpLocation2.getAddress() == null) {
                    stmt.bindNull(151);
                } else {
                    stmt.bindString(151, _tmpLocation2.getAddress());
                }
                if (_tmpLocation2.getName() == null) {
                    stmt.bindNull(152);
                } else {
                    stmt.bindString(152, _tmpLocation2.getName());
                }
                if (_tmpLocation2.getLatitude() == null) {
                    stmt.bindNull(153);
                } else {
                    // Nested coordinates are bound as doubles and are NULL when missing.
                    stmt.bindDouble(153, _tmpLocation2.getLatitude().doubleValue());
                }
                if (_tmpLocation2.getLongitude() == null) {
                    stmt.bindNull(154);
                } else {
                    stmt.bindDouble(154, _tmpLocation2.getLongitude().doubleValue());
                }
                if (_tmpLocation2.getTimezone() == null) {
                    stmt.bindNull(155);
                } else {
                    stmt.bindString(155, _tmpLocation2.getTimezone());
                }
            } else {
                // A null nested location clears only its five columns.
                stmt.bindNull(151);
                stmt.bindNull(152);
                stmt.bindNull(153);
                stmt.bindNull(154);
                stmt.bindNull(155);
            }
        } else {
            // With no event, all 51 event columns from 105 to 155 are nulled. This includes the
            // nested owner and location ranges, since those are read only through the event.
            stmt.bindNull(105);
            stmt.bindNull(106);
            stmt.bindNull(107);
            stmt.bindNull(108);
            stmt.bindNull(109);
            stmt.bindNull(110);
            stmt.bindNull(111);
            stmt.bindNull(112);
            stmt.bindNull(113);
            stmt.bindNull(114);
            stmt.bindNull(115);
            stmt.bindNull(116);
            stmt.bindNull(117);
            stmt.bindNull(118);
            stmt.bindNull(119);
            stmt.bindNull(120);
            stmt.bindNull(121);
            stmt.bindNull(122);
            stmt.bindNull(123);
            stmt.bindNull(124);
            stmt.bindNull(125);
            stmt.bindNull(126);
            stmt.bindNull(127);
            stmt.bindNull(128);
            stmt.bindNull(129);
            stmt.bindNull(130);
            stmt.bindNull(131);
            stmt.bindNull(132);
            stmt.bindNull(133);
            stmt.bindNull(134);
            stmt.bindNull(135);
            stmt.bindNull(136);
            stmt.bindNull(137);
            stmt.bindNull(138);
            stmt.bindNull(139);
            stmt.bindNull(140);
            stmt.bindNull(141);
            stmt.bindNull(142);
            stmt.bindNull(143);
            stmt.bindNull(144);
            stmt.bindNull(145);
            stmt.bindNull(146);
            stmt.bindNull(147);
            stmt.bindNull(148);
            stmt.bindNull(149);
            stmt.bindNull(150);
            stmt.bindNull(151);
            stmt.bindNull(152);
            stmt.bindNull(153);
            stmt.bindNull(154);
            stmt.bindNull(155);
        }
        // bound to the WHERE clause
        if (value.getId() == null) {
            // A null id binds NULL to the WHERE. In SQL, `id` = NULL is never true, so the
            // statement then changes no row.
            stmt.bindNull(156);
        } else {
            stmt.bindString(156, value.getId());
        }
    }
}
