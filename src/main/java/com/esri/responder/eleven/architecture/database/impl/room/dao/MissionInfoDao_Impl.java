/*
 * Stores MissionInfo objects as rows of mission_arcgis_info_table and rebuilds them from rows,
 * using Room's SQLite wrappers. Writes use three entity adapters (an insert that aborts on
 * conflict, an insert that replaces, and an update keyed on MISSION_ID) and three reusable delete
 * statements. A write that throws never reaches setTransactionSuccessful, so its changes roll
 * back. Reads bind their arguments into a pooled RoomSQLiteQuery, find each column's index by
 * name, and rebuild MissionInfo field by field, passing mapIds, config and channels through one
 * shared Converters instance. The LiveData variants give the same bound query to the invalidation
 * tracker, which reruns it after the table changes. The SQL of each method, not its name, decides
 * whether it filters on MISSION_ID or GROUP_ID.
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

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo;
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
 * Room implementation of MissionInfoDao over mission_arcgis_info_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionInfoDao_Impl implements MissionInfoDao {
  // Database every operation goes through: it opens and ends the transactions, compiles the ad hoc
  // IN-list statement, runs cursors, and supplies the invalidation tracker behind the LiveData
  // queries.
  private final RoomDatabase __db;

  // Adapter behind insert() only; its SQL uses OR ABORT, so a row that breaks a constraint makes
  // the call throw instead of overwriting anything.
  private final EntityInsertionAdapter<MissionInfo> __insertionAdapterOfMissionInfo;

  // Adapter behind both insertOrReplace overloads. Its bind logic matches
  // __insertionAdapterOfMissionInfo column for column, and only the conflict clause differs, so a
  // change to the column list must be made in both.
  private final EntityInsertionAdapter<MissionInfo> __insertionAdapterOfMissionInfo_1;

  // One Converters instance shared by every bind and every read. It turns the mapIds set, the
  // config object and the channels set into single text columns, and turns them back when reading.
  // Its null handling decides what an absent column becomes on each side.
  private final Converters __converters = new Converters();

  // Adapter behind update(). It rewrites all eighteen columns of the row whose MISSION_ID equals
  // the object's own mission id.
  private final EntityDeletionOrUpdateAdapter<MissionInfo> __updateAdapterOfMissionInfo;

  // Reusable delete statement for deleteById. Despite the field's name, its SQL filters on
  // GROUP_ID, so it removes every row of one group rather than one mission.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement that empties the whole table; it takes no arguments, so nothing is bound
  // before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that removes every row whose MISSION_ID matches the single bound argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Builds every adapter and shared statement against the same database. Each one supplies its SQL
  // through createQuery and has it compiled when it is first acquired, so constructing the DAO
  // runs no SQL.
  public MissionInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissionInfo = new EntityInsertionAdapter<MissionInfo>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: MISSION_ID is 1 and rawStatus is 18,
        // and bind below must use exactly these indexes. OR ABORT makes a constraint conflict fail
        // the statement; the exception then escapes insert() before the transaction is marked
        // successful.
        return "INSERT OR ABORT INTO `mission_arcgis_info_table` (`MISSION_ID`,`snippet`,`owner`,`thumbnail`,`capabilities`,`created`,`GROUP_ID`,`description`,`licenseInfo`,`type`,`title`,`currentVersion`,`folderId`,`mapIds`,`modified`,`config`,`channels`,`rawStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionInfo value) {
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSnippet());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCapabilities());
        }
        // created is a primitive long, so it can never be null and is bound directly with no NULL
        // branch; any default such as 0 is stored as is.
        stmt.bindLong(6, value.getCreated());
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLicenseInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLicenseInfo());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCurrentVersion());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderId());
        }
        final String _tmpMapIds;
        // The converter flattens the Set of map ids into one string. When it returns null, the
        // branch below stores NULL instead of an empty text value.
        _tmpMapIds = __converters.setOfStringToStringValue(value.getMapIds());
        if (_tmpMapIds == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpMapIds);
        }
        if (value.getModified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModified());
        }
        final String _tmpConfig;
        // Config is stored as converter text in column 16. The reads below pass that text, or
        // null, back through stringValueToConfig, so the two conversions must stay inverse for a
        // value to survive a save and a load.
        _tmpConfig = __converters.configToStringValue(value.getConfig());
        if (_tmpConfig == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpConfig);
        }
        final String _tmpChannels;
        // The channel set becomes one string in column 17. The null check below is on the
        // converted string, not on the original set, so it is the converter that decides whether
        // an empty or missing set becomes NULL.
        _tmpChannels = __converters.setOfChannelToStringValue(value.getChannels());
        if (_tmpChannels == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpChannels);
        }
        if (value.getRawStatus() == null) {
          stmt.bindNull(18);
        } else {
          // rawStatus takes the last placeholder, 18. Adding a column means extending the INSERT
          // column list, the VALUES list and this sequence together.
          stmt.bindString(18, value.getRawStatus());
        }
      }
    };
    this.__insertionAdapterOfMissionInfo_1 = new EntityInsertionAdapter<MissionInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a uniqueness
        // constraint and insert this one in its place. Fields left null on the new object
        // therefore overwrite stored values; they are not merged.
        return "INSERT OR REPLACE INTO `mission_arcgis_info_table` (`MISSION_ID`,`snippet`,`owner`,`thumbnail`,`capabilities`,`created`,`GROUP_ID`,`description`,`licenseInfo`,`type`,`title`,`currentVersion`,`folderId`,`mapIds`,`modified`,`config`,`channels`,`rawStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionInfo value) {
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSnippet());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCapabilities());
        }
        // The creation time is again bound unconditionally as a long at position 6, so a
        // replacement row always carries the new object's created value.
        stmt.bindLong(6, value.getCreated());
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLicenseInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLicenseInfo());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCurrentVersion());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderId());
        }
        final String _tmpMapIds;
        // The map id set is converted the same way as for the aborting insert, so both insert
        // paths store identical text for the same set.
        _tmpMapIds = __converters.setOfStringToStringValue(value.getMapIds());
        if (_tmpMapIds == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpMapIds);
        }
        if (value.getModified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModified());
        }
        final String _tmpConfig;
        _tmpConfig = __converters.configToStringValue(value.getConfig());
        if (_tmpConfig == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpConfig);
        }
        final String _tmpChannels;
        _tmpChannels = __converters.setOfChannelToStringValue(value.getChannels());
        if (_tmpChannels == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpChannels);
        }
        if (value.getRawStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRawStatus());
        }
      }
    };
    this.__updateAdapterOfMissionInfo = new EntityDeletionOrUpdateAdapter<MissionInfo>(__db) {
      @Override
      public String createQuery() {
        // All eighteen columns are rewritten, including MISSION_ID itself, with the WHERE clause
        // keyed on MISSION_ID. Because placeholders 1 and 19 get the same value, the key never
        // changes. A null mission id makes the WHERE clause NULL, so no row is touched and no
        // error is raised.
        return "UPDATE OR ABORT `mission_arcgis_info_table` SET `MISSION_ID` = ?,`snippet` = ?,`owner` = ?,`thumbnail` = ?,`capabilities` = ?,`created` = ?,`GROUP_ID` = ?,`description` = ?,`licenseInfo` = ?,`type` = ?,`title` = ?,`currentVersion` = ?,`folderId` = ?,`mapIds` = ?,`modified` = ?,`config` = ?,`channels` = ?,`rawStatus` = ? WHERE `MISSION_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionInfo value) {
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSnippet());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCapabilities());
        }
        // The primitive created value is always written, so an update cannot leave the stored
        // creation time unchanged; the object must carry the value it should keep.
        stmt.bindLong(6, value.getCreated());
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLicenseInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLicenseInfo());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCurrentVersion());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderId());
        }
        final String _tmpMapIds;
        _tmpMapIds = __converters.setOfStringToStringValue(value.getMapIds());
        if (_tmpMapIds == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpMapIds);
        }
        if (value.getModified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModified());
        }
        final String _tmpConfig;
        // An update replaces the stored config text with whatever the converter gives for the
        // object's current config, including NULL when it returns null.
        _tmpConfig = __converters.configToStringValue(value.getConfig());
        if (_tmpConfig == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpConfig);
        }
        final String _tmpChannels;
        _tmpChannels = __converters.setOfChannelToStringValue(value.getChannels());
        if (_tmpChannels == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpChannels);
        }
        if (value.getRawStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRawStatus());
        }
        if (value.getMissionId() == null) {
          // The WHERE argument repeats the object's own mission id. Example: an object with
          // mission id M updates the row stored under M and cannot move that row to another key.
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMissionId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on GROUP_ID. With groups holding several rows, one call can remove many
        // missions.
        final String _query = "DELETE FROM mission_arcgis_info_table WHERE GROUP_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Without a WHERE clause every row goes, and the transaction around it makes the emptying
        // all or nothing.
        final String _query = "DELETE FROM mission_arcgis_info_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on MISSION_ID with one placeholder; rows with other mission ids are untouched.
        final String _query = "DELETE FROM mission_arcgis_info_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MissionInfo item) {
    // Rejects the call when the thread is inside one of Room's suspending transactions, where this
    // blocking call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict throws here under OR ABORT, skipping setTransactionSuccessful; the
      // finally block still ends the transaction, which then rolls back.
      __insertionAdapterOfMissionInfo.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final MissionInfo... missions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement, binding and executing it once per element in
      // array order. When two elements conflict with each other, the later one replaces the
      // earlier one.
      __insertionAdapterOfMissionInfo_1.insert(missions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<MissionInfo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are written in list order, so when two collide under OR REPLACE the last one is
      // the row left in the table.
      __insertionAdapterOfMissionInfo_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MissionInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is discarded here, so a caller
      // cannot tell whether any row matched.
      __updateAdapterOfMissionInfo.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // Acquiring the shared statement reuses its compiled form when no other caller holds it.
    // Arguments are bound before the transaction starts, and the statement must go back through
    // release so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; it is ignored, so deleting a group
      // that has no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement goes back to
      // reuse even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final Set<String> groupIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM mission_arcgis_info_table WHERE GROUP_ID IN (");
    // The size is read before building the placeholders, so a null set throws a
    // NullPointerException before anything is compiled or deleted.
    final int _inputSizeGroupIds = groupIds.size();
    // One placeholder is written per element, separated by commas. Example: three group ids give
    // "DELETE ... WHERE GROUP_ID IN (?,?,?)". An empty set gives "IN ()" with nothing bound.
    // SQLite also limits how many host parameters one statement may hold, so a very large set
    // fails when compiled.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeGroupIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on the spot rather than taken from a shared one, since its text
    // changes with the set's size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding follows the set's iteration order from index 1, one index per element, so indexes 1
    // to size line up with the placeholders. A null element binds NULL, which matches no row
    // inside IN.
    for (String _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // All matching rows across every listed group disappear together or not at all, because the
      // delete runs in a single transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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
      // The number of removed rows is discarded, as in the other deletes; zero matches end
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  @Override
  public MissionInfo getById(final String id) {
    final String _sql = "SELECT * FROM mission_arcgis_info_table WHERE MISSION_ID = ?";
    // Takes a pooled query object sized for one argument. It must be released in the finally block
    // below, or it will not return to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument returns the cursor as is, without copying it, and the null argument
    // passes no cancellation signal, so the query always runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once per query instead of by position, because SELECT
      // * leaves column order to the table definition. A missing column throws here before any row
      // is read.
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
      final MissionInfo _result;
      // Only the first row is mapped. If several rows share the mission id, the others are
      // ignored; with no match the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpMissionId;
        // Each text column is null-checked first, so a stored NULL becomes a null field instead of
        // passing through getString.
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpSnippet;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _tmpSnippet = null;
        } else {
          _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpCapabilities;
        if (_cursor.isNull(_cursorIndexOfCapabilities)) {
          _tmpCapabilities = null;
        } else {
          _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        }
        final long _tmpCreated;
        // created has no null check because the field is a primitive long and MissionInfo cannot
        // hold null there.
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpLicenseInfo;
        if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
          _tmpLicenseInfo = null;
        } else {
          _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCurrentVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null;
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
        }
        final String _tmpFolderId;
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _tmpFolderId = null;
        } else {
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmpMapIds_1;
        if (_cursor.isNull(_cursorIndexOfMapIds)) {
          _tmpMapIds_1 = null;
        } else {
          // The raw text of mapIds is read first and converted afterwards, so the converter sees
          // null exactly when the column is NULL.
          _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
        }
        final java.util.Set<java.lang.String> _tmpMapIds;
        _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        final String _tmpConfig_1;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig_1 = null;
        } else {
          _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
        }
        final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
        // The config text, or null, is turned back into a MissionConfig by the same Converters
        // instance that encoded it on write.
        _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
        final String _tmpChannels_1;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels_1 = null;
        } else {
          _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
        }
        final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
        _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
        final String _tmpRawStatus;
        if (_cursor.isNull(_cursorIndexOfRawStatus)) {
          _tmpRawStatus = null;
        } else {
          _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
        }
        // The arguments must keep the order of MissionInfo's constructor parameters. Swapping two
        // adjacent String columns here would compile but store each value in the wrong field.
        _result = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws. _statement
      // must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<MissionInfo> getByIdLiveData(final String groupId) {
    final String _sql = "SELECT * FROM mission_arcgis_info_table WHERE GROUP_ID = ?";
    // The argument is bound once, when the LiveData is created. Every later rerun uses the same
    // bound value, so a different group needs a new LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The table name list tells the invalidation tracker which writes trigger a rerun, so any
    // change to mission_arcgis_info_table, matching or not, recomputes the value while observers
    // are active. The false flag runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_arcgis_info_table"}, false, new Callable<MissionInfo>() {
      @Override
      public MissionInfo call() throws Exception {
        // Unlike the synchronous reads there is no assertNotSuspendingTransaction here, because
        // the Callable runs on a background executor and not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
          final MissionInfo _result;
          // As in getById, only the first row becomes the value. With no row for the group the
          // LiveData emits null, for example after the group is deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpCapabilities;
            if (_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            }
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLicenseInfo;
            if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
              _tmpLicenseInfo = null;
            } else {
              _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCurrentVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
              _tmpCurrentVersion = null;
            } else {
              _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpMapIds_1;
            if (_cursor.isNull(_cursorIndexOfMapIds)) {
              _tmpMapIds_1 = null;
            } else {
              _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
            }
            final java.util.Set<java.lang.String> _tmpMapIds;
            _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            final String _tmpConfig_1;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig_1 = null;
            } else {
              _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
            }
            final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
            _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
            final String _tmpChannels_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmpChannels_1 = null;
            } else {
              _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
            _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
            final String _tmpRawStatus;
            if (_cursor.isNull(_cursorIndexOfRawStatus)) {
              _tmpRawStatus = null;
            } else {
              _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
            }
            // A new MissionInfo is built on every rerun, so observers receive a fresh object each
            // time the table changes, even when the data is the same.
            _result = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The query object stays bound, because the
          // next invalidation reruns it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when the Callable is finalized, so its
        // release follows garbage collection of the LiveData and not any call in this class.
        _statement.release();
      }
    });
  }

  @Override
  public List<MissionInfo> getByIds(final Set<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mission_arcgis_info_table WHERE GROUP_ID IN (");
    final int _inputSizeGroupIds = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeGroupIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders, or the pooled query would be sized
    // wrongly. Example: a set of two ids gives "IN (?,?)" and an argument count of 2.
    final int _argCount = 0 + _inputSizeGroupIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments start at index 1 and step once per element, matching the placeholders written
    // above. Null entries bind NULL and contribute no rows.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, so this method cannot be called from Room's
    // suspending transactions, which the assertion just above checks.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
      // The list is presized to the cursor's row count, so adding the rows needs no resizing.
      final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
      // moveToNext starts from before the first row, so every row is visited once, and the loop
      // never runs when nothing matched.
      while(_cursor.moveToNext()) {
        final MissionInfo _item;
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpSnippet;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _tmpSnippet = null;
        } else {
          _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpCapabilities;
        if (_cursor.isNull(_cursorIndexOfCapabilities)) {
          _tmpCapabilities = null;
        } else {
          _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpLicenseInfo;
        if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
          _tmpLicenseInfo = null;
        } else {
          _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCurrentVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null;
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
        }
        final String _tmpFolderId;
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _tmpFolderId = null;
        } else {
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmpMapIds_1;
        if (_cursor.isNull(_cursorIndexOfMapIds)) {
          _tmpMapIds_1 = null;
        } else {
          _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
        }
        final java.util.Set<java.lang.String> _tmpMapIds;
        // Each row's map ids are decoded on their own, so rows with a NULL mapIds column give
        // whatever the converter returns for null, independently of the other rows.
        _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        final String _tmpConfig_1;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig_1 = null;
        } else {
          _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
        }
        final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
        _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
        final String _tmpChannels_1;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels_1 = null;
        } else {
          _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
        }
        final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
        _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
        final String _tmpRawStatus;
        if (_cursor.isNull(_cursorIndexOfRawStatus)) {
          _tmpRawStatus = null;
        } else {
          _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
        }
        // Each row becomes its own MissionInfo; no object is reused between iterations.
        _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing and releasing in finally makes a failure in mid-list still free the cursor and the
      // pooled query, and the partial list is discarded.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MissionInfo>> getByIdsLiveData(final Set<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mission_arcgis_info_table WHERE GROUP_ID IN (");
    // A null set throws here at once, before any LiveData exists, because its size is needed to
    // build the SQL.
    final int _inputSizeGroupIds = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeGroupIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // As in getByIds, the argument count equals the placeholder count; four ids give "IN
    // (?,?,?,?)" and four arguments.
    final int _argCount = 0 + _inputSizeGroupIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Any write to the table, even one outside the requested groups, triggers a rerun, so
    // observers may receive equal lists more than once.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_arcgis_info_table"}, false, new Callable<List<MissionInfo>>() {
      @Override
      public List<MissionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
          // Each rerun builds a new list sized to that run's row count; earlier emissions are left
          // untouched.
          final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionInfo _item;
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpCapabilities;
            if (_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            }
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLicenseInfo;
            if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
              _tmpLicenseInfo = null;
            } else {
              _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCurrentVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
              _tmpCurrentVersion = null;
            } else {
              _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpMapIds_1;
            if (_cursor.isNull(_cursorIndexOfMapIds)) {
              _tmpMapIds_1 = null;
            } else {
              _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
            }
            final java.util.Set<java.lang.String> _tmpMapIds;
            _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            final String _tmpConfig_1;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig_1 = null;
            } else {
              _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
            }
            final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
            _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
            final String _tmpChannels_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmpChannels_1 = null;
            } else {
              _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
            _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
            final String _tmpRawStatus;
            if (_cursor.isNull(_cursorIndexOfRawStatus)) {
              _tmpRawStatus = null;
            } else {
              _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
            }
            _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
            _result.add(_item);
          }
          // The list is the LiveData's new value; an empty list, not null, means no listed group
          // has rows.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As with the other LiveData queries, the bound query is released only when the Callable
        // is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<MissionInfo> getAll() {
    final String _sql = "SELECT * FROM mission_arcgis_info_table";
    // The argument count is 0 because the SQL has no placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
      // Sized from the full row count, so memory use grows with the whole table.
      final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MissionInfo _item;
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpSnippet;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _tmpSnippet = null;
        } else {
          _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpCapabilities;
        if (_cursor.isNull(_cursorIndexOfCapabilities)) {
          _tmpCapabilities = null;
        } else {
          _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpLicenseInfo;
        if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
          _tmpLicenseInfo = null;
        } else {
          _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCurrentVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null;
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
        }
        final String _tmpFolderId;
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _tmpFolderId = null;
        } else {
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmpMapIds_1;
        if (_cursor.isNull(_cursorIndexOfMapIds)) {
          _tmpMapIds_1 = null;
        } else {
          _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
        }
        final java.util.Set<java.lang.String> _tmpMapIds;
        _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        final String _tmpConfig_1;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig_1 = null;
        } else {
          _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
        }
        final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
        _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
        final String _tmpChannels_1;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels_1 = null;
        } else {
          _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
        }
        final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
        _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
        final String _tmpRawStatus;
        if (_cursor.isNull(_cursorIndexOfRawStatus)) {
          _tmpRawStatus = null;
        } else {
          _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
        }
        _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
        _result.add(_item);
      }
      // Rows come back in SQLite's order for an unfiltered scan; the code imposes no ordering.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released even when reading fails partway.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MissionInfo>> getAllLiveData() {
    final String _sql = "SELECT * FROM mission_arcgis_info_table";
    // No arguments are bound, so this query object can be rerun unchanged for the life of the
    // LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only mission_arcgis_info_table, so changes to other tables never trigger a rerun of
    // this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_arcgis_info_table"}, false, new Callable<List<MissionInfo>>() {
      @Override
      public List<MissionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
          // A fresh list is built on each rerun, so observers never see a list that is modified
          // after it was emitted.
          final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionInfo _item;
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpCapabilities;
            if (_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            }
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLicenseInfo;
            if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
              _tmpLicenseInfo = null;
            } else {
              _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCurrentVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
              _tmpCurrentVersion = null;
            } else {
              _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpMapIds_1;
            if (_cursor.isNull(_cursorIndexOfMapIds)) {
              _tmpMapIds_1 = null;
            } else {
              _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
            }
            final java.util.Set<java.lang.String> _tmpMapIds;
            _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            final String _tmpConfig_1;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig_1 = null;
            } else {
              _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
            }
            final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
            _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
            final String _tmpChannels_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmpChannels_1 = null;
            } else {
              _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
            _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
            final String _tmpRawStatus;
            if (_cursor.isNull(_cursorIndexOfRawStatus)) {
              _tmpRawStatus = null;
            } else {
              _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
            }
            _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing here ties the query object's return to the pool to the Callable's
        // finalization.
        _statement.release();
      }
    });
  }

  @Override
  public List<MissionInfo> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM mission_arcgis_info_table WHERE MISSION_ID = ?";
    // One argument slot is reserved for the mission id bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
      // Unlike getById, which stops at the first row, every row for the mission id is mapped here.
      final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MissionInfo _item;
        final String _tmpMissionId;
        if (_cursor.isNull(_cursorIndexOfMissionId)) {
          _tmpMissionId = null;
        } else {
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        }
        final String _tmpSnippet;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _tmpSnippet = null;
        } else {
          _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpCapabilities;
        if (_cursor.isNull(_cursorIndexOfCapabilities)) {
          _tmpCapabilities = null;
        } else {
          _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpLicenseInfo;
        if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
          _tmpLicenseInfo = null;
        } else {
          _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCurrentVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null;
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
        }
        final String _tmpFolderId;
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _tmpFolderId = null;
        } else {
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmpMapIds_1;
        if (_cursor.isNull(_cursorIndexOfMapIds)) {
          _tmpMapIds_1 = null;
        } else {
          _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
        }
        final java.util.Set<java.lang.String> _tmpMapIds;
        _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        final String _tmpConfig_1;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig_1 = null;
        } else {
          _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
        }
        final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
        _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
        final String _tmpChannels_1;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels_1 = null;
        } else {
          _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
        }
        final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
        _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
        final String _tmpRawStatus;
        if (_cursor.isNull(_cursorIndexOfRawStatus)) {
          _tmpRawStatus = null;
        } else {
          _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
        }
        _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
        _result.add(_item);
      }
      // The caller gets a list even when one row, or none, matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MissionInfo>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM mission_arcgis_info_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Reruns after any write to the table, including deleteAllByMissionId, after which the emitted
    // list is empty.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_arcgis_info_table"}, false, new Callable<List<MissionInfo>>() {
      @Override
      public List<MissionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseInfo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMapIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIds");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfRawStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rawStatus");
          // The list is presized per run from that run's cursor count.
          final List<MissionInfo> _result = new ArrayList<MissionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionInfo _item;
            final String _tmpMissionId;
            if (_cursor.isNull(_cursorIndexOfMissionId)) {
              _tmpMissionId = null;
            } else {
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpCapabilities;
            if (_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            }
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLicenseInfo;
            if (_cursor.isNull(_cursorIndexOfLicenseInfo)) {
              _tmpLicenseInfo = null;
            } else {
              _tmpLicenseInfo = _cursor.getString(_cursorIndexOfLicenseInfo);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCurrentVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
              _tmpCurrentVersion = null;
            } else {
              _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpMapIds_1;
            if (_cursor.isNull(_cursorIndexOfMapIds)) {
              _tmpMapIds_1 = null;
            } else {
              _tmpMapIds_1 = _cursor.getString(_cursorIndexOfMapIds);
            }
            final java.util.Set<java.lang.String> _tmpMapIds;
            _tmpMapIds = __converters.stringValueToSetOfString(_tmpMapIds_1);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            final String _tmpConfig_1;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig_1 = null;
            } else {
              _tmpConfig_1 = _cursor.getString(_cursorIndexOfConfig);
            }
            final com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig _tmpConfig;
            _tmpConfig = __converters.stringValueToConfig(_tmpConfig_1);
            final String _tmpChannels_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmpChannels_1 = null;
            } else {
              _tmpChannels_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            final java.util.Set<com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel> _tmpChannels;
            _tmpChannels = __converters.stringValueToSetOfChannel(_tmpChannels_1);
            final String _tmpRawStatus;
            if (_cursor.isNull(_cursorIndexOfRawStatus)) {
              _tmpRawStatus = null;
            } else {
              _tmpRawStatus = _cursor.getString(_cursorIndexOfRawStatus);
            }
            _item = new MissionInfo(_tmpMissionId,_tmpSnippet,_tmpOwner,_tmpThumbnail,_tmpCapabilities,_tmpCreated,_tmpGroupId,_tmpDescription,_tmpLicenseInfo,_tmpType,_tmpTitle,_tmpCurrentVersion,_tmpFolderId,_tmpMapIds,_tmpModified,_tmpConfig,_tmpChannels,_tmpRawStatus);
            _result.add(_item);
          }
          // Each completed run's list becomes the next LiveData value; an exception inside the run
          // ends before a value is produced.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object stays alive for reruns until this finalizer releases it.
        _statement.release();
      }
    });
  }

  // Reports no converters that must be supplied from outside the DAO, since it creates its own
  // Converters instance in __converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
