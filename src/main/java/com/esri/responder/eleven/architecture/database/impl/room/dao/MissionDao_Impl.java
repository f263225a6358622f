/*
 * Maps Mission objects to and from rows of mission_table through the RoomDatabase passed to the
 * constructor. The constructor sets up three entity adapters (insert-abort, insert-replace and
 * update) and two shared delete statements. All of them bind the same nine columns in one fixed
 * order, and a single Converters instance turns the two Instant fields into longs and the two
 * string sets into strings. Each write first checks it is not inside a suspending transaction,
 * then opens a transaction, runs its statement and ends the transaction in finally. Each read
 * either queries once and closes the cursor, or wraps the query in LiveData that re-runs whenever
 * mission_table changes.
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

import com.esri.responder.eleven.architecture.database.entity.mission.Mission;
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
 * Room implementation of MissionDao over mission_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionDao_Impl implements MissionDao {
  // Database that every statement here runs against; transactions, compileStatement, queries and
  // the invalidation tracker behind the LiveData methods all come from it, so it must be the open
  // database that holds mission_table.
  private final RoomDatabase __db;

  // Inserter with INSERT OR ABORT semantics, used only by insert(Mission); a row that breaks a
  // table constraint makes SQLite abort the statement, and the exception reaches the caller.
  private final EntityInsertionAdapter<Mission> __insertionAdapterOfMission;

  // Inserter with INSERT OR REPLACE semantics, shared by both insertOrReplace overloads; on a
  // uniqueness conflict SQLite deletes the old row and writes the new one instead of failing.
  private final EntityInsertionAdapter<Mission> __insertionAdapterOfMission_1;

  // One Converters instance used by every adapter and reader for the Instant and Set<String>
  // columns; it is built here, which is why getRequiredConverters asks the database for none.
  private final Converters __converters = new Converters();

  // Update adapter used by update(Mission); it binds ten arguments, the nine column values
  // followed by the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Mission> __updateAdapterOfMission;

  // Reusable DELETE-by-id statement; each caller must acquire it, bind, execute and then release
  // it, and the release lets the next call reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable DELETE with no arguments, acquired and released by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all adapters and shared statements up front against the given database, so every method
  // below can assume they exist.
  public MissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMission = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1 id, 2 owner, 3 title, 4
        // description, 5 summary, 6 createdDate, 7 modifiedDate, 8 missionMembers, 9 missionTeams.
        // Changing the column list or the binds alone misaligns the values.
        return "INSERT OR ABORT INTO `mission_table` (`id`,`owner`,`title`,`description`,`summary`,`createdDate`,`modifiedDate`,`missionMembers`,`missionTeams`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Mission into the nine placeholders; each column falls back to bindNull when its
      // value is null, because the statement's bindString does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwner());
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
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        // The timestamp is converted first and the null check applies to the converter's Long
        // result, so a null Instant, or any converter result of null, is stored as SQL NULL.
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpModifiedDate);
        }
        // Each set is stored as a single string produced by setOfStringToStringValue; a null
        // result is stored as NULL.
        final String _tmpMissionMembers;
        _tmpMissionMembers = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmpMissionMembers == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpMissionMembers);
        }
        final String _tmpMissionTeams;
        _tmpMissionTeams = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmpMissionTeams == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpMissionTeams);
        }
      }
    };
    // Same nine columns and bind order as the ABORT inserter; only the conflict clause differs.
    this.__insertionAdapterOfMission_1 = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mission_table` (`id`,`owner`,`title`,`description`,`summary`,`createdDate`,`modifiedDate`,`missionMembers`,`missionTeams`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binding identical to the ABORT inserter, so a column added to one bind method must also be
      // added to the other two adapters and to every reader below.
      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwner());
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
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpModifiedDate);
        }
        final String _tmpMissionMembers;
        _tmpMissionMembers = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmpMissionMembers == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpMissionMembers);
        }
        final String _tmpMissionTeams;
        _tmpMissionTeams = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmpMissionTeams == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpMissionTeams);
        }
      }
    };
    // Update adapter; it is run through handle, which executes this statement once for the given
    // entity.
    this.__updateAdapterOfMission = new EntityDeletionOrUpdateAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites all nine columns, including id with its own value, for the row
        // whose id equals argument 10; if no row has that id, nothing changes and no error is
        // raised.
        return "UPDATE OR ABORT `mission_table` SET `id` = ?,`owner` = ?,`title` = ?,`description` = ?,`summary` = ?,`createdDate` = ?,`modifiedDate` = ?,`missionMembers` = ?,`missionTeams` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwner());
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
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpModifiedDate);
        }
        final String _tmpMissionMembers;
        _tmpMissionMembers = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmpMissionMembers == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpMissionMembers);
        }
        final String _tmpMissionTeams;
        _tmpMissionTeams = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmpMissionTeams == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpMissionTeams);
        }
        // Argument 10 is the WHERE id, bound from the same getter as argument 1; a null id matches
        // no row, because id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    // Compiled when first acquired and then reused across deleteById calls instead of being
    // recompiled each time.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ID matches the id column because SQLite column names are case-insensitive; a null
        // argument deletes nothing, since ID = NULL is never true.
        final String _query = "DELETE FROM mission_table WHERE ID = ?";
        return _query;
      }
    };
    // Same reuse pattern as the delete-by-id statement, but with no arguments to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mission_table";
        return _query;
      }
    };
  }

  // Inserts one mission in its own transaction; if the insert throws, setTransactionSuccessful is
  // skipped, and endTransaction in finally rolls the transaction back before the exception
  // propagates.
  @Override
  public void insert(final Mission item) {
    // Room's check that a blocking call is not made inside a suspending transaction; it runs
    // before beginTransaction, so a failing check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMission.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all given missions in one transaction, so either every row is stored or, if one insert
  // throws, none are; an empty array commits an empty transaction.
  @Override
  public void insertOrReplace(final Mission... missions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMission_1.insert(missions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the varargs overload; the adapter runs the statement once per element in list
  // order, so a later element that conflicts with an earlier one replaces it.
  @Override
  public void insertOrReplace(final List<Mission> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMission_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matching the item's id inside one transaction; the affected-row count returned
  // by handle is discarded, so callers cannot tell a missing row from an updated one.
  @Override
  public void update(final Mission item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMission.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared statement and binds the id before the transaction begins; only the
  // execution runs inside the transaction.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in finally, so the statement goes back for reuse even
      // when the delete throws, and not before its transaction has finished.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Builds the DELETE text on every call because the number of placeholders depends on the set
  // size, then compiles a fresh statement instead of using a shared one.
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM mission_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    // Adds one ? per element, comma separated; a set of three ids gives DELETE FROM mission_table
    // WHERE ID IN (?,?,?), while an empty set gives IN () with nothing bound.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in the set's iteration order starting at index 1, which does not matter for IN; a null
    // element is bound as NULL, and NULL matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Compiling and binding happen before the transaction; only executeUpdateDelete runs inside
    // it, and the deleted-row count is not returned.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of mission_table in one transaction using the shared no-argument statement,
  // released in finally the same way as in deleteById.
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

  // Runs the id query once on the calling thread and maps at most one row; returns null when no
  // row matches, which includes a null id.
  @Override
  public Mission getById(final String id) {
    final String _sql = "SELECT * FROM mission_table WHERE ID = ?";
    // Takes a pooled query object sized for one argument; the finally block must release it after
    // closing the cursor so it can return to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check comes after binding but before the query, so a call inside a suspending
    // transaction fails without opening a cursor.
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and the query cannot be
    // cancelled, so the cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading; a missing column throws
      // IllegalArgumentException instead of reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
      final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
      final Mission _result;
      // Only the first row is read; any further rows from the query are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        // Timestamps are read as a nullable Long, with a NULL column becoming null, and then
        // passed to longToInstant; the set columns below follow the same two-step pattern with
        // strings.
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
        final String _tmpMissionMembers_1;
        if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
          _tmpMissionMembers_1 = null;
        } else {
          _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
        }
        final java.util.Set<java.lang.String> _tmpMissionMembers;
        _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
        final String _tmpMissionTeams_1;
        if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
          _tmpMissionTeams_1 = null;
        } else {
          _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
        }
        final java.util.Set<java.lang.String> _tmpMissionTeams;
        _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
        // The nine values are passed in the same order the writers bind them, id first and
        // missionTeams last.
        _result = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that runs the id query on Room's query executor while it is observed, and
  // runs it again whenever mission_table changes, emitting null when no row matches.
  @Override
  public LiveData<Mission> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM mission_table WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here, before the LiveData exists, so every later run of the query uses
    // this same id.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Observes only mission_table; the false flag means each run of the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, false, new Callable<Mission>() {
      @Override
      public Mission call() throws Exception {
        // Unlike getById, each run reuses the same bound statement and closes only its own cursor,
        // because the statement is needed again on the next table change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
          final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
          final Mission _result;
          // As in getById, only the first row counts, and an empty result emits null rather than
          // an error.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
            final String _tmpMissionMembers_1;
            if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
              _tmpMissionMembers_1 = null;
            } else {
              _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
            }
            final java.util.Set<java.lang.String> _tmpMissionMembers;
            _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
            final String _tmpMissionTeams_1;
            if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
              _tmpMissionTeams_1 = null;
            } else {
              _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
            }
            final java.util.Set<java.lang.String> _tmpMissionTeams;
            _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
            _result = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object is returned only when this Callable is finalized, because every
      // re-run of call needs the statement to stay bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fetches every mission whose id is in the set, in the order SQLite returns them, since the
  // query has no ORDER BY; ids with no matching row are simply missing from the list.
  @Override
  public List<Mission> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mission_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument slot per placeholder, so the pooled query is sized to the set: two ids give two
    // slots, bound at indexes 1 and 2 by the loop below.
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bindings are copied into the query object now, so the set may change after this loop without
    // affecting the query.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
      final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
      // The list is presized to the row count; an empty result returns an empty list, never null.
      final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row exactly once and stops after the
      // last.
      while(_cursor.moveToNext()) {
        final Mission _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
        final String _tmpMissionMembers_1;
        if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
          _tmpMissionMembers_1 = null;
        } else {
          _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
        }
        final java.util.Set<java.lang.String> _tmpMissionMembers;
        _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
        final String _tmpMissionTeams_1;
        if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
          _tmpMissionTeams_1 = null;
        } else {
          _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
        }
        final java.util.Set<java.lang.String> _tmpMissionTeams;
        _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
        // Each row becomes a new Mission built in the same argument order as in getById.
        _item = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData form of getByIds: the SQL text and bound ids are fixed when this method runs, so
  // later changes to the caller's set do not affect the query, and each change to mission_table
  // emits a fresh list.
  @Override
  public LiveData<List<Mission>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mission_table WHERE ID IN (");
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
    // As with the single-id form, the query runs on Room's query executor without a transaction,
    // and it runs only while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, false, new Callable<List<Mission>>() {
      @Override
      public List<Mission> call() throws Exception {
        // Each run opens and closes its own cursor over the same bound statement, so repeated
        // emissions do not rebuild the SQL.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
          final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
          // Every run creates a new list, so earlier emissions are never changed by later ones.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mission _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
            final String _tmpMissionMembers_1;
            if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
              _tmpMissionMembers_1 = null;
            } else {
              _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
            }
            final java.util.Set<java.lang.String> _tmpMissionMembers;
            _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
            final String _tmpMissionTeams_1;
            if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
              _tmpMissionTeams_1 = null;
            } else {
              _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
            }
            final java.util.Set<java.lang.String> _tmpMissionTeams;
            _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
            _item = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the single-id LiveData: the statement must outlive every call to
      // call().
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every row once on the calling thread; an empty table yields an empty list.
  @Override
  public List<Mission> getAll() {
    final String _sql = "SELECT * FROM mission_table";
    // No arguments are bound, but the pooled object must still be released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
      final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
      // Capacity comes from the cursor's row count, so the list is not resized while rows are
      // added.
      final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mission _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        // A NULL createdDate reaches longToInstant as null, and the result is passed to Mission
        // unchanged.
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final Long _tmpModifiedDate_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate_1 = null;
        } else {
          _tmpModifiedDate_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        final java.time.Instant _tmpModifiedDate;
        _tmpModifiedDate = __converters.longToInstant(_tmpModifiedDate_1);
        final String _tmpMissionMembers_1;
        if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
          _tmpMissionMembers_1 = null;
        } else {
          _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
        }
        final java.util.Set<java.lang.String> _tmpMissionMembers;
        _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
        final String _tmpMissionTeams_1;
        if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
          _tmpMissionTeams_1 = null;
        } else {
          _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
        }
        final java.util.Set<java.lang.String> _tmpMissionTeams;
        _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
        _item = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable form of getAll; each change to mission_table re-runs the full-table query and emits
  // a new list.
  @Override
  public LiveData<List<Mission>> getAllLiveData() {
    final String _sql = "SELECT * FROM mission_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name given here is the only trigger for re-running the query; writes through any
    // method of this class touch mission_table and so cause a new emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, false, new Callable<List<Mission>>() {
      @Override
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
          final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
          // The same row mapping as getAll, repeated inside the Callable because it runs again on
          // every invalidation.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mission _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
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
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
            final String _tmpMissionMembers_1;
            if (_cursor.isNull(_cursorIndexOfMissionMembers)) {
              _tmpMissionMembers_1 = null;
            } else {
              _tmpMissionMembers_1 = _cursor.getString(_cursorIndexOfMissionMembers);
            }
            final java.util.Set<java.lang.String> _tmpMissionMembers;
            _tmpMissionMembers = __converters.stringValueToSetOfString(_tmpMissionMembers_1);
            final String _tmpMissionTeams_1;
            if (_cursor.isNull(_cursorIndexOfMissionTeams)) {
              _tmpMissionTeams_1 = null;
            } else {
              _tmpMissionTeams_1 = _cursor.getString(_cursorIndexOfMissionTeams);
            }
            final java.util.Set<java.lang.String> _tmpMissionTeams;
            _tmpMissionTeams = __converters.stringValueToSetOfString(_tmpMissionTeams_1);
            _item = new Mission(_tmpId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object stays in use for as long as this LiveData can re-run, and is
      // released only when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Room asks this list for the type converters the database must supply to this DAO; it is empty
  // because the class builds its own Converters in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
