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
class TextPostUpdateAdapter extends b.t.b_2<TextPostModel> {
    final EventWallDaoImpl converters;

    TextPostUpdateAdapter(EventWallDaoImpl eventWallDaoImpl, b.t.g_2 database) {
        super(database);
        this.converters = eventWallDaoImpl;
    }

    /**
     * Returns the update statement. It has 126 placeholders: 125 SET columns and one WHERE `id`.
     * The index passed with every call in a(...) follows this left-to-right order, so adding,
     * removing or reordering a column here means renumbering every later index there.
     */
    @Override
    public String c() {
        // UPDATE OR REPLACE is SQLite's conflict clause. If the new values break a uniqueness
        // constraint, SQLite deletes the conflicting existing rows instead of aborting this
        // update.
        return "UPDATE OR REPLACE `text_post_wall` SET `defaultConstructor` = ?,`id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    /**
     * Fills placeholders 1 to 126 from the post and its nested owner, link preview, channel, group
     * and event. Each nested object has a fixed block of indices: owner 22-33, link 34-38, channel
     * 39-58, group 59-74 and event 75-125. Inside the event block, the event owner is 109-120 and
     * the location is 121-125. Every index is set on every path, whether through the index-only
     * call or through a call that also passes a value. That way, nothing left over from an earlier
     * row on a reused statement can leak into this one.
     */
    @Override
    public void a(b.u.a.f_2 statement, TextPostModel textPostModel) {
        EventModel eventModel;
        GroupModel groupModel;
        // Nullable reference fields follow one pattern. A null value takes the index-only call,
        // and anything else passes the value. Keep that split when adding columns.
        if (textPostModel.getDefaultConstructor() == null) {
            statement.a(1);
        } else {
            statement.a(1, textPostModel.getDefaultConstructor());
        }
        if (textPostModel.getId() == null) {
            statement.a(2);
        } else {
            statement.a(2, textPostModel.getId());
        }
        if (textPostModel.getTemp_id() == null) {
            statement.a(3);
        } else {
            statement.a(3, textPostModel.getTemp_id());
        }
        if (textPostModel.getSeq_id() == null) {
            statement.a(4);
        } else {
            statement.a(4, textPostModel.getSeq_id());
        }
        if (textPostModel.getType() == null) {
            statement.a(5);
        } else {
            statement.a(5, textPostModel.getType());
        }
        if (textPostModel.getCreatedAt() == null) {
            statement.a(6);
        } else {
            statement.a(6, textPostModel.getCreatedAt());
        }
        if (textPostModel.getText() == null) {
            statement.a(7);
        } else {
            statement.a(7, textPostModel.getText());
        }
        if (textPostModel.getPostedIn() == null) {
            statement.a(8);
        } else {
            statement.a(8, textPostModel.getPostedIn());
        }
        if (textPostModel.getAccount_id() == null) {
            statement.a(9);
        } else {
            statement.a(9, textPostModel.getAccount_id());
        }
        // The counts are passed directly without a null check, unlike the nullable Integer fields
        // that use intValue() further down.
        statement.b(10, textPostModel.getLiked_count());
        statement.b(11, textPostModel.getComment_count());
        if (textPostModel.getShare_link() == null) {
            statement.a(12);
        } else {
            statement.a(12, textPostModel.getShare_link());
        }
        // Flags are stored as 1L or 0L. Unlike the tri-state Boolean columns, there is no null
        // case here for the top-level post.
        statement.b(13, textPostModel.getLiked() ? 1L : 0L);
        statement.b(14, textPostModel.getDisabled() ? 1L : 0L);
        statement.b(15, textPostModel.getDeleted() ? 1L : 0L);
        statement.b(16, textPostModel.getHideOnHome() ? 1L : 0L);
        // The converters turn lists into one string column. A null result takes the index-only
        // call, just like a null scalar field.
        String images = this.converters.listConverter.fromList(textPostModel.getImages());
        if (images == null) {
            statement.a(17);
        } else {
            statement.a(17, images);
        }
        String fromListted = this.converters.tagConverter.toTagList(textPostModel.getTags());
        if (fromListted == null) {
            statement.a(18);
        } else {
            statement.a(18, fromListted);
        }
        String fromList = this.converters.docConverter.toDocList(textPostModel.getDocs());
        if (fromList == null) {
            statement.a(19);
        } else {
            statement.a(19, fromList);
        }
        String pins = this.converters.listConverter.fromList(textPostModel.getPins());
        if (pins == null) {
            statement.a(20);
        } else {
            statement.a(20, pins);
        }
        String fromVideoList = this.converters.videoConverter.toVideoList(textPostModel.getVideos());
        if (fromVideoList == null) {
            statement.a(21);
        } else {
            statement.a(21, fromVideoList);
        }
        // When the post has no owner, all twelve owner columns, 22 to 33, take the index-only call
        // in the else branch. That includes admin (31) and deletedUser (33), which are otherwise
        // always written as 1 or 0. Code reading the row back must allow those to be empty.
        Owner owner = textPostModel.getOwner();
        if (owner != null) {
            if (owner.get_id() == null) {
                statement.a(22);
            } else {
                statement.a(22, owner.get_id());
            }
            if (owner.getCover_pic() == null) {
                statement.a(23);
            } else {
                statement.a(23, owner.getCover_pic());
            }
            if (owner.getDesignations() == null) {
                statement.a(24);
            } else {
                statement.a(24, owner.getDesignations());
            }
            // Following is a nullable Boolean and is kept three-valued: null takes the index-only
            // call, true becomes 1 and false becomes 0. It is not folded into false, so "unknown"
            // stays distinct from "not following".
            Boolean following = owner.getFollowing();
            Integer ownerFollowing;
            if (following == null) {
                ownerFollowing = null;
            } else {
                ownerFollowing = following.booleanValue() ? 1 : 0;
            }
            if (ownerFollowing == null) {
                statement.a(25);
            } else {
                statement.b(25, ownerFollowing.intValue());
            }
            if (owner.getGender() == null) {
                statement.a(26);
            } else {
                statement.a(26, owner.getGender());
            }
            if (owner.getName() == null) {
                statement.a(27);
            } else {
                statement.a(27, owner.getName());
            }
            if (owner.getPic_color() == null) {
                statement.a(28);
            } else {
                statement.a(28, owner.getPic_color());
            }
            if (owner.getProfile_pic_original() == null) {
                statement.a(29);
            } else {
                statement.a(29, owner.getProfile_pic_original());
            }
            if (owner.getProfile_pic_thumbnail() == null) {
                statement.a(30);
            } else {
                statement.a(30, owner.getProfile_pic_thumbnail());
            }
            statement.b(31, owner.getAdmin() ? 1L : 0L);
            if (owner.getTemplate() == null) {
                statement.a(32);
            } else {
                // The template is an Integer, passed through intValue() only after the null check,
                // so an absent template never unboxes.
                statement.b(32, owner.getTemplate().intValue());
            }
            statement.b(33, owner.getDeletedUser() ? 1L : 0L);
        } else {
            // These indices must stay exactly 22 through 33, matching the owner block in the if
            // branch. If the two lists drift apart, one column gets a value from the wrong slot.
            statement.a(22);
            statement.a(23);
            statement.a(24);
            statement.a(25);
            statement.a(26);
            statement.a(27);
            statement.a(28);
            statement.a(29);
            statement.a(30);
            statement.a(31);
            statement.a(32);
            statement.a(33);
        }
        // The link preview fields are read straight from the model's public fields, not through
        // getters. Each one may be null on its own, and a missing preview fills all of 34-38 with
        // the index-only call.
        PostTextUrlMetaModel url_metadata = textPostModel.getUrl_metadata();
        if (url_metadata != null) {
            String url = url_metadata.url;
            if (url == null) {
                statement.a(34);
            } else {
                statement.a(34, url);
            }
            String root_url = url_metadata.root_url;
            if (root_url == null) {
                statement.a(35);
            } else {
                statement.a(35, root_url);
            }
            String title = url_metadata.title;
            if (title == null) {
                statement.a(36);
            } else {
                statement.a(36, title);
            }
            String description = url_metadata.description;
            if (description == null) {
                statement.a(37);
            } else {
                statement.a(37, description);
            }
            String image = url_metadata.image;
            if (image == null) {
                statement.a(38);
            } else {
                statement.a(38, image);
            }
        } else {
            statement.a(34);
            statement.a(35);
            statement.a(36);
            statement.a(37);
            statement.a(38);
        }
        // Channel covers 39-58. Admin (40) is written as 1 or 0 only when a channel exists. Counts
        // and cover_pic_id are Integers that go through intValue() after their null checks.
        ChannelModel channel = textPostModel.getChannel();
        if (channel != null) {
            if (channel.getId() == null) {
                statement.a(39);
            } else {
                statement.a(39, channel.getId());
            }
            // The channel's admin flag has no null branch of its own. It can only be empty when
            // the whole channel is absent.
            statement.b(40, channel.getAdmin() ? 1L : 0L);
            if (channel.getAdmin_count() == null) {
                statement.a(41);
            } else {
                statement.b(41, channel.getAdmin_count().intValue());
            }
            if (channel.getCategory() == null) {
                statement.a(42);
            } else {
                statement.a(42, channel.getCategory());
            }
            if (channel.getCover_pic_id() == null) {
                statement.a(43);
            } else {
                statement.b(43, channel.getCover_pic_id().intValue());
            }
            if (channel.getFollowers() == null) {
                statement.a(44);
            } else {
                statement.b(44, channel.getFollowers().intValue());
            }
            Boolean following2 = channel.getFollowing();
            Integer channelFollowing;
            if (following2 == null) {
                channelFollowing = null;
            } else {
                channelFollowing = following2.booleanValue() ? 1 : 0;
            }
            if (channelFollowing == null) {
                statement.a(45);
            } else {
                statement.b(45, channelFollowing.intValue());
            }
            if (channel.getHashtag() == null) {
                statement.a(46);
            } else {
                statement.a(46, channel.getHashtag());
            }
            if (channel.getName() == null) {
                statement.a(47);
            } else {
                statement.a(47, channel.getName());
            }
            if (channel.getShare_link() == null) {
                statement.a(48);
            } else {
                statement.a(48, channel.getShare_link());
            }
            if (channel.getPic_color() == null) {
                statement.a(49);
            } else {
                statement.a(49, channel.getPic_color());
            }
            if (channel.getPrivacy() == null) {
                statement.a(50);
            } else {
                statement.a(50, channel.getPrivacy());
            }
            if (channel.getType() == null) {
                statement.a(51);
            } else {
                statement.a(51, channel.getType());
            }
            if (channel.getUser_id() == null) {
                statement.a(52);
            } else {
                statement.a(52, channel.getUser_id());
            }
            if (channel.getCover_pic() == null) {
                statement.a(53);
            } else {
                statement.a(53, channel.getCover_pic());
            }
            if (channel.getSeq_id() == null) {
                statement.a(54);
            } else {
                statement.a(54, channel.getSeq_id());
            }
            if (channel.getDescription() == null) {
                statement.a(55);
            } else {
                statement.a(55, channel.getDescription());
            }
            if (channel.getProfile_pic_original() == null) {
                statement.a(56);
            } else {
                statement.a(56, channel.getProfile_pic_original());
            }
            if (channel.getProfile_pic_thumbnail() == null) {
                statement.a(57);
            } else {
                statement.a(57, channel.getProfile_pic_thumbnail());
            }
            // The channel's pins go through the same list converter as the post's pins (20) and
            // images (17), and a null result is handled the same way.
            String channelPins = this.converters.listConverter.fromList(channel.getPins());
            if (channelPins == null) {
                statement.a(58);
            } else {
                statement.a(58, channelPins);
            }
        } else {
            // These twenty indices, 39 through 58, must match the channel block above one for one,
            // including the pins column at 58.
            statement.a(39);
            statement.a(40);
            statement.a(41);
            statement.a(42);
            statement.a(43);
            statement.a(44);
            statement.a(45);
            statement.a(46);
            statement.a(47);
            statement.a(48);
            statement.a(49);
            statement.a(50);
            statement.a(51);
            statement.a(52);
            statement.a(53);
            statement.a(54);
            statement.a(55);
            statement.a(56);
            statement.a(57);
            statement.a(58);
        }
        // Group covers 59-74. It has its own member_count (64) where the channel has followers
        // (44). The two blocks are otherwise similar but not interchangeable, so their indices
        // must not be copied between them.
        GroupModel group = textPostModel.getGroup();
        if (group != null) {
            if (group.getId() == null) {
                statement.a(59);
            } else {
                statement.a(59, group.getId());
            }
            statement.b(60, group.getAdmin() ? 1L : 0L);
            if (group.getAdmin_count() == null) {
                statement.a(61);
            } else {
                statement.b(61, group.getAdmin_count().intValue());
            }
            if (group.getCategory() == null) {
                statement.a(62);
            } else {
                statement.a(62, group.getCategory());
            }
            if (group.getCover_pic_id() == null) {
                statement.a(63);
            } else {
                statement.b(63, group.getCover_pic_id().intValue());
            }
            if (group.getMember_count() == null) {
                statement.a(64);
            } else {
                statement.b(64, group.getMember_count().intValue());
            }
            // Following is stored three-valued here too: null, 1 or 0. groupModel points to the
            // same group in both branches, so the getters below read the same object.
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
                statement.a(65);
            } else {
                statement.b(65, groupFollowing.intValue());
            }
            if (groupModel.getHashtag() == null) {
                statement.a(66);
            } else {
                statement.a(66, groupModel.getHashtag());
            }
            if (groupModel.getName() == null) {
                statement.a(67);
            } else {
                statement.a(67, groupModel.getName());
            }
            if (groupModel.getPic_color() == null) {
                statement.a(68);
            } else {
                statement.a(68, groupModel.getPic_color());
            }
            if (groupModel.getPrivacy() == null) {
                statement.a(69);
            } else {
                statement.a(69, groupModel.getPrivacy());
            }
            if (groupModel.getType() == null) {
                statement.a(70);
            } else {
                statement.a(70, groupModel.getType());
            }
            if (groupModel.getSeq_id() == null) {
                statement.a(71);
            } else {
                statement.a(71, groupModel.getSeq_id());
            }
            if (groupModel.getProfile_pic_original() == null) {
                statement.a(72);
            } else {
                statement.a(72, groupModel.getProfile_pic_original());
            }
            if (groupModel.getProfile_pic_thumbnail() == null) {
                statement.a(73);
            } else {
                statement.a(73, groupModel.getProfile_pic_thumbnail());
            }
            if (groupModel.getUser_id() == null) {
                statement.a(74);
            } else {
                statement.a(74, groupModel.getUser_id());
            }
        } else {
            // These sixteen indices, 59 through 74, mirror the group block above, and a missing
            // group fills them all with the index-only call.
            statement.a(59);
            statement.a(60);
            statement.a(61);
            statement.a(62);
            statement.a(63);
            statement.a(64);
            statement.a(65);
            statement.a(66);
            statement.a(67);
            statement.a(68);
            statement.a(69);
            statement.a(70);
            statement.a(71);
            statement.a(72);
            statement.a(73);
            statement.a(74);
        }
        // The event block runs from 75 to 125 and contains its own owner (109-120) and location
        // (121-125). When the event is missing, the else branch covers the whole 75-125 range, so
        // the owner and location placeholders are filled there and not in their own else branches.
        EventModel event = textPostModel.getEvent();
        if (event != null) {
            if (event.getId() == null) {
                statement.a(75);
            } else {
                statement.a(75, event.getId());
            }
            if (event.getTemp_id() == null) {
                statement.a(76);
            } else {
                statement.a(76, event.getTemp_id());
            }
            if (event.getSeq_id() == null) {
                statement.a(77);
            } else {
                statement.a(77, event.getSeq_id());
            }
            if (event.getType() == null) {
                statement.a(78);
            } else {
                statement.a(78, event.getType());
            }
            if (event.getCreatedAt() == null) {
                statement.a(79);
            } else {
                statement.a(79, event.getCreatedAt());
            }
            if (event.getText() == null) {
                statement.a(80);
            } else {
                statement.a(80, event.getText());
            }
            if (event.getPostedIn() == null) {
                statement.a(81);
            } else {
                statement.a(81, event.getPostedIn());
            }
            if (event.getAccount_id() == null) {
                statement.a(82);
            } else {
                statement.a(82, event.getAccount_id());
            }
            if (event.getUser_checkin_status() == null) {
                statement.a(83);
            } else {
                statement.a(83, event.getUser_checkin_status());
            }
            // checkin_enabled, liked, disabled and deleted are written as 1 or 0. The check-in
            // open and close times, waiting list count, invited count and maybe count are nullable
            // Integers that take the index-only call when null.
            statement.b(84, event.getCheckin_enabled() ? 1L : 0L);
            if (event.getCheckin_open() == null) {
                statement.a(85);
            } else {
                statement.b(85, event.getCheckin_open().intValue());
            }
            if (event.getCheckin_close() == null) {
                statement.a(86);
            } else {
                statement.b(86, event.getCheckin_close().intValue());
            }
            statement.b(87, event.getLiked_count());
            statement.b(88, event.getComment_count());
            if (event.getWaiting_list_count() == null) {
                statement.a(89);
            } else {
                statement.b(89, event.getWaiting_list_count().intValue());
            }
            statement.b(90, event.getLiked() ? 1L : 0L);
            statement.b(91, event.getDisabled() ? 1L : 0L);
            statement.b(92, event.getDeleted() ? 1L : 0L);
            String fromListted2 = this.converters.tagConverter.toTagList(event.getTags());
            if (fromListted2 == null) {
                statement.a(93);
            } else {
                statement.a(93, fromListted2);
            }
            if (event.getDescription() == null) {
                statement.a(94);
            } else {
                statement.a(94, event.getDescription());
            }
            if (event.getEnd_date() == null) {
                statement.a(95);
            } else {
                statement.a(95, event.getEnd_date());
            }
            // going_count is passed directly with no null check, the same as the event's liked and
            // comment counts at 87 and 88.
            statement.b(96, event.getGoing_count());
            // invited and expired stay three-valued (null, 1 or 0). eventModel refers to the same
            // event in both branches, and the getters from here to the end of the block read
            // through it.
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
                statement.a(97);
            } else {
                statement.b(97, invitedValue.intValue());
            }
            if (eventModel.getInvited_count() == null) {
                statement.a(98);
            } else {
                statement.b(98, eventModel.getInvited_count().intValue());
            }
            Boolean expired = eventModel.getExpired();
            Integer expiredValue;
            if (expired == null) {
                expiredValue = null;
            } else {
                expiredValue = Integer.valueOf(expired.booleanValue() ? 1 : 0);
            }
            if (expiredValue == null) {
                statement.a(99);
            } else {
                statement.b(99, expiredValue.intValue());
            }
            if (eventModel.getMaybe_count() == null) {
                statement.a(100);
            } else {
                statement.b(100, eventModel.getMaybe_count().intValue());
            }
            if (eventModel.getName() == null) {
                statement.a(101);
            } else {
                statement.a(101, eventModel.getName());
            }
            if (eventModel.getPrivacy() == null) {
                statement.a(102);
            } else {
                statement.a(102, eventModel.getPrivacy());
            }
            if (eventModel.getStart_date() == null) {
                statement.a(103);
            } else {
                statement.a(103, eventModel.getStart_date());
            }
            if (eventModel.getWebsite() == null) {
                statement.a(104);
            } else {
                statement.a(104, eventModel.getWebsite());
            }
            if (eventModel.getStatus() == null) {
                statement.a(105);
            } else {
                statement.a(105, eventModel.getStatus());
            }
            if (eventModel.getEventId() == null) {
                statement.a(106);
            } else {
                statement.a(106, eventModel.getEventId());
            }
            String eventPins = this.converters.listConverter.fromList(eventModel.getPins());
            if (eventPins == null) {
                statement.a(107);
            } else {
                statement.a(107, eventPins);
            }
            String eventImages = this.converters.listConverter.fromList(eventModel.getImages());
            if (eventImages == null) {
                statement.a(108);
            } else {
                statement.a(108, eventImages);
            }
            // The event's owner uses the same twelve-column layout as the post owner (22-33),
            // shifted to 109-120. Changes to one owner layout need the matching change in the
            // other, both in the SQL and here.
            Owner owner2 = eventModel.getOwner();
            if (owner2 != null) {
                if (owner2.get_id() == null) {
                    statement.a(109);
                } else {
                    statement.a(109, owner2.get_id());
                }
                if (owner2.getCover_pic() == null) {
                    statement.a(110);
                } else {
                    statement.a(110, owner2.getCover_pic());
                }
                if (owner2.getDesignations() == null) {
                    statement.a(111);
                } else {
                    statement.a(111, owner2.getDesignations());
                }
                Boolean following4 = owner2.getFollowing();
                Integer eventOwnerFollowing;
                if (following4 == null) {
                    eventOwnerFollowing = null;
                } else {
                    eventOwnerFollowing = Integer.valueOf(following4.booleanValue() ? 1 : 0);
                }
                if (eventOwnerFollowing == null) {
                    statement.a(112);
                } else {
                    statement.b(112, eventOwnerFollowing.intValue());
                }
                if (owner2.getGender() == null) {
                    statement.a(113);
                } else {
                    statement.a(113, owner2.getGender());
                }
                if (owner2.getName() == null) {
                    statement.a(114);
                } else {
                    statement.a(114, owner2.getName());
                }
                if (owner2.getPic_color() == null) {
                    statement.a(115);
                } else {
                    statement.a(115, owner2.getPic_color());
                }
                if (owner2.getProfile_pic_original() == null) {
                    statement.a(116);
                } else {
                    statement.a(116, owner2.getProfile_pic_original());
                }
                if (owner2.getProfile_pic_thumbnail() == null) {
                    statement.a(117);
                } else {
                    statement.a(117, owner2.getProfile_pic_thumbnail());
                }
                statement.b(118, owner2.getAdmin() ? 1L : 0L);
                if (owner2.getTemplate() == null) {
                    statement.a(119);
                } else {
                    statement.b(119, owner2.getTemplate().intValue());
                }
                statement.b(120, owner2.getDeletedUser() ? 1L : 0L);
            } else {
                // These twelve indices, 109 through 120, mirror the event owner block above and
                // are only reached when an event exists but has no owner.
                statement.a(109);
                statement.a(110);
                statement.a(111);
                statement.a(112);
                statement.a(113);
                statement.a(114);
                statement.a(115);
                statement.a(116);
                statement.a(117);
                statement.a(118);
                statement.a(119);
                statement.a(120);
            }
            // The location is optional within an event. A missing location fills 121-125 with the
            // index-only call.
            LocationModel location = eventModel.getLocation();
            if (location != null) {
                if (location.getAddress() == null) {
                    statement.a(121);
                } else {
                    statement.a(121, location.getAddress());
                }
                if (location.getName() == null) {
                    statement.a(122);
                } else {
                    statement.a(122, location.getName());
                }
                if (location.getLatitude() == null) {
                    statement.a(123);
                } else {
                    // Latitude and longitude are Doubles, unboxed with doubleValue() only after
                    // the null check and passed through the double overload. The other columns in
                    // this block are text.
                    statement.a(123, location.getLatitude().doubleValue());
                }
                if (location.getLongitude() == null) {
                    statement.a(124);
                } else {
                    statement.a(124, location.getLongitude().doubleValue());
                }
                if (location.getTimezone() == null) {
                    statement.a(125);
                } else {
                    statement.a(125, location.getTimezone());
                }
            } else {
                statement.a(121);
                statement.a(122);
                statement.a(123);
                statement.a(124);
                statement.a(125);
            }
        } else {
            // This list must cover every index from 75 to 125 with no gaps. That is 51 calls: the
            // event's own columns plus the nested owner and location blocks.
            statement.a(75);
            statement.a(76);
            statement.a(77);
            statement.a(78);
            statement.a(79);
            statement.a(80);
            statement.a(81);
            statement.a(82);
            statement.a(83);
            statement.a(84);
            statement.a(85);
            statement.a(86);
            statement.a(87);
            statement.a(88);
            statement.a(89);
            statement.a(90);
            statement.a(91);
            statement.a(92);
            statement.a(93);
            statement.a(94);
            statement.a(95);
            statement.a(96);
            statement.a(97);
            statement.a(98);
            statement.a(99);
            statement.a(100);
            statement.a(101);
            statement.a(102);
            statement.a(103);
            statement.a(104);
            statement.a(105);
            statement.a(106);
            statement.a(107);
            statement.a(108);
            statement.a(109);
            statement.a(110);
            statement.a(111);
            statement.a(112);
            statement.a(113);
            statement.a(114);
            statement.a(115);
            statement.a(116);
            statement.a(117);
            statement.a(118);
            statement.a(119);
            statement.a(120);
            statement.a(121);
            statement.a(122);
            statement.a(123);
            statement.a(124);
            statement.a(125);
        }
        // WHERE `id` = ?
        if (textPostModel.getId() == null) {
            // The last placeholder is the WHERE `id`. It is filled from the same getId() as SET
            // column 2, so a row keeps its own id. A null id gives a WHERE clause that matches no
            // row under SQL's null comparison rules, so nothing is updated.
            statement.a(126);
        } else {
            statement.a(126, textPostModel.getId());
        }
    }
}
