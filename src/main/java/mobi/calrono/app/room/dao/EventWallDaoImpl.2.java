package mobi.calrono.app.room.dao;

import android.database.Cursor;
import mobi.calrono.app.feedsV2.ProfileEditFieldsConverter;
import mobi.calrono.app.feedsV2.QuickActionsConverter;
import mobi.calrono.app.feedsV2.StringListConverter;
import mobi.calrono.app.feedsV2.SuggestionsConverter;
import mobi.calrono.app.feedsV2.TabsConverter;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.Field;
import mobi.calrono.app.feedsV2.models.FieldsProfile;
import mobi.calrono.app.feedsV2.models.ProfileData;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.feedsV2.models.VideoModelConverterPOST;

/**
 * Maps the userProfile table to UserProfileModel and writes channels, user profiles, event posts
 * and post status through __db. The column names below must match the stored schema exactly.
 */
@SuppressWarnings("unchecked")
public final class EventWallDaoImpl implements FeedsDao {
  final b.t.g_2 __db;

  final VideoModelConverterPOST postVideoConverter = new VideoModelConverterPOST();

  final StringListConverter stringListConverter = new StringListConverter();

  final SuggestionsConverter suggestionsConverter = new SuggestionsConverter();

  final TabsConverter tabsConverter = new TabsConverter();

  final ProfileEditFieldsConverter profileEditFieldConverter = new ProfileEditFieldsConverter();

  final QuickActionsConverter quickActionsConverter = new QuickActionsConverter();

  private final b.t.c_2 __insertionAdapter;

  private final b.t.c_2 __insertionAdapterOfChannelModel;

  private final b.t.c_2 __insertionAdapterOfUserProfileModel;

  private final b.t.b_2 __deletionAdapterOfEventPostModel;

  private final b.t.b_2 __updateAdapterOfChannelModel;

  private final b.t.b_2 __deletionOrUpdateAdapter;

  private final b.t.k_2 __preparedStmtOfUpdateStatus;

