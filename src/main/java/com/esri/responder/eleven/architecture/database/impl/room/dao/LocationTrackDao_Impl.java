/*
 * Maps LocationTrack objects to and from rows of location_track_table, using SQLite statements
 * that are set up once in the constructor and reused by every call. Writes go through three
 * adapters: a plain insert that fails on a conflict, an insert that replaces the conflicting row,
 * and an update keyed on id. Three shared delete statements sit beside them, plus one delete built
 * per call for a set of ids. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the
 * cursor column by column and rebuild each object with the same Converters instance the writers
 * use. A column change must therefore be made in the bind code and in every read loop together.
 * The LiveData reads keep their bound query and rerun it each time the table is invalidated.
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

import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack;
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
 * Room implementation of LocationTrackDao over location_track_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationTrackDao_Impl implements LocationTrackDao {
  // Database that every statement compiles against and every transaction runs on. The adapters and
  // shared statements are all created from it in the constructor, so they belong to this one
  // database for the life of the object.
  private final RoomDatabase __db;

  // Adapter behind insert. Its statement uses OR ABORT, so a row that breaks a uniqueness or other
  // constraint makes the insert throw rather than write anything.
  private final EntityInsertionAdapter<LocationTrack> __insertionAdapterOfLocationTrack;

  // Adapter behind both insertOrReplace overloads. It binds exactly like the first adapter, but OR
  // REPLACE lets SQLite remove a row that conflicts on a unique column before the new one is
  // written.
  private final EntityInsertionAdapter<LocationTrack> __insertionAdapterOfLocationTrack_1;

  // Single converter instance shared by all write adapters and all read loops. What a row holds
  // for memberType, timestamp, staleTime and location is whatever these methods produce. A value
  // only survives a write and a read if each to-column method and its from-column partner agree
  // with each other.
  private final Converters __converters = new Converters();

  // Adapter behind update. It binds all thirteen columns and then binds the id a second time for
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<LocationTrack> __updateAdapterOfLocationTrack;

  // Shared single-row delete. acquire() hands out the compiled statement, and release() must
  // follow each use; deleteById does this in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement for deleteAll. It has no placeholders, so nothing is bound before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement for deleteAllByMissionId, with one placeholder for the mission id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Builds every adapter and shared statement against the given database but runs no SQL. Each SQL
  // string is only compiled when its adapter or statement is first acquired, so constructing this
  // object is cheap and cannot fail on a schema mismatch.
  public LocationTrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationTrack = new EntityInsertionAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns and thirteen placeholders. The position of each column in this list is
        // the index bind() must use for it. Adding, removing or reordering a column means changing
        // this string and every bind index below in step.
        return "INSERT OR ABORT INTO `location_track_table` (`id`,`MISSION_ID`,`USER_NAME`,`memberType`,`timestamp`,`staleTime`,`location`,`speed`,`course`,`horizontalAccuracy`,`verticalAccuracy`,`batteryPercentage`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        final String _tmpMemberType;
        // The member type is stored as the String that memberTypeToStringValue returns. A null
        // result, whether from a null member type or from the converter itself, becomes SQL NULL
        // and not an empty string.
        _tmpMemberType = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmpMemberType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpMemberType);
        }
        final Long _tmpTimestamp;
        // Both Instant fields go through instantValue and are stored as INTEGER with bindLong. A
        // null Long, for example when no stale time is set, is stored as NULL, and the read loops
        // then pass null to longToInstant.
        _tmpTimestamp = __converters.instantValue(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpTimestamp);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpStaleTime);
        }
        final String _tmpLocation;
        // The Location is stored as text produced by locationToStringValue. The read loops parse
        // it back with stringValueToLocation, so the two must use the same format.
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpLocation);
        }
        // The four Double fields are unboxed only after the null check, so a missing speed, course
        // or accuracy is written as NULL instead of raising a NullPointerException.
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        // batteryPercentage is bound with no null check, so this column always receives a number
        // from this adapter.
        stmt.bindLong(12, value.getBatteryPercentage());
        final int _tmpIsStoredOnServer;
        // The boolean is stored as INTEGER 1 or 0. The read loops turn it back with != 0, so true
        // is written as 1 and read back as true.
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmpIsStoredOnServer);
      }
    };
    // The bind body repeats the first adapter's exactly; only the conflict clause in createQuery
    // differs. Both adapters must change together when a column changes.
    this.__insertionAdapterOfLocationTrack_1 = new EntityInsertionAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Suppose a row with the same value in a unique column already exists. SQLite deletes that
        // row and then writes this one, so the call acts as an upsert. Nothing from the old row is
        // merged; every column comes from the new object.
        return "INSERT OR REPLACE INTO `location_track_table` (`id`,`MISSION_ID`,`USER_NAME`,`memberType`,`timestamp`,`staleTime`,`location`,`speed`,`course`,`horizontalAccuracy`,`verticalAccuracy`,`batteryPercentage`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        final String _tmpMemberType;
        _tmpMemberType = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmpMemberType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpMemberType);
        }
        final Long _tmpTimestamp;
        _tmpTimestamp = __converters.instantValue(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpTimestamp);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpStaleTime);
        }
        final String _tmpLocation;
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpLocation);
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        stmt.bindLong(12, value.getBatteryPercentage());
        final int _tmpIsStoredOnServer;
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmpIsStoredOnServer);
      }
    };
    // Adapter behind update. handle() binds one object into this statement and executes it.
    this.__updateAdapterOfLocationTrack = new EntityDeletionOrUpdateAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id, and matches on id through the fourteenth placeholder.
        // Because id is set to the same value it is matched on, it stays unchanged. OR ABORT makes
        // a constraint failure throw instead of writing.
        return "UPDATE OR ABORT `location_track_table` SET `id` = ?,`MISSION_ID` = ?,`USER_NAME` = ?,`memberType` = ?,`timestamp` = ?,`staleTime` = ?,`location` = ?,`speed` = ?,`course` = ?,`horizontalAccuracy` = ?,`verticalAccuracy` = ?,`batteryPercentage` = ?,`isStoredOnServer` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        final String _tmpMemberType;
        _tmpMemberType = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmpMemberType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpMemberType);
        }
        final Long _tmpTimestamp;
        _tmpTimestamp = __converters.instantValue(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpTimestamp);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpStaleTime);
        }
        final String _tmpLocation;
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpLocation);
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        stmt.bindLong(12, value.getBatteryPercentage());
        final int _tmpIsStoredOnServer;
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmpIsStoredOnServer);
        // Placeholder 14 is the id in the WHERE clause. A null id binds NULL, and since id = NULL
        // is never true in SQL, updating a track with no id changes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // The column is written as ID here and as id elsewhere. SQLite treats identifiers
    // case-insensitively, so both name the same column.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_track_table WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this removes every track of every mission.
        final String _query = "DELETE FROM location_track_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact, case-sensitive match on MISSION_ID. Unlike the user-name lookup, no UPPER is
        // applied here.
        final String _query = "DELETE FROM location_track_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
  }

  // Writes one track inside a transaction that commits only if setTransactionSuccessful is
  // reached. If the adapter throws, for example on an ABORT conflict, that step is skipped,
  // endTransaction rolls back, and the exception reaches the caller.
  @Override
  public void insert(final LocationTrack locationTrack) {
    // Throws if called from inside a suspending transaction of this database, where a blocking
    // call like this one is not allowed. The check runs before any transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationTrack.insert(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All given tracks are written in one transaction, so an exception part way through rolls back
  // the earlier rows too. An empty array writes nothing and commits an empty transaction.
  @Override
  public void insertOrReplace(final LocationTrack... locationTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationTrack_1.insert(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rows are written in the list's iteration order. If two elements conflict with each other on a
  // unique column, the later one replaces the earlier one. For example, with two tracks sharing a
  // unique value, only the second track's data remains after the call.
  @Override
  public void insertOrReplace(final List<LocationTrack> locationTracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationTrack_1.insert(locationTracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle() runs the UPDATE once for the given object. The number of changed rows is discarded,
  // so the caller cannot tell a missing row from a successful update.
  @Override
  public void update(final LocationTrack locationTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocationTrack.handle(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes at most the rows whose ID equals id. A null id binds NULL, which equals nothing, so no
  // row is deleted.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. It is released
    // after endTransaction in the same finally block, so it is returned to the pool even when the
    // delete throws.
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
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // The SQL is built per call because the number of placeholders depends on the size of the set.
  // For example, three ids produce "DELETE FROM location_track_table WHERE ID IN (?,?,?)".
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM location_track_table WHERE ID IN (");
    // A null set throws a NullPointerException here, before any SQL is built. An empty set adds no
    // placeholders, giving "IN ()", which SQLite accepts and which matches no row.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call instead of being taken from a shared statement, since the SQL
    // text changes with the set size. A set larger than SQLite's host-parameter limit makes this
    // compile fail.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Bind indexes follow the set's iteration order and rise by one per element. Since an IN test
    // ignores order, any iteration order deletes the same rows.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens outside the transaction; only the execution runs inside it, so a failed
    // delete rolls back as a whole.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table for every mission in one statement. After the commit, the table's
  // invalidation reruns every LiveData created by this class.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in the finally block,
    // after endTransaction has run.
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

  // Deletes every track of one mission. A null missionId binds NULL and deletes nothing, because
  // MISSION_ID = NULL is never true.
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

  // Returns the track whose ID equals id, or null when no row matches. If several rows matched,
  // only the first one the cursor yields would be returned.
  @Override
  public LocationTrack getById(final String id) {
    final String _sql = "SELECT * FROM location_track_table WHERE ID = ?";
    // Takes a pooled query object sized for one argument. It must be released exactly once, which
    // the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The suspending-transaction check runs after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    // Runs the query at once on the calling thread and returns a cursor that this method owns and
    // must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All thirteen column indexes are looked up by name once, before the row is read.
      // getColumnIndexOrThrow throws if a column is missing, so a schema that drops or renames a
      // column fails here instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final LocationTrack _result;
      // An empty result leaves moveToFirst false, and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        // Each object-typed column is tested with isNull first, because getLong and getDouble
        // return primitives and cannot express NULL.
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
        final String _tmpMemberUsername;
        if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
          _tmpMemberUsername = null;
        } else {
          _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        }
        final String _tmpMemberType_1;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmpMemberType_1 = null;
        } else {
          _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
        // The stored text becomes a MemberType only through the converter. A NULL column hands
        // null to stringValueToMemberType.
        _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
        final Long _tmpTimestamp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp_1 = null;
        } else {
          _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final java.time.Instant _tmpTimestamp;
        // The raw Long, possibly null, is turned into an Instant by longToInstant, the partner of
        // instantValue on the write side.
        _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        // The stored text is parsed back into a Location by the converter, whatever format
        // locationToStringValue wrote.
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        // Read with getInt and no null check, matching the write side, which always stores a
        // number here.
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        // Any nonzero value reads as true: 1 gives true and 0 gives false.
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        // The arguments are positional and must follow the parameter order of LocationTrack's
        // constructor. Swapping two values of the same type, such as speed and course, would
        // compile but store the values in the wrong fields.
        _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a converter throws part way
      // through the row.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the id once and returns a LiveData whose value is the matching track or null. Whenever
  // location_track_table changes while the LiveData is active, the same query runs again and emits
  // the fresh result.
  @Override
  public LiveData<LocationTrack> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM location_track_table WHERE ID = ?";
    // The query object is bound here, outside the Callable, and reused for every rerun. It
    // therefore keeps the id value from this call for its whole life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Passing the single table name makes any write to location_track_table trigger a rerun, even
    // a write to an unrelated row. The false argument runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<LocationTrack>() {
      @Override
      public LocationTrack call() throws Exception {
        // call() is run by the LiveData, not on the caller's thread, so this path has no
        // suspending-transaction check.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final LocationTrack _result;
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
            final String _tmpMemberUsername;
            if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
              _tmpMemberUsername = null;
            } else {
              _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            }
            final String _tmpMemberType_1;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmpMemberType_1 = null;
            } else {
              _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
            final Long _tmpTimestamp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp_1 = null;
            } else {
              _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final java.time.Instant _tmpTimestamp;
            _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query has to survive for the next
          // invalidation, so releasing it here would break later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the tracks whose ID is in ids, in the order the database yields them. Ids with no row
  // are simply absent, so the list can be shorter than the set and is empty, never null, when
  // nothing matches.
  @Override
  public List<LocationTrack> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM location_track_table WHERE ID IN (");
    // A null set throws a NullPointerException at size(). An empty set yields "IN ()" and an empty
    // list.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per placeholder. For example, {"a", "b"} builds "SELECT * FROM
    // location_track_table WHERE ID IN (?,?)" and acquires a query sized for 2.
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each element at the next index starting at 1. A null element binds NULL, which matches
    // no row.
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
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // Presized to the cursor's row count so that adding the rows never grows the list.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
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
        final String _tmpMemberUsername;
        if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
          _tmpMemberUsername = null;
        } else {
          _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        }
        final String _tmpMemberType_1;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmpMemberType_1 = null;
        } else {
          _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
        final Long _tmpTimestamp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp_1 = null;
        } else {
          _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final java.time.Instant _tmpTimestamp;
        _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the set's current elements into the query once. Adding to or removing from the Set after
  // this call does not change what the LiveData queries on later reruns.
  @Override
  public LiveData<List<LocationTrack>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM location_track_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSizeIds;
    // The pooled query is sized to the set exactly as in getByIds. Here it stays held by the
    // Callable instead of being released after one read.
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
    // The result is recomputed in full on every change to the table. A change to any track, even
    // one outside ids, triggers a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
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
            final String _tmpMemberUsername;
            if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
              _tmpMemberUsername = null;
            } else {
              _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            }
            final String _tmpMemberType_1;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmpMemberType_1 = null;
            } else {
              _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
            final Long _tmpTimestamp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp_1 = null;
            } else {
              _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final java.time.Instant _tmpTimestamp;
            _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each rerun, while the bound query stays for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Finds a track by exact mission id and a user name compared without regard to letter case. With
  // no ORDER BY, if several rows match, which one is returned is up to SQLite.
  @Override
  public LocationTrack getByMissionAndUser(final String missionId, final String userName) {
    // UPPER on both sides makes the name match case-insensitive. For example, a stored "Unit7" and
    // an argument "UNIT7" both become "UNIT7" and match. MISSION_ID stays an exact comparison.
    final String _sql = "SELECT * FROM location_track_table WHERE MISSION_ID = ? AND UPPER(USER_NAME) = UPPER(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The second placeholder is set by index directly, since the two arguments bind to fixed
    // positions.
    _argIndex = 2;
    // A null userName binds NULL. UPPER(NULL) is NULL, so the comparison is never true and the
    // method returns null, just as a null missionId does.
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final LocationTrack _result;
      // Only the first matching row is converted; any further matches are left unread.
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
        final String _tmpMemberUsername;
        if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
          _tmpMemberUsername = null;
        } else {
          _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        }
        final String _tmpMemberType_1;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmpMemberType_1 = null;
        } else {
          _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
        final Long _tmpTimestamp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp_1 = null;
        } else {
          _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final java.time.Instant _tmpTimestamp;
        _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live form of getByMissionAndUser. Both arguments are bound once, and each change to the table
  // reruns the case-insensitive lookup and emits the current first match or null.
  @Override
  public LiveData<LocationTrack> getByMissionAndUserLiveData(final String missionId, final String userName) {
    final String _sql = "SELECT * FROM location_track_table WHERE MISSION_ID = ? AND UPPER(USER_NAME) = UPPER(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    _argIndex = 2;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    // The tracked table is the only trigger. Changes that leave this mission and user's row
    // untouched still cause a rerun and a fresh emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<LocationTrack>() {
      @Override
      public LocationTrack call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final LocationTrack _result;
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
            final String _tmpMemberUsername;
            if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
              _tmpMemberUsername = null;
            } else {
              _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            }
            final String _tmpMemberType_1;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmpMemberType_1 = null;
            } else {
              _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
            final Long _tmpTimestamp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp_1 = null;
            } else {
              _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final java.time.Instant _tmpTimestamp;
            _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the two-argument query only when the Callable is collected, after the LiveData
        // can no longer rerun it.
        _statement.release();
      }
    });
  }

  // Reads every track of every mission into memory at once. With no ORDER BY, the order of the
  // list is not defined.
  @Override
  public List<LocationTrack> getAll() {
    final String _sql = "SELECT * FROM location_track_table";
    // Acquired with zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // Sized from getCount, which is 0 for an empty table, so the method returns an empty list
      // and never null.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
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
        final String _tmpMemberUsername;
        if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
          _tmpMemberUsername = null;
        } else {
          _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        }
        final String _tmpMemberType_1;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmpMemberType_1 = null;
        } else {
          _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
        final Long _tmpTimestamp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp_1 = null;
        } else {
          _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final java.time.Instant _tmpTimestamp;
        _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live form of getAll. Each change anywhere in the table rebuilds the whole list, so the cost of
  // each rerun grows with the number of rows.
  @Override
  public LiveData<List<LocationTrack>> getAllLiveData() {
    final String _sql = "SELECT * FROM location_track_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The zero-argument query is never rebound, so every rerun is the same full-table read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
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
            final String _tmpMemberUsername;
            if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
              _tmpMemberUsername = null;
            } else {
              _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            }
            final String _tmpMemberType_1;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmpMemberType_1 = null;
            } else {
              _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
            final Long _tmpTimestamp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp_1 = null;
            } else {
              _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final java.time.Instant _tmpTimestamp;
            _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the zero-argument query when the Callable is collected, as in the other live
        // queries.
        _statement.release();
      }
    });
  }

  // Returns every track of one mission, matched exactly on MISSION_ID. A null missionId returns an
  // empty list, because MISSION_ID = NULL is never true.
  @Override
  public List<LocationTrack> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM location_track_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The check runs after the mission id is bound and before the database is queried.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // Presized from the row count, so a mission with no tracks gives an empty list.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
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
        final String _tmpMemberUsername;
        if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
          _tmpMemberUsername = null;
        } else {
          _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        }
        final String _tmpMemberType_1;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmpMemberType_1 = null;
        } else {
          _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
        final Long _tmpTimestamp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp_1 = null;
        } else {
          _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final java.time.Instant _tmpTimestamp;
        _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live form of getAllByMissionId. Tracking is per table, not per mission, so writes to other
  // missions' tracks also rerun this query and emit an equal list.
  @Override
  public LiveData<List<LocationTrack>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM location_track_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The mission id bound above stays fixed for the life of this LiveData; a different mission
    // needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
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
            final String _tmpMemberUsername;
            if (_cursor.isNull(_cursorIndexOfMemberUsername)) {
              _tmpMemberUsername = null;
            } else {
              _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            }
            final String _tmpMemberType_1;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmpMemberType_1 = null;
            } else {
              _tmpMemberType_1 = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToMemberType(_tmpMemberType_1);
            final Long _tmpTimestamp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp_1 = null;
            } else {
              _tmpTimestamp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final java.time.Instant _tmpTimestamp;
            _tmpTimestamp = __converters.longToInstant(_tmpTimestamp_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every rerun, even when building a LocationTrack throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The one-argument query goes back to the pool only when this Callable is collected.
        _statement.release();
      }
    });
  }

  // Returns an empty list because Converters is created directly in a field initializer, so the
  // database has no converter instances to supply to this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
