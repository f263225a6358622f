/*
 * Stores and loads Team records in the SQLite `teams` table through Room, moving each Team's five
 * fields to and from the columns id, mission_id, title, description and members. The constructor
 * builds every write statement once and keeps it in fields: two insert adapters that differ only
 * in their conflict rule, an update adapter, and three reusable delete statements. Reads come in
 * pairs. One form runs the query once and returns a list or a single Team. The LiveData form
 * reruns the same bound query each time Room's invalidation tracker reports a change to `teams`. A
 * single Converters instance turns the member set into one string column and back for every write
 * and read.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.esri.responder.eleven.architecture.database.entity.mission.Team;
import com.esri.responder.eleven.architecture.database.impl.room.Converters;

import java.lang.Exception;
import java.lang.IllegalArgumentException;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room implementation of TeamDao over teams, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TeamDao_Impl implements TeamDao {
  // The Room database that every adapter, shared statement and query in this class is bound to and
  // runs against.
  private final RoomDatabase __db;

  // Adapter with the REPLACE conflict rule. Only the two insertOrReplace overloads use it, so a
  // conflicting existing row is removed and the new row takes its place.
  private final EntityInsertionAdapter<Team> __insertionAdapterOfTeam;

  // Adapter with the ABORT conflict rule. Only insert uses it, so a conflicting row makes the
  // statement fail instead of overwriting existing data.
  private final EntityInsertionAdapter<Team> __insertionAdapterOfTeam_1;

  // A single converter instance shared by all three adapters and every read. It turns the Set of
  // member strings into the one `members` column value and back.
  private final Converters __converters = new Converters();

  // Update adapter. It matches the target row by the entity's own id and rewrites all five
  // columns.
  private final EntityDeletionOrUpdateAdapter<Team> __updateAdapterOfTeam;

  // Reusable compiled delete statements. Each method acquires one, binds it, runs it and releases
  // it, so the SQL is not compiled again on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // All adapters and shared statements are created here against the given database. They hold only
  // SQL text and bind logic, and no statement is compiled until it is first used.
  public TeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one Team into the five placeholders in column order: id, mission_id, title,
    // description, members. A null String field is bound as SQL NULL instead of calling bindString
    // with null.
    this.__insertionAdapterOfTeam = new EntityInsertionAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, SQLite deletes any existing row that breaks a uniqueness
        // constraint before it inserts, so calling this again with the same key leaves one row
        // holding the newest values.
        return "INSERT OR REPLACE INTO `teams` (`id`,`mission_id`,`title`,`description`,`members`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmpMembers;
        // The member set is turned into one string before binding. If the converter returns null,
        // the column is stored as NULL, not as text.
        _tmpMembers = __converters.setOfStringToStringValue(value.getMembers());
        if (_tmpMembers == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpMembers);
        }
      }
    };
    // Binds columns in the same order as the REPLACE adapter. The only difference is the conflict
    // rule in the SQL text.
    this.__insertionAdapterOfTeam_1 = new EntityInsertionAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint violation makes the statement throw. The caller's
        // transaction then ends without being marked successful, so nothing from that insert is
        // kept.
        return "INSERT OR ABORT INTO `teams` (`id`,`mission_id`,`title`,`description`,`members`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmpMembers;
        _tmpMembers = __converters.setOfStringToStringValue(value.getMembers());
        if (_tmpMembers == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpMembers);
        }
      }
    };
    // Binds six values: the five SET columns in order, then the id again for the WHERE clause.
    this.__updateAdapterOfTeam = new EntityDeletionOrUpdateAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // Both the SET id and the WHERE id come from the same getter, so the key is never changed.
        // For a Team with id "t1", positions 1 and 6 are both "t1". If no row has that id, the
        // update changes nothing and does not throw.
        return "UPDATE OR ABORT `teams` SET `id` = ?,`mission_id` = ?,`title` = ?,`description` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmpMembers;
        _tmpMembers = __converters.setOfStringToStringValue(value.getMembers());
        if (_tmpMembers == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpMembers);
        }
        // Position 6 feeds `WHERE id = ?`. A null id binds NULL, and `id = NULL` is never true in
        // SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Deletes at most the rows whose id equals the single bound argument.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM teams WHERE id = ?";
        return _query;
      }
    };
    // Deletes every team whose mission_id equals the bound argument.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM teams WHERE mission_id = ?";
        return _query;
      }
    };
    // Has no placeholders, so deleteAll binds nothing before it runs this.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM teams";
        return _query;
      }
    };
  }

  // Adds one Team with the ABORT rule, inside a transaction of its own.
  @Override
  public void insert(final Team instance) {
    // This is a blocking call. Room checks here that it is not being made from inside a
    // coroutine-based suspending transaction, where it would block that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back, then the exception reaches the caller.
      __insertionAdapterOfTeam_1.insert(instance);
      // Must come before endTransaction. Only a transaction marked successful is committed when it
      // ends.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a LiveData whose value is the whole table, loaded again after each change Room records
  // on `teams` while the LiveData is observed.
  @Override
  public LiveData<List<Team>> getAllLiveData() {
    final String _sql = "SELECT * FROM teams";
    // The pooled query is acquired once and reused on every rerun of the callable below, so it is
    // not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes should trigger a reload.
    // The false flag means each reload does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"teams"}, false, new Callable<List<Team>>() {
      @Override
      public List<Team> call() throws Exception {
        // Runs on Room's background executor each time the LiveData needs a fresh value, not on
        // the thread that called getAllLiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop.
          // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks one of
          // the names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          // The list is sized to the cursor's row count up front. An empty table gives an empty
          // list, never null.
          final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
          // Each row becomes one Team. A NULL column becomes a null field, because the code checks
          // isNull before calling getString.
          while(_cursor.moveToNext()) {
            final Team _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpMembers_1;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers_1 = null;
            } else {
              _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
            }
            final java.util.Set<java.lang.String> _tmpMembers;
            // The raw `members` text, which may be null, goes through the shared converter. The
            // converter's result is passed to the Team constructor as it is.
            _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
            _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage-collected. Releasing it after
      // each run would return it to the pool while later reruns still need its bound SQL.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same full-table query once on the calling thread and returns the rows as a new list.
  @Override
  public List<Team> getAll() {
    final String _sql = "SELECT * FROM teams";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the LiveData forms run on a background executor. This plain form blocks its caller, so
    // Room checks it is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      // A table with no rows gives an empty list.
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMembers_1;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers_1 = null;
        } else {
          _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
        }
        final java.util.Set<java.lang.String> _tmpMembers;
        _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
        _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query goes back to the pool, on both the success
      // and the exception paths.
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getAllLiveData, but limited to one mission. The argument is bound once here, and every
  // reload reuses that binding.
  @Override
  public LiveData<List<Team>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM teams WHERE mission_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indices start at 1. A null missionId is bound as NULL, and `mission_id = NULL`
    // never matches, so the LiveData then always emits an empty list.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Any write to `teams` reruns the query, including writes to other missions' rows, because
    // tracking works per table and not per row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"teams"}, false, new Callable<List<Team>>() {
      @Override
      public List<Team> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Team _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpMembers_1;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers_1 = null;
            } else {
              _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
            }
            final java.util.Set<java.lang.String> _tmpMembers;
            _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
            _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous form of the mission filter. A null missionId likewise returns an empty list.
  @Override
  public List<Team> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM teams WHERE mission_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The argument is bound before this check, but no database work happens until the query call
    // below.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMembers_1;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers_1 = null;
        } else {
          _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
        }
        final java.util.Set<java.lang.String> _tmpMembers;
        _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
        _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the Team with the given id, or null when no row matches. A new value is emitted after
  // any change to `teams`.
  @Override
  public LiveData<Team> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM teams WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The callable returns a single Team, so the LiveData's value is null whenever the row is
    // missing, including after it is deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"teams"}, false, new Callable<Team>() {
      @Override
      public Team call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final Team _result;
          // Only the first row is read. Any further rows with the same id would be ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpMembers_1;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers_1 = null;
            } else {
              _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
            }
            final java.util.Set<java.lang.String> _tmpMembers;
            _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
            _result = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
          } else {
            // No matching row, including the case of a null id bound as NULL, gives null here
            // instead of throwing.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one Team by id on the calling thread and returns null when no row matches.
  @Override
  public Team getById(final String id) {
    final String _sql = "SELECT * FROM teams WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final Team _result;
      // moveToFirst returns false for an empty result, which sends control to the null branch
      // below.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMembers_1;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers_1 = null;
        } else {
          _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
        }
        final java.util.Set<java.lang.String> _tmpMembers;
        _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
        _result = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
      } else {
        // Callers must check for null. An unknown id is not reported as an error.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites the row that has this Team's id, inside a transaction of its own.
  @Override
  public void update(final Team instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity. An ABORT conflict throws here, and the finally
      // block then rolls the transaction back.
      __updateAdapterOfTeam.handle(instance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All given Teams are written in one transaction, so either every row is stored or, if any bind
  // or insert throws, none of them are.
  @Override
  public void insertOrReplace(final Team... instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Reuses the one compiled REPLACE statement for each element, in the order given. If two
      // elements share a key, the later one's values are the ones kept.
      __insertionAdapterOfTeam.insert(instances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List overload with the same single-transaction, all-or-nothing behaviour as the varargs form.
  // An empty list commits a transaction that writes nothing.
  @Override
  public void insertOrReplace(final List<Team> instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTeam.insert(instances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the team with the given id. If no row matches, nothing is removed and no error is
  // raised.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and it must be given back through release
    // when done. Arguments are bound before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The single DELETE is wrapped in a transaction so it follows the same commit-or-rollback path
    // as the other writes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, on every path, so the next caller can
      // acquire it again.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes every team of one mission in a single statement. A null missionId matches no rows, so
  // nothing is deleted.
  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMissionId.acquire();
    int _argIndex = 1;
    if (missionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, missionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  // Empties the `teams` table in one transaction. No argument is bound because the statement has
  // no placeholder.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Loads every Team whose id is in the given set. The SQL is built for the set's size on each
  // call, and the result holds only rows that exist, in the order the database returns them.
  @Override
  public List<Team> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM teams WHERE id IN (");
    // The placeholder count comes from the set's size, and the binding loop below walks the same
    // set, so the number of bound values always equals the number of placeholders.
    final int _inputSizeIds = ids.size();
    // For ids {"a","b","c"} this appends "?,?,?", giving "SELECT * FROM teams WHERE id IN
    // (?,?,?)". An empty set appends no placeholders and binds no arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size. RoomSQLiteQuery uses it to size its bind slots,
    // which keeps indices 1 through size valid.
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound at indices 1, 2, 3 and so on in the set's iteration order. A Set cannot
    // hold duplicates, and order does not affect an IN match.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The statement is fully bound before the query runs. It is released in the finally block
    // below, after the cursor is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMembers_1;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers_1 = null;
        } else {
          _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
        }
        final java.util.Set<java.lang.String> _tmpMembers;
        _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
        _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData version of getByIds. The SQL text and the bound ids are fixed when this is called, so
  // later changes to the passed set are not seen by reloads.
  @Override
  public LiveData<List<Team>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM teams WHERE id IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Rows added later with one of the requested ids appear on the next reload, because any write
    // to `teams` reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"teams"}, false, new Callable<List<Team>>() {
      @Override
      public List<Team> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Team _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpMembers_1;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers_1 = null;
            } else {
              _tmpMembers_1 = _cursor.getString(_cursorIndexOfMembers);
            }
            final java.util.Set<java.lang.String> _tmpMembers;
            _tmpMembers = __converters.stringValueToSetOfString(_tmpMembers_1);
            _item = new Team(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpMembers);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other LiveData queries, the bound statement lives as long as the callable and
      // goes back to the pool only at finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every team whose id is in the set, using one DELETE whose IN list has as many
  // placeholders as the set has elements.
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM teams WHERE id IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list length changes from call to call, so this statement is compiled directly for
    // each call and not taken from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each id is bound in iteration order at indices 1 up to the set size, matching the
    // placeholders appended above.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The bulk delete runs as one statement in its own transaction. Either all matching rows are
    // removed or, if it throws, none are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Room asks this for converter classes that must be supplied to it from outside. The list is
  // empty because __converters is created directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
