/*
 * Writes one feed entry back to the `feeds` table as a single SQL UPDATE, through Room's
 * update/delete adapter. createQuery supplies the statement text: 124 SET placeholders, then one
 * WHERE placeholder. bind fills all 125 positions from a BaseFeedsModel, flattening its nested
 * owner, link-preview, channel, group and event objects into prefixed columns; the event brings
 * its own owner and location. List-valued fields are serialized by converter objects held on the
 * owning EventWallDaoImpl. The placeholder order in the query string and the index numbers in bind
 * must stay in step, so adding or moving a column means changing both in the same way.
 */
package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;

/**
 * Room's base adapter compiles the text from createQuery into a statement. For each entity it then
 * calls bind and runs that statement. This subclass only decides the SQL and how each model field
 * maps onto a numbered placeholder.
 */
class FeedUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<BaseFeedsModel> {
    /**
     * Owning DAO implementation. bind reads its stringListConverter, tagConverter,
     * documentConverter and videoConverter to turn list fields into strings, so those converters
     * have to be in place before any entity is bound.
     */
    final EventWallDaoImpl dao;

    /**
     * The database handed to the superclass is the one the update statement is compiled against.
     * The DAO reference is kept only to reach its converters.
     */
    FeedUpdateAdapter(EventWallDaoImpl _dao, androidx.room.RoomDatabase __db) {
        super(__db);
        this.dao = _dao;
    }

