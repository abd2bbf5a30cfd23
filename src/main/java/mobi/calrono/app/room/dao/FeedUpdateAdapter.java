package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;

/**
 * Flattens one BaseFeedsModel, with its owner, link preview, channel, group and event, into a
 * single wide `feeds` row. Each nested object has a fixed index range, and a missing object fills
 * its whole range through the one-argument call.
 */
class FeedUpdateAdapter extends b.t.b_2<BaseFeedsModel> {
    final EventWallDaoImpl dao;

    FeedUpdateAdapter(EventWallDaoImpl _dao, b.t.g_2 __db) {
        super(__db);
        this.dao = _dao;
    }

    @Override
    public String c() {
        // Each `?` is numbered by position, so the SET list has 124 slots and the WHERE id is slot
        // 125. Adding, removing or reordering a column here shifts every later index in the
        // binding method, including the final WHERE index. UPDATE OR REPLACE uses SQLite's REPLACE
        // conflict rule: if the new values break a uniqueness constraint, the conflicting rows are
        // deleted and the update still goes through.
        return "UPDATE OR REPLACE `feeds` SET `id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    @Override
    public void a(b.u.a.f_2 statement, BaseFeedsModel value) {
        if (value.getId() == null) {
            statement.a(1);
        } else {
            statement.a(1, value.getId());
        }
        if (value.getTemp_id() == null) {
            statement.a(2);
        } else {
            statement.a(2, value.getTemp_id());
        }
        if (value.getSeq_id() == null) {
            statement.a(3);
        } else {
            statement.a(3, value.getSeq_id());
        }
        if (value.getType() == null) {
            statement.a(4);
        } else {
            statement.a(4, value.getType());
        }
        if (value.getCreatedAt() == null) {
            statement.a(5);
        } else {
            statement.a(5, value.getCreatedAt());
        }
        if (value.getText() == null) {
            statement.a(6);
        } else {
            statement.a(6, value.getText());
        }
        if (value.getPostedIn() == null) {
            statement.a(7);
        } else {
            statement.a(7, value.getPostedIn());
        }
        if (value.getAccount_id() == null) {
            statement.a(8);
        } else {
            statement.a(8, value.getAccount_id());
        }
        // The counts have no null branch, so the statement never gets the one-argument form for
        // slots 9 and 10.
        statement.b(9, value.getLiked_count());
        statement.b(10, value.getComment_count());
        if (value.getShare_link() == null) {
            statement.a(11);
        } else {
            statement.a(11, value.getShare_link());
        }
        // Flags are stored as 1 for true and 0 for false. None of these four has a null branch.
        statement.b(12, value.getLiked() ? 1 : 0);
        statement.b(13, value.getDisabled() ? 1 : 0);
        statement.b(14, value.getDeleted() ? 1 : 0);
        statement.b(15, value.getHideOnHome() ? 1 : 0);
        // List-valued fields are turned into a single string through the dao's converters. Images
        // and pins share the string-list converter. When the converter returns null, the column
        // takes the one-argument form.
        String _tmp = this.dao.stringListConverter.toStringList(value.getImages());
        if (_tmp == null) {
            statement.a(16);
        } else {
            statement.a(16, _tmp);
        }
        String _tmp2 = this.dao.tagConverter.toTagList(value.getTags());
        if (_tmp2 == null) {
            statement.a(17);
        } else {
            statement.a(17, _tmp2);
        }
        String _tmp3 = this.dao.documentConverter.toDocList(value.getDocs());
        if (_tmp3 == null) {
            statement.a(18);
        } else {
            statement.a(18, _tmp3);
        }
        String _tmp4 = this.dao.stringListConverter.toStringList(value.getPins());
        if (_tmp4 == null) {
            statement.a(19);
        } else {
            statement.a(19, _tmp4);
        }
        String _tmp5 = this.dao.videoConverter.toVideoList(value.getVideos());
        if (_tmp5 == null) {
            statement.a(20);
        } else {
            statement.a(20, _tmp5);
        }
        Owner _pojo = value.getOwner();
        if (_pojo != null) {
            if (_pojo.get_id() == null) {
                statement.a(21);
            } else {
                statement.a(21, _pojo.get_id());
            }
            if (_pojo.getCover_pic() == null) {
                statement.a(22);
            } else {
                statement.a(22, _pojo.getCover_pic());
            }
            if (_pojo.getDesignations() == null) {
                statement.a(23);
            } else {
                statement.a(23, _pojo.getDesignations());
            }
            // A nullable Boolean becomes three states: missing, 1 or 0. This keeps "unknown"
            // separate from "not following", unlike the plain flags written as 1/0.
            Integer _tmp6 = _pojo.getFollowing() == null ? null : _pojo.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp6 == null) {
                statement.a(24);
            } else {
                statement.b(24, _tmp6.intValue());
            }
            if (_pojo.getGender() == null) {
                statement.a(25);
            } else {
                statement.a(25, _pojo.getGender());
            }
            if (_pojo.getName() == null) {
                statement.a(26);
            } else {
                statement.a(26, _pojo.getName());
            }
            if (_pojo.getPic_color() == null) {
                statement.a(27);
            } else {
                statement.a(27, _pojo.getPic_color());
            }
            if (_pojo.getProfile_pic_original() == null) {
                statement.a(28);
            } else {
                statement.a(28, _pojo.getProfile_pic_original());
            }
            if (_pojo.getProfile_pic_thumbnail() == null) {
                statement.a(29);
            } else {
                statement.a(29, _pojo.getProfile_pic_thumbnail());
            }
            // Owner admin and deletedUser are written as 1/0 without a null check. Template (31)
            // is nullable and unboxed only when present.
            statement.b(30, _pojo.getAdmin() ? 1 : 0);
            if (_pojo.getTemplate() == null) {
                statement.a(31);
            } else {
                statement.b(31, _pojo.getTemplate().intValue());
            }
            statement.b(32, _pojo.getDeletedUser() ? 1 : 0);
        } else {
            // This null branch covers exactly the indexes 21–32 of the branch above. Admin (30)
            // and deletedUser (32) are always 0 or 1 when an owner exists, so a missing value in
            // those columns means the whole owner was absent.
            statement.a(21);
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
        }
        // Link-preview values are read straight from public fields rather than getters. They fill
        // slots 33–37.
        PostTextUrlMetaModel _pojo2 = value.getUrl_metadata();
        if (_pojo2 != null) {
            if (_pojo2.url == null) {
                statement.a(33);
            } else {
                statement.a(33, _pojo2.url);
            }
            if (_pojo2.root_url == null) {
                statement.a(34);
            } else {
                statement.a(34, _pojo2.root_url);
            }
            if (_pojo2.title == null) {
                statement.a(35);
            } else {
                statement.a(35, _pojo2.title);
            }
            if (_pojo2.description == null) {
                statement.a(36);
            } else {
                statement.a(36, _pojo2.description);
            }
            if (_pojo2.image == null) {
                statement.a(37);
            } else {
                statement.a(37, _pojo2.image);
            }
        } else {
            statement.a(33);
            statement.a(34);
            statement.a(35);
            statement.a(36);
            statement.a(37);
        }
        // Channel fills slots 38–57. Admin (39) is written as 1/0 with no null branch, while
        // following (44) keeps the three-state form.
        ChannelModel _pojo3 = value.getChannel();
        if (_pojo3 != null) {
            if (_pojo3.getId() == null) {
                statement.a(38);
            } else {
                statement.a(38, _pojo3.getId());
            }
            statement.b(39, _pojo3.getAdmin() ? 1 : 0);
            if (_pojo3.getAdmin_count() == null) {
                statement.a(40);
            } else {
                statement.b(40, _pojo3.getAdmin_count().intValue());
            }
            if (_pojo3.getCategory() == null) {
                statement.a(41);
            } else {
                statement.a(41, _pojo3.getCategory());
            }
            if (_pojo3.getCover_pic_id() == null) {
                statement.a(42);
            } else {
                statement.b(42, _pojo3.getCover_pic_id().intValue());
            }
            if (_pojo3.getFollowers() == null) {
                statement.a(43);
            } else {
                statement.b(43, _pojo3.getFollowers().intValue());
            }
            Integer _tmp7 = _pojo3.getFollowing() == null ? null : _pojo3.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp7 == null) {
                statement.a(44);
            } else {
                statement.b(44, _tmp7.intValue());
            }
            if (_pojo3.getHashtag() == null) {
                statement.a(45);
            } else {
                statement.a(45, _pojo3.getHashtag());
            }
            if (_pojo3.getName() == null) {
                statement.a(46);
            } else {
                statement.a(46, _pojo3.getName());
            }
            if (_pojo3.getShare_link() == null) {
                statement.a(47);
            } else {
                statement.a(47, _pojo3.getShare_link());
            }
            if (_pojo3.getPic_color() == null) {
                statement.a(48);
            } else {
                statement.a(48, _pojo3.getPic_color());
            }
            if (_pojo3.getPrivacy() == null) {
                statement.a(49);
            } else {
                statement.a(49, _pojo3.getPrivacy());
            }
            if (_pojo3.getType() == null) {
                statement.a(50);
            } else {
                statement.a(50, _pojo3.getType());
            }
            if (_pojo3.getUser_id() == null) {
                statement.a(51);
            } else {
                statement.a(51, _pojo3.getUser_id());
            }
            if (_pojo3.getCover_pic() == null) {
                statement.a(52);
            } else {
                statement.a(52, _pojo3.getCover_pic());
            }
            if (_pojo3.getSeq_id() == null) {
                statement.a(53);
            } else {
                statement.a(53, _pojo3.getSeq_id());
            }
            if (_pojo3.getDescription() == null) {
                statement.a(54);
            } else {
                statement.a(54, _pojo3.getDescription());
            }
            if (_pojo3.getProfile_pic_original() == null) {
                statement.a(55);
            } else {
                statement.a(55, _pojo3.getProfile_pic_original());
            }
            if (_pojo3.getProfile_pic_thumbnail() == null) {
                statement.a(56);
            } else {
                statement.a(56, _pojo3.getProfile_pic_thumbnail());
            }
            // Channel pins are the only list in this range, and they go through the same
            // string-list converter as the post's pins.
            String _tmp8 = this.dao.stringListConverter.toStringList(_pojo3.getPins());
            if (_tmp8 == null) {
                statement.a(57);
            } else {
                statement.a(57, _tmp8);
            }
        } else {
            statement.a(38);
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
        }
        // Group fills slots 58–73. It has member_count where the channel has followers, and it has
        // no share link, cover pic, description or pins.
        GroupModel _pojo4 = value.getGroup();
        if (_pojo4 != null) {
            if (_pojo4.getId() == null) {
                statement.a(58);
            } else {
                statement.a(58, _pojo4.getId());
            }
            statement.b(59, _pojo4.getAdmin() ? 1 : 0);
            if (_pojo4.getAdmin_count() == null) {
                statement.a(60);
            } else {
                statement.b(60, _pojo4.getAdmin_count().intValue());
            }
            if (_pojo4.getCategory() == null) {
                statement.a(61);
            } else {
                statement.a(61, _pojo4.getCategory());
            }
            if (_pojo4.getCover_pic_id() == null) {
                statement.a(62);
            } else {
                statement.b(62, _pojo4.getCover_pic_id().intValue());
            }
            if (_pojo4.getMember_count() == null) {
                statement.a(63);
            } else {
                statement.b(63, _pojo4.getMember_count().intValue());
            }
            Integer _tmp9 = _pojo4.getFollowing() == null ? null : _pojo4.getFollowing().booleanValue() ? 1 : 0;
            if (_tmp9 == null) {
                statement.a(64);
            } else {
                statement.b(64, _tmp9.intValue());
            }
            if (_pojo4.getHashtag() == null) {
                statement.a(65);
            } else {
                statement.a(65, _pojo4.getHashtag());
            }
            if (_pojo4.getName() == null) {
                statement.a(66);
            } else {
                statement.a(66, _pojo4.getName());
            }
            if (_pojo4.getPic_color() == null) {
                statement.a(67);
            } else {
                statement.a(67, _pojo4.getPic_color());
            }
            if (_pojo4.getPrivacy() == null) {
                statement.a(68);
            } else {
                statement.a(68, _pojo4.getPrivacy());
            }
            if (_pojo4.getType() == null) {
                statement.a(69);
            } else {
                statement.a(69, _pojo4.getType());
            }
            if (_pojo4.getSeq_id() == null) {
                statement.a(70);
            } else {
                statement.a(70, _pojo4.getSeq_id());
            }
            if (_pojo4.getProfile_pic_original() == null) {
                statement.a(71);
            } else {
                statement.a(71, _pojo4.getProfile_pic_original());
            }
            if (_pojo4.getProfile_pic_thumbnail() == null) {
                statement.a(72);
            } else {
                statement.a(72, _pojo4.getProfile_pic_thumbnail());
            }
            if (_pojo4.getUser_id() == null) {
                statement.a(73);
            } else {
                statement.a(73, _pojo4.getUser_id());
            }
        } else {
            statement.a(58);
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
        }
        // Event fills slots 74–124, including its own owner and location. Its first eight slots
        // mirror the post's own slots 1–8 in the same order.
        EventModel _pojo5 = value.getEvent();
        if (_pojo5 != null) {
            if (_pojo5.getId() == null) {
                statement.a(74);
            } else {
                statement.a(74, _pojo5.getId());
            }
            if (_pojo5.getTemp_id() == null) {
                statement.a(75);
            } else {
                statement.a(75, _pojo5.getTemp_id());
            }
            if (_pojo5.getSeq_id() == null) {
                statement.a(76);
            } else {
                statement.a(76, _pojo5.getSeq_id());
            }
            if (_pojo5.getType() == null) {
                statement.a(77);
            } else {
                statement.a(77, _pojo5.getType());
            }
            if (_pojo5.getCreatedAt() == null) {
                statement.a(78);
            } else {
                statement.a(78, _pojo5.getCreatedAt());
            }
            if (_pojo5.getText() == null) {
                statement.a(79);
            } else {
                statement.a(79, _pojo5.getText());
            }
            if (_pojo5.getPostedIn() == null) {
                statement.a(80);
            } else {
                statement.a(80, _pojo5.getPostedIn());
            }
            if (_pojo5.getAccount_id() == null) {
                statement.a(81);
            } else {
                statement.a(81, _pojo5.getAccount_id());
            }
            if (_pojo5.getUser_checkin_status() == null) {
                statement.a(82);
            } else {
                statement.a(82, _pojo5.getUser_checkin_status());
            }
            // Checkin_enabled is a plain 1/0 flag. The open and close values that follow are
            // nullable integers.
            statement.b(83, _pojo5.getCheckin_enabled() ? 1 : 0);
            if (_pojo5.getCheckin_open() == null) {
                statement.a(84);
            } else {
                statement.b(84, _pojo5.getCheckin_open().intValue());
            }
            if (_pojo5.getCheckin_close() == null) {
                statement.a(85);
            } else {
                statement.b(85, _pojo5.getCheckin_close().intValue());
            }
            // Liked, comment and going counts (86, 87, 95) have no null branch. The waiting-list,
            // invited and maybe counts do.
            statement.b(86, _pojo5.getLiked_count());
            statement.b(87, _pojo5.getComment_count());
            if (_pojo5.getWaiting_list_count() == null) {
                statement.a(88);
            } else {
                statement.b(88, _pojo5.getWaiting_list_count().intValue());
            }
            statement.b(89, _pojo5.getLiked() ? 1 : 0);
            statement.b(90, _pojo5.getDisabled() ? 1 : 0);
            statement.b(91, _pojo5.getDeleted() ? 1 : 0);
            // Event tags use the same tag converter as the post's tags at slot 17.
            String _tmp10 = this.dao.tagConverter.toTagList(_pojo5.getTags());
            if (_tmp10 == null) {
                statement.a(92);
            } else {
                statement.a(92, _tmp10);
            }
            if (_pojo5.getDescription() == null) {
                statement.a(93);
            } else {
                statement.a(93, _pojo5.getDescription());
            }
            if (_pojo5.getEnd_date() == null) {
                statement.a(94);
            } else {
                statement.a(94, _pojo5.getEnd_date());
            }
            statement.b(95, _pojo5.getGoing_count());
            // Invited and expired keep three states through nullable Booleans. Expired is written
            // to the event_is_expired column.
            Integer _tmp11 = _pojo5.getInvited() == null ? null : _pojo5.getInvited().booleanValue() ? 1 : 0;
            if (_tmp11 == null) {
                statement.a(96);
            } else {
                statement.b(96, _tmp11.intValue());
            }
            if (_pojo5.getInvited_count() == null) {
                statement.a(97);
            } else {
                statement.b(97, _pojo5.getInvited_count().intValue());
            }
            Integer _tmp12 = _pojo5.getExpired() == null ? null : _pojo5.getExpired().booleanValue() ? 1 : 0;
            if (_tmp12 == null) {
                statement.a(98);
            } else {
                statement.b(98, _tmp12.intValue());
            }
            if (_pojo5.getMaybe_count() == null) {
                statement.a(99);
            } else {
                statement.b(99, _pojo5.getMaybe_count().intValue());
            }
            if (_pojo5.getName() == null) {
                statement.a(100);
            } else {
                statement.a(100, _pojo5.getName());
            }
            if (_pojo5.getPrivacy() == null) {
                statement.a(101);
            } else {
                statement.a(101, _pojo5.getPrivacy());
            }
            if (_pojo5.getStart_date() == null) {
                statement.a(102);
            } else {
                statement.a(102, _pojo5.getStart_date());
            }
            if (_pojo5.getWebsite() == null) {
                statement.a(103);
            } else {
                statement.a(103, _pojo5.getWebsite());
            }
            if (_pojo5.getStatus() == null) {
                statement.a(104);
            } else {
                statement.a(104, _pojo5.getStatus());
            }
            if (_pojo5.getEventId() == null) {
                statement.a(105);
            } else {
                statement.a(105, _pojo5.getEventId());
            }
            // Event pins (106) and images (107) both go through the string-list converter.
            String _tmp13 = this.dao.stringListConverter.toStringList(_pojo5.getPins());
            if (_tmp13 == null) {
                statement.a(106);
            } else {
                statement.a(106, _tmp13);
            }
            String _tmp14 = this.dao.stringListConverter.toStringList(_pojo5.getImages());
            if (_tmp14 == null) {
                statement.a(107);
            } else {
                statement.a(107, _tmp14);
            }
            // The event's owner uses the same twelve-column layout as the top-level owner, shifted
            // by 87. For example, user_admin at 30 becomes event_user_admin at 117, and
            // user_deletedUser at 32 becomes 119.
            Owner _pojo6 = _pojo5.getOwner();
            if (_pojo6 != null) {
                if (_pojo6.get_id() == null) {
                    statement.a(108);
                } else {
                    statement.a(108, _pojo6.get_id());
                }
                if (_pojo6.getCover_pic() == null) {
                    statement.a(109);
                } else {
                    statement.a(109, _pojo6.getCover_pic());
                }
                if (_pojo6.getDesignations() == null) {
                    statement.a(110);
                } else {
                    statement.a(110, _pojo6.getDesignations());
                }
                Integer _tmp15 = _pojo6.getFollowing() == null ? null : _pojo6.getFollowing().booleanValue() ? 1 : 0;
                if (_tmp15 == null) {
                    statement.a(111);
                } else {
                    statement.b(111, _tmp15.intValue());
                }
                if (_pojo6.getGender() == null) {
                    statement.a(112);
                } else {
                    statement.a(112, _pojo6.getGender());
                }
                if (_pojo6.getName() == null) {
                    statement.a(113);
                } else {
                    statement.a(113, _pojo6.getName());
                }
                if (_pojo6.getPic_color() == null) {
                    statement.a(114);
                } else {
                    statement.a(114, _pojo6.getPic_color());
                }
                if (_pojo6.getProfile_pic_original() == null) {
                    statement.a(115);
                } else {
                    statement.a(115, _pojo6.getProfile_pic_original());
                }
                if (_pojo6.getProfile_pic_thumbnail() == null) {
                    statement.a(116);
                } else {
                    statement.a(116, _pojo6.getProfile_pic_thumbnail());
                }
                statement.b(117, _pojo6.getAdmin() ? 1 : 0);
                if (_pojo6.getTemplate() == null) {
                    statement.a(118);
                } else {
                    statement.b(118, _pojo6.getTemplate().intValue());
                }
                statement.b(119, _pojo6.getDeletedUser() ? 1 : 0);
            } else {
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
            }
            // Location fills slots 120–124. A missing location leaves all five in the one-argument
            // form even when the event itself is present.
            LocationModel _pojo7 = _pojo5.getLocation();
            if (_pojo7 != null) {
                if (_pojo7.getAddress() == null) {
                    statement.a(120);
                } else {
                    statement.a(120, _pojo7.getAddress());
                }
                if (_pojo7.getName() == null) {
                    statement.a(121);
                } else {
                    statement.a(121, _pojo7.getName());
                }
                // Latitude and longitude are unboxed to double only after the null check, so a
                // missing coordinate never reaches the two-argument call.
                if (_pojo7.getLatitude() == null) {
                    statement.a(122);
                } else {
                    statement.a(122, _pojo7.getLatitude().doubleValue());
                }
                if (_pojo7.getLongitude() == null) {
                    statement.a(123);
                } else {
                    statement.a(123, _pojo7.getLongitude().doubleValue());
                }
                if (_pojo7.getTimezone() == null) {
                    statement.a(124);
                } else {
                    statement.a(124, _pojo7.getTimezone());
                }
            } else {
                statement.a(120);
                statement.a(121);
                statement.a(122);
                statement.a(123);
                statement.a(124);
            }
        } else {
            // With no event, all 51 slots from 74 to 124 take the one-argument form. This includes
            // the nested owner (108–119) and location (120–124), because those columns exist only
            // under the event.
            statement.a(74);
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
        }
        // WHERE `id` = ?
        if (value.getId() == null) {
            statement.a(125);
        } else {
            statement.a(125, value.getId());
        }
    }
}
