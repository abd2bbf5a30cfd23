/*
 * Writes a changed poll post back to the polls_wall table through Room's update-adapter classes.
 * The adapter supplies one fixed UPDATE statement whose SET list flattens 138 columns: the poll's
 * own fields, the shared post fields, and the embedded owner, link-preview, channel, group and
 * event objects, including the event's own owner and location. It then selects the row by id. For
 * each entity, bind fills placeholders 1 to 139 in the same order as that SET list. It turns
 * Booleans into 1 or 0 and numbers into longs or doubles, and it turns collections into Strings
 * using converters held by the EventWallDaoImpl the adapter was built with. The placeholder
 * numbers in bind and the column order in the query must change together.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;

/**
 * Package-private, so only code in this dao package can create it. It holds no converters of its
 * own and reaches every one through the owning EventWallDaoImpl.
 */
class PollPostUpdateAdapter extends EntityDeletionOrUpdateAdapter<PollPostModel> {
    /**
     * Source of every converter that bind uses: options, string lists, tags, documents and videos.
     * Being final, it is set once in the constructor and never reassigned.
     */
    final EventWallDaoImpl eventWallDao;

    /**
     * The database goes to the Room base class, which compiles the statement returned by
     * createQuery against it. The DAO's converter fields must already be set before the first
     * bind, because bind dereferences them on every call.
     */
    PollPostUpdateAdapter(final EventWallDaoImpl eventWallDaoImpl, final RoomDatabase _database) {
        super(_database);
        this.eventWallDao = eventWallDaoImpl;
    }

    /**
     * Returns the single statement this adapter runs. UPDATE OR REPLACE uses SQLite's REPLACE
     * conflict rule: if the new values would break a uniqueness constraint, the conflicting rows
     * are deleted and the update goes ahead instead of failing. There are 138 SET placeholders and
     * then the WHERE placeholder, so the id filter is the 139th; adding, removing or reordering
     * any column here shifts every later index in bind.
     */
    @Override
    public String createQuery() {
        // Column prefixes mark the flattened objects: user_ for the post owner, post_link_ for
        // link metadata, channel_ and group_ for those objects, event_ for the event, and
        // event_user_ and event_event_location_ for the owner and location nested inside the
        // event.
        return "UPDATE OR REPLACE `polls_wall` SET `can_vote` = ?,`end_date` = ?,`expire_schedule_id` = ?,`invited` = ?,`options` = ?,`privacy` = ?,`question` = ?,`reminder_schedule_id` = ?,`time_left` = ?,`total_votes` = ?,`voted` = ?,`allow_multiple_options` = ?,`animated` = ?,`multiple_option_selected` = ?,`id` = ?,`temp_id` = ?,`seq_id` = ?,`type` = ?,`createdAt` = ?,`text` = ?,`postedIn` = ?,`account_id` = ?,`liked_count` = ?,`comment_count` = ?,`share_link` = ?,`liked` = ?,`disabled` = ?,`deleted` = ?,`hideOnHome` = ?,`images` = ?,`tags` = ?,`docs` = ?,`pins` = ?,`videos` = ?,`user__id` = ?,`user_cover_pic` = ?,`user_designations` = ?,`user_following` = ?,`user_gender` = ?,`user_name` = ?,`user_pic_color` = ?,`user_profile_pic_original` = ?,`user_profile_pic_thumbnail` = ?,`user_admin` = ?,`user_template` = ?,`user_deletedUser` = ?,`post_link_url` = ?,`post_link_root_url` = ?,`post_link_title` = ?,`post_link_description` = ?,`post_link_image` = ?,`channel_id` = ?,`channel_admin` = ?,`channel_admin_count` = ?,`channel_category` = ?,`channel_cover_pic_id` = ?,`channel_followers` = ?,`channel_following` = ?,`channel_hashtag` = ?,`channel_name` = ?,`channel_share_link` = ?,`channel_pic_color` = ?,`channel_privacy` = ?,`channel_type` = ?,`channel_user_id` = ?,`channel_cover_pic` = ?,`channel_seq_id` = ?,`channel_description` = ?,`channel_profile_pic_original` = ?,`channel_profile_pic_thumbnail` = ?,`channel_pins` = ?,`group_id` = ?,`group_admin` = ?,`group_admin_count` = ?,`group_category` = ?,`group_cover_pic_id` = ?,`group_member_count` = ?,`group_following` = ?,`group_hashtag` = ?,`group_name` = ?,`group_pic_color` = ?,`group_privacy` = ?,`group_type` = ?,`group_seq_id` = ?,`group_profile_pic_original` = ?,`group_profile_pic_thumbnail` = ?,`group_user_id` = ?,`event_id` = ?,`event_temp_id` = ?,`event_seq_id` = ?,`event_type` = ?,`event_createdAt` = ?,`event_text` = ?,`event_postedIn` = ?,`event_account_id` = ?,`event_user_checkin_status` = ?,`event_checkin_enabled` = ?,`event_checkin_open` = ?,`event_checkin_close` = ?,`event_liked_count` = ?,`event_comment_count` = ?,`event_waiting_list_count` = ?,`event_liked` = ?,`event_disabled` = ?,`event_deleted` = ?,`event_tags` = ?,`event_description` = ?,`event_end_date` = ?,`event_going_count` = ?,`event_invited` = ?,`event_invited_count` = ?,`event_is_expired` = ?,`event_maybe_count` = ?,`event_name` = ?,`event_privacy` = ?,`event_start_date` = ?,`event_website` = ?,`event_status` = ?,`event_eventId` = ?,`event_pins` = ?,`event_images` = ?,`event_user__id` = ?,`event_user_cover_pic` = ?,`event_user_designations` = ?,`event_user_following` = ?,`event_user_gender` = ?,`event_user_name` = ?,`event_user_pic_color` = ?,`event_user_profile_pic_original` = ?,`event_user_profile_pic_thumbnail` = ?,`event_user_admin` = ?,`event_user_template` = ?,`event_user_deletedUser` = ?,`event_event_location_address` = ?,`event_event_location_name` = ?,`event_event_location_latitude` = ?,`event_event_location_longitude` = ?,`event_event_location_timezone` = ? WHERE `id` = ?";
    }