    /**
     * The SET list runs in a fixed order: top-level post columns, then user_, post_link_,
     * channel_, group_ and event_ columns; the event_ block ends with event_user_ and
     * event_event_location_ columns. bind relies on exactly this order to number its placeholders
     * 1 to 124, with the WHERE id as 125.
     */
    @Override
    public String createQuery() {
        // UPDATE OR REPLACE applies SQLite's REPLACE conflict rule. If the new values break a
        // uniqueness constraint, the conflicting rows are deleted so that the update can proceed,
        // instead of the statement aborting.
        return "UPDATE OR REPLACE `feeds` SET `id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    /**
     * Binds every one of the 125 placeholders on each call, using a NULL wherever a value or a
     * whole nested object is missing. A slot left unbound would be NULL on a fresh statement, but
     * could keep the previous entity's value if the compiled statement is reused. Strings use
     * bindString, and whole numbers and booleans use bindLong. Lists become converter-produced
     * strings, and coordinates use bindDouble.
     */
    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, BaseFeedsModel value) {
        // Placeholder 1 sets `id` to the entity's own id, and placeholder 125 matches on that same
        // id. An update therefore rewrites the other columns without changing the row's key.
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        if (value.getTemp_id() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getTemp_id());
        }
        if (value.getSeq_id() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getSeq_id());
        }
        if (value.getType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getType());
        }
        if (value.getCreatedAt() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getCreatedAt());
        }
        if (value.getText() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getText());
        }
        if (value.getPostedIn() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getPostedIn());
        }
        if (value.getAccount_id() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getAccount_id());
        }
        // The two counters are bound with no null check, so their getters must always return a
        // number. For example, a liked count of 12 is stored as the integer 12.
        statement.bindLong(9, value.getLiked_count());
        statement.bindLong(10, value.getComment_count());
        if (value.getShare_link() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getShare_link());
        }
        // Boolean flags become 1 or 0 integers, since SQLite has no separate boolean type. For
        // example, liked true with disabled false binds 1 at position 12 and 0 at position 13.
        // These four are read without a null check.
        statement.bindLong(12, value.getLiked() ? 1 : 0);
        statement.bindLong(13, value.getDisabled() ? 1 : 0);
        statement.bindLong(14, value.getDeleted() ? 1 : 0);
        statement.bindLong(15, value.getHideOnHome() ? 1 : 0);
        // The image list is stored as a single JSON string in one column. When the converter
        // returns null, the column is set to NULL rather than to an empty string.
        String _tmp = this.dao.stringListConverter.toJson(value.getImages());
        if (_tmp == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, _tmp);
        }
        // Tags, documents, pins and videos follow the same pattern as images: a converter on the
        // DAO turns the list into one string, and a null result binds NULL. Pins go through the
        // same string-list converter as images, while the others each have their own converter.
        String _tmp2 = this.dao.tagConverter.toTagList(value.getTags());
        if (_tmp2 == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, _tmp2);
        }
        String _tmp3 = this.dao.documentConverter.toDocList(value.getDocs());
        if (_tmp3 == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, _tmp3);
        }
        String _tmp4 = this.dao.stringListConverter.toJson(value.getPins());
        if (_tmp4 == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, _tmp4);
        }
        String _tmp5 = this.dao.videoConverter.toVideoList(value.getVideos());
        if (_tmp5 == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, _tmp5);
        }
        // The post owner is flattened into the twelve `user_` columns, positions 21 to 32. When
        // the model has no owner, the else branch fills all twelve with NULL, so the positions
        // after them keep their numbering.
        Owner _pojo = value.getOwner();
        if (_pojo != null) {
            if (_pojo.get_id() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, _pojo.get_id());
            }
            if (_pojo.getCover_pic() == null) {
                statement.bindNull(22);
            } else {
                statement.bindString(22, _pojo.getCover_pic());
            }
            if (_pojo.getDesignations() == null) {
                statement.bindNull(23);
            } else {
                statement.bindString(23, _pojo.getDesignations());
            }
            // A nullable Boolean is first mapped to a nullable Integer, so three states survive
            // storage. null stays NULL, true becomes 1 and false becomes 0. The same mapping is
            // used for the channel, group and event-owner following flags and for the event
            // invited and expired flags.
            Integer _tmp6 = _pojo.getFollowing() == null ? null : _pojo.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp6 == null) {
                statement.bindNull(24);
            } else {
                statement.bindLong(24, _tmp6.intValue());
            }
            if (_pojo.getGender() == null) {
                statement.bindNull(25);
            } else {
                statement.bindString(25, _pojo.getGender());
            }
            if (_pojo.getName() == null) {
                statement.bindNull(26);
            } else {
                statement.bindString(26, _pojo.getName());
            }
            if (_pojo.getPic_color() == null) {
                statement.bindNull(27);
            } else {
                statement.bindString(27, _pojo.getPic_color());
            }
            if (_pojo.getProfile_pic_original() == null) {
                statement.bindNull(28);
            } else {
                statement.bindString(28, _pojo.getProfile_pic_original());
            }
            if (_pojo.getProfile_pic_thumbnail() == null) {
                statement.bindNull(29);
            } else {
                statement.bindString(29, _pojo.getProfile_pic_thumbnail());
            }
            // The admin flag is read as a plain true/false value with no null check, unlike
            // following just above. It therefore always binds 1 or 0 whenever an owner is present.
            statement.bindLong(30, _pojo.getAdmin() ? 1 : 0);
            // The template number is a boxed integer and may be absent. It binds its int value
            // when set and NULL otherwise.
            if (_pojo.getTemplate() == null) {
                statement.bindNull(31);
            } else {
                statement.bindLong(31, _pojo.getTemplate().intValue());
            }
            // Last column of the owner block. Position 33 begins the link-preview columns, so a
            // field added to the owner must shift every later index and match the SET list.
            statement.bindLong(32, _pojo.getDeletedUser() ? 1 : 0);
        } else {
            // A missing owner still has to consume positions 21 to 32. Even admin and deletedUser,
            // which are never NULL when an owner exists, are stored as NULL here.
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
            statement.bindNull(27);
            statement.bindNull(28);
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
            statement.bindNull(32);
        }
        // The link preview's url, root_url, title, description and image are read as direct fields
        // rather than through getters. They fill positions 33 to 37, the `post_link_` columns.
        PostTextUrlMetaModel _pojo2 = value.getUrl_metadata();
        if (_pojo2 != null) {
            if (_pojo2.url == null) {
                statement.bindNull(33);
            } else {
                statement.bindString(33, _pojo2.url);
            }
            if (_pojo2.root_url == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, _pojo2.root_url);
            }
            if (_pojo2.title == null) {
                statement.bindNull(35);
            } else {
                statement.bindString(35, _pojo2.title);
            }
            if (_pojo2.description == null) {
                statement.bindNull(36);
            } else {
                statement.bindString(36, _pojo2.description);
            }
            if (_pojo2.image == null) {
                statement.bindNull(37);
            } else {
                statement.bindString(37, _pojo2.image);
            }
        } else {
            // No link preview means all five `post_link_` columns are set to NULL. Any earlier
            // preview stored on this row is therefore cleared by the update.
            statement.bindNull(33);
            statement.bindNull(34);
            statement.bindNull(35);
            statement.bindNull(36);
            statement.bindNull(37);
        }
        // The channel object maps to the twenty `channel_` columns, positions 38 to 57. Its
        // numeric fields (admin count, cover picture id, followers) are boxed and bind NULL when
        // absent.
        ChannelModel _pojo3 = value.getChannel();
        if (_pojo3 != null) {
            if (_pojo3.getId() == null) {
                statement.bindNull(38);
            } else {
                statement.bindString(38, _pojo3.getId());
            }
            // Channel admin is a plain flag read without a null check: 1 if true, 0 if false.
            statement.bindLong(39, _pojo3.getAdmin() ? 1 : 0);
            if (_pojo3.getAdmin_count() == null) {
                statement.bindNull(40);
            } else {
                // Counts are bound through intValue, so they are stored as SQLite integers. For
                // example, an admin count of 3 is stored as 3.
                statement.bindLong(40, _pojo3.getAdmin_count().intValue());
            }
            if (_pojo3.getCategory() == null) {
                statement.bindNull(41);
            } else {
                statement.bindString(41, _pojo3.getCategory());
            }
            if (_pojo3.getCover_pic_id() == null) {
                statement.bindNull(42);
            } else {
                statement.bindLong(42, _pojo3.getCover_pic_id().intValue());
            }
            if (_pojo3.getFollowers() == null) {
                statement.bindNull(43);
            } else {
                statement.bindLong(43, _pojo3.getFollowers().intValue());
            }
            // Same three-state mapping as the owner's following flag. A channel with an unknown
            // following state keeps NULL instead of being recorded as not followed.
            Integer _tmp7 = _pojo3.getFollowing() == null ? null : _pojo3.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp7 == null) {
                statement.bindNull(44);
            } else {
                statement.bindLong(44, _tmp7.intValue());
            }
            if (_pojo3.getHashtag() == null) {
                statement.bindNull(45);
            } else {
                statement.bindString(45, _pojo3.getHashtag());
            }
            if (_pojo3.getName() == null) {
                statement.bindNull(46);
            } else {
                statement.bindString(46, _pojo3.getName());
            }
            if (_pojo3.getShare_link() == null) {
                statement.bindNull(47);
            } else {
                statement.bindString(47, _pojo3.getShare_link());
            }
            if (_pojo3.getPic_color() == null) {
                statement.bindNull(48);
            } else {
                statement.bindString(48, _pojo3.getPic_color());
            }
            if (_pojo3.getPrivacy() == null) {
                statement.bindNull(49);
            } else {
                statement.bindString(49, _pojo3.getPrivacy());
            }
            if (_pojo3.getType() == null) {
                statement.bindNull(50);
            } else {
                statement.bindString(50, _pojo3.getType());
            }
            if (_pojo3.getUser_id() == null) {
                statement.bindNull(51);
            } else {
                statement.bindString(51, _pojo3.getUser_id());
            }
            if (_pojo3.getCover_pic() == null) {
                statement.bindNull(52);
            } else {
                statement.bindString(52, _pojo3.getCover_pic());
            }
            if (_pojo3.getSeq_id() == null) {
                statement.bindNull(53);
            } else {
                statement.bindString(53, _pojo3.getSeq_id());
            }
            if (_pojo3.getDescription() == null) {
                statement.bindNull(54);
            } else {
                statement.bindString(54, _pojo3.getDescription());
            }
            if (_pojo3.getProfile_pic_original() == null) {
                statement.bindNull(55);
            } else {
                statement.bindString(55, _pojo3.getProfile_pic_original());
            }
            if (_pojo3.getProfile_pic_thumbnail() == null) {
                statement.bindNull(56);
            } else {
                statement.bindString(56, _pojo3.getProfile_pic_thumbnail());
            }
            // Channel pins share the string-list converter with the post's images and pins. They
            // are stored as one JSON string in `channel_pins`, the last channel column.
            String _tmp8 = this.dao.stringListConverter.toJson(_pojo3.getPins());
            if (_tmp8 == null) {
                statement.bindNull(57);
            } else {
                statement.bindString(57, _tmp8);
            }
        } else {
            // With no channel, positions 38 through 57 are all bound NULL, twenty slots in total.
            // This matches the twenty channel columns in the SET list.
            statement.bindNull(38);
            statement.bindNull(39);
            statement.bindNull(40);
            statement.bindNull(41);
            statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
            statement.bindNull(45);
            statement.bindNull(46);
            statement.bindNull(47);
            statement.bindNull(48);
            statement.bindNull(49);
            statement.bindNull(50);
            statement.bindNull(51);
            statement.bindNull(52);
            statement.bindNull(53);
            statement.bindNull(54);
            statement.bindNull(55);
            statement.bindNull(56);
            statement.bindNull(57);
        }
        // The group object fills the sixteen `group_` columns, positions 58 to 73. Its layout
        // resembles the channel block, but it has a member count instead of followers and no share
        // link, cover picture, description or pins columns.
        GroupModel _pojo4 = value.getGroup();
        if (_pojo4 != null) {
            if (_pojo4.getId() == null) {
                statement.bindNull(58);
            } else {
                statement.bindString(58, _pojo4.getId());
            }
            // As for channels, the group admin flag is read without a null check and binds 1 or 0.
            statement.bindLong(59, _pojo4.getAdmin() ? 1 : 0);
            if (_pojo4.getAdmin_count() == null) {
                statement.bindNull(60);
            } else {
                statement.bindLong(60, _pojo4.getAdmin_count().intValue());
            }
            if (_pojo4.getCategory() == null) {
                statement.bindNull(61);
            } else {
                statement.bindString(61, _pojo4.getCategory());
            }
            if (_pojo4.getCover_pic_id() == null) {
                statement.bindNull(62);
            } else {
                statement.bindLong(62, _pojo4.getCover_pic_id().intValue());
            }
            if (_pojo4.getMember_count() == null) {
                statement.bindNull(63);
            } else {
                statement.bindLong(63, _pojo4.getMember_count().intValue());
            }
            // Nullable group following flag: NULL when unknown, otherwise 1 or 0.
            Integer _tmp9 = _pojo4.getFollowing() == null ? null : _pojo4.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp9 == null) {
                statement.bindNull(64);
            } else {
                statement.bindLong(64, _tmp9.intValue());
            }
            if (_pojo4.getHashtag() == null) {
                statement.bindNull(65);
            } else {
                statement.bindString(65, _pojo4.getHashtag());
            }
            if (_pojo4.getName() == null) {
                statement.bindNull(66);
            } else {
                statement.bindString(66, _pojo4.getName());
            }
            if (_pojo4.getPic_color() == null) {
                statement.bindNull(67);
            } else {
                statement.bindString(67, _pojo4.getPic_color());
            }
            if (_pojo4.getPrivacy() == null) {
                statement.bindNull(68);
            } else {
                statement.bindString(68, _pojo4.getPrivacy());
            }
            if (_pojo4.getType() == null) {
                statement.bindNull(69);
            } else {
                statement.bindString(69, _pojo4.getType());
            }
            if (_pojo4.getSeq_id() == null) {
                statement.bindNull(70);
            } else {
                statement.bindString(70, _pojo4.getSeq_id());
            }
            if (_pojo4.getProfile_pic_original() == null) {
                statement.bindNull(71);
            } else {
                statement.bindString(71, _pojo4.getProfile_pic_original());
            }
            if (_pojo4.getProfile_pic_thumbnail() == null) {
                statement.bindNull(72);
            } else {
                statement.bindString(72, _pojo4.getProfile_pic_thumbnail());
            }
            // The group's user id comes last in the group block, at position 73. In the channel
            // block, the user id sits mid-block at position 51; both match their SET lists.
            if (_pojo4.getUser_id() == null) {
                statement.bindNull(73);
            } else {
                statement.bindString(73, _pojo4.getUser_id());
            }
        } else {
            // No group means sixteen NULLs, positions 58 to 73. The event block then starts at 74
            // whether or not a group was present.
            statement.bindNull(58);
            statement.bindNull(59);
            statement.bindNull(60);
            statement.bindNull(61);
            statement.bindNull(62);
            statement.bindNull(63);
            statement.bindNull(64);
            statement.bindNull(65);
            statement.bindNull(66);
            statement.bindNull(67);
            statement.bindNull(68);
            statement.bindNull(69);
            statement.bindNull(70);
            statement.bindNull(71);
            statement.bindNull(72);
            statement.bindNull(73);
        }
        // The event object is the largest block, positions 74 to 124. Its own scalar fields take
        // 74 to 107, its owner 108 to 119 and its location 120 to 124. If the event is null, the
        // outer else branch nulls the whole range, including the owner and location slots.
        EventModel _pojo5 = value.getEvent();
        if (_pojo5 != null) {
            if (_pojo5.getId() == null) {
                statement.bindNull(74);
            } else {
                statement.bindString(74, _pojo5.getId());
            }
            if (_pojo5.getTemp_id() == null) {
                statement.bindNull(75);
            } else {
                statement.bindString(75, _pojo5.getTemp_id());
            }
            if (_pojo5.getSeq_id() == null) {
                statement.bindNull(76);
            } else {
                statement.bindString(76, _pojo5.getSeq_id());
            }
            if (_pojo5.getType() == null) {
                statement.bindNull(77);
            } else {
                statement.bindString(77, _pojo5.getType());
            }
            if (_pojo5.getCreatedAt() == null) {
                statement.bindNull(78);
            } else {
                statement.bindString(78, _pojo5.getCreatedAt());
            }
            if (_pojo5.getText() == null) {
                statement.bindNull(79);
            } else {
                statement.bindString(79, _pojo5.getText());
            }
            if (_pojo5.getPostedIn() == null) {
                statement.bindNull(80);
            } else {
                statement.bindString(80, _pojo5.getPostedIn());
            }
            if (_pojo5.getAccount_id() == null) {
                statement.bindNull(81);
            } else {
                statement.bindString(81, _pojo5.getAccount_id());
            }
            // Check-in status is text and binds NULL when absent. The check-in enabled flag just
            // below is a plain true/false value.
            if (_pojo5.getUser_checkin_status() == null) {
                statement.bindNull(82);
            } else {
                statement.bindString(82, _pojo5.getUser_checkin_status());
            }
            statement.bindLong(83, _pojo5.getCheckin_enabled() ? 1 : 0);
            // Check-in open and close are boxed integers stored as-is. Each binds NULL when unset,
            // independently of the other.
            if (_pojo5.getCheckin_open() == null) {
                statement.bindNull(84);
            } else {
                statement.bindLong(84, _pojo5.getCheckin_open().intValue());
            }
            if (_pojo5.getCheckin_close() == null) {
                statement.bindNull(85);
            } else {
                statement.bindLong(85, _pojo5.getCheckin_close().intValue());
            }
            // The event's like and comment counts, like the top-level ones, are bound without a
            // null check, so every event supplies both numbers. The waiting-list count right after
            // is nullable.
            statement.bindLong(86, _pojo5.getLiked_count());
            statement.bindLong(87, _pojo5.getComment_count());
            if (_pojo5.getWaiting_list_count() == null) {
                statement.bindNull(88);
            } else {
                statement.bindLong(88, _pojo5.getWaiting_list_count().intValue());
            }
            // The event's liked, disabled and deleted flags become 1 or 0 at positions 89 to 91.
            // They are read without null checks.
            statement.bindLong(89, _pojo5.getLiked() ? 1 : 0);
            statement.bindLong(90, _pojo5.getDisabled() ? 1 : 0);
            statement.bindLong(91, _pojo5.getDeleted() ? 1 : 0);
            // Event tags use the same tag converter as the top-level post. The converter's string,
            // or NULL, goes into `event_tags`.
            String _tmp10 = this.dao.tagConverter.toTagList(_pojo5.getTags());
            if (_tmp10 == null) {
                statement.bindNull(92);
            } else {
                statement.bindString(92, _tmp10);
            }
            if (_pojo5.getDescription() == null) {
                statement.bindNull(93);
            } else {
                statement.bindString(93, _pojo5.getDescription());
            }
            // Start and end dates are stored as strings exactly as the model holds them, with no
            // parsing. End date is at 94 and start date at 102, following the SET list order
            // rather than date order.
            if (_pojo5.getEnd_date() == null) {
                statement.bindNull(94);
            } else {
                statement.bindString(94, _pojo5.getEnd_date());
            }
            // The going count is read without a null check, unlike the invited and maybe counts
            // around it, which bind NULL when missing.
            statement.bindLong(95, _pojo5.getGoing_count());
            Integer _tmp11 = _pojo5.getInvited() == null ? null : _pojo5.getInvited().booleanValue() ? 1 : 0;
            if (_tmp11 == null) {
                statement.bindNull(96);
            } else {
                statement.bindLong(96, _tmp11.intValue());
            }
            if (_pojo5.getInvited_count() == null) {
                statement.bindNull(97);
            } else {
                statement.bindLong(97, _pojo5.getInvited_count().intValue());
            }
            // The expired flag is stored in the `event_is_expired` column using the three-state
            // mapping. For example, Boolean.TRUE binds 1 and null binds NULL.
            Integer _tmp12 = _pojo5.getExpired() == null ? null : _pojo5.getExpired().booleanValue() ? 1 : 0;
            if (_tmp12 == null) {
                statement.bindNull(98);
            } else {
                statement.bindLong(98, _tmp12.intValue());
            }
            if (_pojo5.getMaybe_count() == null) {
                statement.bindNull(99);
            } else {
                statement.bindLong(99, _pojo5.getMaybe_count().intValue());
            }
            if (_pojo5.getName() == null) {
                statement.bindNull(100);
            } else {
                statement.bindString(100, _pojo5.getName());
            }
            if (_pojo5.getPrivacy() == null) {
                statement.bindNull(101);
            } else {
                statement.bindString(101, _pojo5.getPrivacy());
            }
            if (_pojo5.getStart_date() == null) {
                statement.bindNull(102);
            } else {
                statement.bindString(102, _pojo5.getStart_date());
            }
            if (_pojo5.getWebsite() == null) {
                statement.bindNull(103);
            } else {
                statement.bindString(103, _pojo5.getWebsite());
            }
            if (_pojo5.getStatus() == null) {
                statement.bindNull(104);
            } else {
                statement.bindString(104, _pojo5.getStatus());
            }
            if (_pojo5.getEventId() == null) {
                statement.bindNull(105);
            } else {
                statement.bindString(105, _pojo5.getEventId());
            }
            // Event pins and images both go through the string-list converter into single JSON
            // strings, at positions 106 and 107.
            String _tmp13 = this.dao.stringListConverter.toJson(_pojo5.getPins());
            if (_tmp13 == null) {
                statement.bindNull(106);
            } else {
                statement.bindString(106, _tmp13);
            }
            String _tmp14 = this.dao.stringListConverter.toJson(_pojo5.getImages());
            if (_tmp14 == null) {
                statement.bindNull(107);
            } else {
                statement.bindString(107, _tmp14);
            }
            // The event's owner repeats the post-owner layout twelve positions later, 108 to 119
            // instead of 21 to 32, under the `event_user_` prefix. A change to the owner columns
            // has to be made in both places.
            Owner _pojo6 = _pojo5.getOwner();
            if (_pojo6 != null) {
                if (_pojo6.get_id() == null) {
                    statement.bindNull(108);
                } else {
                    statement.bindString(108, _pojo6.get_id());
                }
                if (_pojo6.getCover_pic() == null) {
                    statement.bindNull(109);
                } else {
                    statement.bindString(109, _pojo6.getCover_pic());
                }
                if (_pojo6.getDesignations() == null) {
                    statement.bindNull(110);
                } else {
                    statement.bindString(110, _pojo6.getDesignations());
                }
                Integer _tmp15 = _pojo6.getFollowing() == null ? null : _pojo6.getFollowing().booleanValue() ? 1 : 0;
                if (_tmp15 == null) {
                    statement.bindNull(111);
                } else {
                    statement.bindLong(111, _tmp15.intValue());
                }
                if (_pojo6.getGender() == null) {
                    statement.bindNull(112);
                } else {
                    statement.bindString(112, _pojo6.getGender());
                }
                if (_pojo6.getName() == null) {
                    statement.bindNull(113);
                } else {
                    statement.bindString(113, _pojo6.getName());
                }
                if (_pojo6.getPic_color() == null) {
                    statement.bindNull(114);
                } else {
                    statement.bindString(114, _pojo6.getPic_color());
                }
                if (_pojo6.getProfile_pic_original() == null) {
                    statement.bindNull(115);
                } else {
                    statement.bindString(115, _pojo6.getProfile_pic_original());
                }
                if (_pojo6.getProfile_pic_thumbnail() == null) {
                    statement.bindNull(116);
                } else {
                    statement.bindString(116, _pojo6.getProfile_pic_thumbnail());
                }
                statement.bindLong(117, _pojo6.getAdmin() ? 1 : 0);
                if (_pojo6.getTemplate() == null) {
                    statement.bindNull(118);
                } else {
                    statement.bindLong(118, _pojo6.getTemplate().intValue());
                }
                statement.bindLong(119, _pojo6.getDeletedUser() ? 1 : 0);
            } else {
                // An event without an owner still fills 108 to 119 with NULL, so the location
                // columns stay at 120 to 124.
                statement.bindNull(108);
                statement.bindNull(109);
                statement.bindNull(110);
                statement.bindNull(111);
                statement.bindNull(112);
                statement.bindNull(113);
                statement.bindNull(114);
                statement.bindNull(115);
                statement.bindNull(116);
                statement.bindNull(117);
                statement.bindNull(118);
                statement.bindNull(119);
            }
            // The location is nested two levels deep, inside the event. Its address, name and
            // timezone are text, and its latitude and longitude are floating-point values.
            LocationModel _pojo7 = _pojo5.getLocation();
            if (_pojo7 != null) {
                if (_pojo7.getAddress() == null) {
                    statement.bindNull(120);
                } else {
                    statement.bindString(120, _pojo7.getAddress());
                }
                if (_pojo7.getName() == null) {
                    statement.bindNull(121);
                } else {
                    statement.bindString(121, _pojo7.getName());
                }
                // Coordinates are the only values bound with bindDouble, so fractional parts are
                // kept. For example, a latitude of 12.5 is stored as 12.5, not truncated to 12.
                if (_pojo7.getLatitude() == null) {
                    statement.bindNull(122);
                } else {
                    statement.bindDouble(122, _pojo7.getLatitude().doubleValue());
                }
                if (_pojo7.getLongitude() == null) {
                    statement.bindNull(123);
                } else {
                    statement.bindDouble(123, _pojo7.getLongitude().doubleValue());
                }
                if (_pojo7.getTimezone() == null) {
                    statement.bindNull(124);
                } else {
                    statement.bindString(124, _pojo7.getTimezone());
                }
            } else {
                // Event present but no location: only the five location slots, 120 to 124, become
                // NULL; the other event columns keep their values.
                statement.bindNull(120);
                statement.bindNull(121);
                statement.bindNull(122);
                statement.bindNull(123);
                statement.bindNull(124);
            }
        } else {
            // No event at all: every event-related slot from 74 to 124 is bound NULL, 51 in total.
            // This covers the event's scalar fields, its owner columns and its location columns.
            statement.bindNull(74);
            statement.bindNull(75);
            statement.bindNull(76);
            statement.bindNull(77);
            statement.bindNull(78);
            statement.bindNull(79);
            statement.bindNull(80);
            statement.bindNull(81);
            statement.bindNull(82);
            statement.bindNull(83);
            statement.bindNull(84);
            statement.bindNull(85);
            statement.bindNull(86);
            statement.bindNull(87);
            statement.bindNull(88);
            statement.bindNull(89);
            statement.bindNull(90);
            statement.bindNull(91);
            statement.bindNull(92);
            statement.bindNull(93);
            statement.bindNull(94);
            statement.bindNull(95);
            statement.bindNull(96);
            statement.bindNull(97);
            statement.bindNull(98);
            statement.bindNull(99);
            statement.bindNull(100);
            statement.bindNull(101);
            statement.bindNull(102);
            statement.bindNull(103);
            statement.bindNull(104);
            statement.bindNull(105);
            statement.bindNull(106);
            statement.bindNull(107);
            statement.bindNull(108);
            statement.bindNull(109);
            statement.bindNull(110);
            statement.bindNull(111);
            statement.bindNull(112);
            statement.bindNull(113);
            statement.bindNull(114);
            statement.bindNull(115);
            statement.bindNull(116);
            statement.bindNull(117);
            statement.bindNull(118);
            statement.bindNull(119);
            statement.bindNull(120);
            statement.bindNull(121);
            statement.bindNull(122);
            statement.bindNull(123);
            statement.bindNull(124);
        }
        // WHERE `id` = ?
        if (value.getId() == null) {
            // Placeholder 125 is the WHERE key. When the id is null, the condition `id = NULL` is
            // never true in SQL, so the statement matches and changes no rows.
            statement.bindNull(125);
        } else {
            statement.bindString(125, value.getId());
        }
    }
}
