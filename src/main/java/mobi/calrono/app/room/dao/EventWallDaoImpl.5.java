package mobi.calrono.app.room.dao;

import androidx.lifecycle.LiveData;
import b.t.g_2;
import b.t.j_2;
import b.t.k_2;
import b.u.a.f_2;
import mobi.calrono.app.feedsV2.models.PollPostModel;

/**
 * Each write method takes a statement from its own k_2 field and hands it back to that same field
 * in its finally block.
 */
public final class EventWallDaoImpl implements FeedsDao {
  final g_2 __db;

  private final k_2 __updatePollVoteSql;

  private final k_2 __updatePollEntrySql;

  private final k_2 __updateWallStatusSql;

  private final k_2 __sharedStatement;

  private final k_2 __updateWallTextSql;

  private final k_2 __updateWallCommentSql;

  private final k_2 __updateWallPostSql;

  private final k_2 __deleteAllPollsSql;

  private final k_2 __deleteAllWallsSql;

  @Override
  public void clearCache() {
    final f_2 _stmt = __deleteAllPollsSql.a();
    // k() is reached only when H() returns normally, while d() and the hand-back of _stmt run on
    // every path, including when H() throws.
    __db.b();
    try {
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __deleteAllPollsSql.a(_stmt);
    }
  }

  @Override
  public LiveData<PollPostModel> getPollPostLive(final String id) {
    final String _sql = "select * from polls_wall where id =?";
    // The 1 is the number of '?' placeholders in _sql, so adding a placeholder means raising it to
    // 2.
    final j_2 _statement = j_2.a(_sql, 1);
    int _argIndex = 1;
    // A null id goes through the one-argument a, so the two-argument overload never receives null.
    if (id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, id);
    }
    return new PollWallLiveData(this,__db.h(), _statement).b();
  }

  @Override
  public void clearAll() {
    final f_2 _stmt = __deleteAllWallsSql.a();
    __db.b();
    try {
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __deleteAllWallsSql.a(_stmt);
    }
  }


  @Override
  public void updateFeedFields(String vote, String feedType, String feedPostId,
      int notFoundVal) {
    final f_2 _stmt = __updatePollVoteSql.a();
    __db.b();
    try {
      // Indices follow the statement's placeholder order, not the parameter list. For example,
      // vote is the first parameter but binds at 4, after feedType, feedPostId and notFoundVal.
      int _argIndex = 1;
      if (feedType == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedType);
      }
      _argIndex = 2;
      if (feedPostId == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedPostId);
      }
      _argIndex = 3;
      _stmt.b(_argIndex, notFoundVal);
      _argIndex = 4;
      if (vote == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, vote);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updatePollVoteSql.a(_stmt);
    }
  }


  @Override
  public void updateFeedDetails(String feedRekejsiLabel, String feedType, String feedPostId,
      String feedRekejsi, int notFoundVal) {
    final f_2 _stmt = __updatePollEntrySql.a();
    __db.b();
    try {
      // feedRekejsiLabel comes first in the signature but binds last at 5, and notFoundVal binds
      // at 4 through b.
      int _argIndex = 1;
      if (feedType == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedType);
      }
      _argIndex = 2;
      if (feedPostId == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedPostId);
      }
      _argIndex = 3;
      if (feedRekejsi == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedRekejsi);
      }
      _argIndex = 4;
      _stmt.b(_argIndex, notFoundVal);
      _argIndex = 5;
      if (feedRekejsiLabel == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, feedRekejsiLabel);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updatePollEntrySql.a(_stmt);
    }
  }

  @Override
  public void updateCount(String type, int data) {
    final f_2 _stmt = __updateWallStatusSql.a();
    __db.b();
    try {
      int _argIndex = 1;
      // Widening int to long cannot overflow, so any int value binds unchanged.
      long _tmpData = data;
      _stmt.b(_argIndex, _tmpData);
      _argIndex = 2;
      if (type == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, type);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updateWallStatusSql.a(_stmt);
    }
  }

  @Override
  public void updateField(String type, String data) {
    final f_2 _stmt = __updateWallTextSql.a();
    __db.b();
    try {
      int _argIndex = 1;
      if (data == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, data);
      }
      _argIndex = 2;
      if (type == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, type);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updateWallTextSql.a(_stmt);
    }
  }

  @Override
  public void updateFieldWithCount(String type, String data, int count) {
    final f_2 _stmt = __updateWallPostSql.a();
    __db.b();
    try {
      // data, count and type bind at 1, 2 and 3. updatePollField below uses the same order against
      // a different statement.
      int _argIndex = 1;
      if (data == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, data);
      }
      _argIndex = 2;
      _stmt.b(_argIndex, count);
      _argIndex = 3;
      if (type == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, type);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updateWallPostSql.a(_stmt);
    }
  }

  @Override
  public void updatePollField(String type, String data, int count) {
    final f_2 _stmt = __updateWallCommentSql.a();
    __db.b();
    try {
      int _argIndex = 1;
      if (data == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, data);
      }
      _argIndex = 2;
      _stmt.b(_argIndex, count);
      _argIndex = 3;
      if (type == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, type);
      }
      _stmt.H();
      __db.k();
    } finally {
      __db.d();
      __updateWallCommentSql.a(_stmt);
    }
  }
}
