/*
 * Stores and reads SessionInfo rows in session_info_table through Room on an Android SQLite
 * database. The constructor builds one statement object per kind of write, all tied to the same
 * RoomDatabase: an insert that aborts on conflict, an insert that replaces, a delete and an update
 * keyed on currentUserName, and a delete of every row. Each public write method runs its statement
 * inside its own transaction. The Member, PortalSelfInfo, mission-to-map and mission-login fields
 * pass through one shared Converters instance to and from TEXT columns, and the boolean flag is
 * stored as 0 or 1. Reads take only the first row of an unordered SELECT, either once on the
 * calling thread or as LiveData that reruns whenever the table is invalidated.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.esri.responder.eleven.architecture.database.SessionInfo;
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo;
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType;
import com.esri.responder.eleven.architecture.database.entity.mission.Member;
import com.esri.responder.eleven.architecture.database.impl.room.Converters;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SessionInfoDao_Impl implements SessionInfoDao {
  /**
   * Database passed to the constructor; every method uses it for its connection, transactions and
   * invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert() with INSERT OR ABORT, so a row that conflicts with an existing one makes the
   * statement fail instead of overwriting it.
   */
  private final EntityInsertionAdapter<SessionInfo> __insertionAdapterOfSessionInfo;

  /**
   * Initialized at declaration, so it already exists when the constructor body builds the adapters
   * whose bind methods capture it. One shared instance both serializes fields on write and parses
   * them on read.
   */
  private final Converters __converters = new Converters();

  /**
   * Backs insertOrReplace() with INSERT OR REPLACE: on conflict SQLite removes the existing row
   * and writes the new one.
   */
  private final EntityInsertionAdapter<SessionInfo> __insertionAdapterOfSessionInfo_1;

  /**
   * Deletes by currentUserName only; every other field of the passed SessionInfo is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SessionInfo> __deletionAdapterOfSessionInfo;

  /**
   * Rewrites all nine columns of the row whose currentUserName matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<SessionInfo> __updateAdapterOfSessionInfo;

  /**
   * Reusable compiled statement for deleteAll(); each call acquires it and hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SessionInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionInfo = new EntityInsertionAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes placeholder indexes 1 to 9 used in bind below; a
        // column added here needs a matching bind index in every adapter.
        return "INSERT OR ABORT INTO `session_info_table` (`currentUserName`,`currentUser`,`currentPortalUrl`,`currentCredentialJson`,`currentPortalSelfInfo`,`currentMissionId`,`missionIdCurrentMapMap`,`missionLoginSet`,`shouldShowSurveyFormConfirmationDialog`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        // Whether the converter's output is null, not whether the raw Member is null, decides
        // between NULL and text.
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        final String _tmp_1 = __converters.portalSelfInfoToStringValue(value.getCurrentPortalSelfInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMissionId());
        }
        final String _tmp_2 = __converters.missionIdMapTypeMapToStringValue(value.getMissionIdCurrentMapMap());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // The primitive boolean has no null case: true is stored as 1 and false as 0. The read
        // path turns any non-zero value back into true.
        final int _tmp_4 = value.getShouldShowSurveyFormConfirmationDialog() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
      }
    };
    this.__insertionAdapterOfSessionInfo_1 = new EntityInsertionAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholders as the OR ABORT insert; only the conflict policy
        // differs.
        return "INSERT OR REPLACE INTO `session_info_table` (`currentUserName`,`currentUser`,`currentPortalUrl`,`currentCredentialJson`,`currentPortalSelfInfo`,`currentMissionId`,`missionIdCurrentMapMap`,`missionLoginSet`,`shouldShowSurveyFormConfirmationDialog`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        final String _tmp_1 = __converters.portalSelfInfoToStringValue(value.getCurrentPortalSelfInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMissionId());
        }
        final String _tmp_2 = __converters.missionIdMapTypeMapToStringValue(value.getMissionIdCurrentMapMap());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4 = value.getShouldShowSurveyFormConfirmationDialog() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
      }
    };
    this.__deletionAdapterOfSessionInfo = new EntityDeletionOrUpdateAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // If the key is bound as NULL, `= NULL` never evaluates true in SQLite, so no row is
        // deleted.
        return "DELETE FROM `session_info_table` WHERE `currentUserName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
      }
    };
    this.__updateAdapterOfSessionInfo = new EntityDeletionOrUpdateAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: 1 to 9 carry the new values and 10 carries the key in WHERE. Both come
        // from getCurrentUserName(), so the row is found by its current name and the name is
        // written back unchanged; this adapter cannot rename the key.
        return "UPDATE OR ABORT `session_info_table` SET `currentUserName` = ?,`currentUser` = ?,`currentPortalUrl` = ?,`currentCredentialJson` = ?,`currentPortalSelfInfo` = ?,`currentMissionId` = ?,`missionIdCurrentMapMap` = ?,`missionLoginSet` = ?,`shouldShowSurveyFormConfirmationDialog` = ? WHERE `currentUserName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        final String _tmp_1 = __converters.portalSelfInfoToStringValue(value.getCurrentPortalSelfInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMissionId());
        }
        final String _tmp_2 = __converters.missionIdMapTypeMapToStringValue(value.getMissionIdCurrentMapMap());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4 = value.getShouldShowSurveyFormConfirmationDialog() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        // Index 10 binds the WHERE key. A null name matches no row, so the update changes nothing.
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentUserName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM session_info_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SessionInfo sessionInfo) {
    // Room's check that this blocking call is not made from inside a suspending transaction. If
    // the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the work
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An OR ABORT conflict surfaces as an exception that propagates to the caller after the
      // rollback in finally.
      __insertionAdapterOfSessionInfo.insert(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final SessionInfo sessionInfo) {
    // Same transaction pattern as insert(); only the adapter differs, so a conflicting row is
    // replaced rather than raising an error.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionInfo_1.insert(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the delete. Zero matching rows is not treated as an error.
      __deletionAdapterOfSessionInfo.handle(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Like delete(), no matching row means a silent no-op; the update inserts nothing.
      __updateAdapterOfSessionInfo.handle(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is handed back even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any rows existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public SessionInfo get() {
    // No ORDER BY or LIMIT. With several rows, which one moveToFirst lands on is up to SQLite.
    final String _sql = "SELECT * FROM session_info_table";
    // The query has zero bind arguments; the pooled statement is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread; the false flag means the cursor is used directly
    // rather than copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading. getColumnIndexOrThrow throws if
      // a column is absent, so a schema mismatch fails here instead of producing wrong fields.
      final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserName");
      final int _cursorIndexOfCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUser");
      final int _cursorIndexOfCurrentPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalUrl");
      final int _cursorIndexOfCurrentCredentialJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCredentialJson");
      final int _cursorIndexOfCurrentPortalSelfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalSelfInfo");
      final int _cursorIndexOfCurrentMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMissionId");
      final int _cursorIndexOfMissionIdCurrentMapMap = CursorUtil.getColumnIndexOrThrow(_cursor, "missionIdCurrentMapMap");
      final int _cursorIndexOfMissionLoginSet = CursorUtil.getColumnIndexOrThrow(_cursor, "missionLoginSet");
      final int _cursorIndexOfShouldShowSurveyFormConfirmationDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowSurveyFormConfirmationDialog");
      final SessionInfo _result;
      // An empty table makes moveToFirst false, and get() then returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpCurrentUserName;
        if (_cursor.isNull(_cursorIndexOfCurrentUserName)) {
          _tmpCurrentUserName = null;
        } else {
          _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
        }
        final String _tmp;
        // A NULL column is passed to the converter as null; what a null becomes is the converter's
        // decision.
        _tmp = _cursor.isNull(_cursorIndexOfCurrentUser) ? null : _cursor.getString(_cursorIndexOfCurrentUser);
        final Member _tmpCurrentUser;
        _tmpCurrentUser = __converters.stringValueToMember(_tmp);
        final String _tmpCurrentPortalUrl;
        if (_cursor.isNull(_cursorIndexOfCurrentPortalUrl)) {
          _tmpCurrentPortalUrl = null;
        } else {
          _tmpCurrentPortalUrl = _cursor.getString(_cursorIndexOfCurrentPortalUrl);
        }
        final String _tmpCurrentCredentialJson;
        if (_cursor.isNull(_cursorIndexOfCurrentCredentialJson)) {
          _tmpCurrentCredentialJson = null;
        } else {
          _tmpCurrentCredentialJson = _cursor.getString(_cursorIndexOfCurrentCredentialJson);
        }
        final String _tmp_1;
        _tmp_1 = _cursor.isNull(_cursorIndexOfCurrentPortalSelfInfo) ? null : _cursor.getString(_cursorIndexOfCurrentPortalSelfInfo);
        final PortalSelfInfo _tmpCurrentPortalSelfInfo;
        _tmpCurrentPortalSelfInfo = __converters.stringValueToPortalSelfInfo(_tmp_1);
        final String _tmpCurrentMissionId;
        if (_cursor.isNull(_cursorIndexOfCurrentMissionId)) {
          _tmpCurrentMissionId = null;
        } else {
          _tmpCurrentMissionId = _cursor.getString(_cursorIndexOfCurrentMissionId);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.isNull(_cursorIndexOfMissionIdCurrentMapMap) ? null : _cursor.getString(_cursorIndexOfMissionIdCurrentMapMap);
        final Map<String, MapType> _tmpMissionIdCurrentMapMap;
        _tmpMissionIdCurrentMapMap = __converters.stringValueToMissionIdMapTypeMap(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.isNull(_cursorIndexOfMissionLoginSet) ? null : _cursor.getString(_cursorIndexOfMissionLoginSet);
        final Set<SessionInfo.MissionLogin> _tmpMissionLoginSet;
        _tmpMissionLoginSet = __converters.stringValueToSetOfMissionLogin(_tmp_3);
        final boolean _tmpShouldShowSurveyFormConfirmationDialog;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShouldShowSurveyFormConfirmationDialog);
        // Mirrors the write side: 1 becomes true and 0 becomes false, and any other non-zero value
        // also reads as true.
        _tmpShouldShowSurveyFormConfirmationDialog = _tmp_4 != 0;
        // Argument order must match SessionInfo's constructor parameters; the compiler cannot
        // catch a swap between the String arguments.
        _result = new SessionInfo(_tmpCurrentUserName,_tmpCurrentUser,_tmpCurrentPortalUrl,_tmpCurrentCredentialJson,_tmpCurrentPortalSelfInfo,_tmpCurrentMissionId,_tmpMissionIdCurrentMapMap,_tmpMissionLoginSet,_tmpShouldShowSurveyFormConfirmationDialog);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a converter throws while parsing.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<SessionInfo> getLiveData() {
    final String _sql = "SELECT * FROM session_info_table";
    // Unlike get(), the statement is not released after one query, because the callable below
    // reuses it on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches session_info_table and reruns the callable whenever that table is
    // invalidated by a write. The false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"session_info_table"}, false, new Callable<SessionInfo>() {
      @Override
      protected void finalize() {
        // The reused statement is released only when this callable is garbage-collected.
        _statement.release();
      }

      @Override
      public SessionInfo call() throws Exception {
        // Runs each time the observed table changes, with the same column mapping as get().
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserName");
          final int _cursorIndexOfCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUser");
          final int _cursorIndexOfCurrentPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalUrl");
          final int _cursorIndexOfCurrentCredentialJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCredentialJson");
          final int _cursorIndexOfCurrentPortalSelfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalSelfInfo");
          final int _cursorIndexOfCurrentMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMissionId");
          final int _cursorIndexOfMissionIdCurrentMapMap = CursorUtil.getColumnIndexOrThrow(_cursor, "missionIdCurrentMapMap");
          final int _cursorIndexOfMissionLoginSet = CursorUtil.getColumnIndexOrThrow(_cursor, "missionLoginSet");
          final int _cursorIndexOfShouldShowSurveyFormConfirmationDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowSurveyFormConfirmationDialog");
          final SessionInfo _result;
          // When the table is empty, the LiveData emits null; observers must handle that case.
          if(_cursor.moveToFirst()) {
            final String _tmpCurrentUserName;
            if (_cursor.isNull(_cursorIndexOfCurrentUserName)) {
              _tmpCurrentUserName = null;
            } else {
              _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
            }
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfCurrentUser) ? null : _cursor.getString(_cursorIndexOfCurrentUser);
            final Member _tmpCurrentUser;
            _tmpCurrentUser = __converters.stringValueToMember(_tmp);
            final String _tmpCurrentPortalUrl;
            if (_cursor.isNull(_cursorIndexOfCurrentPortalUrl)) {
              _tmpCurrentPortalUrl = null;
            } else {
              _tmpCurrentPortalUrl = _cursor.getString(_cursorIndexOfCurrentPortalUrl);
            }
            final String _tmpCurrentCredentialJson;
            if (_cursor.isNull(_cursorIndexOfCurrentCredentialJson)) {
              _tmpCurrentCredentialJson = null;
            } else {
              _tmpCurrentCredentialJson = _cursor.getString(_cursorIndexOfCurrentCredentialJson);
            }
            final String _tmp_1;
            _tmp_1 = _cursor.isNull(_cursorIndexOfCurrentPortalSelfInfo) ? null : _cursor.getString(_cursorIndexOfCurrentPortalSelfInfo);
            final PortalSelfInfo _tmpCurrentPortalSelfInfo;
            _tmpCurrentPortalSelfInfo = __converters.stringValueToPortalSelfInfo(_tmp_1);
            final String _tmpCurrentMissionId;
            if (_cursor.isNull(_cursorIndexOfCurrentMissionId)) {
              _tmpCurrentMissionId = null;
            } else {
              _tmpCurrentMissionId = _cursor.getString(_cursorIndexOfCurrentMissionId);
            }
            final String _tmp_2;
            _tmp_2 = _cursor.isNull(_cursorIndexOfMissionIdCurrentMapMap) ? null : _cursor.getString(_cursorIndexOfMissionIdCurrentMapMap);
            final Map<String, MapType> _tmpMissionIdCurrentMapMap;
            _tmpMissionIdCurrentMapMap = __converters.stringValueToMissionIdMapTypeMap(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.isNull(_cursorIndexOfMissionLoginSet) ? null : _cursor.getString(_cursorIndexOfMissionLoginSet);
            final Set<SessionInfo.MissionLogin> _tmpMissionLoginSet;
            _tmpMissionLoginSet = __converters.stringValueToSetOfMissionLogin(_tmp_3);
            final boolean _tmpShouldShowSurveyFormConfirmationDialog;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShouldShowSurveyFormConfirmationDialog);
            _tmpShouldShowSurveyFormConfirmationDialog = _tmp_4 != 0;
            _result = new SessionInfo(_tmpCurrentUserName,_tmpCurrentUser,_tmpCurrentPortalUrl,_tmpCurrentCredentialJson,_tmpCurrentPortalSelfInfo,_tmpCurrentMissionId,_tmpMissionIdCurrentMapMap,_tmpMissionLoginSet,_tmpShouldShowSurveyFormConfirmationDialog);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next rerun.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reports an empty list of required type converters; the Converters instance used above is
   * created directly by the field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
