/*
 * Maps Task objects to and from rows of the tasks table, one column per Task field, with status,
 * priority, dates, location and attachments passed through one shared Converters instance. Writes
 * go through statements built in the constructor: an insert that aborts on a key clash, an insert
 * that replaces, an update matched by id, and reusable delete statements. If a write throws, its
 * transaction is rolled back and the table is left unchanged. Reads come in pairs. The blocking
 * form runs once and frees its query at once, while the LiveData form re-runs on every change to
 * tasks and keeps its query until the callable is collected. Every reader decodes rows with the
 * same column-by-column steps, so a schema or Task constructor change must be made in all of them
 * and in all three binders.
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

import com.esri.responder.eleven.architecture.database.entity.mission.Task;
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
 * Room implementation of TaskDao over tasks, written in the form Room's generator gives (this build
 * runs no annotation processor). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // The database every method runs against. It supplies transactions, statement compilation and
  // the invalidation tracker, so writes to tasks made through it are what wake the LiveData reads
  // below.
  private final RoomDatabase __db;

  // Insert adapter whose SQL replaces any row that clashes on a unique key. It is used only by the
  // two insertOrReplace overloads, never by insert.
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  // Insert adapter with the same columns but OR ABORT. A clash on a unique key throws instead of
  // overwriting, which is why insert, the only user, fails on a second insert of the same id.
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask_1;

  // A single Converters shared by all three binders and every row reader. It turns status,
  // priority, the four dates, location and the attachment set into column values and back.
  private final Converters __converters = new Converters();

  // Update adapter that rewrites all twenty columns of the row whose id matches the Task's id. It
  // is used only by update.
  private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  // Holder for the single-row delete. The statement is compiled on first acquire and reused
  // afterwards, and each call must release it so a later call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Holder for the delete by mission_id. It follows the same acquire, bind, execute, release
  // sequence as the single-row delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Holder for the unconditional delete. It takes no arguments, so nothing is bound between
  // acquire and execute.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creates the three entity adapters and three delete holders, each tied to __db. Only the SQL
  // text is supplied here; a statement is compiled when it is first acquired, not during
  // construction.
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbering: id is 1, mission_id is 2, and so on
        // through isStoredOnServer at 20, and bind below must use exactly these numbers. OR
        // REPLACE makes SQLite delete any row clashing on a unique key before inserting, so the
        // incoming Task's values win in full.
        return "INSERT OR REPLACE INTO `tasks` (`id`,`mission_id`,`assigneeUserName`,`reportFormId`,`reportId`,`description`,`notes`,`status`,`priority`,`title`,`dueDate`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUserName`,`lastEditedDate`,`location`,`attachments`,`isUnread`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one value per placeholder, numbered from 1. Every nullable field checks for null and
      // calls bindNull, so a missing value is stored as SQL NULL rather than as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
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
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssigneeUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotes());
        }
        // The null check is on the converter's output, not on the Task's field. Whatever the
        // converter returns decides between NULL and stored text.
        final String _tmpStatus;
        _tmpStatus = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmpStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpStatus);
        }
        // Priority follows the same pattern as status: it is converted to text first, and a null
        // result binds NULL at position 9.
        final String _tmpPriority;
        _tmpPriority = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmpPriority == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpPriority);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        // Dates go through instantValue to a boxed Long and are stored with bindLong. The readers
        // reverse this with getLong and longToInstant, so the two converter methods must stay
        // inverse to each other.
        final Long _tmpDueDate;
        _tmpDueDate = __converters.instantValue(value.getDueDate());
        if (_tmpDueDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpDueDate);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpStaleTime);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatorUsername());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpCreatedDate);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastEditedUserName());
        }
        final Long _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.instantValue(value.getLastEditedDate());
        if (_tmpLastEditedDate == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmpLastEditedDate);
        }
        // Location is stored as one text value produced by the converter. It is read back with
        // stringValueToLocation.
        final String _tmpLocation;
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpLocation);
        }
        // The whole attachment set is stored in one text column, so a Task with three attachments
        // still occupies a single row and a single value here.
        final String _tmpAttachments;
        _tmpAttachments = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmpAttachments == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpAttachments);
        }
        // Booleans have no null branch: true binds 1 and false binds 0, so positions 19 and 20 are
        // always set. For example, an unread Task already stored on the server binds 1 and 1.
        final int _tmpIsUnread;
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmpIsUnread);
        final int _tmpIsStoredOnServer;
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(20, _tmpIsStoredOnServer);
      }
    };
    // This adapter is only reached through insert, which wraps it in its own transaction.
    this.__insertionAdapterOfTask_1 = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The column list and placeholders match the replacing statement exactly. OR ABORT makes a
        // unique-key clash fail the statement with a constraint error, and insert lets that error
        // propagate after rolling back.
        return "INSERT OR ABORT INTO `tasks` (`id`,`mission_id`,`assigneeUserName`,`reportFormId`,`reportId`,`description`,`notes`,`status`,`priority`,`title`,`dueDate`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUserName`,`lastEditedDate`,`location`,`attachments`,`isUnread`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding is identical to the replacing adapter's. A new column has to be added here, in the
      // other insert binder and in the update binder, at the same placeholder number.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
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
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssigneeUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotes());
        }
        // Status and priority are converted to text before binding, as in the replacing binder.
        final String _tmpStatus;
        _tmpStatus = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmpStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpStatus);
        }
        final String _tmpPriority;
        _tmpPriority = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmpPriority == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpPriority);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        // Each of the four dates becomes a Long through instantValue before binding. Position 11
        // is dueDate and 12 is staleTime.
        final Long _tmpDueDate;
        _tmpDueDate = __converters.instantValue(value.getDueDate());
        if (_tmpDueDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpDueDate);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpStaleTime);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatorUsername());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpCreatedDate);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastEditedUserName());
        }
        final Long _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.instantValue(value.getLastEditedDate());
        if (_tmpLastEditedDate == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmpLastEditedDate);
        }
        final String _tmpLocation;
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpLocation);
        }
        final String _tmpAttachments;
        _tmpAttachments = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmpAttachments == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpAttachments);
        }
        // Positions 19 and 20 always receive 1 or 0, never NULL.
        final int _tmpIsUnread;
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmpIsUnread);
        final int _tmpIsStoredOnServer;
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(20, _tmpIsStoredOnServer);
      }
    };
    // The update matches rows by id, so the Task passed to update must carry the id of the row to
    // rewrite.
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // There are twenty SET placeholders followed by a twenty-first in the WHERE clause. id is
        // both set and matched from the same getId() value, so the row keeps its id. OR ABORT
        // makes a constraint clash fail the statement instead of skipping it.
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`mission_id` = ?,`assigneeUserName` = ?,`reportFormId` = ?,`reportId` = ?,`description` = ?,`notes` = ?,`status` = ?,`priority` = ?,`title` = ?,`dueDate` = ?,`staleTime` = ?,`creatorUsername` = ?,`createdDate` = ?,`lastEditedUserName` = ?,`lastEditedDate` = ?,`location` = ?,`attachments` = ?,`isUnread` = ?,`isStoredOnServer` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 20 in the same order and with the same null handling as the insert
      // binders. The id is then bound again at 21 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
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
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssigneeUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotes());
        }
        // Status, priority, dates, location and attachments pass through the same converter
        // methods as on insert, so updated rows decode the same way.
        final String _tmpStatus;
        _tmpStatus = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmpStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpStatus);
        }
        final String _tmpPriority;
        _tmpPriority = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmpPriority == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpPriority);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        final Long _tmpDueDate;
        _tmpDueDate = __converters.instantValue(value.getDueDate());
        if (_tmpDueDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpDueDate);
        }
        final Long _tmpStaleTime;
        _tmpStaleTime = __converters.instantValue(value.getStaleTime());
        if (_tmpStaleTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpStaleTime);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatorUsername());
        }
        final Long _tmpCreatedDate;
        _tmpCreatedDate = __converters.instantValue(value.getCreatedDate());
        if (_tmpCreatedDate == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpCreatedDate);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastEditedUserName());
        }
        final Long _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.instantValue(value.getLastEditedDate());
        if (_tmpLastEditedDate == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmpLastEditedDate);
        }
        final String _tmpLocation;
        _tmpLocation = __converters.locationToStringValue(value.getLocation());
        if (_tmpLocation == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpLocation);
        }
        final String _tmpAttachments;
        _tmpAttachments = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmpAttachments == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpAttachments);
        }
        // Both flags are rewritten on every update, so an update always stores the Task's current
        // isUnread and isStoredOnServer.
        final int _tmpIsUnread;
        _tmpIsUnread = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmpIsUnread);
        final int _tmpIsStoredOnServer;
        _tmpIsStoredOnServer = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(20, _tmpIsStoredOnServer);
        // This is the WHERE value. A null id binds NULL, and id = NULL is never true in SQL, so
        // the update then changes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
      }
    };
    // The only call site is deleteById, which binds one string or NULL to its single placeholder.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks WHERE id = ?";
        return _query;
      }
    };
    // Used only by deleteAllByMissionId. It removes every row whose mission_id equals the bound
    // value.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks WHERE mission_id = ?";
        return _query;
      }
    };
    // It has no placeholders, so deleteAll binds nothing. Executing it empties tasks regardless of
    // mission.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks";
        return _query;
      }
    };
  }

  // Adds one Task through the aborting adapter inside a transaction. If a row with the same key
  // already exists, the insert throws, setTransactionSuccessful is skipped, and endTransaction
  // rolls back, leaving the table unchanged.
  @Override
  public void insert(final Task instance) {
    // This check runs before beginTransaction, so a call from inside a suspending transaction
    // fails before anything is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert acquires the shared statement, binds the Task, executes and releases the statement
      // again.
      __insertionAdapterOfTask_1.insert(instance);
      // Success is marked only after the insert returned. endTransaction in the finally block
      // commits when this line ran and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns LiveData holding every Task. Room re-runs the callable on its query executor each time
  // tasks is invalidated while the LiveData is observed, and each run builds a fresh list.
  @Override
  public LiveData<List<Task>> getAllLiveData() {
    final String _sql = "SELECT * FROM tasks";
    // The query has no bind arguments, hence the count of 0. The pooled query is kept for the life
    // of the callable, not released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the tasks table is watched, so a change to any row, of any mission, triggers a re-read.
    // false means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        // false tells DBUtil not to copy the cursor into memory first, and null means there is no
        // cancellation signal. The same query object is executed on every refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run rather than per row. getColumnIndexOrThrow
          // throws IllegalArgumentException if the result lacks a named column, so renaming a
          // column breaks every reader until these names change too.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          // The list is sized to the row count up front, so adding rows never grows it.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          // The cursor starts before the first row. An empty table therefore skips the loop and
          // yields an empty list, never null.
          while(_cursor.moveToNext()) {
            final Task _item;
            final String _tmpId;
            // Each text column is checked with isNull before getString, so SQL NULL becomes Java
            // null.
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
            final String _tmpAssigneeUserName;
            if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
              _tmpAssigneeUserName = null;
            } else {
              _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            }
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            // The status text is read first and then handed to the converter. For a NULL column
            // the converter receives null, so its own handling of null decides the Task's status.
            final String _tmpStatus_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_1 = null;
            } else {
              _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
            _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
            final String _tmpPriority_1;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority_1 = null;
            } else {
              _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
            _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            // Each date is read as a boxed Long so that NULL stays null, and longToInstant then
            // turns it into an Instant.
            final Long _tmpDueDate_1;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate_1 = null;
            } else {
              _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            final java.time.Instant _tmpDueDate;
            _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Long _tmpLastEditedDate_1;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmpLastEditedDate_1 = null;
            } else {
              _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            final java.time.Instant _tmpLastEditedDate;
            _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            // The location text is decoded back into a Location by the converter that encoded it
            // on write.
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final String _tmpAttachments_1;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments_1 = null;
            } else {
              _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
            }
            // The attachments text is decoded back into a set by the same converter pair used when
            // binding.
            final java.util.Set<java.lang.String> _tmpAttachments;
            _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
            // Flags are read as int with no null check. Any nonzero value counts as true, so a
            // stored 2 reads back as true.
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            // All twenty values are passed by position, so this order must match the Task
            // constructor's parameter order exactly.
            _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when decoding throws. The query itself
          // stays acquired for the next refresh.
          _cursor.close();
        }
      }

      // The query is shared by every re-run of call, so it cannot be released after one run. It
      // goes back to RoomSQLiteQuery's pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking read of every task on the calling thread. It returns an empty list when the table
  // is empty.
  @Override
  public List<Task> getAll() {
    final String _sql = "SELECT * FROM tasks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Calls from inside a suspending transaction are rejected before the database is queried.
    __db.assertNotSuspendingTransaction();
    // This runs exactly once, with the same column lookup and row decoding as getAllLiveData.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // The list capacity comes from the cursor's row count, so no resize happens while the list
      // is filled.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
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
        final String _tmpAssigneeUserName;
        if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
          _tmpAssigneeUserName = null;
        } else {
          _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        }
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpReportId;
        if (_cursor.isNull(_cursorIndexOfReportId)) {
          _tmpReportId = null;
        } else {
          _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final String _tmpStatus_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus_1 = null;
        } else {
          _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
        _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
        final String _tmpPriority_1;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority_1 = null;
        } else {
          _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
        _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmpDueDate_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate_1 = null;
        } else {
          _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        final java.time.Instant _tmpDueDate;
        _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Long _tmpLastEditedDate_1;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmpLastEditedDate_1 = null;
        } else {
          _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        final java.time.Instant _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final String _tmpAttachments_1;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmpAttachments_1 = null;
        } else {
          _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
        }
        final java.util.Set<java.lang.String> _tmpAttachments;
        _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        // Each row becomes a new Task, so the returned list holds objects independent of any
        // earlier call.
        _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed here because this read runs only once. The
      // query returns to RoomSQLiteQuery's pool even when decoding throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds missionId once, when the LiveData is created, and every refresh reuses that binding.
  // Refreshes fire on any change to tasks, including rows of other missions, and each refresh
  // re-reads all rows with the matching mission_id.
  @Override
  public LiveData<List<Task>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM tasks WHERE mission_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null missionId binds NULL. mission_id = NULL never matches in SQL, so such a LiveData
    // always emits an empty list.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Only tasks is watched, as in getAllLiveData. The mission filter lives in the SQL, not in the
    // invalidation tables.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          // The loop runs once per matching row, in whatever order SQLite returns, since the query
          // has no ORDER BY.
          while(_cursor.moveToNext()) {
            final Task _item;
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
            final String _tmpAssigneeUserName;
            if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
              _tmpAssigneeUserName = null;
            } else {
              _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            }
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final String _tmpStatus_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_1 = null;
            } else {
              _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
            _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
            final String _tmpPriority_1;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority_1 = null;
            } else {
              _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
            _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpDueDate_1;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate_1 = null;
            } else {
              _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            final java.time.Instant _tmpDueDate;
            _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Long _tmpLastEditedDate_1;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmpLastEditedDate_1 = null;
            } else {
              _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            final java.time.Instant _tmpLastEditedDate;
            _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final String _tmpAttachments_1;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments_1 = null;
            } else {
              _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
            }
            final java.util.Set<java.lang.String> _tmpAttachments;
            _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          // An empty list is returned when the mission has no tasks. Observers therefore see an
          // empty list, not null, after the last task of a mission is deleted.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query stays acquired with its missionId binding for as long as this callable lives,
      // and is released when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking form of the mission filter. It returns an empty list for a null missionId or for a
  // mission with no tasks.
  @Override
  public List<Task> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM tasks WHERE mission_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Checked after binding but before the query runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // The loop builds one Task per row matching the bound mission_id.
      while(_cursor.moveToNext()) {
        final Task _item;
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
        final String _tmpAssigneeUserName;
        if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
          _tmpAssigneeUserName = null;
        } else {
          _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        }
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpReportId;
        if (_cursor.isNull(_cursorIndexOfReportId)) {
          _tmpReportId = null;
        } else {
          _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final String _tmpStatus_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus_1 = null;
        } else {
          _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
        _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
        final String _tmpPriority_1;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority_1 = null;
        } else {
          _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
        _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmpDueDate_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate_1 = null;
        } else {
          _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        final java.time.Instant _tmpDueDate;
        _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Long _tmpLastEditedDate_1;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmpLastEditedDate_1 = null;
        } else {
          _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        final java.time.Instant _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final String _tmpAttachments_1;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmpAttachments_1 = null;
        } else {
          _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
        }
        final java.util.Set<java.lang.String> _tmpAttachments;
        _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally because this statement serves a single call.
      _statement.release();
    }
  }

  // Returns LiveData that holds one Task, or null when no row has this id. If the row is deleted
  // later, the next refresh emits null.
  @Override
  public LiveData<Task> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, so nothing ever matches and the LiveData only ever emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<Task>() {
      @Override
      public Task call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final Task _result;
          // Only the first row is decoded. moveToFirst returns false when nothing matched, which
          // leads to the null branch below.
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
            final String _tmpAssigneeUserName;
            if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
              _tmpAssigneeUserName = null;
            } else {
              _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            }
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final String _tmpStatus_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_1 = null;
            } else {
              _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
            _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
            final String _tmpPriority_1;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority_1 = null;
            } else {
              _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
            _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpDueDate_1;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate_1 = null;
            } else {
              _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            final java.time.Instant _tmpDueDate;
            _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Long _tmpLastEditedDate_1;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmpLastEditedDate_1 = null;
            } else {
              _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            final java.time.Instant _tmpLastEditedDate;
            _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final String _tmpAttachments_1;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments_1 = null;
            } else {
              _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
            }
            final java.util.Set<java.lang.String> _tmpAttachments;
            _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _result = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
          } else {
            // No matching row yields null rather than an exception, and the LiveData passes that
            // null to its observers.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is finalized, because every refresh reruns
      // the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking lookup by id that returns the decoded Task, or null when no row matches or id is
  // null.
  @Override
  public Task getById(final String id) {
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // This check runs after the id is bound and before the query executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final Task _result;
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
        final String _tmpAssigneeUserName;
        if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
          _tmpAssigneeUserName = null;
        } else {
          _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        }
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpReportId;
        if (_cursor.isNull(_cursorIndexOfReportId)) {
          _tmpReportId = null;
        } else {
          _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final String _tmpStatus_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus_1 = null;
        } else {
          _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
        _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
        final String _tmpPriority_1;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority_1 = null;
        } else {
          _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
        _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmpDueDate_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate_1 = null;
        } else {
          _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        final java.time.Instant _tmpDueDate;
        _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Long _tmpLastEditedDate_1;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmpLastEditedDate_1 = null;
        } else {
          _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        final java.time.Instant _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final String _tmpAttachments_1;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmpAttachments_1 = null;
        } else {
          _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
        }
        final java.util.Set<java.lang.String> _tmpAttachments;
        _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _result = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
      } else {
        // A missing row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the query are freed on every path, including an exception thrown while
      // decoding.
      _statement.release();
    }
  }

  // Rewrites the row whose id matches the Task's id. The count of affected rows from handle is
  // discarded, so updating a Task with no stored row is a silent no-op. A constraint error throws
  // and rolls back.
  @Override
  public void update(final Task instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires the update statement, binds all 21 placeholders and executes it.
      __updateAdapterOfTask.handle(instance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every Task in one transaction through the replacing adapter. If any insert throws,
  // setTransactionSuccessful is skipped and none of the array's rows are kept. An empty array
  // inserts nothing.
  @Override
  public void insertOrReplace(final Task... instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Tasks are written in array order. When two share a key, the later one replaces the
      // earlier: for example, passing A and then B, both with id "1", leaves only B's values.
      __insertionAdapterOfTask.insert(instances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Behaves like the array overload: the whole list goes in one transaction, later duplicates
  // replace earlier ones, and any failure rolls back the entire list.
  @Override
  public void insertOrReplace(final List<Task> instances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted element by element through the same shared replacing statement.
      __insertionAdapterOfTask.insert(instances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with this id, if any. A null id binds NULL, which matches no row, so nothing
  // is deleted.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound outside the transaction. Only the execute call
    // runs inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so deleting an absent id is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the statement is handed back even
      // when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes every task whose mission_id equals missionId. A null missionId matches nothing,
  // because mission_id = NULL is never true.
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
      // The transaction ends before the shared statement is released, mirroring deleteById.
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  // Empties the tasks table in one transaction. Any LiveData reads above then re-run and emit
  // empty lists, or null for getByIdLiveData.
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
      // The shared statement is returned even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Builds the SQL anew on every call, with one placeholder per id, and returns the rows whose id
  // is in the set. The order of the list follows SQLite's result, not the set.
  @Override
  public List<Task> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tasks WHERE id IN (");
    // size() is called on ids directly, so a null set throws NullPointerException before any SQL
    // is built.
    final int _inputSizeIds = ids.size();
    // For example, a set of three ids produces SELECT * FROM tasks WHERE id IN (?,?,?) and an
    // _argCount of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound in the set's iteration order, one per placeholder. A null element binds
    // NULL, which matches no row.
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
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // Ids in the set with no stored row simply produce no entry, so the list may be shorter than
      // the set.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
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
        final String _tmpAssigneeUserName;
        if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
          _tmpAssigneeUserName = null;
        } else {
          _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        }
        final String _tmpReportFormId;
        if (_cursor.isNull(_cursorIndexOfReportFormId)) {
          _tmpReportFormId = null;
        } else {
          _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        }
        final String _tmpReportId;
        if (_cursor.isNull(_cursorIndexOfReportId)) {
          _tmpReportId = null;
        } else {
          _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final String _tmpStatus_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus_1 = null;
        } else {
          _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
        _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
        final String _tmpPriority_1;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority_1 = null;
        } else {
          _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
        _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmpDueDate_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate_1 = null;
        } else {
          _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        final java.time.Instant _tmpDueDate;
        _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
        final Long _tmpStaleTime_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmpStaleTime_1 = null;
        } else {
          _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        final java.time.Instant _tmpStaleTime;
        _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Long _tmpCreatedDate_1;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreatedDate_1 = null;
        } else {
          _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final java.time.Instant _tmpCreatedDate;
        _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Long _tmpLastEditedDate_1;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmpLastEditedDate_1 = null;
        } else {
          _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        final java.time.Instant _tmpLastEditedDate;
        _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
        final String _tmpLocation_1;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation_1 = null;
        } else {
          _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
        }
        final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
        _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
        final String _tmpAttachments_1;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmpAttachments_1 = null;
        } else {
          _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
        }
        final java.util.Set<java.lang.String> _tmpAttachments;
        _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
        final boolean _tmpIsUnread;
        final int _tmpIsUnread_1;
        _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmpIsUnread_1 != 0;
        final boolean _tmpIsStoredOnServer;
        final int _tmpIsStoredOnServer_1;
        _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
        _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      // The list holds at most one Task per distinct matching row.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released here because this read runs once.
      _statement.release();
    }
  }

  // The LiveData form of getByIds. The placeholders and bindings are fixed when this method runs,
  // so ids added to or removed from the set afterwards do not change what later refreshes select.
  @Override
  public LiveData<List<Task>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tasks WHERE id IN (");
    final int _inputSizeIds = ids.size();
    // The placeholder count is taken from the set's size at this moment, and the binding loop
    // below fills exactly that many.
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
    // Only tasks is watched. Any change to the table re-runs this IN query with the original ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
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
            final String _tmpAssigneeUserName;
            if (_cursor.isNull(_cursorIndexOfAssigneeUserName)) {
              _tmpAssigneeUserName = null;
            } else {
              _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            }
            final String _tmpReportFormId;
            if (_cursor.isNull(_cursorIndexOfReportFormId)) {
              _tmpReportFormId = null;
            } else {
              _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            }
            final String _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final String _tmpStatus_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus_1 = null;
            } else {
              _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Status _tmpStatus;
            _tmpStatus = __converters.stringValueToTaskStatus(_tmpStatus_1);
            final String _tmpPriority_1;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority_1 = null;
            } else {
              _tmpPriority_1 = _cursor.getString(_cursorIndexOfPriority);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.Task.Priority _tmpPriority;
            _tmpPriority = __converters.stringValueToTaskPriority(_tmpPriority_1);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpDueDate_1;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate_1 = null;
            } else {
              _tmpDueDate_1 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            final java.time.Instant _tmpDueDate;
            _tmpDueDate = __converters.longToInstant(_tmpDueDate_1);
            final Long _tmpStaleTime_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmpStaleTime_1 = null;
            } else {
              _tmpStaleTime_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            final java.time.Instant _tmpStaleTime;
            _tmpStaleTime = __converters.longToInstant(_tmpStaleTime_1);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Long _tmpCreatedDate_1;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate_1 = null;
            } else {
              _tmpCreatedDate_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final java.time.Instant _tmpCreatedDate;
            _tmpCreatedDate = __converters.longToInstant(_tmpCreatedDate_1);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Long _tmpLastEditedDate_1;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmpLastEditedDate_1 = null;
            } else {
              _tmpLastEditedDate_1 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            final java.time.Instant _tmpLastEditedDate;
            _tmpLastEditedDate = __converters.longToInstant(_tmpLastEditedDate_1);
            final String _tmpLocation_1;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation_1 = null;
            } else {
              _tmpLocation_1 = _cursor.getString(_cursorIndexOfLocation);
            }
            final com.esri.responder.eleven.architecture.database.entity.common.data.Location _tmpLocation;
            _tmpLocation = __converters.stringValueToLocation(_tmpLocation_1);
            final String _tmpAttachments_1;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments_1 = null;
            } else {
              _tmpAttachments_1 = _cursor.getString(_cursorIndexOfAttachments);
            }
            final java.util.Set<java.lang.String> _tmpAttachments;
            _tmpAttachments = __converters.stringValueToSetOfString(_tmpAttachments_1);
            final boolean _tmpIsUnread;
            final int _tmpIsUnread_1;
            _tmpIsUnread_1 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmpIsUnread_1 != 0;
            final boolean _tmpIsStoredOnServer;
            final int _tmpIsStoredOnServer_1;
            _tmpIsStoredOnServer_1 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmpIsStoredOnServer_1 != 0;
            _item = new Task(_tmpId,_tmpMissionId,_tmpAssigneeUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query carries the original id bindings and is released only when the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every row whose id is in the set, in one transaction. A null set throws
  // NullPointerException at size(), and null elements match nothing.
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tasks WHERE id IN (");
    // A new SQL string is built each call because the placeholder count depends on the set's size,
    // which rules out a shared statement holder here.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled directly from __db for this call alone, not taken from a pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in iteration order, one per placeholder, matching the count appended above.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // All matching rows are removed by one statement, so either every id in the set is deleted
      // or, on failure, none are.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the converter classes that must be handed to the database builder. The list is empty
  // because __converters is created here with new Converters().
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
