/*
 * Stores Report objects as rows of report_table and reads them back, with every call going through
 * one RoomDatabase. The constructor prepares three entity adapters (plain insert,
 * insert-or-replace and update) and four reusable delete statements. All of them share one
 * Converters instance, which turns answers, timestamps, location, attachments and draft into
 * column values and turns those values back again. Each write binds its arguments and then runs
 * inside a begin, mark-successful, end transaction, so an exception rolls the change back. Each
 * read looks up the fourteen column indexes by name and builds one Report per row. The LiveData
 * reads bind their arguments once and rerun the same query whenever report_table is invalidated.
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

import com.esri.responder.eleven.architecture.database.entity.common.data.Location;
import com.esri.responder.eleven.architecture.database.entity.mission.Report;
import com.esri.responder.eleven.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements ReportDao with hand-bound SQLite statements. Parameter positions, column names and
 * Report constructor arguments must stay in the same fourteen-column order across all adapters and
 * readers. The class builds its own Converters, and getRequiredConverters lists none.
 */
@SuppressWarnings("unchecked")
public final class ReportDao_Impl implements ReportDao {
  /**
   * This one database owns all compiled statements, transactions and invalidation tracking. Every
   * adapter and shared statement below captures it when the constructor runs.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. Its SQL uses OR ABORT, so a row that breaks a table constraint makes the
   * statement throw, and the surrounding transaction rolls back instead of overwriting the
   * existing row.
   */
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  /**
   * Used by both insertOrReplace overloads. OR REPLACE makes SQLite delete any existing row that
   * clashes on a unique or primary-key constraint and then write the new row, so a clash is not an
   * error here.
   */
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReportOrReplace;

  /**
   * Used by update. It rewrites all fourteen columns of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<Report> __updateAdapterOfReport;

  /**
   * This and the next three fields are delete statements that are compiled once and reused. Each
   * method takes one with acquire and must hand it back with release after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByReportFormId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * This single converter instance is shared by every bind method and every row reader. A value
   * written with one of its methods is read back with the matching method, for example
   * instantValue with longToInstant.
   */
  private final Converters __converters = new Converters();