  @Override
  public UserProfileModel getUserProfile(final String id) {
    final String _sql = "select * from userProfile where id =?";
    final b.t.j_2 _statement = b.t.j_2.a(_sql, 1);
    int _argIndex = 1;
    // A null id takes a separate one-argument call instead of being passed as a value. _sql has
    // one placeholder, and index 1 is the only one bound.
    if (id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, id);
    }
    // Every column index is looked up before the cursor moves. getColumnIndexOrThrow throws
    // IllegalArgumentException if a column is absent, so a table missing any listed column fails
    // even when no row matches the id.
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfCoverPic = _cursor.getColumnIndexOrThrow("cover_pic");
      final int _cursorIndexOfDesignations = _cursor.getColumnIndexOrThrow("designations");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfBio = _cursor.getColumnIndexOrThrow("bio");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
      final int _cursorIndexOfFollowingCount = _cursor.getColumnIndexOrThrow("following_count");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");
      final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");
      final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
      final int _cursorIndexOfSuggestions = _cursor.getColumnIndexOrThrow("suggestions");
      final int _cursorIndexOfTabs = _cursor.getColumnIndexOrThrow("tabs");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCompletionPercentage = _cursor.getColumnIndexOrThrow("completion_percentage");
      final int _cursorIndexOfProfileEditFields = _cursor.getColumnIndexOrThrow("profile_edit_fields");
      final int _cursorIndexOfQuickActions = _cursor.getColumnIndexOrThrow("quick_actions");
      final int _cursorIndexOfProfileDataId = _cursor.getColumnIndexOrThrow("profile_data__id");
      final int _cursorIndexOfProfileDataName = _cursor.getColumnIndexOrThrow("profile_data_name");
      final int _cursorIndexOfProfileDataTemplate = _cursor.getColumnIndexOrThrow("profile_data_template");
      final int _cursorIndexOfProfileDataEnableBio = _cursor.getColumnIndexOrThrow("profile_data_enable_bio");
      final int _cursorIndexOfProfileDataCoverPicEditable = _cursor.getColumnIndexOrThrow("profile_data_cover_pic_editable");
      // The suffixes __0 through __3 map in order to the four Field arguments of FieldsProfile. So
      // the profile_data_field__2 columns feed the third argument, _tmpField_3.
      final int _cursorIndexOfProfileDataFieldId = _cursor.getColumnIndexOrThrow("profile_data_field__0_id");
      final int _cursorIndexOfProfileDataFieldDialingCode = _cursor.getColumnIndexOrThrow("profile_data_field__0dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl = _cursor.getColumnIndexOrThrow("profile_data_field__0lbl");
      final int _cursorIndexOfProfileDataFieldMobile = _cursor.getColumnIndexOrThrow("profile_data_field__0mobile");
      final int _cursorIndexOfProfileDataFieldEmail = _cursor.getColumnIndexOrThrow("profile_data_field__0email");
      final int _cursorIndexOfProfileDataFieldType = _cursor.getColumnIndexOrThrow("profile_data_field__0type");
      final int _cursorIndexOfProfileDataFieldValue = _cursor.getColumnIndexOrThrow("profile_data_field__0value");
      final int _cursorIndexOfProfileDataFieldId_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1lbl");
      final int _cursorIndexOfProfileDataFieldMobile_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1mobile");
      final int _cursorIndexOfProfileDataFieldEmail_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1email");
      final int _cursorIndexOfProfileDataFieldType_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1type");
      final int _cursorIndexOfProfileDataFieldValue_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1value");
      final int _cursorIndexOfProfileDataFieldId_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2lbl");
      final int _cursorIndexOfProfileDataFieldMobile_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2mobile");
      final int _cursorIndexOfProfileDataFieldEmail_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2email");
      final int _cursorIndexOfProfileDataFieldType_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2type");
      final int _cursorIndexOfProfileDataFieldValue_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2value");
      final int _cursorIndexOfProfileDataFieldId_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3lbl");
      final int _cursorIndexOfProfileDataFieldMobile_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3mobile");
      final int _cursorIndexOfProfileDataFieldEmail_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3email");
      final int _cursorIndexOfProfileDataFieldType_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3type");
      final int _cursorIndexOfProfileDataFieldValue_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3value");
      final UserProfileModel _result;
      // Only the first row is mapped and any further rows are ignored. When no row matches, the
      // method returns null instead of an empty model.
      if (_cursor.moveToFirst()) {
        ProfileData _tmpProfile_data;
        // The embedded profile data is null only when every one of its columns is null.
        if (_cursor.isNull(_cursorIndexOfProfileDataId) && _cursor.isNull(_cursorIndexOfProfileDataName) && _cursor.isNull(_cursorIndexOfProfileDataTemplate) && _cursor.isNull(_cursorIndexOfProfileDataEnableBio) && _cursor.isNull(_cursorIndexOfProfileDataCoverPicEditable) && _cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
          _tmpProfile_data = null;
        } else {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfProfileDataId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfProfileDataName);
          // The isNull check keeps a null template as null. Without it, the value would come back
          // as a number.
          final Double _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfProfileDataTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getDouble(_cursorIndexOfProfileDataTemplate);
          }
          // enable_bio and cover_pic_editable are primitive booleans, so unlike active they have
          // no null state. Any nonzero stored integer reads as true.
          final boolean _tmpEnable_bio;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfProfileDataEnableBio);
          _tmpEnable_bio = _tmp != 0;
          final boolean _tmpCover_pic_editable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfProfileDataCoverPicEditable);
          _tmpCover_pic_editable = _tmp_1 != 0;
          final FieldsProfile _tmpField;
          // FieldsProfile is null only when all 28 field columns (four slots of seven) are null.
          // Otherwise it always holds four entries, and each entry is null on its own when its
          // seven columns are null. For example, if only the __2 columns are set, the result is
          // FieldsProfile(null, null, Field, null).
          if (_cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
            _tmpField = null;
          } else {
            final Field _tmpField_1;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue)) {
              _tmpField_1 = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfProfileDataFieldId);
              final String _tmpDialing_code;
              _tmpDialing_code = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode);
              final String _tmpLbl;
              _tmpLbl = _cursor.getString(_cursorIndexOfProfileDataFieldLbl);
              final String _tmpMobile;
              _tmpMobile = _cursor.getString(_cursorIndexOfProfileDataFieldMobile);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfProfileDataFieldEmail);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfProfileDataFieldType);
              final String _tmpValue;
              _tmpValue = _cursor.getString(_cursorIndexOfProfileDataFieldValue);
              // The argument order here (id, dialing_code, lbl, mobile, email, type, value) has to
              // match the Field constructor. Swapping two String arguments would still compile but
              // would store values in the wrong slots.
              _tmpField_1 = new Field(_tmpId_1,_tmpDialing_code,_tmpLbl,_tmpMobile,_tmpEmail,_tmpType,_tmpValue);
            }
            final Field _tmpField_2;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1)) {
              _tmpField_2 = null;
            } else {
              final String _tmpId_2;
              _tmpId_2 = _cursor.getString(_cursorIndexOfProfileDataFieldId_1);
              final String _tmpDialing_code_1;
              _tmpDialing_code_1 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_1);
              final String _tmpLbl_1;
              _tmpLbl_1 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_1);
              final String _tmpMobile_1;
              _tmpMobile_1 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_1);
              final String _tmpEmail_1;
              _tmpEmail_1 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_1);
              final String _tmpType_1;
              _tmpType_1 = _cursor.getString(_cursorIndexOfProfileDataFieldType_1);
              final String _tmpValue_1;
              _tmpValue_1 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_1);
              _tmpField_2 = new Field(_tmpId_2,_tmpDialing_code_1,_tmpLbl_1,_tmpMobile_1,_tmpEmail_1,_tmpType_1,_tmpValue_1);
            }
            final Field _tmpField_3;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2)) {
              _tmpField_3 = null;
            } else {
              final String _tmpId_3;
              _tmpId_3 = _cursor.getString(_cursorIndexOfProfileDataFieldId_2);
              final String _tmpDialing_code_2;
              _tmpDialing_code_2 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_2);
              final String _tmpLbl_2;
              _tmpLbl_2 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_2);
              final String _tmpMobile_2;
              _tmpMobile_2 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_2);
              final String _tmpEmail_2;
              _tmpEmail_2 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_2);
              final String _tmpType_2;
              _tmpType_2 = _cursor.getString(_cursorIndexOfProfileDataFieldType_2);
              final String _tmpValue_2;
              _tmpValue_2 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_2);
              _tmpField_3 = new Field(_tmpId_3,_tmpDialing_code_2,_tmpLbl_2,_tmpMobile_2,_tmpEmail_2,_tmpType_2,_tmpValue_2);
            }
            final Field _tmpField_4;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
              _tmpField_4 = null;
            } else {
              final String _tmpId_4;
              _tmpId_4 = _cursor.getString(_cursorIndexOfProfileDataFieldId_3);
              final String _tmpDialing_code_3;
              _tmpDialing_code_3 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_3);
              final String _tmpLbl_3;
              _tmpLbl_3 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_3);
              final String _tmpMobile_3;
              _tmpMobile_3 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_3);
              final String _tmpEmail_3;
              _tmpEmail_3 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_3);
              final String _tmpType_3;
              _tmpType_3 = _cursor.getString(_cursorIndexOfProfileDataFieldType_3);
              final String _tmpValue_3;
              _tmpValue_3 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_3);
              _tmpField_4 = new Field(_tmpId_4,_tmpDialing_code_3,_tmpLbl_3,_tmpMobile_3,_tmpEmail_3,_tmpType_3,_tmpValue_3);
            }
            _tmpField = new FieldsProfile(_tmpField_1,_tmpField_2,_tmpField_3,_tmpField_4);
          }
          // The nested field set goes fourth, after template and before the two booleans. The
          // order must follow the ProfileData constructor.
          _tmpProfile_data = new ProfileData(_tmpId,_tmpName,_tmpTemplate,_tmpField,_tmpEnable_bio,_tmpCover_pic_editable);
        }
        final String _tmpId_5;
        _tmpId_5 = _cursor.getString(_cursorIndexOfId);
        // Active has three states. A null column stays null, 0 becomes false, and any other
        // integer becomes true. For example, 2 becomes true.
        final Boolean _tmpActive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
        final String _tmpCover_pic;
        _tmpCover_pic = _cursor.getString(_cursorIndexOfCoverPic);
        final String _tmpDesignations;
        _tmpDesignations = _cursor.getString(_cursorIndexOfDesignations);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpBio;
        _tmpBio = _cursor.getString(_cursorIndexOfBio);
        // Followers, following_count and completion_percentage stay null when their columns are
        // null, rather than becoming 0.
        final Integer _tmpFollowers;
        if (_cursor.isNull(_cursorIndexOfFollowers)) {
          _tmpFollowers = null;
        } else {
          _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
        }
        final Boolean _tmpFollowing;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFollowing)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfFollowing);
        }
        _tmpFollowing = _tmp_3 == null ? null : _tmp_3 != 0;
        final Integer _tmpFollowing_count;
        if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
          _tmpFollowing_count = null;
        } else {
          _tmpFollowing_count = _cursor.getInt(_cursorIndexOfFollowingCount);
        }
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPic_color;
        _tmpPic_color = _cursor.getString(_cursorIndexOfPicColor);
        final String _tmpProfile_pic_original;
        _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfProfilePicOriginal);
        final String _tmpProfile_pic_thumbnail;
        _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
        final String _tmpMessage_type;
        _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpShare_link;
        _tmpShare_link = _cursor.getString(_cursorIndexOfShareLink);
        // Suggestions, tabs, profile_edit_fields and quick_actions are read as raw strings here.
        // They are turned into objects only when the setters below pass them through their
        // converters.
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfSuggestions);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTabs);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Integer _tmpCompletion_percentage;
        if (_cursor.isNull(_cursorIndexOfCompletionPercentage)) {
          _tmpCompletion_percentage = null;
        } else {
          _tmpCompletion_percentage = _cursor.getInt(_cursorIndexOfCompletionPercentage);
        }
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfProfileEditFields);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfQuickActions);
        // The model is built with the no-argument constructor and filled through setters. The
        // embedded profile data, built first above, is attached last.
        _result = new UserProfileModel();
        _result.setId(_tmpId_5);
        _result.setActive(_tmpActive);
        _result.setCover_pic(_tmpCover_pic);
        _result.setDesignations(_tmpDesignations);
        _result.setEmail(_tmpEmail);
        _result.setBio(_tmpBio);
        _result.setFollowers(_tmpFollowers);
        _result.setFollowing(_tmpFollowing);
        _result.setFollowing_count(_tmpFollowing_count);
        _result.setGender(_tmpGender);
        _result.setLocation(_tmpLocation);
        _result.setMobile(_tmpMobile);
        _result.setName(_tmpName);
        _result.setPic_color(_tmpPic_color);
        _result.setProfile_pic_original(_tmpProfile_pic_original);
        _result.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);
        _result.setMessage_type(_tmpMessage_type);
        _result.setShare_link(_tmpShare_link);
        _result.setSuggestions(suggestionsConverter.fromString(_tmp_4));
        _result.setTabs(tabsConverter.fromString(_tmp_5));
        _result.setType(_tmpType);
        _result.setCompletion_percentage(_tmpCompletion_percentage);
        _result.setProfile_edit_fields(profileEditFieldConverter.fromString(_tmp_6));
        _result.setQuick_actions(quickActionsConverter.fromString(_tmp_7));
        _result.setProfile_data(_tmpProfile_data);
      } else {
        _result = null;
      }
      // The cursor is closed and _statement.b() is called on every path, including no row and an
      // exception thrown while mapping.
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void insertChannel(final ChannelModel channel) {
    // __db.k() runs only after the adapter call returns normally, and __db.d() runs on every path.
    // The same b, k, d order is used by every write method in this class.
    __db.b();
    try {
      __insertionAdapterOfChannelModel.a(channel);
      __db.k();
    } finally {
      __db.d();
    }
  }

  /**
   * Passes the channel to __updateAdapterOfChannelModel inside the same b, k, d sequence as
   * insertChannel.
   */
  @Override
  public void updateChannel(final ChannelModel channel) {
    __db.b();
    try {
      __updateAdapterOfChannelModel.a(channel);
      __db.k();
    } finally {
      __db.d();
    }
  }

  @Override
  public void updateStatus(String postId, int status) {
    // The statement is obtained before __db.b() and handed back through
    // __preparedStmtOfUpdateStatus.a(_stmt) in the finally block. That hand-back happens after
    // __db.d(), even if binding or execution throws.
    final b.u.a.f_2 _stmt = __preparedStmtOfUpdateStatus.a();
    __db.b();
    try {
      // Status is bound to argument 1 and postId to argument 2. Swapping the indexes would make
      // each value fill the other's placeholder.
      int _argIndex = 1;
      _stmt.b(_argIndex, status);
      _argIndex = 2;
      // A null postId takes a separate one-argument call instead of being passed as a value.
      if (postId == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, postId);
      }
      // __db.k() is reached only when _stmt.H() returns without throwing.
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __preparedStmtOfUpdateStatus.a(_stmt);
    }
  }

  /**
   * Passes the profile to __insertionAdapterOfUserProfileModel. __db.k() is skipped if that call
   * throws.
   */
  @Override
  public void insertUserProfile(UserProfileModel userProfile) {
    __db.b();
    try {
      __insertionAdapterOfUserProfileModel.a(userProfile);
      __db.k();
    } finally {
      __db.d();
    }
  }

  /**
   * Passes the post to __deletionAdapterOfEventPostModel inside the same b, k, d sequence as the
   * other writes.
   */
  @Override
  public void deleteEventPost(EventPostModel eventPost) {
    __db.b();
    try {
      __deletionAdapterOfEventPostModel.a(eventPost);
      __db.k();
    } finally {
      __db.d();
    }
  }
}
