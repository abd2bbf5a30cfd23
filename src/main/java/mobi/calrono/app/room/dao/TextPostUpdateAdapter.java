/*
 * Writes a TextPostModel back to its flattened row in the text_post_wall table as one UPDATE
 * statement with 126 placeholders. createQuery supplies the SQL, and bind fills placeholders 1 to
 * 125 in the order of the SET list and placeholder 126 with the WHERE key. The post's nested
 * owner, link preview, channel, group and event each spread over a run of prefixed columns, and
 * the event's own owner and location do the same. When a nested object is absent, its whole run of
 * columns is set to NULL. List-valued fields become strings through converters held on the
 * EventWallDaoImpl passed in, so this adapter shares those converter instances with that DAO. The
 * Room base class compiles the query and calls bind for each entity it is asked to update.
 */
package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;

/**
 * Binds a {@link TextPostModel} with its nested owner, link preview, channel, group and event
 * to the update statement of the {@code text_post_wall} table.
 */
class TextPostUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<TextPostModel> {
    /**
     * Source of stringListConverter, tagConverter, documentConverter and videoConverter. They are
     * read from the DAO on every bind rather than stored here, so this adapter always uses
     * whatever converters the DAO holds.
     */
    final EventWallDaoImpl converters;

    /**
     * The database goes to the Room base class, which uses it to prepare the statement built from
     * createQuery. The DAO is kept only so bind can reach its converters.
     */
    TextPostUpdateAdapter(EventWallDaoImpl eventWallDaoImpl, androidx.room.RoomDatabase database) {
        super(database);
        this.converters = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        // The order of this SET list fixes the bind indexes: the nth column listed is placeholder
        // n. Adding, removing or reordering a column therefore means shifting every bind index
        // after it, or values land in the wrong columns. The last placeholder, 126, is the WHERE
        // key. OR REPLACE is SQLite's conflict clause: if the new values break a UNIQUE or PRIMARY
        // KEY constraint, SQLite deletes the conflicting rows and lets the update go ahead instead
        // of failing it.
        return "UPDATE OR REPLACE `text_post_wall` SET `defaultConstructor` = ?,`id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    /**
     * Fills all 126 placeholders in one pass, in the same order as the SET list. Nullable strings
     * and boxed numbers bind NULL when absent. Primitive counts bind directly, and primitive flags
     * become 1 or 0. Each nested object is fetched once: if present, its fields are bound one by
     * one; if absent, every column of its run is bound NULL. For example, saving a post with no
     * channel clears columns 39 to 58 of the stored row.
     */
    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, TextPostModel textPostModel) {
        // These two locals are declared up front but only assigned inside the following and
        // invited branches. There each is pointed at the same object as group or event, and from
        // then on the remaining group and event fields are read through these aliases.
        EventModel eventModel;
        GroupModel groupModel;
        // Indexes 1 to 21 are the post's own columns. Every nullable string follows the same rule:
        // NULL for null, otherwise the text exactly as given, so an empty string is stored as an
        // empty string, not NULL.
        if (textPostModel.getDefaultConstructor() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, textPostModel.getDefaultConstructor());
        }
        // Slot 2 is the id as a SET value. The same id is bound again at 126 as the WHERE key, so
        // a matched row keeps its id.
        if (textPostModel.getId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, textPostModel.getId());
        }
        if (textPostModel.getTemp_id() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, textPostModel.getTemp_id());
        }
        if (textPostModel.getSeq_id() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, textPostModel.getSeq_id());
        }
        if (textPostModel.getType() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, textPostModel.getType());
        }
        if (textPostModel.getCreatedAt() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, textPostModel.getCreatedAt());
        }
        if (textPostModel.getText() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, textPostModel.getText());
        }
        if (textPostModel.getPostedIn() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, textPostModel.getPostedIn());
        }
        if (textPostModel.getAccount_id() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, textPostModel.getAccount_id());
        }
        // Like and comment counts are bound straight from their getters with no null branch, so
        // these two columns never receive NULL from a present post.
        statement.bindLong(10, textPostModel.getLiked_count());
        statement.bindLong(11, textPostModel.getComment_count());
        if (textPostModel.getShare_link() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, textPostModel.getShare_link());
        }
        // Flags are stored as integers: true binds 1 and false binds 0, so a liked post writes
        // liked = 1. Disabled, deleted and hideOnHome follow at 14 to 16.
        statement.bindLong(13, textPostModel.getLiked() ? 1L : 0L);
        statement.bindLong(14, textPostModel.getDisabled() ? 1L : 0L);
        statement.bindLong(15, textPostModel.getDeleted() ? 1L : 0L);
        statement.bindLong(16, textPostModel.getHideOnHome() ? 1L : 0L);
        // List fields are turned into strings by the DAO's converters. Images and pins share
        // stringListConverter, while tags, docs and videos each go through their own converter.
        // Whenever a converter returns null, NULL is bound rather than an empty string.
        String images = this.converters.stringListConverter.toJson(textPostModel.getImages());
        if (images == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, images);
        }
        String fromListted = this.converters.tagConverter.toTagList(textPostModel.getTags());
        if (fromListted == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, fromListted);
        }
        // Documents land in slot 19, between tags at 18 and pins at 20, matching the docs position
        // in the SET list.
        String fromList = this.converters.documentConverter.toDocList(textPostModel.getDocs());
        if (fromList == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, fromList);
        }
        String pins = this.converters.stringListConverter.toJson(textPostModel.getPins());
        if (pins == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, pins);
        }
        // Videos fill slot 21, the last of the post's own columns. The owner run starts right
        // after it at 22.
        String fromVideoList = this.converters.videoConverter.toVideoList(textPostModel.getVideos());
        if (fromVideoList == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, fromVideoList);
        }
        // The owner fills the user_ columns 22 to 33, twelve slots. The else branch below nulls
        // exactly these twelve.
        Owner owner = textPostModel.getOwner();
        if (owner != null) {
            if (owner.get_id() == null) {
                statement.bindNull(22);
            } else {
                statement.bindString(22, owner.get_id());
            }
            if (owner.getCover_pic() == null) {
                statement.bindNull(23);
            } else {
                statement.bindString(23, owner.getCover_pic());
            }
            if (owner.getDesignations() == null) {
                statement.bindNull(24);
            } else {
                statement.bindString(24, owner.getDesignations());
            }
            // Following is a nullable Boolean stored in three states: null stays NULL, true
            // becomes 1 and false becomes 0. This keeps an unknown value apart from not-following
            // in the stored row.
            Boolean following = owner.getFollowing();
            Integer ownerFollowing;
            if (following == null) {
                ownerFollowing = null;
            } else {
                ownerFollowing = following.booleanValue() ? 1 : 0;
            }
            if (ownerFollowing == null) {
                statement.bindNull(25);
            } else {
                statement.bindLong(25, ownerFollowing.intValue());
            }
            if (owner.getGender() == null) {
                statement.bindNull(26);
            } else {
                statement.bindString(26, owner.getGender());
            }
            if (owner.getName() == null) {
                statement.bindNull(27);
            } else {
                statement.bindString(27, owner.getName());
            }
            if (owner.getPic_color() == null) {
                statement.bindNull(28);
            } else {
                statement.bindString(28, owner.getPic_color());
            }
            if (owner.getProfile_pic_original() == null) {
                statement.bindNull(29);
            } else {
                statement.bindString(29, owner.getProfile_pic_original());
            }
            if (owner.getProfile_pic_thumbnail() == null) {
                statement.bindNull(30);
            } else {
                statement.bindString(30, owner.getProfile_pic_thumbnail());
            }
            // Admin is bound as 0 or 1 with no null branch. Unlike following, this column holds
            // NULL only when the whole owner is absent; deletedUser at 33 behaves the same way.
            statement.bindLong(31, owner.getAdmin() ? 1L : 0L);
            // Template is a boxed number. Its int value is stored, or NULL when it is unset.
            if (owner.getTemplate() == null) {
                statement.bindNull(32);
            } else {
                statement.bindLong(32, owner.getTemplate().intValue());
            }
            statement.bindLong(33, owner.getDeletedUser() ? 1L : 0L);
        } else {
            // With no owner, all twelve user_ columns, 22 through 33, are bound NULL, which also
            // clears any owner data the row held before.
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
            statement.bindNull(33);
        }
        // The link preview fills post_link_ columns 34 to 38. Its fields are read directly as
        // public fields rather than through getters.
        PostTextUrlMetaModel url_metadata = textPostModel.getUrl_metadata();
        if (url_metadata != null) {
            String url = url_metadata.url;
            if (url == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, url);
            }
            String root_url = url_metadata.root_url;
            if (root_url == null) {
                statement.bindNull(35);
            } else {
                statement.bindString(35, root_url);
            }
            String title = url_metadata.title;
            if (title == null) {
                statement.bindNull(36);
            } else {
                statement.bindString(36, title);
            }
            String description = url_metadata.description;
            if (description == null) {
                statement.bindNull(37);
            } else {
                statement.bindString(37, description);
            }
            String image = url_metadata.image;
            if (image == null) {
                statement.bindNull(38);
            } else {
                statement.bindString(38, image);
            }
        } else {
            // With no metadata, the five post_link_ columns are cleared, so an update that drops a
            // link preview also erases the stored one.
            statement.bindNull(34);
            statement.bindNull(35);
            statement.bindNull(36);
            statement.bindNull(37);
            statement.bindNull(38);
        }
        // The channel fills channel_ columns 39 to 58, twenty slots in all.
        ChannelModel channel = textPostModel.getChannel();
        if (channel != null) {
            if (channel.getId() == null) {
                statement.bindNull(39);
            } else {
                statement.bindString(39, channel.getId());
            }
            // The channel's admin flag is bound as 0 or 1 with no null branch, so slot 40 is NULL
            // only when there is no channel.
            statement.bindLong(40, channel.getAdmin() ? 1L : 0L);
            // Admin count, cover pic id and followers are boxed numbers. Each is narrowed to int
            // before binding and bound NULL when unset.
            if (channel.getAdmin_count() == null) {
                statement.bindNull(41);
            } else {
                statement.bindLong(41, channel.getAdmin_count().intValue());
            }
            if (channel.getCategory() == null) {
                statement.bindNull(42);
            } else {
                statement.bindString(42, channel.getCategory());
            }
            if (channel.getCover_pic_id() == null) {
                statement.bindNull(43);
            } else {
                statement.bindLong(43, channel.getCover_pic_id().intValue());
            }
            if (channel.getFollowers() == null) {
                statement.bindNull(44);
            } else {
                statement.bindLong(44, channel.getFollowers().intValue());
            }
            // The channel's following flag uses the same three states as the owner's: NULL, 1 or
            // 0.
            Boolean following2 = channel.getFollowing();
            Integer channelFollowing;
            if (following2 == null) {
                channelFollowing = null;
            } else {
                channelFollowing = following2.booleanValue() ? 1 : 0;
            }
            if (channelFollowing == null) {
                statement.bindNull(45);
            } else {
                statement.bindLong(45, channelFollowing.intValue());
            }
            if (channel.getHashtag() == null) {
                statement.bindNull(46);
            } else {
                statement.bindString(46, channel.getHashtag());
            }
            if (channel.getName() == null) {
                statement.bindNull(47);
            } else {
                statement.bindString(47, channel.getName());
            }
            if (channel.getShare_link() == null) {
                statement.bindNull(48);
            } else {
                statement.bindString(48, channel.getShare_link());
            }
            if (channel.getPic_color() == null) {
                statement.bindNull(49);
            } else {
                statement.bindString(49, channel.getPic_color());
            }
            if (channel.getPrivacy() == null) {
                statement.bindNull(50);
            } else {
                statement.bindString(50, channel.getPrivacy());
            }
            if (channel.getType() == null) {
                statement.bindNull(51);
            } else {
                statement.bindString(51, channel.getType());
            }
            if (channel.getUser_id() == null) {
                statement.bindNull(52);
            } else {
                statement.bindString(52, channel.getUser_id());
            }
            if (channel.getCover_pic() == null) {
                statement.bindNull(53);
            } else {
                statement.bindString(53, channel.getCover_pic());
            }
            if (channel.getSeq_id() == null) {
                statement.bindNull(54);
            } else {
                statement.bindString(54, channel.getSeq_id());
            }
            if (channel.getDescription() == null) {
                statement.bindNull(55);
            } else {
                statement.bindString(55, channel.getDescription());
            }
            if (channel.getProfile_pic_original() == null) {
                statement.bindNull(56);
            } else {
                statement.bindString(56, channel.getProfile_pic_original());
            }
            if (channel.getProfile_pic_thumbnail() == null) {
                statement.bindNull(57);
            } else {
                statement.bindString(57, channel.getProfile_pic_thumbnail());
            }
            // Channel pins go through the same stringListConverter as the post's own pins and fill
            // slot 58, the last channel column.
            String channelPins = this.converters.stringListConverter.toJson(channel.getPins());
            if (channelPins == null) {
                statement.bindNull(58);
            } else {
                statement.bindString(58, channelPins);
            }
        } else {
            // With no channel, all twenty channel_ columns, 39 through 58, become NULL.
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
            statement.bindNull(58);
        }
        // The group fills group_ columns 59 to 74, sixteen slots. Its admin flag at 60 is always 0
        // or 1 when a group is present.
        GroupModel group = textPostModel.getGroup();
        if (group != null) {
            if (group.getId() == null) {
                statement.bindNull(59);
            } else {
                statement.bindString(59, group.getId());
            }
            statement.bindLong(60, group.getAdmin() ? 1L : 0L);
            if (group.getAdmin_count() == null) {
                statement.bindNull(61);
            } else {
                statement.bindLong(61, group.getAdmin_count().intValue());
            }
            if (group.getCategory() == null) {
                statement.bindNull(62);
            } else {
                statement.bindString(62, group.getCategory());
            }
            if (group.getCover_pic_id() == null) {
                statement.bindNull(63);
            } else {
                statement.bindLong(63, group.getCover_pic_id().intValue());
            }
            if (group.getMember_count() == null) {
                statement.bindNull(64);
            } else {
                statement.bindLong(64, group.getMember_count().intValue());
            }
            // Both branches point groupModel at the same group, and hashtag through user_id are
            // then read through that alias. The flag itself has three states: null stays NULL,
            // otherwise it becomes 1 or 0.
            Boolean following3 = group.getFollowing();
            Integer groupFollowing;
            if (following3 == null) {
                groupModel = group;
                groupFollowing = null;
            } else {
                groupModel = group;
                int followingFlag = following3.booleanValue() ? 1 : 0;
                groupFollowing = Integer.valueOf(followingFlag);
            }
            if (groupFollowing == null) {
                statement.bindNull(65);
            } else {
                statement.bindLong(65, groupFollowing.intValue());
            }
            if (groupModel.getHashtag() == null) {
                statement.bindNull(66);
            } else {
                statement.bindString(66, groupModel.getHashtag());
            }
            if (groupModel.getName() == null) {
                statement.bindNull(67);
            } else {
                statement.bindString(67, groupModel.getName());
            }
            if (groupModel.getPic_color() == null) {
                statement.bindNull(68);
            } else {
                statement.bindString(68, groupModel.getPic_color());
            }
            if (groupModel.getPrivacy() == null) {
                statement.bindNull(69);
            } else {
                statement.bindString(69, groupModel.getPrivacy());
            }
            if (groupModel.getType() == null) {
                statement.bindNull(70);
            } else {
                statement.bindString(70, groupModel.getType());
            }
            if (groupModel.getSeq_id() == null) {
                statement.bindNull(71);
            } else {
                statement.bindString(71, groupModel.getSeq_id());
            }
            if (groupModel.getProfile_pic_original() == null) {
                statement.bindNull(72);
            } else {
                statement.bindString(72, groupModel.getProfile_pic_original());
            }
            if (groupModel.getProfile_pic_thumbnail() == null) {
                statement.bindNull(73);
            } else {
                statement.bindString(73, groupModel.getProfile_pic_thumbnail());
            }
            // User id is the last group column, 74. The event run starts right after it at 75.
            if (groupModel.getUser_id() == null) {
                statement.bindNull(74);
            } else {
                statement.bindString(74, groupModel.getUser_id());
            }
        } else {
            // With no group, the sixteen group_ columns, 59 through 74, become NULL.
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
            statement.bindNull(74);
        }
        // The event fills event_ columns 75 to 125, fifty-one slots. These include its owner at
        // 109 to 120 and its location at 121 to 125. Those two inner objects get the same
        // present-or-NULL treatment one level down.
        EventModel event = textPostModel.getEvent();
        if (event != null) {
            if (event.getId() == null) {
                statement.bindNull(75);
            } else {
                statement.bindString(75, event.getId());
            }
            if (event.getTemp_id() == null) {
                statement.bindNull(76);
            } else {
                statement.bindString(76, event.getTemp_id());
            }
            if (event.getSeq_id() == null) {
                statement.bindNull(77);
            } else {
                statement.bindString(77, event.getSeq_id());
            }
            if (event.getType() == null) {
                statement.bindNull(78);
            } else {
                statement.bindString(78, event.getType());
            }
            if (event.getCreatedAt() == null) {
                statement.bindNull(79);
            } else {
                statement.bindString(79, event.getCreatedAt());
            }
            if (event.getText() == null) {
                statement.bindNull(80);
            } else {
                statement.bindString(80, event.getText());
            }
            if (event.getPostedIn() == null) {
                statement.bindNull(81);
            } else {
                statement.bindString(81, event.getPostedIn());
            }
            if (event.getAccount_id() == null) {
                statement.bindNull(82);
            } else {
                statement.bindString(82, event.getAccount_id());
            }
            // Check-in status is a nullable string. It is stored as given, or as NULL.
            if (event.getUser_checkin_status() == null) {
                statement.bindNull(83);
            } else {
                statement.bindString(83, event.getUser_checkin_status());
            }
            // Check-in enabled is a primitive flag stored as 0 or 1. Check-in open and close are
            // boxed numbers stored as int or NULL.
            statement.bindLong(84, event.getCheckin_enabled() ? 1L : 0L);
            if (event.getCheckin_open() == null) {
                statement.bindNull(85);
            } else {
                statement.bindLong(85, event.getCheckin_open().intValue());
            }
            if (event.getCheckin_close() == null) {
                statement.bindNull(86);
            } else {
                statement.bindLong(86, event.getCheckin_close().intValue());
            }
            // Like and comment counts bind directly. The waiting-list count that follows is boxed
            // and may be NULL.
            statement.bindLong(87, event.getLiked_count());
            statement.bindLong(88, event.getComment_count());
            if (event.getWaiting_list_count() == null) {
                statement.bindNull(89);
            } else {
                statement.bindLong(89, event.getWaiting_list_count().intValue());
            }
            statement.bindLong(90, event.getLiked() ? 1L : 0L);
            statement.bindLong(91, event.getDisabled() ? 1L : 0L);
            statement.bindLong(92, event.getDeleted() ? 1L : 0L);
            // Event tags use the same tagConverter as the post's own tags at 18, and a null result
            // binds NULL.
            String fromListted2 = this.converters.tagConverter.toTagList(event.getTags());
            if (fromListted2 == null) {
                statement.bindNull(93);
            } else {
                statement.bindString(93, fromListted2);
            }
            if (event.getDescription() == null) {
                statement.bindNull(94);
            } else {
                statement.bindString(94, event.getDescription());
            }
            if (event.getEnd_date() == null) {
                statement.bindNull(95);
            } else {
                statement.bindString(95, event.getEnd_date());
            }
            // The going count binds directly with no null branch, unlike the invited, maybe and
            // waiting-list counts around it.
            statement.bindLong(96, event.getGoing_count());
            // Invited has three states, like the following flags. Both branches also point
            // eventModel at this event, and the remaining event fields, owner and location are
            // read through that alias.
            Boolean invited = event.getInvited();
            Integer invitedValue;
            if (invited == null) {
                eventModel = event;
                invitedValue = null;
            } else {
                eventModel = event;
                invitedValue = Integer.valueOf(invited.booleanValue() ? 1 : 0);
            }
            if (invitedValue == null) {
                statement.bindNull(97);
            } else {
                statement.bindLong(97, invitedValue.intValue());
            }
            if (eventModel.getInvited_count() == null) {
                statement.bindNull(98);
            } else {
                statement.bindLong(98, eventModel.getInvited_count().intValue());
            }
            // The expired flag maps null to NULL, true to 1 and false to 0, filling slot 99 for
            // event_is_expired.
            Boolean expired = eventModel.getExpired();
            Integer expiredValue;
            if (expired == null) {
                expiredValue = null;
            } else {
                expiredValue = Integer.valueOf(expired.booleanValue() ? 1 : 0);
            }
            if (expiredValue == null) {
                statement.bindNull(99);
            } else {
                statement.bindLong(99, expiredValue.intValue());
            }
            if (eventModel.getMaybe_count() == null) {
                statement.bindNull(100);
            } else {
                statement.bindLong(100, eventModel.getMaybe_count().intValue());
            }
            if (eventModel.getName() == null) {
                statement.bindNull(101);
            } else {
                statement.bindString(101, eventModel.getName());
            }
            if (eventModel.getPrivacy() == null) {
                statement.bindNull(102);
            } else {
                statement.bindString(102, eventModel.getPrivacy());
            }
            if (eventModel.getStart_date() == null) {
                statement.bindNull(103);
            } else {
                statement.bindString(103, eventModel.getStart_date());
            }
            if (eventModel.getWebsite() == null) {
                statement.bindNull(104);
            } else {
                statement.bindString(104, eventModel.getWebsite());
            }
            if (eventModel.getStatus() == null) {
                statement.bindNull(105);
            } else {
                statement.bindString(105, eventModel.getStatus());
            }
            // The event's eventId is a separate column at 106, bound from its own getter, distinct
            // from event_id at 75.
            if (eventModel.getEventId() == null) {
                statement.bindNull(106);
            } else {
                statement.bindString(106, eventModel.getEventId());
            }
            // Pins and images both go through stringListConverter and land in 107 and 108.
            String eventPins = this.converters.stringListConverter.toJson(eventModel.getPins());
            if (eventPins == null) {
                statement.bindNull(107);
            } else {
                statement.bindString(107, eventPins);
            }
            String eventImages = this.converters.stringListConverter.toJson(eventModel.getImages());
            if (eventImages == null) {
                statement.bindNull(108);
            } else {
                statement.bindString(108, eventImages);
            }
            // The event's owner takes event_user_ columns 109 to 120, in the same field order as
            // the post's owner at 22 to 33. Each index is the post-owner index plus 87: name goes
            // to 27 for the post's owner and to 27 + 87 = 114 here.
            Owner owner2 = eventModel.getOwner();
            if (owner2 != null) {
                if (owner2.get_id() == null) {
                    statement.bindNull(109);
                } else {
                    statement.bindString(109, owner2.get_id());
                }
                if (owner2.getCover_pic() == null) {
                    statement.bindNull(110);
                } else {
                    statement.bindString(110, owner2.getCover_pic());
                }
                if (owner2.getDesignations() == null) {
                    statement.bindNull(111);
                } else {
                    statement.bindString(111, owner2.getDesignations());
                }
                Boolean following4 = owner2.getFollowing();
                Integer eventOwnerFollowing;
                if (following4 == null) {
                    eventOwnerFollowing = null;
                } else {
                    eventOwnerFollowing = Integer.valueOf(following4.booleanValue() ? 1 : 0);
                }
                if (eventOwnerFollowing == null) {
                    statement.bindNull(112);
                } else {
                    statement.bindLong(112, eventOwnerFollowing.intValue());
                }
                if (owner2.getGender() == null) {
                    statement.bindNull(113);
                } else {
                    statement.bindString(113, owner2.getGender());
                }
                if (owner2.getName() == null) {
                    statement.bindNull(114);
                } else {
                    statement.bindString(114, owner2.getName());
                }
                if (owner2.getPic_color() == null) {
                    statement.bindNull(115);
                } else {
                    statement.bindString(115, owner2.getPic_color());
                }
                if (owner2.getProfile_pic_original() == null) {
                    statement.bindNull(116);
                } else {
                    statement.bindString(116, owner2.getProfile_pic_original());
                }
                if (owner2.getProfile_pic_thumbnail() == null) {
                    statement.bindNull(117);
                } else {
                    statement.bindString(117, owner2.getProfile_pic_thumbnail());
                }
                statement.bindLong(118, owner2.getAdmin() ? 1L : 0L);
                if (owner2.getTemplate() == null) {
                    statement.bindNull(119);
                } else {
                    statement.bindLong(119, owner2.getTemplate().intValue());
                }
                statement.bindLong(120, owner2.getDeletedUser() ? 1L : 0L);
            } else {
                // With no event owner, only 109 through 120 are cleared. The event's other columns
                // keep the values bound above.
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
            }
            // The location takes 121 to 125. Latitude and longitude are the only values in the
            // statement bound as doubles.
            LocationModel location = eventModel.getLocation();
            if (location != null) {
                if (location.getAddress() == null) {
                    statement.bindNull(121);
                } else {
                    statement.bindString(121, location.getAddress());
                }
                if (location.getName() == null) {
                    statement.bindNull(122);
                } else {
                    statement.bindString(122, location.getName());
                }
                if (location.getLatitude() == null) {
                    statement.bindNull(123);
                } else {
                    statement.bindDouble(123, location.getLatitude().doubleValue());
                }
                if (location.getLongitude() == null) {
                    statement.bindNull(124);
                } else {
                    statement.bindDouble(124, location.getLongitude().doubleValue());
                }
                if (location.getTimezone() == null) {
                    statement.bindNull(125);
                } else {
                    statement.bindString(125, location.getTimezone());
                }
            } else {
                // With no location, the five event_event_location_ columns are cleared.
                statement.bindNull(121);
                statement.bindNull(122);
                statement.bindNull(123);
                statement.bindNull(124);
                statement.bindNull(125);
            }
        } else {
            // With no event at all, every event column from 75 through 125 becomes NULL, including
            // the nested owner and location runs: 51 calls in all.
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
            statement.bindNull(125);
        }
        // WHERE `id` = ?
        if (textPostModel.getId() == null) {
            // Placeholder 126 is the WHERE key and repeats the id from slot 2. When the id is null
            // this binds NULL, and id = NULL is never true in SQL, so the statement matches no row
            // and changes nothing.
            statement.bindNull(126);
        } else {
            // With an id such as "p1", only the row whose id is "p1" is updated, and its id column
            // is rewritten to the same "p1".
            statement.bindString(126, textPostModel.getId());
        }
    }
}