    /**
     * Copies one PollPostModel into the compiled statement, which Room then executes. Every
     * placeholder from 1 to 139 is bound on every path, with either a value or NULL. As a result,
     * a missing embedded object writes NULL to all of its columns instead of leaving the stored
     * values in place. Null checks come before each numeric bind because bindLong takes a
     * primitive long, and unboxing a null Long or Integer would throw.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, PollPostModel value) {
        Integer _tmp;
        // Nullable Boolean columns keep three states: null binds SQL NULL, true binds 1 and false
        // binds 0. For example, a poll whose can_vote is false stores 0 at placeholder 1, while a
        // null can_vote stores NULL. The same pattern is used for invited, voted, animated and the
        // following flags of the owners, channel and group.
        if (value.getCan_vote() == null) {
            stmt.bindNull(1);
        } else {
            _tmp = value.getCan_vote() ? 1 : 0;
            if (_tmp == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindLong(1, _tmp);
            }
        }
        // Plain String fields bind as text when present and as NULL otherwise. An empty string is
        // not null, so it is stored as an empty string.
        if (value.getEnd_date() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getEnd_date());
        }
        if (value.getExpire_schedule_id() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getExpire_schedule_id());
        }
        if (value.getInvited() == null) {
            stmt.bindNull(4);
        } else {
            _tmp = value.getInvited() ? 1 : 0;
            if (_tmp == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindLong(4, _tmp);
            }
        }
        // The options collection is turned into one String by the DAO's optionsJsonConverter.
        // Whatever that converter returns, including for a null or empty list, decides whether
        // column 5 gets NULL or text.
        String _tmp_1 = eventWallDao.optionsJsonConverter.toJson(value.getOptions());
        if (_tmp_1 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp_1);
        }
        if (value.getPrivacy() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getPrivacy());
        }
        if (value.getQuestion() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getQuestion());
        }
        if (value.getReminder_schedule_id() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getReminder_schedule_id());
        }
        if (value.getTime_left() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getTime_left());
        }
        // total_votes is a boxed number, so the null check has to come before bindLong. A count of
        // 0 is stored as 0, which stays distinct from NULL.
        if (value.getTotal_votes() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindLong(10, value.getTotal_votes());
        }
        if (value.getVoted() == null) {
            stmt.bindNull(11);
        } else {
            _tmp = value.getVoted() ? 1 : 0;
            if (_tmp == null) {
                stmt.bindNull(11);
            } else {
                stmt.bindLong(11, _tmp);
            }
        }
        // allow_multiple_options has no null branch. Its getter's result is used directly as a
        // boolean, so for a present post this column holds 1 or 0 and is never bound as NULL.
        stmt.bindLong(12, value.getAllow_multiple_options() ? 1 : 0);
        if (value.getAnimated() == null) {
            stmt.bindNull(13);
        } else {
            _tmp = value.getAnimated() ? 1 : 0;
            if (_tmp == null) {
                stmt.bindNull(13);
            } else {
                stmt.bindLong(13, _tmp);
            }
        }
        // multiple_option_selected, like allow_multiple_options above, goes straight to 1 or 0 at
        // placeholder 14.
        stmt.bindLong(14, value.getMultiple_option_selected() ? 1 : 0);
        // Placeholders 15 to 34 hold the fields common to posts. The id bound at 15 is bound again
        // at 139 for the WHERE clause, so the update writes back the same id it matched on.
        if (value.getId() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getId());
        }
        if (value.getTemp_id() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getTemp_id());
        }
        if (value.getSeq_id() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getSeq_id());
        }
        if (value.getType() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getType());
        }
        if (value.getCreatedAt() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getCreatedAt());
        }
        if (value.getText() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getText());
        }
        if (value.getPostedIn() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getPostedIn());
        }
        if (value.getAccount_id() == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.getAccount_id());
        }
        // Like and comment counts are bound as longs with no null check, so these two columns
        // never receive NULL from this method.
        stmt.bindLong(23, value.getLiked_count());
        stmt.bindLong(24, value.getComment_count());
        if (value.getShare_link() == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.getShare_link());
        }
        // The liked, disabled, deleted and hideOnHome flags at placeholders 26 to 29 are bound
        // without a null check: true becomes 1 and false becomes 0.
        stmt.bindLong(26, value.getLiked() ? 1 : 0);
        stmt.bindLong(27, value.getDisabled() ? 1 : 0);
        stmt.bindLong(28, value.getDeleted() ? 1 : 0);
        stmt.bindLong(29, value.getHideOnHome() ? 1 : 0);
        // Images and pins both go through the same stringListConverter, so the two columns share
        // one stored String format.
        String _tmp_2 = eventWallDao.stringListConverter.toJson(value.getImages());
        if (_tmp_2 == null) {
            stmt.bindNull(30);
        } else {
            stmt.bindString(30, _tmp_2);
        }
        // Tags and documents use their own converters, and each returns the String stored in its
        // column. A null result binds NULL.
        String _tmp_3 = eventWallDao.tagConverter.toTagList(value.getTags());
        if (_tmp_3 == null) {
            stmt.bindNull(31);
        } else {
            stmt.bindString(31, _tmp_3);
        }
        String _tmp_4 = eventWallDao.documentConverter.toDocList(value.getDocs());
        if (_tmp_4 == null) {
            stmt.bindNull(32);
        } else {
            stmt.bindString(32, _tmp_4);
        }
        String _tmp_5 = eventWallDao.stringListConverter.toJson(value.getPins());
        if (_tmp_5 == null) {
            stmt.bindNull(33);
        } else {
            stmt.bindString(33, _tmp_5);
        }
        // Videos are serialized by videoConverter, and a null result binds NULL at placeholder 34.
        String _tmp_6 = eventWallDao.videoConverter.toVideoList(value.getVideos());
        if (_tmp_6 == null) {
            stmt.bindNull(34);
        } else {
            stmt.bindString(34, _tmp_6);
        }
        // The post owner is flattened into the twelve user_ columns, placeholders 35 to 46.
        // Reading the getter once into a local keeps all twelve binds on the same Owner object.
        final Owner _tmpOwner = value.getOwner();
        if (_tmpOwner != null) {
            if (_tmpOwner.get_id() == null) {
                stmt.bindNull(35);
            } else {
                stmt.bindString(35, _tmpOwner.get_id());
            }
            if (_tmpOwner.getCover_pic() == null) {
                stmt.bindNull(36);
            } else {
                stmt.bindString(36, _tmpOwner.getCover_pic());
            }
            if (_tmpOwner.getDesignations() == null) {
                stmt.bindNull(37);
            } else {
                stmt.bindString(37, _tmpOwner.getDesignations());
            }
            if (_tmpOwner.getFollowing() == null) {
                stmt.bindNull(38);
            } else {
                _tmp = _tmpOwner.getFollowing() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, _tmp);
                }
            }
            if (_tmpOwner.getGender() == null) {
                stmt.bindNull(39);
            } else {
                stmt.bindString(39, _tmpOwner.getGender());
            }
            if (_tmpOwner.getName() == null) {
                stmt.bindNull(40);
            } else {
                stmt.bindString(40, _tmpOwner.getName());
            }
            if (_tmpOwner.getPic_color() == null) {
                stmt.bindNull(41);
            } else {
                stmt.bindString(41, _tmpOwner.getPic_color());
            }
            if (_tmpOwner.getProfile_pic_original() == null) {
                stmt.bindNull(42);
            } else {
                stmt.bindString(42, _tmpOwner.getProfile_pic_original());
            }
            if (_tmpOwner.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(43);
            } else {
                stmt.bindString(43, _tmpOwner.getProfile_pic_thumbnail());
            }
            // The admin and deletedUser flags are bound as 1 or 0 without a null check.
            stmt.bindLong(44, _tmpOwner.getAdmin() ? 1 : 0);
            if (_tmpOwner.getTemplate() == null) {
                // template is a nullable number. It binds through bindLong at 45 only after the
                // null check, so an Owner with no template stores NULL.
                stmt.bindNull(45);
            } else {
                stmt.bindLong(45, _tmpOwner.getTemplate());
            }
            stmt.bindLong(46, _tmpOwner.getDeletedUser() ? 1 : 0);
        } else {
            // With no owner, all twelve user_ columns become NULL. This includes user_admin and
            // user_deletedUser, which hold 1 or 0 when an owner is present.
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
        }
        // Link metadata is read from public fields rather than getters. It fills placeholders 47
        // to 51 in the order url, root_url, title, description, image.
        final PostTextUrlMetaModel _tmpUrl_metadata = value.getUrl_metadata();
        if (_tmpUrl_metadata != null) {
            String _tmpUrl = _tmpUrl_metadata.url;
            if (_tmpUrl == null) {
                stmt.bindNull(47);
            } else {
                stmt.bindString(47, _tmpUrl);
            }
            String _tmpRoot_url = _tmpUrl_metadata.root_url;
            if (_tmpRoot_url == null) {
                stmt.bindNull(48);
            } else {
                stmt.bindString(48, _tmpRoot_url);
            }
            String _tmpTitle = _tmpUrl_metadata.title;
            if (_tmpTitle == null) {
                stmt.bindNull(49);
            } else {
                stmt.bindString(49, _tmpTitle);
            }
            String _tmpDescription = _tmpUrl_metadata.description;
            if (_tmpDescription == null) {
                stmt.bindNull(50);
            } else {
                stmt.bindString(50, _tmpDescription);
            }
            String _tmpImage = _tmpUrl_metadata.image;
            if (_tmpImage == null) {
                stmt.bindNull(51);
            } else {
                stmt.bindString(51, _tmpImage);
            }
        } else {
            // A post with no link metadata gets NULL in all five post_link_ columns, replacing
            // whatever the row held before.
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
        }
        // The channel occupies twenty columns, placeholders 52 to 71. admin_count, cover_pic_id
        // and followers are numeric and go through bindLong after their null checks.
        final ChannelModel _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
            if (_tmpChannel.getId() == null) {
                stmt.bindNull(52);
            } else {
                stmt.bindString(52, _tmpChannel.getId());
            }
            // The channel's admin flag is bound as 1 or 0 with no null branch.
            stmt.bindLong(53, _tmpChannel.getAdmin() ? 1 : 0);
            if (_tmpChannel.getAdmin_count() == null) {
                stmt.bindNull(54);
            } else {
                stmt.bindLong(54, _tmpChannel.getAdmin_count());
            }
            if (_tmpChannel.getCategory() == null) {
                stmt.bindNull(55);
            } else {
                stmt.bindString(55, _tmpChannel.getCategory());
            }
            if (_tmpChannel.getCover_pic_id() == null) {
                stmt.bindNull(56);
            } else {
                stmt.bindLong(56, _tmpChannel.getCover_pic_id());
            }
            if (_tmpChannel.getFollowers() == null) {
                stmt.bindNull(57);
            } else {
                stmt.bindLong(57, _tmpChannel.getFollowers());
            }
            if (_tmpChannel.getFollowing() == null) {
                stmt.bindNull(58);
            } else {
                _tmp = _tmpChannel.getFollowing() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindLong(58, _tmp);
                }
            }
            if (_tmpChannel.getHashtag() == null) {
                stmt.bindNull(59);
            } else {
                stmt.bindString(59, _tmpChannel.getHashtag());
            }
            if (_tmpChannel.getName() == null) {
                stmt.bindNull(60);
            } else {
                stmt.bindString(60, _tmpChannel.getName());
            }
            if (_tmpChannel.getShare_link() == null) {
                stmt.bindNull(61);
            } else {
                stmt.bindString(61, _tmpChannel.getShare_link());
            }
            if (_tmpChannel.getPic_color() == null) {
                stmt.bindNull(62);
            } else {
                stmt.bindString(62, _tmpChannel.getPic_color());
            }
            if (_tmpChannel.getPrivacy() == null) {
                stmt.bindNull(63);
            } else {
                stmt.bindString(63, _tmpChannel.getPrivacy());
            }
            if (_tmpChannel.getType() == null) {
                stmt.bindNull(64);
            } else {
                stmt.bindString(64, _tmpChannel.getType());
            }
            if (_tmpChannel.getUser_id() == null) {
                stmt.bindNull(65);
            } else {
                stmt.bindString(65, _tmpChannel.getUser_id());
            }
            if (_tmpChannel.getCover_pic() == null) {
                stmt.bindNull(66);
            } else {
                stmt.bindString(66, _tmpChannel.getCover_pic());
            }
            if (_tmpChannel.getSeq_id() == null) {
                stmt.bindNull(67);
            } else {
                stmt.bindString(67, _tmpChannel.getSeq_id());
            }
            if (_tmpChannel.getDescription() == null) {
                stmt.bindNull(68);
            } else {
                stmt.bindString(68, _tmpChannel.getDescription());
            }
            if (_tmpChannel.getProfile_pic_original() == null) {
                stmt.bindNull(69);
            } else {
                stmt.bindString(69, _tmpChannel.getProfile_pic_original());
            }
            if (_tmpChannel.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(70);
            } else {
                stmt.bindString(70, _tmpChannel.getProfile_pic_thumbnail());
            }
            // Channel pins reuse the same stringListConverter as the post's images and pins, and
            // the result is stored at 71.
            final String _tmp_7 = eventWallDao.stringListConverter.toJson(_tmpChannel.getPins());
            if (_tmp_7 == null) {
                stmt.bindNull(71);
            } else {
                stmt.bindString(71, _tmp_7);
            }
        } else {
            // Without a channel, placeholders 52 to 71 are all set to NULL. This also makes
            // channel_admin NULL, whereas a present channel stores 1 or 0 there.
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
            stmt.bindNull(64);
            stmt.bindNull(65);
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
            stmt.bindNull(69);
            stmt.bindNull(70);
            stmt.bindNull(71);
        }
        // The group maps to sixteen columns, placeholders 72 to 87. Unlike the channel, it has
        // member_count instead of followers and no cover_pic, share link, description or pins
        // columns.
        final GroupModel _tmpGroup = value.getGroup();
        if (_tmpGroup != null) {
            if (_tmpGroup.getId() == null) {
                stmt.bindNull(72);
            } else {
                stmt.bindString(72, _tmpGroup.getId());
            }
            // The group admin flag, like the channel's, is bound as 1 or 0 without a null check.
            stmt.bindLong(73, _tmpGroup.getAdmin() ? 1 : 0);
            if (_tmpGroup.getAdmin_count() == null) {
                stmt.bindNull(74);
            } else {
                stmt.bindLong(74, _tmpGroup.getAdmin_count());
            }
            if (_tmpGroup.getCategory() == null) {
                stmt.bindNull(75);
            } else {
                stmt.bindString(75, _tmpGroup.getCategory());
            }
            if (_tmpGroup.getCover_pic_id() == null) {
                stmt.bindNull(76);
            } else {
                stmt.bindLong(76, _tmpGroup.getCover_pic_id());
            }
            if (_tmpGroup.getMember_count() == null) {
                stmt.bindNull(77);
            } else {
                stmt.bindLong(77, _tmpGroup.getMember_count());
            }
            if (_tmpGroup.getFollowing() == null) {
                stmt.bindNull(78);
            } else {
                _tmp = _tmpGroup.getFollowing() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(78);
                } else {
                    stmt.bindLong(78, _tmp);
                }
            }
            if (_tmpGroup.getHashtag() == null) {
                stmt.bindNull(79);
            } else {
                stmt.bindString(79, _tmpGroup.getHashtag());
            }
            if (_tmpGroup.getName() == null) {
                stmt.bindNull(80);
            } else {
                stmt.bindString(80, _tmpGroup.getName());
            }
            if (_tmpGroup.getPic_color() == null) {
                stmt.bindNull(81);
            } else {
                stmt.bindString(81, _tmpGroup.getPic_color());
            }
            if (_tmpGroup.getPrivacy() == null) {
                stmt.bindNull(82);
            } else {
                stmt.bindString(82, _tmpGroup.getPrivacy());
            }
            if (_tmpGroup.getType() == null) {
                stmt.bindNull(83);
            } else {
                stmt.bindString(83, _tmpGroup.getType());
            }
            if (_tmpGroup.getSeq_id() == null) {
                stmt.bindNull(84);
            } else {
                stmt.bindString(84, _tmpGroup.getSeq_id());
            }
            if (_tmpGroup.getProfile_pic_original() == null) {
                stmt.bindNull(85);
            } else {
                stmt.bindString(85, _tmpGroup.getProfile_pic_original());
            }
            if (_tmpGroup.getProfile_pic_thumbnail() == null) {
                stmt.bindNull(86);
            } else {
                stmt.bindString(86, _tmpGroup.getProfile_pic_thumbnail());
            }
            if (_tmpGroup.getUser_id() == null) {
                stmt.bindNull(87);
            } else {
                stmt.bindString(87, _tmpGroup.getUser_id());
            }
        } else {
            // Without a group, all sixteen group_ columns become NULL.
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
        }
        // The event is the largest embedded block, placeholders 88 to 138. It contains its own
        // owner at 122 to 133 and its own location at 134 to 138. Those nested blocks are examined
        // only when the event is present; otherwise the else branch below clears the whole range
        // at once.
        final EventModel _tmpEvent = value.getEvent();
        if (_tmpEvent != null) {
            if (_tmpEvent.getId() == null) {
                stmt.bindNull(88);
            } else {
                stmt.bindString(88, _tmpEvent.getId());
            }
            if (_tmpEvent.getTemp_id() == null) {
                stmt.bindNull(89);
            } else {
                stmt.bindString(89, _tmpEvent.getTemp_id());
            }
            if (_tmpEvent.getSeq_id() == null) {
                stmt.bindNull(90);
            } else {
                stmt.bindString(90, _tmpEvent.getSeq_id());
            }
            if (_tmpEvent.getType() == null) {
                stmt.bindNull(91);
            } else {
                stmt.bindString(91, _tmpEvent.getType());
            }
            if (_tmpEvent.getCreatedAt() == null) {
                stmt.bindNull(92);
            } else {
                stmt.bindString(92, _tmpEvent.getCreatedAt());
            }
            if (_tmpEvent.getText() == null) {
                stmt.bindNull(93);
            } else {
                stmt.bindString(93, _tmpEvent.getText());
            }
            if (_tmpEvent.getPostedIn() == null) {
                stmt.bindNull(94);
            } else {
                stmt.bindString(94, _tmpEvent.getPostedIn());
            }
            if (_tmpEvent.getAccount_id() == null) {
                stmt.bindNull(95);
            } else {
                stmt.bindString(95, _tmpEvent.getAccount_id());
            }
            if (_tmpEvent.getUser_checkin_status() == null) {
                stmt.bindNull(96);
            } else {
                stmt.bindString(96, _tmpEvent.getUser_checkin_status());
            }
            // checkin_enabled is stored as 1 or 0 with no null case. checkin_open and
            // checkin_close are nullable numbers bound with bindLong.
            stmt.bindLong(97, _tmpEvent.getCheckin_enabled() ? 1 : 0);
            if (_tmpEvent.getCheckin_open() == null) {
                stmt.bindNull(98);
            } else {
                stmt.bindLong(98, _tmpEvent.getCheckin_open());
            }
            if (_tmpEvent.getCheckin_close() == null) {
                stmt.bindNull(99);
            } else {
                stmt.bindLong(99, _tmpEvent.getCheckin_close());
            }
            // The event's like and comment counts at 100 and 101, and going_count at 109, are
            // bound directly with no NULL path.
            stmt.bindLong(100, _tmpEvent.getLiked_count());
            stmt.bindLong(101, _tmpEvent.getComment_count());
            if (_tmpEvent.getWaiting_list_count() == null) {
                stmt.bindNull(102);
            } else {
                stmt.bindLong(102, _tmpEvent.getWaiting_list_count());
            }
            stmt.bindLong(103, _tmpEvent.getLiked() ? 1 : 0);
            stmt.bindLong(104, _tmpEvent.getDisabled() ? 1 : 0);
            stmt.bindLong(105, _tmpEvent.getDeleted() ? 1 : 0);
            // Event tags use the same tagConverter as the post's tags at 31, so both columns share
            // one format.
            String _tmp_8 = eventWallDao.tagConverter.toTagList(_tmpEvent.getTags());
            if (_tmp_8 == null) {
                stmt.bindNull(106);
            } else {
                stmt.bindString(106, _tmp_8);
            }
            if (_tmpEvent.getDescription() == null) {
                stmt.bindNull(107);
            } else {
                stmt.bindString(107, _tmpEvent.getDescription());
            }
            if (_tmpEvent.getEnd_date() == null) {
                stmt.bindNull(108);
            } else {
                stmt.bindString(108, _tmpEvent.getEnd_date());
            }
            stmt.bindLong(109, _tmpEvent.getGoing_count());
            if (_tmpEvent.getInvited() == null) {
                stmt.bindNull(110);
            } else {
                _tmp = _tmpEvent.getInvited() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(110);
                } else {
                    stmt.bindLong(110, _tmp);
                }
            }
            if (_tmpEvent.getInvited_count() == null) {
                stmt.bindNull(111);
            } else {
                stmt.bindLong(111, _tmpEvent.getInvited_count());
            }
            // The value from getExpired is stored in the column event_is_expired. A null value
            // leaves the column NULL; otherwise it gets 1 or 0.
            if (_tmpEvent.getExpired() == null) {
                stmt.bindNull(112);
            } else {
                _tmp = _tmpEvent.getExpired() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(112);
                } else {
                    stmt.bindLong(112, _tmp);
                }
            }
            if (_tmpEvent.getMaybe_count() == null) {
                stmt.bindNull(113);
            } else {
                stmt.bindLong(113, _tmpEvent.getMaybe_count());
            }
            if (_tmpEvent.getName() == null) {
                stmt.bindNull(114);
            } else {
                stmt.bindString(114, _tmpEvent.getName());
            }
            if (_tmpEvent.getPrivacy() == null) {
                stmt.bindNull(115);
            } else {
                stmt.bindString(115, _tmpEvent.getPrivacy());
            }
            if (_tmpEvent.getStart_date() == null) {
                stmt.bindNull(116);
            } else {
                stmt.bindString(116, _tmpEvent.getStart_date());
            }
            if (_tmpEvent.getWebsite() == null) {
                stmt.bindNull(117);
            } else {
                stmt.bindString(117, _tmpEvent.getWebsite());
            }
            if (_tmpEvent.getStatus() == null) {
                stmt.bindNull(118);
            } else {
                stmt.bindString(118, _tmpEvent.getStatus());
            }
            // eventId is a separate String column from the event's id at 88. The two are bound
            // independently, and neither is derived from the other here.
            if (_tmpEvent.getEventId() == null) {
                stmt.bindNull(119);
            } else {
                stmt.bindString(119, _tmpEvent.getEventId());
            }
            // Event pins and images both pass through stringListConverter and bind at 120 and 121.
            String _tmp_9 = eventWallDao.stringListConverter.toJson(_tmpEvent.getPins());
            if (_tmp_9 == null) {
                stmt.bindNull(120);
            } else {
                stmt.bindString(120, _tmp_9);
            }
            String _tmp_10 = eventWallDao.stringListConverter.toJson(_tmpEvent.getImages());
            if (_tmp_10 == null) {
                stmt.bindNull(121);
            } else {
                stmt.bindString(121, _tmp_10);
            }
            // The event's owner repeats the post owner's twelve-column layout under the
            // event_user_ prefix, shifted by 87. For example, the post owner's _id at 35
            // corresponds to 122, and the name at 40 corresponds to 127.
            final Owner _tmpUser = _tmpEvent.getOwner();
            if (_tmpUser != null) {
                if (_tmpUser.get_id() == null) {
                    stmt.bindNull(122);
                } else {
                    stmt.bindString(122, _tmpUser.get_id());
                }
                if (_tmpUser.getCover_pic() == null) {
                    stmt.bindNull(123);
                } else {
                    stmt.bindString(123, _tmpUser.getCover_pic());
                }
                if (_tmpUser.getDesignations() == null) {
                    stmt.bindNull(124);
                } else {
                    stmt.bindString(124, _tmpUser.getDesignations());
                }
                if (_tmpUser.getFollowing() == null) {
                    stmt.bindNull(125);
                } else {
                    _tmp = _tmpUser.getFollowing() ? 1 : 0;
                    if (_tmp == null) {
                        stmt.bindNull(125);
                    } else {
                        stmt.bindLong(125, _tmp);
                    }
                }
                if (_tmpUser.getGender() == null) {
                    stmt.bindNull(126);
                } else {
                    stmt.bindString(126, _tmpUser.getGender());
                }
                if (_tmpUser.getName() == null) {
                    stmt.bindNull(127);
                } else {
                    stmt.bindString(127, _tmpUser.getName());
                }
                if (_tmpUser.getPic_color() == null) {
                    stmt.bindNull(128);
                } else {
                    stmt.bindString(128, _tmpUser.getPic_color());
                }
                if (_tmpUser.getProfile_pic_original() == null) {
                    stmt.bindNull(129);
                } else {
                    stmt.bindString(129, _tmpUser.getProfile_pic_original());
                }
                if (_tmpUser.getProfile_pic_thumbnail() == null) {
                    stmt.bindNull(130);
                } else {
                    stmt.bindString(130, _tmpUser.getProfile_pic_thumbnail());
                }
                stmt.bindLong(131, _tmpUser.getAdmin() ? 1 : 0);
                if (_tmpUser.getTemplate() == null) {
                    stmt.bindNull(132);
                } else {
                    stmt.bindLong(132, _tmpUser.getTemplate());
                }
                stmt.bindLong(133, _tmpUser.getDeletedUser() ? 1 : 0);
            } else {
                // An event without an owner sets only its twelve owner columns to NULL; the event
                // fields bound above keep their values.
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
            }
            // Location fields go to placeholders 134 to 138. Latitude and longitude are the only
            // values in this statement bound as doubles.
            final LocationModel _tmpLocation = _tmpEvent.getLocation();
            if (_tmpLocation != null) {
                if (_tmpLocation.getAddress() == null) {
                    stmt.bindNull(134);
                } else {
                    stmt.bindString(134, _tmpLocation.getAddress());
                }
                if (_tmpLocation.getName() == null) {
                    stmt.bindNull(135);
                } else {
                    stmt.bindString(135, _tmpLocation.getName());
                }
                // A null latitude binds NULL, while a coordinate of 0.0 is a real value and is
                // stored as 0.0. This keeps a missing coordinate distinguishable from zero.
                if (_tmpLocation.getLatitude() == null) {
                    stmt.bindNull(136);
                } else {
                    stmt.bindDouble(136, _tmpLocation.getLatitude());
                }
                if (_tmpLocation.getLongitude() == null) {
                    stmt.bindNull(137);
                } else {
                    stmt.bindDouble(137, _tmpLocation.getLongitude());
                }
                if (_tmpLocation.getTimezone() == null) {
                    stmt.bindNull(138);
                } else {
                    stmt.bindString(138, _tmpLocation.getTimezone());
                }
            } else {
                // An event without a location sets the five event_event_location_ columns to NULL.
                stmt.bindNull(134);
                stmt.bindNull(135);
                stmt.bindNull(136);
                stmt.bindNull(137);
                stmt.bindNull(138);
            }
        } else {
            // With no event, all 51 event columns from 88 to 138 are set to NULL here. This covers
            // the nested owner and location too, because their branches above never run in this
            // case.
            stmt.bindNull(88);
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
        }
        // WHERE `id` = ?
        if (value.getId() == null) {
            // A null id binds NULL into the WHERE clause. In SQL, id = NULL is never true, so no
            // row matches, nothing changes, and the base class reports zero affected rows.
            stmt.bindNull(139);
        } else {
            // The id selects the row to change. Its index, 139, sits one past the last SET
            // placeholder, so adding a SET column means renumbering this binding as well.
            stmt.bindString(139, value.getId());
        }
    }
}
