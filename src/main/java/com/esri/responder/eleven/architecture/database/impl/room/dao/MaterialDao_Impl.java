/*
 * Moves Material objects in and out of material_table through one shared RoomDatabase. The
 * constructor builds the statement holders once: two insertion adapters that differ only in
 * conflict handling, one update adapter, and three reusable delete statements. The write methods
 * borrow these inside a transaction and hand them back. Reads build or borrow a RoomSQLiteQuery,
 * open a cursor, and rebuild each row through the same nine-column mapping, with dates and file
 * type passing through the shared Converters instance. The LiveData variants wrap that mapping in
 * a Callable that Room's invalidation tracker re-runs after writes to material_table.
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

import com.esri.responder.eleven.architecture.database.entity.mission.Material;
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
 * Room implementation of MaterialDao over material_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialDao_Impl implements MaterialDao {
  // Database that every statement here is compiled against and every transaction is opened on. All
  // the adapters and shared statements below are bound to it at construction.
  private final RoomDatabase __db;

  // Plain insert adapter running INSERT OR ABORT. A row that breaks a table constraint, such as a
  // uniqueness rule, stops the statement with an exception instead of overwriting anything.
  private final EntityInsertionAdapter<Material> __insertionAdapterOfMaterial;

  // Uses the same nine-column binding as __insertionAdapterOfMaterial but runs INSERT OR REPLACE.
  // Only the two insertOrReplace overloads use it.
  private final EntityInsertionAdapter<Material> __insertionAdapterOfMaterial_1;

  // One Converters instance shared by every bind and every read in this class, so writes and reads
  // go through the same Instant and FileType conversions.
  private final Converters __converters = new Converters();

  // Full-row update keyed by id. Its bind fills ten arguments, and the tenth is the id used in the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Material> __updateAdapterOfMaterial;

  // Reusable compiled DELETE for one id. A caller acquires it, binds argument 1, and must release
  // it afterwards so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable compiled DELETE with no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable compiled DELETE that takes one mission id per call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Only builds statement holders; no SQL runs here. Room compiles each createQuery string when
  // its holder is first acquired, so an SQL error in these strings surfaces on the first write
  // that uses it, not at construction.
  public MaterialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterial = new EntityInsertionAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes what each placeholder means: position 1 is id and position 9 is
        // isUnread, and bind below must fill them in exactly this order. Adding a column means
        // changing this list, the VALUES count and every bind method together.
        return "INSERT OR ABORT INTO `material_table` (`id`,`MISSION_ID`,`title`,`description`,`createdDate`,`modifiedDate`,`type`,`fileSizeBytes`,`isUnread`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
        // A null field binds SQL NULL explicitly. A Material with no id or title is still sent as
        // a row with NULL in those columns, and the table's own constraints decide whether that is
        // accepted.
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
        final Long _tmpCreatedDate;
        // The converter turns the date into a Long. A null result becomes NULL in createdDate;
        // otherwise the number is stored as an integer.
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpModifiedDate);
        }
        final String _tmpType;
        // File type is stored in the converter's string form and read back with
        // stringValueToFileType. Those two converter methods must stay inverses of each other, or
        // rows will come back with a different type than was written.
        _tmpType = __converters.fileTypeToStringValue(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpType);
        }
        // fileSizeBytes is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(8, value.getFileSizeBytes());
        final int _tmpIsUnread;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers treat any
        // non-zero value as true.
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(9, _tmpIsUnread);
      }
    };
    // Second insertion adapter, built exactly like the first except for its conflict rule.
    this.__insertionAdapterOfMaterial_1 = new EntityInsertionAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        // Under SQLite's REPLACE rule, an existing row that conflicts is deleted before the new
        // row is inserted. Nothing from the old row is merged in; every column comes from the new
        // Material.
        return "INSERT OR REPLACE INTO `material_table` (`id`,`MISSION_ID`,`title`,`description`,`createdDate`,`modifiedDate`,`type`,`fileSizeBytes`,`isUnread`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // This binding repeats the ABORT adapter position for position. Change both together, or the
      // two insert paths will write different columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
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
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpModifiedDate);
        }
        final String _tmpType;
        _tmpType = __converters.fileTypeToStringValue(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpType);
        }
        stmt.bindLong(8, value.getFileSizeBytes());
        final int _tmpIsUnread;
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(9, _tmpIsUnread);
      }
    };
    // Update adapter. Its handle method runs one UPDATE per object, binding the row values plus
    // the key.
    this.__updateAdapterOfMaterial = new EntityDeletionOrUpdateAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the object. The WHERE clause also reads
        // value.getId(), so only the row whose id equals the object's current id is touched. An
        // object whose id no longer matches any row updates nothing.
        return "UPDATE OR ABORT `material_table` SET `id` = ?,`MISSION_ID` = ?,`title` = ?,`description` = ?,`createdDate` = ?,`modifiedDate` = ?,`type` = ?,`fileSizeBytes` = ?,`isUnread` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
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
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpCreatedDate);
        }
        final Long _tmpModifiedDate;
        _tmpModifiedDate = __converters.instantValue(value.getModifiedDate());
        if (_tmpModifiedDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpModifiedDate);
        }
        final String _tmpType;
        _tmpType = __converters.fileTypeToStringValue(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpType);
        }
        stmt.bindLong(8, value.getFileSizeBytes());
        final int _tmpIsUnread;
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(9, _tmpIsUnread);
        // This tenth argument feeds WHERE `id` = ?. A null id binds NULL, and id = NULL is never
        // true in SQL, so such an update matches zero rows.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Upper-case ID still matches the id column because SQLite compares column names
        // case-insensitively. Binding NULL removes nothing, since ID = NULL never holds.
        final String _query = "DELETE FROM material_table WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of material_table is removed, across all
        // missions.
        final String _query = "DELETE FROM material_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every material of one mission. A mission with no rows is not an error;
        // executeUpdateDelete simply reports zero changes.
        final String _query = "DELETE FROM material_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Material material) {
    // Room's check that rejects this blocking call when the current thread is inside a suspending
    // transaction. Every public method here makes it before touching the database.
    __db.assertNotSuspendingTransaction();
    // Every write here runs in the same order: begin, run, mark successful, end.
    // setTransactionSuccessful is reached only after the statement succeeds. If the statement
    // throws, the flag is never set and endTransaction in finally rolls the transaction back.
    __db.beginTransaction();
    try {
      // On a conflict the ABORT insert throws. The exception skips setTransactionSuccessful and
      // leaves the table unchanged.
      __insertionAdapterOfMaterial.insert(material);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs form. All materials are written inside one transaction, so if any single insert
  // throws, no earlier row from the same call remains. An empty array opens and commits an empty
  // transaction.
  @Override
  public void insertOrReplace(final Material... materials) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the array, reusing one compiled statement and rebinding it for each
      // element. When two elements conflict on a unique column, the later one wins because it
      // replaces the row the earlier one wrote.
      __insertionAdapterOfMaterial_1.insert(materials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the same batch. The list's iteration order decides which element wins a conflict.
  @Override
  public void insertOrReplace(final List<Material> materials) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterial_1.insert(materials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Material material) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but that count is not passed back to the caller. An
      // object with no matching row completes without error.
      __updateAdapterOfMaterial.handle(material);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding. It must be given back in finally, even if
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens outside the transaction; only the single DELETE runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement returns for reuse
      // whether the delete succeeded or threw.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM material_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    // The SQL text is built fresh on each call because the number of placeholders depends on the
    // set's size. For ids {"a", "b"} the text becomes DELETE FROM material_table WHERE ID IN
    // (?,?), and arguments 1 and 2 take the ids in the set's iteration order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database rather than through a SharedSQLiteStatement, because the
    // SQL text changes with the set size and one cached holder could not serve every size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // _argIndex starts at 1 because SQLite placeholders are numbered from 1. It advances once per
    // element, so the n-th element of the iteration fills the n-th placeholder.
    for (String _item : ids) {
      if (_item == null) {
        // A null element binds NULL, which matches no row inside IN. It removes nothing, while the
        // other ids in the set are still deleted.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release sequence as deleteById, with nothing to
    // bind.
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
    // A null mission id binds NULL and deletes no rows. That includes rows whose MISSION_ID is
    // itself NULL, because NULL = NULL is not true in SQL.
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

  // Blocking read of at most one row. With no matching row it returns null. If several rows shared
  // the id, only the first row the cursor yields would be returned.
  @Override
  public Material getById(final String id) {
    final String _sql = "SELECT * FROM material_table WHERE ID = ?";
    // Borrows a pooled query with room for one argument. It is released in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag means the cursor is used as returned, without the optional in-memory copy,
    // and no cancellation signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the column order of SELECT *. A renamed or missing column throws here
      // instead of returning misplaced data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final Material _result;
      // moveToFirst is false on an empty cursor, and that is the only path to a null result.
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
        final Long _tmpCreatedDate_1;
        // The NULL check comes before getLong, so a missing date reaches longToInstant as null
        // instead of as a number. The converter then decides what Instant, if any, it becomes.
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
        final String _tmpType_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType_1 = null;
        } else {
          _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
        // type is read as text and turned back into a FileType by the converter. A NULL column
        // reaches the converter as null.
        _tmpType = __converters.stringValueToFileType(_tmpType_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false, matching what
        // the adapters write.
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        // Constructor arguments follow the insert column order: id, mission id, title,
        // description, created, modified, type, size, unread flag.
        _result = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both steps run even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No query runs here. The query object is bound now, and the Callable runs it later whenever the
  // LiveData is active and material_table changes. The id is fixed at this moment, so observing a
  // different id needs a new LiveData.
  @Override
  public LiveData<Material> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM material_table WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Watches the whole material_table, not only this row. Any write to the table re-runs the
    // query and emits the row again, or null once it is gone. The false flag means the Callable
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material_table"}, false, new Callable<Material>() {
      @Override
      public Material call() throws Exception {
        // Room runs this on a background executor for each refresh. The same _statement is reused
        // on every run, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final Material _result;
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
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
            _tmpType = __converters.stringValueToFileType(_tmpType_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            _result = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the query object must stay valid for later
          // runs.
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool when the Callable itself is garbage-collected,
      // which ends its use across all runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking batch read. The arguments come from a Set, so they hold no duplicates. Rows come back
  // in whatever order SQLite returns them, not in the set's order.
  @Override
  public List<Material> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM material_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the set size, since no fixed arguments come before the list. A
    // set of three ids acquires a query with room for three bindings.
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
    // All binding is done before the check; nothing touches the database until DBUtil.query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      // Capacity comes from getCount, so the list does not grow during the loop. An empty cursor
      // gives an empty list, never null.
      final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits every row exactly once and
      // skips the body when there are none.
      while(_cursor.moveToNext()) {
        final Material _item;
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
        final String _tmpType_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType_1 = null;
        } else {
          _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
        _tmpType = __converters.stringValueToFileType(_tmpType_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the same IN-list query as getByIds and binds it once, at call time. The set's contents
  // are copied into the query now, so later changes to the set do not change what the LiveData
  // observes.
  @Override
  public LiveData<List<Material>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM material_table WHERE ID IN (");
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
    // Re-runs on any change to material_table, including rows outside the id set, and emits a
    // fresh list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material_table"}, false, new Callable<List<Material>>() {
      @Override
      public List<Material> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Material _item;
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
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
            _tmpType = __converters.stringValueToFileType(_tmpType_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is collected, as in getByIdLiveData, so the
      // query is tied to the Callable's lifetime rather than to a single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every row of the table into memory in one call. The list may be empty but is never null.
  @Override
  public List<Material> getAll() {
    final String _sql = "SELECT * FROM material_table";
    // With zero arguments, the pooled query needs no binding before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Material _item;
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
        final String _tmpType_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType_1 = null;
        } else {
          _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
        _tmpType = __converters.stringValueToFileType(_tmpType_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData over the full table, re-queried on every change. Each emission is a complete new
  // list, not a diff of the previous one.
  @Override
  public LiveData<List<Material>> getAllLiveData() {
    final String _sql = "SELECT * FROM material_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"material_table"}, false, new Callable<List<Material>>() {
      @Override
      public List<Material> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Material _item;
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
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
            _tmpType = __converters.stringValueToFileType(_tmpType_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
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

  @Override
  public List<Material> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM material_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null missionId binds NULL and yields an empty list, even when rows are stored with a NULL
    // mission id.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Material _item;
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
        final String _tmpType_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType_1 = null;
        } else {
          _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
        _tmpType = __converters.stringValueToFileType(_tmpType_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The mission id is bound once here, so every re-run triggered by a change to material_table
  // queries that same mission.
  @Override
  public LiveData<List<Material>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM material_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"material_table"}, false, new Callable<List<Material>>() {
      @Override
      public List<Material> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Material _item;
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
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpType;
            _tmpType = __converters.stringValueToFileType(_tmpType_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            _item = new Material(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpType,_tmpFileSizeBytes,_tmpIsUnread);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query bound to this mission id to the pool once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no converter classes that must be supplied from outside; this class creates its own
  // Converters instance in __converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
