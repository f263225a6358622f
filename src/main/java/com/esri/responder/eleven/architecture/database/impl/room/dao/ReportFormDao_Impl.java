/*
 * Maps ReportForm objects to and from rows of report_form_table through Room on SQLite. Writes go
 * through adapters or shared statements that the constructor only describes; each write method
 * opens its own transaction, which commits only when the statement finishes without throwing.
 * Reads bind parameters into a pooled RoomSQLiteQuery, look up every column index once, then
 * rebuild each row into a ReportForm, using one shared Converters instance for the structured text
 * columns and a private enum mapping for the type column. LiveData variants bind their arguments
 * once and give a callable to Room's invalidation tracker, which runs it again whenever the table
 * changes. Blocking methods first assert that they are not running inside a suspending
 * transaction.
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

import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm;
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
 * Room implementation of ReportFormDao over report_form_table, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportFormDao_Impl implements ReportFormDao {
  // The database that every adapter, shared statement and query in this class runs against; all
  // transactions begin and end on it, so one instance must back the whole DAO.
  private final RoomDatabase __db;

  // Used only by insert(); its conflict clause is ABORT, so a row that clashes with an existing
  // key makes the statement throw instead of overwriting anything.
  private final EntityInsertionAdapter<ReportForm> __insertionAdapterOfReportForm;

  // Used by both insertOrReplace overloads; it binds exactly like the ABORT adapter, and the only
  // difference is the REPLACE conflict clause in its SQL.
  private final EntityInsertionAdapter<ReportForm> __insertionAdapterOfReportForm_1;

  // One Converters instance shared by every bind and every read, turning the questions list, the
  // settings object and the string set to and from the text stored in their columns.
  private final Converters __converters = new Converters();

  // Used only by update(); it locates the target row by the entity's id and rewrites all eleven
  // columns from the object.
  private final EntityDeletionOrUpdateAdapter<ReportForm> __updateAdapterOfReportForm;

  // Compiled on first use and then reused across calls through acquire/release, so deleteById does
  // not compile its SQL every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Same reuse scheme for the statement that empties the table; it takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Same reuse scheme for the per-mission delete; deleteAllByMissionId binds its one argument on
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Only sets up the adapters and shared statements: each one supplies its SQL text through
  // createQuery, and no SQL runs against the database here.
  public ReportFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportForm = new EntityInsertionAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders in the same order as the column list; bind() below must fill indexes
        // 1 to 11 in exactly this order, or values land in the wrong columns without any error.
        return "INSERT OR ABORT INTO `report_form_table` (`id`,`MISSION_ID`,`title`,`description`,`questions`,`settings`,`type`,`submitButtonText`,`supportsAttachments`,`uniqueValueQuestionFieldName`,`uniqueValueQuestionFieldValues`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
        // Each nullable string field is checked so that a Java null becomes SQL NULL through
        // bindNull rather than being passed to bindString.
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
        final String _tmpQuestions;
        // The questions list is reduced to one string by the shared converter; whatever it returns
        // is stored, and a null result is stored as NULL.
        _tmpQuestions = __converters.questionsToStringValue(value.getQuestions());
        if (_tmpQuestions == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpQuestions);
        }
        final String _tmpSettings;
        // Settings follow the same path as questions: converted to text first, with a null
        // conversion result written as NULL.
        _tmpSettings = __converters.reportFormSettingsToStringValue(value.getSettings());
        if (_tmpSettings == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSettings);
        }
        // A null type is written as NULL; any other value goes through the private helper, which
        // writes the constant's text or throws for a constant it does not know.
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, __Type_enumToString(value.getType()));
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubmitButtonText());
        }
        final int _tmpSupportsAttachments;
        // The boolean is stored as an integer, true as 1 and false as 0; being a primitive it has
        // no null case, so index 9 is always bound.
        _tmpSupportsAttachments = value.getSupportsAttachments() ? 1 : 0;
        stmt.bindLong(9, _tmpSupportsAttachments);
        if (value.getUniqueValueQuestionFieldName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUniqueValueQuestionFieldName());
        }
        final String _tmpUniqueValueQuestionFieldValues;
        // The set of field values is flattened into one string by the converter, and a null result
        // again becomes NULL at index 11.
        _tmpUniqueValueQuestionFieldValues = __converters.setOfStringToStringValue(value.getUniqueValueQuestionFieldValues());
        if (_tmpUniqueValueQuestionFieldValues == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpUniqueValueQuestionFieldValues);
        }
      }
    };
    // Same eleven columns as the ABORT adapter, but when a row with a conflicting key exists
    // SQLite deletes that row and inserts the new one, so every column ends up taken from the new
    // object.
    this.__insertionAdapterOfReportForm_1 = new EntityInsertionAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholder order match the ABORT statement, so the bind() body below
        // stays identical index by index.
        return "INSERT OR REPLACE INTO `report_form_table` (`id`,`MISSION_ID`,`title`,`description`,`questions`,`settings`,`type`,`submitButtonText`,`supportsAttachments`,`uniqueValueQuestionFieldName`,`uniqueValueQuestionFieldValues`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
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
        final String _tmpQuestions;
        _tmpQuestions = __converters.questionsToStringValue(value.getQuestions());
        if (_tmpQuestions == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpQuestions);
        }
        final String _tmpSettings;
        _tmpSettings = __converters.reportFormSettingsToStringValue(value.getSettings());
        if (_tmpSettings == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSettings);
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, __Type_enumToString(value.getType()));
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubmitButtonText());
        }
        final int _tmpSupportsAttachments;
        _tmpSupportsAttachments = value.getSupportsAttachments() ? 1 : 0;
        stmt.bindLong(9, _tmpSupportsAttachments);
        if (value.getUniqueValueQuestionFieldName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUniqueValueQuestionFieldName());
        }
        final String _tmpUniqueValueQuestionFieldValues;
        _tmpUniqueValueQuestionFieldValues = __converters.setOfStringToStringValue(value.getUniqueValueQuestionFieldValues());
        if (_tmpUniqueValueQuestionFieldValues == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpUniqueValueQuestionFieldValues);
        }
      }
    };
    this.__updateAdapterOfReportForm = new EntityDeletionOrUpdateAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: 1 to 11 set the columns and the 12th is the key in the WHERE
        // clause. Example: an entity with id "a" binds "a" at index 1 and at index 12, so the row
        // "a" is rewritten with its own id; an id with no matching row changes nothing and raises
        // no error.
        return "UPDATE OR ABORT `report_form_table` SET `id` = ?,`MISSION_ID` = ?,`title` = ?,`description` = ?,`questions` = ?,`settings` = ?,`type` = ?,`submitButtonText` = ?,`supportsAttachments` = ?,`uniqueValueQuestionFieldName` = ?,`uniqueValueQuestionFieldValues` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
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
        final String _tmpQuestions;
        _tmpQuestions = __converters.questionsToStringValue(value.getQuestions());
        if (_tmpQuestions == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpQuestions);
        }
        final String _tmpSettings;
        _tmpSettings = __converters.reportFormSettingsToStringValue(value.getSettings());
        if (_tmpSettings == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpSettings);
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, __Type_enumToString(value.getType()));
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubmitButtonText());
        }
        final int _tmpSupportsAttachments;
        _tmpSupportsAttachments = value.getSupportsAttachments() ? 1 : 0;
        stmt.bindLong(9, _tmpSupportsAttachments);
        if (value.getUniqueValueQuestionFieldName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUniqueValueQuestionFieldName());
        }
        final String _tmpUniqueValueQuestionFieldValues;
        _tmpUniqueValueQuestionFieldValues = __converters.setOfStringToStringValue(value.getUniqueValueQuestionFieldValues());
        if (_tmpUniqueValueQuestionFieldValues == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpUniqueValueQuestionFieldValues);
        }
        // The WHERE key reads the same getter as index 1, so the row is always found by the
        // object's current id and the key itself cannot be changed through update().
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL says ID while the column is declared as id; SQLite matches column names
        // case-insensitively, so both name the same column.
        final String _query = "DELETE FROM report_form_table WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so executing this removes every row in the table.
        final String _query = "DELETE FROM report_form_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by the mission column; deleteAllByMissionId binds its argument into the
        // single placeholder before each run.
        final String _query = "DELETE FROM report_form_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReportForm reportForm) {
    // Room's guard against blocking DAO calls made from inside a suspending transaction; it throws
    // before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped, so the finally block rolls the
      // transaction back and the exception reaches the caller.
      __insertionAdapterOfReportForm.insert(reportForm);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path: it commits only when the transaction was marked
      // successful and otherwise rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ReportForm... reportForms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // REPLACE means an existing row with the same key is swapped out, so repeated calls with the
      // same form leave a single row holding the latest values.
      __insertionAdapterOfReportForm_1.insert(reportForms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<ReportForm> reportForms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportForm_1.insert(reportForms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReportForm reportForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here, for example from a converter or from an enum constant the helper does
      // not know, skips the success mark and rolls back.
      __updateAdapterOfReportForm.handle(reportForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a separate one when another caller is
    // still holding it, so concurrent calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "ID = NULL" is never true, so deleteById(null) removes no
    // rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The argument is bound before the transaction starts; only the execution itself runs inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back for reuse
      // even when execution throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM report_form_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    // One placeholder per element: for a set of three ids the SQL becomes "DELETE FROM
    // report_form_table WHERE ID IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the set size, so it cannot use a shared statement; it is compiled on
    // each call and not returned to any pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds indexes 1 to n in the set's iteration order; order does not matter for IN, but the
    // count must match the placeholders appended above.
    for (String _item : ids) {
      if (_item == null) {
        // A null element binds NULL, which matches no row under IN, so it removes nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Ids that are not in the table are simply not matched; no error is raised for them.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement has no parameters, so nothing is bound between acquire and execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally after the transaction ends, matching the acquire above.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release pattern as deleteById, on the per-mission statement.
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
      // The release must stay in finally after endTransaction so an exception during the delete
      // does not leave the shared statement held.
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  @Override
  public ReportForm getById(final String id) {
    final String _sql = "SELECT * FROM report_form_table WHERE ID = ?";
    // Takes a pooled query object with room for one argument; it must be released in finally,
    // which the end of this method does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The assertion runs after binding but before the read, so a call from a suspending
    // transaction fails before the database is touched.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; getColumnIndexOrThrow throws if the table lacks
      // a column, which ties this code to the eleven columns the insert adapters write.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
      final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
      final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
      final ReportForm _result;
      // Only the first row is read; if several rows matched, the rest would be ignored.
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
        final String _tmpQuestions_1;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions_1 = null;
        } else {
          _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
        }
        // The raw text, possibly null, is handed to the converter, which builds the question list;
        // the converter decides what a null column becomes.
        final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
        final String _tmpSettings_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmpSettings_1 = null;
        } else {
          _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
        // Settings are rebuilt the same way from their raw text, with the null decision again left
        // to the converter.
        _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
        // The type column is read without an isNull check; whatever getString returns goes to the
        // helper, which maps null to null and throws on any text it does not recognise.
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpSubmitButtonText;
        if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
          _tmpSubmitButtonText = null;
        } else {
          _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        }
        final boolean _tmpSupportsAttachments;
        final int _tmpSupportsAttachments_1;
        _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
        // Integer back to boolean: 1 gives true and 0 gives false, and any other non-zero value
        // would also read as true.
        _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
        final String _tmpUniqueValueQuestionFieldName;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
          _tmpUniqueValueQuestionFieldName = null;
        } else {
          _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
        }
        final String _tmpUniqueValueQuestionFieldValues_1;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
          _tmpUniqueValueQuestionFieldValues_1 = null;
        } else {
          _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
        }
        final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
        // The field-value set is rebuilt from its stored text, the inverse of
        // setOfStringToStringValue in the adapters.
        _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
        // Constructor arguments follow the column order of the table, so a reordered constructor
        // would silently swap fields of the same type.
        _result = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
      } else {
        // No matching row is not an error: the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both sit in finally, so a converter or enum
      // exception still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ReportForm> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM report_form_table WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The tracker watches report_form_table; false means the callable is not wrapped in a
    // transaction. Room runs it on a background executor while the LiveData is active and again
    // after each change to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<ReportForm>() {
      @Override
      public ReportForm call() throws Exception {
        // Runs on Room's query executor rather than on the caller's thread, so no
        // suspending-transaction assertion is made here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
          final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
          final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
          final ReportForm _result;
          // As in getById, only the first matching row becomes the emitted value.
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
            final String _tmpQuestions_1;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmpQuestions_1 = null;
            } else {
              _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
            }
            final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
            final String _tmpSettings_1;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmpSettings_1 = null;
            } else {
              _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
            _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
            // The type goes through the same string-to-enum helper, so an unrecognised stored text
            // throws inside the callable instead of producing a value.
            _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpSubmitButtonText;
            if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
              _tmpSubmitButtonText = null;
            } else {
              _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            }
            final boolean _tmpSupportsAttachments;
            final int _tmpSupportsAttachments_1;
            _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
            _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
            final String _tmpUniqueValueQuestionFieldName;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
              _tmpUniqueValueQuestionFieldName = null;
            } else {
              _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
            }
            final String _tmpUniqueValueQuestionFieldValues_1;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
              _tmpUniqueValueQuestionFieldValues_1 = null;
            } else {
              _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
            }
            final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
            _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
            _result = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
          } else {
            // When the row is absent, or has been deleted since the last run, observers receive
            // null.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the bound statement is kept because the next
          // invalidation runs it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, since every
        // re-run before then needs its bound argument.
        _statement.release();
      }
    });
  }

  @Override
  public List<ReportForm> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_form_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    // Appends one placeholder per element, e.g. two ids give "IN (?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 is the number of fixed arguments before the list; the total equals the number of
    // placeholders, so every slot is bound by the loop below.
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding order follows the set's iteration order, indexes 1 to n; a null element binds NULL
    // and matches nothing.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied, uncancellable query call as getById.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
      final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
      final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
      // Sized from the cursor's row count so the list does not need to grow while rows are added.
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      // moveToNext starts before the first row, so this visits every row; with no matches the loop
      // never runs and an empty list, not null, is returned.
      while(_cursor.moveToNext()) {
        final ReportForm _item;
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
        final String _tmpQuestions_1;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions_1 = null;
        } else {
          _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
        }
        final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
        final String _tmpSettings_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmpSettings_1 = null;
        } else {
          _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
        _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpSubmitButtonText;
        if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
          _tmpSubmitButtonText = null;
        } else {
          _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        }
        final boolean _tmpSupportsAttachments;
        final int _tmpSupportsAttachments_1;
        _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
        _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
        final String _tmpUniqueValueQuestionFieldName;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
          _tmpUniqueValueQuestionFieldName = null;
        } else {
          _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
        }
        final String _tmpUniqueValueQuestionFieldValues_1;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
          _tmpUniqueValueQuestionFieldValues_1 = null;
        } else {
          _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
        }
        final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
        _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
        // Each row is rebuilt with the same conversions as in getById, including the null checks
        // and the enum helper.
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
        // Rows are added in cursor order, which need not match the order of the input set.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Query released back to the pool here, after the cursor is closed, on every path.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ReportForm>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_form_table WHERE ID IN (");
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSizeIds;
    // Pooled query sized to the ids as they are at this moment; it stays bound to them for the
    // life of the LiveData.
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
    // Re-queries whenever report_form_table changes and emits a fresh list each time; no
    // transaction wraps the callable.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
          final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
          final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
          // A new list is built on each run, so observers never see a list that is later changed.
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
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
            final String _tmpQuestions_1;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmpQuestions_1 = null;
            } else {
              _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
            }
            final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
            final String _tmpSettings_1;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmpSettings_1 = null;
            } else {
              _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
            _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
            _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpSubmitButtonText;
            if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
              _tmpSubmitButtonText = null;
            } else {
              _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            }
            final boolean _tmpSupportsAttachments;
            final int _tmpSupportsAttachments_1;
            _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
            _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
            final String _tmpUniqueValueQuestionFieldName;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
              _tmpUniqueValueQuestionFieldName = null;
            } else {
              _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
            }
            final String _tmpUniqueValueQuestionFieldValues_1;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
              _tmpUniqueValueQuestionFieldValues_1 = null;
            } else {
              _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
            }
            final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
            _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
            _result.add(_item);
          }
          // An empty result is emitted as an empty list, never null.
          return _result;
        } finally {
          // Cursor closed after each run; the statement stays bound for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on collection of the callable, matching the other observable queries.
        _statement.release();
      }
    });
  }

  @Override
  public List<ReportForm> getAll() {
    final String _sql = "SELECT * FROM report_form_table";
    // No arguments, so the pooled query is acquired with zero slots and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocking read on the calling thread, after the suspending-transaction assertion just above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
      final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
      final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
      // Pre-sized to the full row count of the table.
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportForm _item;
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
        final String _tmpQuestions_1;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions_1 = null;
        } else {
          _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
        }
        final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
        final String _tmpSettings_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmpSettings_1 = null;
        } else {
          _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
        _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpSubmitButtonText;
        if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
          _tmpSubmitButtonText = null;
        } else {
          _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        }
        final boolean _tmpSupportsAttachments;
        final int _tmpSupportsAttachments_1;
        _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
        _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
        final String _tmpUniqueValueQuestionFieldName;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
          _tmpUniqueValueQuestionFieldName = null;
        } else {
          _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
        }
        final String _tmpUniqueValueQuestionFieldValues_1;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
          _tmpUniqueValueQuestionFieldValues_1 = null;
        } else {
          _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
        }
        final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
        _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
        // The rebuilt form is added in cursor order; an unknown type text throws here and aborts
        // the whole call.
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally alongside the cursor close, so a failed read still returns the query
      // to the pool.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ReportForm>> getAllLiveData() {
    final String _sql = "SELECT * FROM report_form_table";
    // Acquired once with zero arguments and reused for every re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registered on report_form_table only, which is the one table this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
          final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
          final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
          // A fresh list per run, sized to the row count at the time of that run.
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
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
            final String _tmpQuestions_1;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmpQuestions_1 = null;
            } else {
              _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
            }
            final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
            final String _tmpSettings_1;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmpSettings_1 = null;
            } else {
              _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
            _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
            _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpSubmitButtonText;
            if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
              _tmpSubmitButtonText = null;
            } else {
              _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            }
            final boolean _tmpSupportsAttachments;
            final int _tmpSupportsAttachments_1;
            _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
            _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
            final String _tmpUniqueValueQuestionFieldName;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
              _tmpUniqueValueQuestionFieldName = null;
            } else {
              _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
            }
            final String _tmpUniqueValueQuestionFieldValues_1;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
              _tmpUniqueValueQuestionFieldValues_1 = null;
            } else {
              _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
            }
            final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
            _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
            _result.add(_item);
          }
          // An empty table is emitted as an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage-collected, because each invalidation runs the
        // same query again.
        _statement.release();
      }
    });
  }

  @Override
  public List<ReportForm> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM report_form_table WHERE MISSION_ID = ?";
    // One argument slot for the mission id, bound right below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied read as the other list queries, on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
      final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
      final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
      // Pre-sized to the number of matching rows.
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportForm _item;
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
        final String _tmpQuestions_1;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions_1 = null;
        } else {
          _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
        }
        final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
        final String _tmpSettings_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmpSettings_1 = null;
        } else {
          _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
        _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
        final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpSubmitButtonText;
        if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
          _tmpSubmitButtonText = null;
        } else {
          _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        }
        final boolean _tmpSupportsAttachments;
        final int _tmpSupportsAttachments_1;
        _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
        _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
        final String _tmpUniqueValueQuestionFieldName;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
          _tmpUniqueValueQuestionFieldName = null;
        } else {
          _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
        }
        final String _tmpUniqueValueQuestionFieldValues_1;
        if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
          _tmpUniqueValueQuestionFieldValues_1 = null;
        } else {
          _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
        }
        final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
        _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
        // Rows appear in cursor order; nothing in the SQL sorts them.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released on every exit path, including exceptions from
      // the converters.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ReportForm>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM report_form_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Any change to report_form_table reruns the query, even when the change touched other
    // missions' rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final int _cursorIndexOfSupportsAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsAttachments");
          final int _cursorIndexOfUniqueValueQuestionFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldName");
          final int _cursorIndexOfUniqueValueQuestionFieldValues = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueValueQuestionFieldValues");
          // Each run builds a new list sized to that run's matches.
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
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
            final String _tmpQuestions_1;
            if (_cursor.isNull(_cursorIndexOfQuestions)) {
              _tmpQuestions_1 = null;
            } else {
              _tmpQuestions_1 = _cursor.getString(_cursorIndexOfQuestions);
            }
            final java.util.List<com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question> _tmpQuestions;
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmpQuestions_1);
            final String _tmpSettings_1;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmpSettings_1 = null;
            } else {
              _tmpSettings_1 = _cursor.getString(_cursorIndexOfSettings);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings _tmpSettings;
            _tmpSettings = __converters.stringValueToReportFormSettings(_tmpSettings_1);
            final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _tmpType;
            _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpSubmitButtonText;
            if (_cursor.isNull(_cursorIndexOfSubmitButtonText)) {
              _tmpSubmitButtonText = null;
            } else {
              _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            }
            final boolean _tmpSupportsAttachments;
            final int _tmpSupportsAttachments_1;
            _tmpSupportsAttachments_1 = _cursor.getInt(_cursorIndexOfSupportsAttachments);
            _tmpSupportsAttachments = _tmpSupportsAttachments_1 != 0;
            final String _tmpUniqueValueQuestionFieldName;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldName)) {
              _tmpUniqueValueQuestionFieldName = null;
            } else {
              _tmpUniqueValueQuestionFieldName = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldName);
            }
            final String _tmpUniqueValueQuestionFieldValues_1;
            if (_cursor.isNull(_cursorIndexOfUniqueValueQuestionFieldValues)) {
              _tmpUniqueValueQuestionFieldValues_1 = null;
            } else {
              _tmpUniqueValueQuestionFieldValues_1 = _cursor.getString(_cursorIndexOfUniqueValueQuestionFieldValues);
            }
            final java.util.Set<java.lang.String> _tmpUniqueValueQuestionFieldValues;
            _tmpUniqueValueQuestionFieldValues = __converters.stringValueToSetOfString(_tmpUniqueValueQuestionFieldValues_1);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSettings,_tmpType,_tmpSubmitButtonText,_tmpSupportsAttachments,_tmpUniqueValueQuestionFieldName,_tmpUniqueValueQuestionFieldValues);
            _result.add(_item);
          }
          // No matches emit an empty list rather than null.
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays bound for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released when the callable is collected, as in the other observable queries.
        _statement.release();
      }
    });
  }

  // Writes the enum as fixed text; the bind sites already skip null, and this null check covers
  // any other caller.
  private String __Type_enumToString(final com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      // Each constant maps to its own text, which __Type_stringToEnum must accept unchanged so
      // that rows read back.
      case MISSION: return "MISSION";
      case SENSOR: return "SENSOR";
      // Any other constant makes the bind throw, which aborts the surrounding write transaction.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses __Type_enumToString with exact, case-sensitive matching: "SENSOR" gives SENSOR, while
  // "sensor" throws.
  private com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type __Type_stringToEnum(final String _value) {
    // A null from the cursor becomes a null type on the rebuilt form rather than an exception.
    if (_value == null) {
      return null;
    } switch (_value) {
      case "MISSION": return com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.MISSION;
      case "SENSOR": return com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.SENSOR;
      // Unknown stored text throws; in a read method this propagates after the finally blocks have
      // closed the cursor.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reports that no type converters have to be supplied to this DAO from outside; the Converters
  // it uses comes from its own field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
