/*
 * Stores and reads OfflineMapArea objects as rows of offline_map_area_table, which has nine
 * columns, and turns the two Instant timestamps into Long values and back through one shared
 * Converters instance. The constructor builds every insert, update and delete statement holder
 * once, and the write methods reuse those holders. Each write binds its values, runs the statement
 * between beginTransaction and endTransaction, and commits only when the statement returned
 * without throwing. Each read binds a pooled RoomSQLiteQuery, runs it through DBUtil.query and
 * rebuilds each row with the nine-argument OfflineMapArea constructor. The LiveData variants bind
 * their arguments once and give a Callable to the invalidation tracker, which runs the query again
 * whenever the table changes.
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

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea;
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
 * Room implementation of OfflineMapAreaDao over offline_map_area_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineMapAreaDao_Impl implements OfflineMapAreaDao {
  // Database that compiles every statement and owns the transactions. It is set once in the
  // constructor, and every adapter and shared statement below is tied to it.
  private final RoomDatabase __db;

  // Insert holder used only by insert(). Its INSERT OR ABORT makes a clash on a unique column
  // throw, so the existing row stays untouched and the caller's transaction rolls back.
  private final EntityInsertionAdapter<OfflineMapArea> __insertionAdapterOfOfflineMapArea;

  // Insert holder used by both insertOrReplace overloads. It binds exactly like the abort holder,
  // but a clash replaces the stored row.
  private final EntityInsertionAdapter<OfflineMapArea> __insertionAdapterOfOfflineMapArea_1;

  // Created here rather than supplied from outside. instantValue maps an Instant to the Long
  // stored in createdDate or modifiedDate, and longToInstant maps a stored Long back to an Instant
  // for every read path.
  private final Converters __converters = new Converters();

  // Update holder that rewrites a whole row, finding it by the entity's id.
  private final EntityDeletionOrUpdateAdapter<OfflineMapArea> __updateAdapterOfOfflineMapArea;

  // Shared delete-by-id statement. Each call acquires it, rebinds argument 1 and releases it, so
  // one compiled statement serves repeated calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement that empties the table. It has no arguments, so nothing is rebound between
  // uses.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared delete filtered on MISSION_ID. It follows the same acquire, bind and release cycle as
  // the delete by id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Shared delete filtered on MAP_ID. It follows the same acquire, bind and release cycle as the
  // other shared deletes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMapId;

  // Builds all holders up front. Each one gets its SQL from createQuery and compiles that SQL when
  // the holder is first acquired, so constructing the DAO runs no SQL.
  public OfflineMapAreaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The abort-on-conflict insert holder. The insert() method uses it for single rows only.
    this.__insertionAdapterOfOfflineMapArea = new EntityInsertionAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholders 1 to 9, and bind() below must follow it
        // exactly. Adding a column means editing this list, both other bind methods and every read
        // path that calls the OfflineMapArea constructor.
        return "INSERT OR ABORT INTO `offline_map_area_table` (`id`,`MISSION_ID`,`MAP_ID`,`title`,`summary`,`description`,`createdDate`,`modifiedDate`,`fileSizeBytes`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
        // Every nullable String column has this shape. A null value is bound with bindNull,
        // because the Android statement's bindString rejects null with an
        // IllegalArgumentException.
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
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        // The timestamp goes through the converter first. If the converter returns null, the
        // column is bound as NULL; otherwise the Long goes into placeholder 7.
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmpModifiedDate);
        }
        // fileSizeBytes is a primitive long, so it needs no null check and is always bound,
        // including 0.
        stmt.bindLong(9, value.getFileSizeBytes());
      }
    };
    // The replace-on-conflict holder. Both insertOrReplace overloads share it.
    this.__insertionAdapterOfOfflineMapArea_1 = new EntityInsertionAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any row that clashes on a unique column before it inserts
        // the new one. Inserting id "a" twice therefore leaves one row, holding the second
        // object's values.
        return "INSERT OR REPLACE INTO `offline_map_area_table` (`id`,`MISSION_ID`,`MAP_ID`,`title`,`summary`,`description`,`createdDate`,`modifiedDate`,`fileSizeBytes`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // This binding is identical to the abort holder's binding. Both must change together with
      // the column list in createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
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
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmpModifiedDate);
        }
        stmt.bindLong(9, value.getFileSizeBytes());
      }
    };
    // The update holder used by update(). It writes all columns of the matched row.
    this.__updateAdapterOfOfflineMapArea = new EntityDeletionOrUpdateAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites all nine columns, id included, and WHERE takes a tenth placeholder. A row
        // matches only when its stored id equals the object's id.
        return "UPDATE OR ABORT `offline_map_area_table` SET `id` = ?,`MISSION_ID` = ?,`MAP_ID` = ?,`title` = ?,`summary` = ?,`description` = ?,`createdDate` = ?,`modifiedDate` = ?,`fileSizeBytes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
        // Placeholders 1 to 9 follow the same column order and null handling as the insert
        // holders.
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
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmpModifiedDate);
        }
        // As on insert, the file size is always bound as a plain long, so an update can never set
        // it to NULL.
        stmt.bindLong(9, value.getFileSizeBytes());
        // Placeholder 10 binds the same id again as the WHERE key, so SET id always writes back
        // the value the row already has and an update never moves a row to a new id. For an object
        // with id "x", only row "x" changes; if no such row exists, nothing changes and no error
        // is raised.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    // Column "ID" in this SQL matches the column "id" because SQLite compares column names without
    // regard to case.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The only argument is the id, at index 1, which deleteById binds on every call.
        final String _query = "DELETE FROM offline_map_area_table WHERE ID = ?";
        return _query;
      }
    };
    // Unfiltered delete. Every row in the table goes.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table";
        return _query;
      }
    };
    // The MISSION_ID filter uses the same single-argument pattern as the delete by id.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
    // The MAP_ID filter. It removes every row with that map id, not just one row.
    this.__preparedStmtOfDeleteByMapId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table WHERE MAP_ID = ?";
        return _query;
      }
    };
  }

  // Adds one row inside its own transaction. If the id is already stored, the ABORT conflict
  // throws out of the adapter, setTransactionSuccessful is skipped and endTransaction rolls back.
  @Override
  public void insert(final OfflineMapArea offlineMapArea) {
    // Room rejects a blocking DAO call made while a suspending transaction is active, so this
    // check runs before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the object, executes the insert and releases the
      // statement.
      __insertionAdapterOfOfflineMapArea.insert(offlineMapArea);
      // Marks the transaction to commit. This line runs only if the insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction always ends in finally. Without setTransactionSuccessful before it, ending
      // the transaction discards the work.
      __db.endTransaction();
    }
  }

  // Writes every array element in one transaction, so a failure partway through leaves none of
  // them stored. An empty array commits a transaction that wrote nothing.
  @Override
  public void insertOrReplace(final OfflineMapArea... offlineMapAreas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the array and reuses one acquired statement, rebinding it for each
      // element.
      __insertionAdapterOfOfflineMapArea_1.insert(offlineMapAreas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the varargs overload, for a List.
  @Override
  public void insertOrReplace(final List<OfflineMapArea> offlineMapAreas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is written in iteration order, so if two elements share an id, the later one
      // replaces the earlier one.
      __insertionAdapterOfOfflineMapArea_1.insert(offlineMapAreas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row whose id equals the object's id, inside a transaction.
  @Override
  public void update(final OfflineMapArea offlineMapArea) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, and this method discards it. A caller cannot
      // tell from here whether a row matched.
      __updateAdapterOfOfflineMapArea.handle(offlineMapArea);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with this id, if one exists.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // If the shared statement is already in use, acquire compiles a fresh one. Either way this
    // call gets a statement of its own.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and "ID = NULL" is never true in SQL, so a null argument deletes
    // nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which this method discards. Deleting a missing id is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the statement is handed back even when
      // the delete throws. A statement that is never released stays marked busy, and every later
      // acquire compiles a new one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Deletes all rows whose id is in the set, in one statement and one transaction.
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the number of placeholders depends on the set size:
    // three ids give "IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM offline_map_area_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    // An empty set gives "IN ()", which SQLite accepts and which matches no row. A null set throws
    // a NullPointerException at size() before any SQL runs.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled straight from the database rather than taken from a shared holder, because the SQL
    // text changes with the set size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are filled in the set's iteration order, which does not matter for IN. A null
    // element binds NULL, which matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction, as in the single-id delete.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction. The shared statement is released in finally.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There is no argument to bind, so the acquired statement goes straight to execution.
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

  // Deletes every row for one mission.
  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMissionId.acquire();
    int _argIndex = 1;
    // A null mission id matches no row, so rows whose MISSION_ID is NULL are never removed by this
    // call.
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

  // Deletes every row tied to one map id, which may be several rows across missions.
  @Override
  public void deleteByMapId(final String mapId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMapId.acquire();
    int _argIndex = 1;
    // A null mapId binds NULL and deletes nothing, because "= NULL" never matches.
    if (mapId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mapId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMapId.release(_stmt);
    }
  }

  // Returns the row with this id, or null when none exists.
  @Override
  public OfflineMapArea getById(final String id) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE ID = ?";
    // Takes a query object from Room's pool with room for one argument. It must be released in
    // finally and not used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check comes after binding but before the query runs.
    __db.assertNotSuspendingTransaction();
    // Runs the bound query with no cancellation signal and returns a cursor positioned before the
    // first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws an IllegalArgumentException if the table lacks a column the
      // code expects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final OfflineMapArea _result;
      // Only the first row is read. If the cursor is empty, the method returns null.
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
        final String _tmpMapId;
        if (_cursor.isNull(_cursorIndexOfMapId)) {
          _tmpMapId = null;
        } else {
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        // The timestamp is read as a nullable Long, so a NULL column reaches the converter as null
        // instead of as 0.
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        // longToInstant turns the stored Long back into the Instant the entity holds.
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final long _tmpFileSizeBytes;
        // The size is read with getLong and no null check, matching the write side, which always
        // binds a value.
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        // The arguments are positional, and six of them are Strings. Swapping two text columns
        // would still compile but would scramble fields, so this order must match both the
        // constructor and the column lookups above.
        _result = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
      } else {
        // No row with this id exists.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query. After release, the pooled object may be
      // handed to another caller.
      _cursor.close();
      _statement.release();
    }
  }

  // Watches the row with this id. The id is bound now, so a different id needs a new LiveData.
  @Override
  public LiveData<OfflineMapArea> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE ID = ?";
    // The bound query is reused on every rerun and is released only from finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array lists what the tracker watches, and false means the query does not run
    // inside a transaction. The Callable runs on Room's executor when the LiveData becomes active
    // and again after each change to offline_map_area_table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<OfflineMapArea>() {
      @Override
      public OfflineMapArea call() throws Exception {
        // Each rerun opens a new cursor over the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final OfflineMapArea _result;
          // When the row is missing or has been deleted, observers receive null instead of an
          // error.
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
            final String _tmpMapId;
            if (_cursor.isNull(_cursorIndexOfMapId)) {
              _tmpMapId = null;
            } else {
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final Long _tmpModifiedDate_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate_1 = null;
            } else {
              _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            final java.time.Instant _tmpModifiedDate;
            _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _result = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
          } else {
            _result = null;
          }
          // One rerun produces one value, which the LiveData delivers to its observers.
          return _result;
        } finally {
          // Only the cursor is closed here. The query must stay usable for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the Callable itself is finalized, because until
        // then the LiveData may run it again at any change.
        _statement.release();
      }
    });
  }

  // Returns the stored rows whose ids are in the set. Ids with no row are left out, so the list
  // can be shorter than the set.
  @Override
  public List<OfflineMapArea> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM offline_map_area_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, because the SQL has no arguments other than the IN
    // list.
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Fills placeholders 1 to n in iteration order. A null element binds NULL and matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor path as getById, with the query sized to the set.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      // The list is sized from the row count. List order is whatever SQLite returns, not the set's
      // order.
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      // Every matching row becomes one element.
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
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
        final String _tmpMapId;
        if (_cursor.isNull(_cursorIndexOfMapId)) {
          _tmpMapId = null;
        } else {
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        // Field order follows the same constructor contract as getById.
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      // For an empty set, the SQL matches nothing and the method returns an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool after the cursor is closed.
      _statement.release();
    }
  }

  // Watches the rows for a fixed set of ids.
  @Override
  public LiveData<List<OfflineMapArea>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM offline_map_area_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSizeIds;
    // The set is read only here, so adding to or removing from it later does not change what this
    // LiveData queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The bindings captured now are reused on every rerun.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Any change to the table reruns the whole IN query, even a change to a row outside the set.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          // Each rerun builds a new list rather than changing the one delivered before.
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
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
            final String _tmpMapId;
            if (_cursor.isNull(_cursorIndexOfMapId)) {
              _tmpMapId = null;
            } else {
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final Long _tmpModifiedDate_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate_1 = null;
            } else {
              _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            final java.time.Instant _tmpModifiedDate;
            _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          // Delivered to observers. An empty list means none of the ids are stored.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the Callable is finalized, as in the other
        // LiveData reads.
        _statement.release();
      }
    });
  }

  // Reads every row in the table into a new list.
  @Override
  public List<OfflineMapArea> getAll() {
    final String _sql = "SELECT * FROM offline_map_area_table";
    // Asks the pool for a query with zero arguments, since there is no filter to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      // With an empty table, the method returns an empty list.
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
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
        final String _tmpMapId;
        if (_cursor.isNull(_cursorIndexOfMapId)) {
          _tmpMapId = null;
        } else {
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      // The list is fully built before the cursor closes, so the caller never holds a live cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches the entire table and yields the full list on each change.
  @Override
  public LiveData<List<OfflineMapArea>> getAllLiveData() {
    final String _sql = "SELECT * FROM offline_map_area_table";
    // Acquired once and kept for the LiveData's life. It holds no bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same table drives the invalidation, so every insert, update or delete through this DAO
    // refreshes this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          // Rebuilt in full on every rerun, so observers always get the whole table.
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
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
            final String _tmpMapId;
            if (_cursor.isNull(_cursorIndexOfMapId)) {
              _tmpMapId = null;
            } else {
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final Long _tmpModifiedDate_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate_1 = null;
            } else {
              _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            final java.time.Instant _tmpModifiedDate;
            _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the zero-argument query back to the pool when the Callable is collected.
        _statement.release();
      }
    });
  }

  // Returns every row for one mission, in whatever order SQLite returns them.
  @Override
  public List<OfflineMapArea> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null missionId matches no row, so rows with a NULL MISSION_ID can never be fetched through
    // this method.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor and mapping path as getAll, filtered on MISSION_ID.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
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
        final String _tmpMapId;
        if (_cursor.isNull(_cursorIndexOfMapId)) {
          _tmpMapId = null;
        } else {
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      // When the mission has no rows, the method returns an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches one mission's rows. The missionId is bound now and fixed for this LiveData.
  @Override
  public LiveData<List<OfflineMapArea>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With null bound, every rerun produces an empty list.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Changes to any mission's rows rerun this query, because invalidation works per table, not
    // per row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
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
            final String _tmpMapId;
            if (_cursor.isNull(_cursorIndexOfMapId)) {
              _tmpMapId = null;
            } else {
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final Long _tmpModifiedDate_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate_1 = null;
            } else {
              _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            final java.time.Instant _tmpModifiedDate;
            _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the Callable is collected.
        _statement.release();
      }
    });
  }

  // Returns every row with this map id, which may span several missions.
  @Override
  public List<OfflineMapArea> getAllByMapId(final String mapId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE MAP_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mapId matches no row.
    if (mapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mapId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      // Sized from the row count and filled in cursor order.
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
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
        final String _tmpMapId;
        if (_cursor.isNull(_cursorIndexOfMapId)) {
          _tmpMapId = null;
        } else {
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches the rows for one map id. The id is fixed when this method is called.
  @Override
  public LiveData<List<OfflineMapArea>> getAllByMapIdLiveData(final String mapId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE MAP_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mapId);
    }
    // Reruns on any change to offline_map_area_table and delivers a new list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "MAP_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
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
            final String _tmpMapId;
            if (_cursor.isNull(_cursorIndexOfMapId)) {
              _tmpMapId = null;
            } else {
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final Long _tmpModifiedDate_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate_1 = null;
            } else {
              _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            final java.time.Instant _tmpModifiedDate;
            _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query outlives each rerun and is returned here when the Callable is
        // collected.
        _statement.release();
      }
    });
  }

  // Tells Room which type converters the application must supply at build time. The list is empty
  // because this class creates its own Converters instance in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
