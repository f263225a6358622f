/*
 * Reads and writes attachment rows in attachment_table for an Attachment entity with six columns:
 * id, missionId, title, fileType, fileSizeInBytes and source. fileType and source pass through a
 * private Converters instance, both when bound and when read back. Writes run through statement
 * adapters or pooled shared statements inside a transaction on the shared RoomDatabase. One-shot
 * reads use a pooled RoomSQLiteQuery that is released after the cursor closes. The LiveData reads
 * bind their arguments once and hand the query to the database's invalidation tracker, which
 * reruns it whenever attachment_table changes.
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

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment;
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
 * Room implementation of AttachmentDao over attachment_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDao_Impl implements AttachmentDao {
  // All statements, transactions and invalidation tracking go through this one database, so writes
  // here notify the LiveData queries built below.
  private final RoomDatabase __db;

  // Plain insert adapter (OR ABORT): a row whose id already exists makes the insert fail.
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  // Upsert adapter (OR REPLACE): a row with an existing id replaces the old row.
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment_1;

  // Created here rather than supplied through the database builder, which is why
  // getRequiredConverters reports none.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;

  // Pooled statements that Room can reuse across calls. Each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Compiles nothing up front: every adapter and shared statement only holds its SQL until first
  // use.
  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `attachment_table` (`id`,`missionId`,`title`,`fileType`,`fileSizeInBytes`,`source`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Parameters are numbered from 1 in column order. Null strings are bound as SQL NULL,
        // because bindString does not take null.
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
        final String _tmpFileType;
        // The enum is turned into text by Converters, and a null result is stored as NULL.
        _tmpFileType = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmpFileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpFileType);
        }
        // Bound as a primitive with no null branch, so the size always has a value.
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmpSource;
        _tmpSource = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmpSource == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSource);
        }
      }
    };
    // Binds exactly like the plain insert adapter. Only the conflict clause in the SQL differs, so
    // column changes must be made in both binds.
    this.__insertionAdapterOfAttachment_1 = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `attachment_table` (`id`,`missionId`,`title`,`fileType`,`fileSizeInBytes`,`source`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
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
        final String _tmpFileType;
        _tmpFileType = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmpFileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpFileType);
        }
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmpSource;
        _tmpSource = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmpSource == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSource);
        }
      }
    };
    this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites every column, id included, and the row is matched by the same id.
        // An item whose id has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `attachment_table` SET `id` = ?,`missionId` = ?,`title` = ?,`fileType` = ?,`fileSizeInBytes` = ?,`source` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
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
        final String _tmpFileType;
        _tmpFileType = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmpFileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpFileType);
        }
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmpSource;
        _tmpSource = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmpSource == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSource);
        }
        // The seventh parameter is the WHERE id, taken from the same getter as the first, so
        // update can never move a row to a new id.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite column names are case-insensitive, so ID refers to the id column.
        final String _query = "DELETE FROM attachment_table WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment_table";
        return _query;
      }
    };
  }

  // Runs in its own transaction. If the insert throws, for example on a duplicate id under OR
  // ABORT, setTransactionSuccessful is never reached and endTransaction rolls it back.
  @Override
  public void insert(final Attachment item) {
    // Guards against blocking calls made from inside a coroutine-based transaction on this
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Attachment... attachments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment_1.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<Attachment> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses handle, which binds and runs the UPDATE once for this item inside a transaction.
  @Override
  public void update(final Attachment item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAttachment.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The id is bound before the transaction starts. A null id binds NULL, and ID = NULL matches no
  // row, so nothing is deleted.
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
      // Released after endTransaction, even when the delete throws, so the pooled statement goes
      // back to the pool for the next call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Builds the SQL per call with one placeholder per element. For ids {a, b, c} the SQL becomes
  // DELETE FROM attachment_table WHERE ID IN (?,?,?), and a, b and c are bound to parameters 1 to
  // 3 in iteration order.
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM attachment_table WHERE ID IN (");
    // A null set fails here with a NullPointerException before any SQL runs. An empty set yields
    // IN (), which SQLite accepts and which matches no rows.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh rather than pooled, because the SQL text changes with the set size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL and matches nothing. The other ids are still deleted.
      if (_item == null) {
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
    // One DELETE with no WHERE removes every attachment row in a single transaction.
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

  // Returns the row with the given id, or null when none exists. Only the first row is read, which
  // is enough because id is the key matched by the update and delete paths.
  @Override
  public Attachment getById(final String id) {
    final String _sql = "SELECT * FROM attachment_table WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Arguments are bound before the check, so a pooled query is acquired even when the check
    // throws.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly and not copied into memory first, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter. A column missing
      // from the table throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final Attachment _result;
      // moveToFirst returns false on an empty result, which leads to the null result below.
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
        final String _tmpFileType_1;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType_1 = null;
        } else {
          _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
        // The stored text, possibly null, goes through Converters. What a null or unknown string
        // becomes is decided there.
        _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
        final long _tmpFileSizeInBytes;
        // Read without a null check, matching the bind side, which always stores a value.
        _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
        final String _tmpSource_1;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource_1 = null;
        } else {
          _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
        _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
        _result = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, so the pooled query is not reused while still
      // being read.
      _statement.release();
    }
  }

  @Override
  public LiveData<Attachment> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM attachment_table WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Only attachment_table is watched. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, false, new Callable<Attachment>() {
      @Override
      public Attachment call() throws Exception {
        // The callable has no finally-release, because the bound query must survive across reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final Attachment _result;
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
            final String _tmpFileType_1;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType_1 = null;
            } else {
              _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
            _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
            final long _tmpFileSizeInBytes;
            _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
            final String _tmpSource_1;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource_1 = null;
            } else {
              _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
            _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
            _result = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only once the callable is garbage-collected, which is after the
      // LiveData and its observers are gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Attachment> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM attachment_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so each set element gets its own slot
    // in the pooled query.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      // The list is presized to the row count, so it never grows while filling.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attachment _item;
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
        final String _tmpFileType_1;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType_1 = null;
        } else {
          _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
        _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
        final long _tmpFileSizeInBytes;
        _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
        final String _tmpSource_1;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource_1 = null;
        } else {
          _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
        _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
        _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Attachment>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM attachment_table WHERE ID IN (");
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
    // Reruns the same IN query on every change to attachment_table, even changes to rows outside
    // the set, and emits a fresh list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, false, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Attachment _item;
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
            final String _tmpFileType_1;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType_1 = null;
            } else {
              _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
            _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
            final long _tmpFileSizeInBytes;
            _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
            final String _tmpSource_1;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource_1 = null;
            } else {
              _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
            _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
            _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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
  public List<Attachment> getAll() {
    final String _sql = "SELECT * FROM attachment_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attachment _item;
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
        final String _tmpFileType_1;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType_1 = null;
        } else {
          _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
        _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
        final long _tmpFileSizeInBytes;
        _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
        final String _tmpSource_1;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource_1 = null;
        } else {
          _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
        _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
        _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Attachment>> getAllLiveData() {
    final String _sql = "SELECT * FROM attachment_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, false, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Attachment _item;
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
            final String _tmpFileType_1;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType_1 = null;
            } else {
              _tmpFileType_1 = _cursor.getString(_cursorIndexOfFileType);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.enums.FileType _tmpFileType;
            _tmpFileType = __converters.stringValueToFileType(_tmpFileType_1);
            final long _tmpFileSizeInBytes;
            _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
            final String _tmpSource_1;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource_1 = null;
            } else {
              _tmpSource_1 = _cursor.getString(_cursorIndexOfSource);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source _tmpSource;
            _tmpSource = __converters.stringValueToAttachmentSource(_tmpSource_1);
            _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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

  // Empty because this DAO builds its own Converters instead of needing one from the database
  // builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