  /**
   * Only builds SQL text and binding logic. Nothing touches the database until one of the DAO
   * methods runs an adapter or a statement.
   */
  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders correspond by position to the column list. Bind index 1 is id,
        // and so on up to index 14, which is draft. Reordering the columns here without changing
        // bind breaks the mapping without any error.
        return "INSERT OR ABORT INTO `report_table` (`id`,`MISSION_ID`,`REPORT_FORM_ID`,`linkedTaskId`,`answers`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUser`,`lastEditedDate`,`location`,`attachments`,`isStoredOnServer`,`draft`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Each reference-typed field is checked for null and bound as SQL NULL when empty, because
        // binding a null string is not done. SQLite parameter indexes start at 1, so id goes to
        // index 1.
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
        if (value.getReportFormId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedTaskId());
        }
        // The answers list is stored as a single text value made by the converter. If the
        // converter returns null, the column is written as NULL rather than as an empty string.
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Instants are stored as Long values from instantValue. A null staleTime, or a null from
        // the converter, binds NULL at index 6. Reads turn the value back with longToInstant.
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        // Location is also flattened to one text column. When it is read back,
        // stringValueToLocation receives the same text, or null for a NULL column.
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // The attachment set is written as one text value. The readers restore it with
        // stringValueToSetOfString, so the two converter methods must agree on the format.
        final String _tmp_5 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        // The primitive boolean cannot be null, so it is always bound, as 1 for true and 0 for
        // false. For example, isStoredOnServer() true becomes 1 at index 13.
        final int _tmp_6 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        // The draft is the last of the fourteen parameters. Its text form comes from
        // reportDraftToStringValue and is read back by stringValueToReportDraft.
        final String _tmp_7 = __converters.reportDraftToStringValue(value.getDraft());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
      }
    };
    // Same column list and binding as the plain insert adapter. Only the conflict clause differs,
    // so any column change must be made in both adapters, in the update adapter and in every
    // reader.
    this.__insertionAdapterOfReportOrReplace = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a conflicting row before inserting. Callers therefore overwrite a
        // stored report with the same key instead of getting a constraint failure.
        return "INSERT OR REPLACE INTO `report_table` (`id`,`MISSION_ID`,`REPORT_FORM_ID`,`linkedTaskId`,`answers`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUser`,`lastEditedDate`,`location`,`attachments`,`isStoredOnServer`,`draft`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // The binding copies the plain insert adapter position for position. Index 1 is id and
        // index 14 is draft, with the same null-to-NULL rule for every nullable field.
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
        if (value.getReportFormId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedTaskId());
        }
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        final int _tmp_6 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final String _tmp_7 = __converters.reportDraftToStringValue(value.getDraft());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
      }
    };
    // Used by update through handle. It binds the object once for the SET list and then again for
    // the WHERE clause.
    this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // There are fifteen parameters: fourteen for the SET list in the same column order as the
        // inserts, plus a fifteenth for the WHERE id match. OR ABORT makes a constraint violation
        // throw instead of being skipped.
        return "UPDATE OR ABORT `report_table` SET `id` = ?,`MISSION_ID` = ?,`REPORT_FORM_ID` = ?,`linkedTaskId` = ?,`answers` = ?,`staleTime` = ?,`creatorUsername` = ?,`createdDate` = ?,`lastEditedUser` = ?,`lastEditedDate` = ?,`location` = ?,`attachments` = ?,`isStoredOnServer` = ?,`draft` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Positions 1 to 14 bind exactly as in the insert adapters. A field added there must also
        // be added here, and the WHERE index then moves up by one.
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
        if (value.getReportFormId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedTaskId());
        }
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        final int _tmp_6 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final String _tmp_7 = __converters.reportDraftToStringValue(value.getDraft());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
        // The same id is bound again at index 15 to pick the row. For example, a Report with id
        // "r1" runs SET id = 'r1' ... WHERE id = 'r1'. If no row has that id, nothing changes and
        // no error is raised. A null id binds NULL, and id = NULL never matches, so nothing is
        // updated.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
    // The id is bound per call at index 1. The text is fixed, so one compiled statement serves
    // every deleteById call that does not overlap another.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE id = ?";
        return _query;
      }
    };
    // Removes every report whose REPORT_FORM_ID equals the bound value. Zero matches is not an
    // error.
    this.__preparedStmtOfDeleteAllByReportFormId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE REPORT_FORM_ID = ?";
        return _query;
      }
    };
    // Removes every report whose MISSION_ID equals the bound value. Like the other deletes, it is
    // run by the matching method inside a transaction.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
    // This delete has no WHERE clause and no parameters, so it empties report_table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table";
        return _query;
      }
    };
  }

  /**
   * Adds one report through the OR ABORT adapter. A constraint conflict throws out of this method
   * after the transaction is rolled back.
   */
  @Override
  public void insert(final Report report) {
    // Guards against running this blocking call from inside a suspending transaction on the
    // current thread. That check must come before beginTransaction.
    __db.assertNotSuspendingTransaction();
    // If a transaction is already open on this thread, this call joins it. Otherwise it starts a
    // new one that covers only this insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReport.insert(report);
      // Marking the transaction successful only after the insert returns means an exception skips
      // this line. endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. Without it the database would stay inside a transaction
      // and block later work.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, replacing any conflicting rows. If any row fails for
   * another reason, none of the rows in the list are kept. An empty list inserts nothing but still
   * opens and commits a transaction.
   */
  @Override
  public void insertOrReplace(final List<Report> reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the same compiled statement once per element, in list
      // order. If the list holds two reports with the same key, the later one wins under OR
      // REPLACE.
      __insertionAdapterOfReportOrReplace.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form of the list overload, with the same single transaction and replace-on-conflict
   * rule. Calling it with no arguments commits an empty transaction.
   */
  @Override
  public void insertOrReplace(final Report... reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportOrReplace.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites an existing report matched by id. The row count from handle is ignored, so a report
   * with no stored row is silently not updated rather than inserted.
   */
  @Override
  public void update(final Report report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all fifteen parameters and runs the UPDATE once. It runs inside the
      // transaction opened just above, so a constraint failure rolls back.
      __updateAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes at most the rows whose id equals the argument. The argument is bound before the
   * transaction starts, and the statement is returned to the shared slot afterwards.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another caller is using
    // it. This is why release must always run, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL. Because id = NULL is never true in SQL, a null argument deletes
    // nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but discarded, so callers
      // cannot tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, inside finally, so the statement is returned
      // whether the delete committed or rolled back.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Deletes every report linked to one form id in a single transaction. A null argument binds NULL
   * and matches no rows.
   */
  @Override
  public void deleteAllByReportFormId(final String reportFormId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire and release pairing as deleteById. A maintainer adding an early return must
    // keep the release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByReportFormId.acquire();
    int _argIndex = 1;
    if (reportFormId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reportFormId);
    }
    __db.beginTransaction();
    try {
      // One statement removes all matching rows, so the delete is all-or-nothing for that form id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByReportFormId.release(_stmt);
    }
  }

  /**
   * Deletes every report for one mission id. The flow follows deleteAllByReportFormId, including
   * NULL matching nothing.
   */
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
      // All rows for the mission go in one statement, and an exception leaves them all in place
      // after rollback.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  /**
   * Clears the whole table. There is nothing to bind, so the statement is acquired and run
   * directly.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Any LiveData query on report_table sees an empty result after this commits, because its
      // invalidation tracker watches the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the first row whose id matches, or null when none matches. Reading happens on the
   * calling thread, and no transaction is opened for the query.
   */
  @Override
  public Report getById(final String reportId) {
    // SELECT * makes the result columns depend on the table layout, which is why every index below
    // is looked up by name rather than by position.
    final String _sql = "SELECT * FROM report_table WHERE id = ?";
    // Takes a query object with room for one argument from a shared pool. It must go back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null reportId binds NULL, which matches no row, so the method returns null for it.
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and with no cancellation signal. The
    // cursor therefore stays tied to the database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a column named here is missing from the result. A
      // renamed column shows up as an exception, not as silently wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      // Declared final so each branch below must assign it exactly once: a built Report when a row
      // exists and null otherwise.
      final Report _result;
      // moveToFirst returns false on an empty result, which leads to the null branch. If several
      // rows matched, only the first is read.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        // Checking isNull before getString keeps SQL NULL as a Java null. The same pattern repeats
        // for every nullable text column.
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
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
        }
        // Answers arrive as one text column. The raw string, or null for NULL, is passed to the
        // converter, which decides what a missing list becomes.
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAnswers);
        }
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        // Timestamps arrive as integers. A NULL column gives a null Long, which longToInstant
        // receives as is. For example, a stored value read from column staleTime becomes an
        // Instant only through that converter.
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
          _tmpLastEditedUser = null;
        } else {
          _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        // Location and attachments follow the same read-text-then-convert path as answers, using
        // the converter methods that pair with the ones in bind.
        final Location _tmpLocation;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final Set<String> _tmpAttachments;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
        // The flag is read with getInt and has no NULL check. Any nonzero value means true, so a
        // stored 1 gives true and 0 gives false.
        final boolean _tmpIsStoredOnServer;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_6 != 0;
        // The draft column is converted last, matching its position 14 in the write statements.
        final Report.Draft _tmpDraft;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
        }
        _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
        // The constructor arguments follow the same fourteen-column order used everywhere else.
        // Swapping two same-typed arguments, such as missionId and reportFormId, would compile but
        // mix up the data.
        _result = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even if a
      // converter throws while a row is being built.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that holds the matching report, or null when there is none, and refreshes
   * whenever report_table changes while it is observed.
   */
  @Override
  public LiveData<Report> getByIdLiveData(final String reportId) {
    final String _sql = "SELECT * FROM report_table WHERE id = ?";
    // The argument is bound once, here. Every rerun of the query uses this same bound statement,
    // so the reportId captured at creation never changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportId);
    }
    // The tracker watches only report_table. The false flag means the query is not wrapped in a
    // transaction, and the callable runs off the caller's thread each time the data is
    // invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<Report>() {
      @Override
      public Report call() throws Exception {
        // Each rerun opens a new cursor on the shared bound statement. Observers get a freshly
        // built Report, never the earlier instance.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final Report _result;
          // As in getById, no row gives null and extra rows are ignored. An observer sees null
          // after the report is deleted.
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
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
              _tmpLastEditedUser = null;
            } else {
              _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final Set<String> _tmpAttachments;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_6 != 0;
            final Report.Draft _tmpDraft;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
            }
            _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
            // Built with the same converter calls and argument order as getById, so the two stay
            // in step with the table layout.
            _result = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement must stay usable for later reruns, so
          // it is not released here.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is finalized, because it is needed
      // for as long as the LiveData may rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every stored report whose id is in the given set. Ids with no row are simply missing
   * from the result, so the list can be shorter than the set.
   */
  @Override
  public List<Report> getByIds(final Set<String> reportIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_table WHERE id IN (");
    // The set's size fixes the number of placeholders. A null set throws here, before any SQL is
    // built.
    final int _inputSize = reportIds.size();
    // One placeholder per element. For example, three ids build SELECT * FROM report_table WHERE
    // id IN (?,?,?). An empty set builds an empty IN list, which matches no rows. SQLite caps the
    // number of bound parameters, so a very large set can make the query fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size. The zero stands for the fixed arguments, and this
    // query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in the set's iteration order, starting at 1. For example, for ids a, b and c, a goes
    // to index 1, b to 2 and c to 3. A null element binds NULL, and that element matches nothing.
    for (String _item : reportIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      // Presized to the row count so the loop never has to grow the list. The result can be empty
      // but is never null.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      // moveToNext walks every matching row once. With no ORDER BY clause, row order is whatever
      // SQLite returns and need not follow the set's order.
      while(_cursor.moveToNext()) {
        final Report _item_1;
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
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAnswers);
        }
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
          _tmpLastEditedUser = null;
        } else {
          _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final Set<String> _tmpAttachments;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_6 != 0;
        final Report.Draft _tmpDraft;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
        }
        _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
        _item_1 = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
        // Each row becomes its own Report, built with the same fourteen-column mapping as the
        // single-row readers.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getByIds. The set is read and bound once, so adding to or removing from it
   * later has no effect on this LiveData.
   */
  @Override
  public LiveData<List<Report>> getByIdsLiveData(final Set<String> reportIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_table WHERE id IN (");
    final int _inputSize = reportIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Placeholders and arguments are fixed here for the life of the LiveData. The same bound query
    // is rerun each time the table is invalidated.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : reportIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Reruns on any change to report_table, including changes to reports outside the set, and
    // recomputes the whole list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          // A fresh list is built on every rerun, so observers never see a list that is being
          // changed in place.
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item_1;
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
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
              _tmpLastEditedUser = null;
            } else {
              _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final Set<String> _tmpAttachments;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_6 != 0;
            final Report.Draft _tmpDraft;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
            }
            _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
            _item_1 = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor closes per run. The bound query stays alive for later reruns and is
          // freed in finalize below.
          _cursor.close();
        }
      }

      // The pooled query is released when the callable is finalized rather than after each run,
      // since every rerun needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns all reports linked to one form id, possibly an empty list. A null argument binds NULL
   * and so returns an empty list.
   */
  @Override
  public List<Report> getAllByReportFormId(final String reportFormId) {
    final String _sql = "SELECT * FROM report_table WHERE REPORT_FORM_ID = ?";
    // The query object comes from the pool with one argument slot and is returned in the finally
    // block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reportFormId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportFormId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      // The list is presized and filled row by row. Unmatched form ids produce an empty list
      // rather than null.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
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
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAnswers);
        }
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
          _tmpLastEditedUser = null;
        } else {
          _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final Set<String> _tmpAttachments;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_6 != 0;
        final Report.Draft _tmpDraft;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
        }
        _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
        // The argument order matches the other readers. Any change to Report's constructor has to
        // be repeated in every one of these row builders.
        _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query in finally keeps both the cursor and the
      // pooled object from leaking when a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getAllByReportFormId. The form id captured here stays fixed, and the list
   * is recomputed whenever report_table changes.
   */
  @Override
  public LiveData<List<Report>> getAllByReportFormIdLiveData(final String reportFormId) {
    final String _sql = "SELECT * FROM report_table WHERE REPORT_FORM_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reportFormId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportFormId);
    }
    // The query reruns on any report_table change, even one that does not touch this form's rows,
    // so observers can receive an equal list again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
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
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
              _tmpLastEditedUser = null;
            } else {
              _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final Set<String> _tmpAttachments;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_6 != 0;
            final Report.Draft _tmpDraft;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
            }
            _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
            // Each rerun rebuilds every matching Report through the converters. Observers compare
            // results by their own rules, because this code does no deduplication.
            _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query lives as long as the callable does, since later reruns need it, and is
        // returned to the pool only here.
        _statement.release();
      }
    });
  }

  /**
   * Returns all reports for one mission id in the order SQLite yields them. A null or unknown id
   * gives an empty list.
   */
  @Override
  public List<Report> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM report_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread without a transaction. A concurrent writer's partial
    // work is not visible, because each write commits as one transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      // Presized from the cursor's row count. The loop below then adds exactly that many reports.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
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
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAnswers);
        }
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
          _tmpLastEditedUser = null;
        } else {
          _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final Set<String> _tmpAttachments;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_6 != 0;
        final Report.Draft _tmpDraft;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
        }
        _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
        // Same mapping as the other readers. isStoredOnServer is the only field built without a
        // converter or a null check.
        _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getAllByMissionId. The mission id is bound once, and the list refreshes on
   * any change to report_table.
   */
  @Override
  public LiveData<List<Report>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM report_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Watching only report_table means a change in another table alone does not trigger a rerun,
    // even if the app links missions and reports.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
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
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
              _tmpLastEditedUser = null;
            } else {
              _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final Set<String> _tmpAttachments;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_6 != 0;
            final Report.Draft _tmpDraft;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
            }
            _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
            _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
            _result.add(_item);
          }
          // The freshly built list is handed to LiveData. The cursor is closed in finally before
          // the next invalidation can start another run.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The release is tied to finalization of the callable, so the pooled query stays bound for
        // every rerun while the LiveData exists.
        _statement.release();
      }
    });
  }

  /**
   * Reads every row of report_table into memory at once. Large tables produce large lists, and
   * there is no paging or ordering.
   */
  @Override
  public List<Report> getAll() {
    final String _sql = "SELECT * FROM report_table";
    // No arguments, so the pooled query is taken with zero slots and nothing is bound before the
    // query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      // The capacity equals the full row count. An empty table yields an empty list, not null.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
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
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAnswers);
        }
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
          _tmpLastEditedUser = null;
        } else {
          _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final Set<String> _tmpAttachments;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_6 != 0;
        final Report.Draft _tmpDraft;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
        }
        _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
        // The same fourteen-field construction as every other reader. Any mismatch with the write
        // adapters shows up as swapped or missing values here.
        _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query released second, both in finally, matching the
      // other one-shot readers.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData over the whole table. The query has no arguments and reruns on every invalidation of
   * report_table.
   */
  @Override
  public LiveData<List<Report>> getAllLiveData() {
    final String _sql = "SELECT * FROM report_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every write method in this class changes report_table, so each committed write can trigger a
    // rerun of this query for active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "REPORT_FORM_ID");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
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
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getString(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            if (_cursor.isNull(_cursorIndexOfLastEditedUser)) {
              _tmpLastEditedUser = null;
            } else {
              _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final Set<String> _tmpAttachments;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_5);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_6 != 0;
            final Report.Draft _tmpDraft;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDraft);
            }
            _tmpDraft = __converters.stringValueToReportDraft(_tmp_7);
            _item = new Report(_tmpId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsStoredOnServer,_tmpDraft);
            // Each rerun builds a complete new list of all reports. The cost grows with table size
            // on every change.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The zero-argument pooled query stays held until the callable is finalized, like the
        // other LiveData queries.
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row whose id is in the given set, in one statement and one transaction. Ids with
   * no row are ignored, and an empty set deletes nothing.
   */
  @Override
  public void deleteByIds(final Set<String> ids) {
    // The suspending-transaction check runs first here, before the SQL is built, unlike the
    // readers, which check after binding.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM report_table WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id. For example, two ids build DELETE FROM report_table WHERE id IN
    // (?,?). SQLite's limit on bound parameters applies to very large sets.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with the set size, so a shared reusable statement cannot serve it. A
    // new statement is compiled on each call instead.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in the set's iteration order, starting at 1. A null element binds NULL and removes
    // nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // All listed rows are removed by one statement, so either every matching row goes or, on an
      // exception, none do after rollback.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no converters that the database builder must supply, since this class creates its own
   * Converters instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
