/*
 * Flattens a UserProfileModel into one 57-column row of the userProfile table, inserting it or
 * replacing a row it conflicts with. Room compiles the createQuery statement and calls bind for
 * each profile, and bind walks the model in column order. Placeholders 1 to 24 hold the profile's
 * own fields, four of them as strings produced by converters on the owning EventWallDaoImpl; 25 to
 * 29 hold the nested ProfileData; 30 to 57 hold up to four Field entries of seven columns each.
 * Wherever a nested object is null, every column beneath it is bound NULL, so each placeholder is
 * set on every call.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.Field;
import mobi.calrono.app.feedsV2.models.FieldsProfile;
import mobi.calrono.app.feedsV2.models.ProfileData;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

class UserProfileInsertionAdapter extends EntityInsertionAdapter<UserProfileModel> {
    /**
     * Owning DAO, read only for the suggestion, tab list, profile edit field and quick actions
     * converters used at indices 19, 20, 23 and 24.
     */
    final EventWallDaoImpl database;

    UserProfileInsertionAdapter(EventWallDaoImpl eventWallDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        // Placeholder n takes the nth column of this list, so the bind indices below must move
        // with any change to it. Each Field block repeats _id, dialing_code, lbl, mobile, email,
        // type and value, so block k (0 to 3) starts at 30 + 7k and ends at 36 + 7k. For k = 3
        // that gives 51 to 57, the final placeholder.
        return "INSERT OR REPLACE INTO `userProfile`(`id`,`active`,`cover_pic`,`designations`,`email`,`bio`,`followers`,`following`,`following_count`,`gender`,`location`,`mobile`,`name`,`pic_color`,`profile_pic_original`,`profile_pic_thumbnail`,`message_type`,`share_link`,`suggestions`,`tabs`,`type`,`completion_percentage`,`profile_edit_fields`,`quick_actions`,`profile_data__id`,`profile_data_name`,`profile_data_template`,`profile_data_enable_bio`,`profile_data_cover_pic_editable`,`profile_data_field__0_id`,`profile_data_field__0dialing_code`,`profile_data_field__0lbl`,`profile_data_field__0mobile`,`profile_data_field__0email`,`profile_data_field__0type`,`profile_data_field__0value`,`profile_data_field__1_id`,`profile_data_field__1dialing_code`,`profile_data_field__1lbl`,`profile_data_field__1mobile`,`profile_data_field__1email`,`profile_data_field__1type`,`profile_data_field__1value`,`profile_data_field__2_id`,`profile_data_field__2dialing_code`,`profile_data_field__2lbl`,`profile_data_field__2mobile`,`profile_data_field__2email`,`profile_data_field__2type`,`profile_data_field__2value`,`profile_data_field__3_id`,`profile_data_field__3dialing_code`,`profile_data_field__3lbl`,`profile_data_field__3mobile`,`profile_data_field__3email`,`profile_data_field__3type`,`profile_data_field__3value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UserProfileModel userProfileModel) {
        // From here to index 24 every value is either bound or replaced by NULL, never skipped; an
        // unbound index could carry over a value from the previous profile bound to the same
        // statement.
        if (userProfileModel.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, userProfileModel.getId());
        }
        Boolean active = userProfileModel.getActive();
        // active is a nullable Boolean mapped to three states: null gives NULL, true gives 1 and
        // false gives 0, so an unknown flag is not stored as inactive.
        Integer activeValue = active == null ? null : Integer.valueOf(active.booleanValue() ? 1 : 0);
        if (activeValue == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindLong(2, activeValue.intValue());
        }
        // cover_pic here and the two profile_pic columns at 15 and 16 are plain strings; the
        // model's values are stored unchanged.
        if (userProfileModel.getCover_pic() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, userProfileModel.getCover_pic());
        }
        if (userProfileModel.getDesignations() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, userProfileModel.getDesignations());
        }
        if (userProfileModel.getEmail() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, userProfileModel.getEmail());
        }
        if (userProfileModel.getBio() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, userProfileModel.getBio());
        }
        if (userProfileModel.getFollowers() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            // followers is bound through intValue and widened to the long bindLong expects;
            // following_count at 9 and completion_percentage at 22 are handled the same way.
            supportSQLiteStatement.bindLong(7, userProfileModel.getFollowers().intValue());
        }
        Boolean following = userProfileModel.getFollowing();
        // following uses the same null, 1, 0 mapping as active, into column 8.
        Integer followingValue = following == null ? null : Integer.valueOf(following.booleanValue() ? 1 : 0);
        if (followingValue == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, followingValue.intValue());
        }
        if (userProfileModel.getFollowing_count() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindLong(9, userProfileModel.getFollowing_count().intValue());
        }
        if (userProfileModel.getGender() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, userProfileModel.getGender());
        }
        if (userProfileModel.getLocation() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, userProfileModel.getLocation());
        }
        if (userProfileModel.getMobile() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            // The top-level mobile and email are separate columns from the mobile and email inside
            // each Field block further down.
            supportSQLiteStatement.bindString(12, userProfileModel.getMobile());
        }
        if (userProfileModel.getName() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, userProfileModel.getName());
        }
        if (userProfileModel.getPic_color() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, userProfileModel.getPic_color());
        }
        if (userProfileModel.getProfile_pic_original() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, userProfileModel.getProfile_pic_original());
        }
        if (userProfileModel.getProfile_pic_thumbnail() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, userProfileModel.getProfile_pic_thumbnail());
        }
        if (userProfileModel.getMessage_type() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, userProfileModel.getMessage_type());
        }
        // message_type and share_link at 17 and 18 end the run of plain text columns before the
        // converter-backed ones begin.
        if (userProfileModel.getShare_link() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, userProfileModel.getShare_link());
        }
        // suggestions is turned into a string by its converter before binding. A null return from
        // the converter is stored as NULL rather than as text, and the same rule holds for tabs,
        // profile_edit_fields and quick_actions below.
        String suggestionsValue = this.database.suggestionConverter.toJson(userProfileModel.getSuggestions());
        if (suggestionsValue == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, suggestionsValue);
        }
        // tabs has its own converter, separate from the suggestions one, and lands at 20.
        String tabsValue = this.database.tabListConverter.toJson(userProfileModel.getTabs());
        if (tabsValue == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, tabsValue);
        }
        // type at 21 sits between converter columns, so the converter outputs occupy 19, 20, 23
        // and 24 rather than one contiguous range.
        if (userProfileModel.getType() == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, userProfileModel.getType());
        }
        if (userProfileModel.getCompletion_percentage() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            // Nothing here checks or clamps completion_percentage; whatever the model holds is
            // written as is.
            supportSQLiteStatement.bindLong(22, userProfileModel.getCompletion_percentage().intValue());
        }
        String profileEditFieldsValue = this.database.profileEditFieldConverter.toJson(userProfileModel.getProfile_edit_fields());
        if (profileEditFieldsValue == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, profileEditFieldsValue);
        }
        // quick_actions at 24 is the last top-level column; every placeholder after it belongs to
        // the embedded profile_data.
        String quickActionsValue = this.database.quickActionsConverter.toJson(userProfileModel.getQuick_actions());
        if (quickActionsValue == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, quickActionsValue);
        }
        // profile_data is embedded in this row, not stored separately: its scalar members fill 25
        // to 29 and its fields fill 30 to 57.
        ProfileData profile_data = userProfileModel.getProfile_data();
        // A single null check up front avoids dereferencing each ProfileData getter on null. It
        // also picks between the value branch and the branch that binds NULL to all 33 embedded
        // columns.
        if (profile_data != null) {
            // The embedded _id goes to 25 and is independent of the profile's own id at index 1.
            if (profile_data.get_id() == null) {
                supportSQLiteStatement.bindNull(25);
            } else {
                supportSQLiteStatement.bindString(25, profile_data.get_id());
            }
            // This name at 26 belongs to the embedded data and is a different column from the
            // profile's name at 13.
            if (profile_data.getName() == null) {
                supportSQLiteStatement.bindNull(26);
            } else {
                supportSQLiteStatement.bindString(26, profile_data.getName());
            }
            if (profile_data.getTemplate() == null) {
                supportSQLiteStatement.bindNull(27);
            } else {
                // template is the only value bound with bindDouble, so it is stored as a
                // floating-point number while its neighbours are text or integers.
                supportSQLiteStatement.bindDouble(27, profile_data.getTemplate().doubleValue());
            }
            // While profile_data exists, enable_bio and cover_pic_editable always bind 1 or 0.
            // NULL in these two columns only comes from the branch for a missing profile_data, so
            // it marks that the whole nested object was absent.
            supportSQLiteStatement.bindLong(28, profile_data.getEnable_bio() ? 1L : 0L);
            supportSQLiteStatement.bindLong(29, profile_data.getCover_pic_editable() ? 1L : 0L);
            // fields holds four optional Field slots, __0 to __3, each flattened into seven
            // consecutive columns. A profile with __0 and __2 set but __1 and __3 null ends up
            // with values at 30 to 36 and 44 to 50, and NULL at 37 to 43 and 51 to 57.
            FieldsProfile fields = profile_data.getFields();
            // This null check runs before any slot is read, so get__0 is never called on a missing
            // fields object.
            if (fields != null) {
                // Slot __0 fills 30 to 36.
                Field field = fields.get__0();
                if (field != null) {
                    // Each member of a present Field is checked on its own, so a slot can mix
                    // values and NULLs. A Field with only lbl and value set binds 32 and 36 and
                    // NULL at 30, 31, 33, 34 and 35.
                    if (field.get_id() == null) {
                        supportSQLiteStatement.bindNull(30);
                    } else {
                        supportSQLiteStatement.bindString(30, field.get_id());
                    }
                    if (field.getDialing_code() == null) {
                        supportSQLiteStatement.bindNull(31);
                    } else {
                        supportSQLiteStatement.bindString(31, field.getDialing_code());
                    }
                    if (field.getLbl() == null) {
                        supportSQLiteStatement.bindNull(32);
                    } else {
                        supportSQLiteStatement.bindString(32, field.getLbl());
                    }
                    if (field.getMobile() == null) {
                        supportSQLiteStatement.bindNull(33);
                    } else {
                        supportSQLiteStatement.bindString(33, field.getMobile());
                    }
                    if (field.getEmail() == null) {
                        supportSQLiteStatement.bindNull(34);
                    } else {
                        supportSQLiteStatement.bindString(34, field.getEmail());
                    }
                    if (field.getType() == null) {
                        supportSQLiteStatement.bindNull(35);
                    } else {
                        supportSQLiteStatement.bindString(35, field.getType());
                    }
                    if (field.getValue() == null) {
                        supportSQLiteStatement.bindNull(36);
                    } else {
                        supportSQLiteStatement.bindString(36, field.getValue());
                    }
                } else {
                    // A missing slot still binds all seven of its columns to NULL. This keeps
                    // later slots at their fixed offsets and leaves no earlier value bound.
                    supportSQLiteStatement.bindNull(30);
                    supportSQLiteStatement.bindNull(31);
                    supportSQLiteStatement.bindNull(32);
                    supportSQLiteStatement.bindNull(33);
                    supportSQLiteStatement.bindNull(34);
                    supportSQLiteStatement.bindNull(35);
                    supportSQLiteStatement.bindNull(36);
                }
                // Slot __1 starts at 30 + 7 = 37 and ends at 43.
                Field field2 = fields.get__1();
                if (field2 != null) {
                    if (field2.get_id() == null) {
                        supportSQLiteStatement.bindNull(37);
                    } else {
                        supportSQLiteStatement.bindString(37, field2.get_id());
                    }
                    if (field2.getDialing_code() == null) {
                        supportSQLiteStatement.bindNull(38);
                    } else {
                        supportSQLiteStatement.bindString(38, field2.getDialing_code());
                    }
                    if (field2.getLbl() == null) {
                        supportSQLiteStatement.bindNull(39);
                    } else {
                        supportSQLiteStatement.bindString(39, field2.getLbl());
                    }
                    if (field2.getMobile() == null) {
                        supportSQLiteStatement.bindNull(40);
                    } else {
                        supportSQLiteStatement.bindString(40, field2.getMobile());
                    }
                    if (field2.getEmail() == null) {
                        supportSQLiteStatement.bindNull(41);
                    } else {
                        supportSQLiteStatement.bindString(41, field2.getEmail());
                    }
                    if (field2.getType() == null) {
                        supportSQLiteStatement.bindNull(42);
                    } else {
                        supportSQLiteStatement.bindString(42, field2.getType());
                    }
                    if (field2.getValue() == null) {
                        supportSQLiteStatement.bindNull(43);
                    } else {
                        supportSQLiteStatement.bindString(43, field2.getValue());
                    }
                } else {
                    // Slot __1 absent: its seven columns, 37 to 43, are cleared in the same way as
                    // slot __0's.
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                    supportSQLiteStatement.bindNull(41);
                    supportSQLiteStatement.bindNull(42);
                    supportSQLiteStatement.bindNull(43);
                }
                // Slot __2 covers 44 to 50.
                Field field3 = fields.get__2();
                if (field3 != null) {
                    if (field3.get_id() == null) {
                        supportSQLiteStatement.bindNull(44);
                    } else {
                        supportSQLiteStatement.bindString(44, field3.get_id());
                    }
                    if (field3.getDialing_code() == null) {
                        supportSQLiteStatement.bindNull(45);
                    } else {
                        supportSQLiteStatement.bindString(45, field3.getDialing_code());
                    }
                    if (field3.getLbl() == null) {
                        supportSQLiteStatement.bindNull(46);
                    } else {
                        supportSQLiteStatement.bindString(46, field3.getLbl());
                    }
                    if (field3.getMobile() == null) {
                        supportSQLiteStatement.bindNull(47);
                    } else {
                        supportSQLiteStatement.bindString(47, field3.getMobile());
                    }
                    if (field3.getEmail() == null) {
                        supportSQLiteStatement.bindNull(48);
                    } else {
                        supportSQLiteStatement.bindString(48, field3.getEmail());
                    }
                    if (field3.getType() == null) {
                        supportSQLiteStatement.bindNull(49);
                    } else {
                        supportSQLiteStatement.bindString(49, field3.getType());
                    }
                    if (field3.getValue() == null) {
                        supportSQLiteStatement.bindNull(50);
                    } else {
                        supportSQLiteStatement.bindString(50, field3.getValue());
                    }
                } else {
                    supportSQLiteStatement.bindNull(44);
                    supportSQLiteStatement.bindNull(45);
                    supportSQLiteStatement.bindNull(46);
                    supportSQLiteStatement.bindNull(47);
                    supportSQLiteStatement.bindNull(48);
                    supportSQLiteStatement.bindNull(49);
                    supportSQLiteStatement.bindNull(50);
                }
                // Slot __3 covers 51 to 57, so its value member lands on the query's last
                // placeholder.
                Field field4 = fields.get__3();
                if (field4 != null) {
                    if (field4.get_id() == null) {
                        supportSQLiteStatement.bindNull(51);
                    } else {
                        supportSQLiteStatement.bindString(51, field4.get_id());
                    }
                    if (field4.getDialing_code() == null) {
                        supportSQLiteStatement.bindNull(52);
                    } else {
                        supportSQLiteStatement.bindString(52, field4.getDialing_code());
                    }
                    if (field4.getLbl() == null) {
                        supportSQLiteStatement.bindNull(53);
                    } else {
                        supportSQLiteStatement.bindString(53, field4.getLbl());
                    }
                    if (field4.getMobile() == null) {
                        supportSQLiteStatement.bindNull(54);
                    } else {
                        supportSQLiteStatement.bindString(54, field4.getMobile());
                    }
                    if (field4.getEmail() == null) {
                        supportSQLiteStatement.bindNull(55);
                    } else {
                        supportSQLiteStatement.bindString(55, field4.getEmail());
                    }
                    if (field4.getType() == null) {
                        supportSQLiteStatement.bindNull(56);
                    } else {
                        supportSQLiteStatement.bindString(56, field4.getType());
                    }
                    if (field4.getValue() == null) {
                        supportSQLiteStatement.bindNull(57);
                    } else {
                        supportSQLiteStatement.bindString(57, field4.getValue());
                    }
                } else {
                    // An absent __3 clears 51 to 57, so the query's final placeholders are bound
                    // on this path too.
                    supportSQLiteStatement.bindNull(51);
                    supportSQLiteStatement.bindNull(52);
                    supportSQLiteStatement.bindNull(53);
                    supportSQLiteStatement.bindNull(54);
                    supportSQLiteStatement.bindNull(55);
                    supportSQLiteStatement.bindNull(56);
                    supportSQLiteStatement.bindNull(57);
                }
            } else {
                // With no fields object, all four slots (28 columns, 30 to 57) are bound NULL,
                // while 25 to 29 keep the values already bound from profile_data. For example,
                // profile_data with a name but no fields gives 26 set and 30 to 57 NULL.
                supportSQLiteStatement.bindNull(30);
                supportSQLiteStatement.bindNull(31);
                supportSQLiteStatement.bindNull(32);
                supportSQLiteStatement.bindNull(33);
                supportSQLiteStatement.bindNull(34);
                supportSQLiteStatement.bindNull(35);
                supportSQLiteStatement.bindNull(36);
                supportSQLiteStatement.bindNull(37);
                supportSQLiteStatement.bindNull(38);
                supportSQLiteStatement.bindNull(39);
                supportSQLiteStatement.bindNull(40);
                supportSQLiteStatement.bindNull(41);
                supportSQLiteStatement.bindNull(42);
                supportSQLiteStatement.bindNull(43);
                supportSQLiteStatement.bindNull(44);
                supportSQLiteStatement.bindNull(45);
                supportSQLiteStatement.bindNull(46);
                supportSQLiteStatement.bindNull(47);
                supportSQLiteStatement.bindNull(48);
                supportSQLiteStatement.bindNull(49);
                supportSQLiteStatement.bindNull(50);
                supportSQLiteStatement.bindNull(51);
                supportSQLiteStatement.bindNull(52);
                supportSQLiteStatement.bindNull(53);
                supportSQLiteStatement.bindNull(54);
                supportSQLiteStatement.bindNull(55);
                supportSQLiteStatement.bindNull(56);
                supportSQLiteStatement.bindNull(57);
            }
        } else {
            // With no profile_data, every embedded column from 25 to 57 is bound NULL, 33
            // placeholders in all, including the two flags that would otherwise always hold 0 or
            // 1. The row still gets 57 bound values: 24 from the top-level fields and 33 NULLs.
            supportSQLiteStatement.bindNull(25);
            supportSQLiteStatement.bindNull(26);
            supportSQLiteStatement.bindNull(27);
            supportSQLiteStatement.bindNull(28);
            supportSQLiteStatement.bindNull(29);
            supportSQLiteStatement.bindNull(30);
            supportSQLiteStatement.bindNull(31);
            supportSQLiteStatement.bindNull(32);
            supportSQLiteStatement.bindNull(33);
            supportSQLiteStatement.bindNull(34);
            supportSQLiteStatement.bindNull(35);
            supportSQLiteStatement.bindNull(36);
            supportSQLiteStatement.bindNull(37);
            supportSQLiteStatement.bindNull(38);
            supportSQLiteStatement.bindNull(39);
            supportSQLiteStatement.bindNull(40);
            supportSQLiteStatement.bindNull(41);
            supportSQLiteStatement.bindNull(42);
            supportSQLiteStatement.bindNull(43);
            supportSQLiteStatement.bindNull(44);
            supportSQLiteStatement.bindNull(45);
            supportSQLiteStatement.bindNull(46);
            supportSQLiteStatement.bindNull(47);
            supportSQLiteStatement.bindNull(48);
            supportSQLiteStatement.bindNull(49);
            supportSQLiteStatement.bindNull(50);
            supportSQLiteStatement.bindNull(51);
            supportSQLiteStatement.bindNull(52);
            supportSQLiteStatement.bindNull(53);
            supportSQLiteStatement.bindNull(54);
            supportSQLiteStatement.bindNull(55);
            supportSQLiteStatement.bindNull(56);
            supportSQLiteStatement.bindNull(57);
        }
    }
}
