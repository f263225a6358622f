/*
 * Persists MemberPresence items in member_presence_table through a Room database and reads them
 * back, and each lookup, update and delete that picks rows matches on the USER_NAME column, even
 * where the parameter is called id. Each write binds an item's eight fields in one fixed column
 * order, turning enum, Instant and LocationTrack values into text or numbers through the single
 * shared Converters instance. Each read reverses those conversions column by column. Every write
 * runs in its own transaction begun and ended on the RoomDatabase given to the constructor. The
 * plain queries run at once on the calling thread, while the LiveData variants bind their
 * arguments up front and rerun the same query whenever the invalidation tracker reports a change
 * to member_presence_table.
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
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence;
import com.esri.responder.eleven.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared without type arguments, so the calls the methods make on
 * them would raise unchecked warnings, which this annotation silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberPresenceDao_Impl implements MemberPresenceDao {
  // Every statement, transaction and LiveData query in this class goes through this one database.
  // The blocking methods first call assertNotSuspendingTransaction on it, a Room check that
  // rejects blocking calls made from inside a suspending transaction.
  private final RoomDatabase __db;

  // Used only by insert. Its SQL carries OR ABORT, so a row that breaks a constraint makes the
  // statement throw, insert then never reaches setTransactionSuccessful, and nothing is written.
  private final EntityInsertionAdapter __insertionAdapterOfMemberPresence;

  // Used by both insertOrReplace overloads. It binds the same eight values as the abort adapter
  // and differs only in the conflict clause of its SQL.
  private final EntityInsertionAdapter __insertionAdapterOfMemberPresence_1;

  // Used only by update. Its bind fills nine parameters, the ninth being the user name that picks
  // the row to overwrite.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMemberPresence;

  // Shared statement behind deleteById. acquire hands out a compiled statement and release gives
  // it back, so every path through the method must release it, which its finally block does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement behind deleteAll. It has no parameters, so nothing is bound between acquire
  // and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter instance serves every bind and every read in this class, so the text or number a
  // value is written as and the value it is read back into always come from the same object.
  private final Converters __converters = new Converters();

  // Only builds the three adapters and two shared statements around the given database. No SQL is
  // executed here; each statement runs when a method below uses it.
  public MemberPresenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberPresence = new EntityInsertionAdapter<MemberPresence>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order, with id as 1, USER_NAME as 2 and so on up to
        // isStoredOnServer as 8. bind below must fill the same indexes, and reordering either side
        // alone would write values into the wrong columns.
        return "INSERT OR ABORT INTO `member_presence_table` (`id`,`USER_NAME`,`memberType`,`memberState`,`memberConnectionType`,`timeStamp`,`locationTrack`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberPresence value) {
        // bindString does not accept null, so each nullable value is tested first and sent to
        // bindNull when absent, which leaves the column NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberUserName());
        }
        final String _tmp;
        // The enum is stored as the text the converter returns. The NULL test is made on that
        // text, not on the field, so whatever the converter returns for a missing type decides
        // what lands in the column.
        _tmp = __converters.presenceMemberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        // Member state and, next, connection type follow the same pattern: converted to text, then
        // bound as text or as NULL.
        _tmp_1 = __converters.memberStateToStringValue(value.getMemberState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.memberConnectionTypeToStringValue(value.getMemberConnectionType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final Long _tmp_3;
        // The Instant goes in as a Long from instantValue and is bound with bindLong, so the
        // timeStamp column holds a number. Reads turn it back with longToInstant.
        _tmp_3 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4;
        // The whole location track is stored as one text value in a single column. Reads rebuild
        // it with stringValueToLocationTrack, so the two converter methods have to stay inverse to
        // each other or stored tracks will not read back.
        _tmp_4 = __converters.locationTrackToStringValue(value.getLocationTrack());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final int _tmp_5;
        // The boolean becomes 1 or 0. Being a primitive, it is never NULL, so this parameter is
        // bound without a null test.
        _tmp_5 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
      }
    };
    // Binds exactly as the abort adapter does. A separate adapter is needed because each one
    // supplies a single SQL text through createQuery.
    this.__insertionAdapterOfMemberPresence_1 = new EntityInsertionAdapter<MemberPresence>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves a uniqueness or primary key conflict by deleting the row already
        // there and inserting this one. Every column then comes from the new item, and nothing is
        // merged from the old row.
        return "INSERT OR REPLACE INTO `member_presence_table` (`id`,`USER_NAME`,`memberType`,`memberState`,`memberConnectionType`,`timeStamp`,`locationTrack`,`isStoredOnServer`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberPresence value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberUserName());
        }
        final String _tmp;
        _tmp = __converters.presenceMemberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.memberStateToStringValue(value.getMemberState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.memberConnectionTypeToStringValue(value.getMemberConnectionType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.locationTrackToStringValue(value.getLocationTrack());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
      }
    };
    // The OR ABORT clause makes a constraint broken by the new values throw, and update turns that
    // into a rolled-back transaction.
    this.__updateAdapterOfMemberPresence = new EntityDeletionOrUpdateAdapter<MemberPresence>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 8 set every column. Parameter 9 selects the row by USER_NAME.
        return "UPDATE OR ABORT `member_presence_table` SET `id` = ?,`USER_NAME` = ?,`memberType` = ?,`memberState` = ?,`memberConnectionType` = ?,`timeStamp` = ?,`locationTrack` = ?,`isStoredOnServer` = ? WHERE `USER_NAME` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberPresence value) {
        // Parameters 1 to 8 are bound exactly as for the inserts. Because parameter 2 and
        // parameter 9 both carry the item's user name, USER_NAME is set to the value it is matched
        // on. An item whose user name was changed therefore overwrites the row that already has
        // the new name, if any, rather than renaming its old row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberUserName());
        }
        final String _tmp;
        _tmp = __converters.presenceMemberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.memberStateToStringValue(value.getMemberState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.memberConnectionTypeToStringValue(value.getMemberConnectionType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.locationTrackToStringValue(value.getLocationTrack());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isStoredOnServer() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        // Parameter 9 feeds the WHERE clause, so the row is found by the user name the item
        // carries. If no row has that user name, nothing changes and no error is raised.
        if (value.getMemberUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMemberUserName());
        }
      }
    };
    // Despite the method name, the WHERE clause matches USER_NAME, the same column the lookups
    // use, not the id column.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM member_presence_table WHERE USER_NAME = ?";
        return _query;
      }
    };
    // Removes every row of the table in one statement. The table itself stays in place.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM member_presence_table";
        return _query;
      }
    };
  }

  // Writes one row with the abort adapter inside a transaction of its own.
  @Override
  public void insert(final MemberPresence item) {
    __db.assertNotSuspendingTransaction();
    // The order is: begin, write, mark successful, then end in finally. If the write throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so the exception reaches
    // the caller with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberPresence.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All items of the list are written in one transaction, so if any of them throws, none of the
  // list is kept. An empty list begins and ends a transaction that writes nothing.
  @Override
  public void insertOrReplace(final List<MemberPresence> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberPresence_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs form of the list overload, with the same all-or-nothing transaction. Calling it with
  // no arguments writes nothing.
  @Override
  public void insertOrReplace(final MemberPresence... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberPresence_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all columns of the row whose USER_NAME equals the item's user name. The affected-row count is not
  // returned.
  @Override
  public void update(final MemberPresence item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the UPDATE breaks a constraint it throws before setTransactionSuccessful, so
      // endTransaction rolls the change back and the exception propagates.
      __updateAdapterOfMemberPresence.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The argument is bound before the transaction begins. A null id binds NULL, and because
    // USER_NAME = NULL is never true in SQL, such a call deletes no row.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Removes every row whose USER_NAME equals the argument. When no row matches, the statement
      // still succeeds and the transaction commits with no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder only after the transaction has ended, whether
      // or not the delete threw, so a later call can acquire it again.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause every row is removed, and the transaction makes the removal all or
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public MemberPresence getById(final String id) {
    // Reads without a transaction. The parameter is matched against USER_NAME, not against the id
    // column.
    final String _sql = "SELECT * FROM member_presence_table WHERE USER_NAME = ?";
    // Takes a query object with room for one argument from Room's pool. It goes back to the pool
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs at once on the calling thread, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if the
      // result lacks any of the eight columns, so a renamed column fails here rather than yielding
      // misplaced data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
      final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      final MemberPresence _result;
      // Only the first row is read. With no match, moveToFirst returns false and the method
      // returns null. If several rows share the user name, the others are ignored and the order
      // SQLite returns them in decides which one comes back.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMemberUserName;
        if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
          _tmpMemberUserName = null;
        } else {
          _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
        // The stored text is turned back into the enum by the inverse of the converter used when
        // binding. What a null or unrecognised text yields is up to Converters.
        _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMemberState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
        _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
        _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
        final Long _tmp_3;
        // Without this test a NULL timeStamp would go through getLong, which returns a primitive
        // and cannot give null. The boxed Long keeps NULL as null for longToInstant.
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final java.time.Instant _tmpTimeStamp;
        _tmpTimeStamp = __converters.longToInstant(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
        _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_5;
        // isStoredOnServer is written as 1 or 0, and any nonzero integer reads back as true.
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_5 != 0;
        // The constructor takes the eight values in column order, the same order bind uses when
        // writing.
        _result = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup or a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the argument immediately, then returns a LiveData that reruns the same bound query each
  // time member_presence_table changes. No query runs inside this method; the Callable below does
  // the reading.
  @Override
  public LiveData<MemberPresence> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM member_presence_table WHERE USER_NAME = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array says what to watch: any write to member_presence_table, even one touching
    // other user names, triggers a rerun and a new value. The false argument means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"member_presence_table"}, false, new Callable<MemberPresence>() {
      @Override
      public MemberPresence call() throws Exception {
        // Each rerun opens a new cursor over the same bound statement, so the statement has to
        // outlive every call and is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
          final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final MemberPresence _result;
          // When no row matches, observers receive null rather than an error.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMemberUserName;
            if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
              _tmpMemberUserName = null;
            } else {
              _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
            _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
            _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            final java.time.Instant _tmpTimeStamp;
            _tmpTimeStamp = __converters.longToInstant(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
            _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_5 != 0;
            _result = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the garbage collector finalizes this Callable,
      // because every rerun needs it. It is never released while the LiveData can still query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<MemberPresence> getByIds(final Set<String> ids) {
    // Builds the IN list to fit the set. For a set of three user names the SQL ends in IN (?,?,?)
    // and the names are bound to parameters 1, 2 and 3 in the set's iteration order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM member_presence_table WHERE USER_NAME IN (");
    // A null set throws NullPointerException here, before any SQL is built. An empty set gives IN
    // (), which SQLite accepts and which matches no row, so the result is an empty list.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no other parameters, so the argument count is just the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL. NULL never compares equal inside IN, so that element matches no
      // row.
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
      final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
      final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // The list is sized from the row count. Rows come in the order SQLite returns them, not in
      // the set's order, and a user name with no row has no entry, so the list may be shorter than
      // the set.
      final List<MemberPresence> _result = new ArrayList<MemberPresence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberPresence _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMemberUserName;
        if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
          _tmpMemberUserName = null;
        } else {
          _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMemberState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
        _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
        _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final java.time.Instant _tmpTimeStamp;
        _tmpTimeStamp = __converters.longToInstant(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
        _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_5 != 0;
        _item_1 = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MemberPresence>> getByIdsLiveData(final Set<String> ids) {
    // The set is read once here to build and bind the query. Changing it after this call does not
    // change what the LiveData returns; a new set needs a new call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM member_presence_table WHERE USER_NAME IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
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
    // Watches the whole table, so a change to any row reruns the IN query, including changes to
    // user names outside the set.
    return __db.getInvalidationTracker().createLiveData(new String[]{"member_presence_table"}, false, new Callable<List<MemberPresence>>() {
      @Override
      public List<MemberPresence> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
          final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          // Each rerun builds a fresh list, so observers never see a list that a later rerun
          // modifies.
          final List<MemberPresence> _result = new ArrayList<MemberPresence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MemberPresence _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMemberUserName;
            if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
              _tmpMemberUserName = null;
            } else {
              _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
            _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
            _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            final java.time.Instant _tmpTimeStamp;
            _tmpTimeStamp = __converters.longToInstant(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
            _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_5 != 0;
            _item_1 = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at finalization for the same reason as in getByIdLiveData: the bound statement
      // must serve every rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every row on the calling thread. An empty table yields an empty list, never null.
  @Override
  public List<MemberPresence> getAll() {
    final String _sql = "SELECT * FROM member_presence_table";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
      final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
      final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
      // The list is presized to the row count so adding each row does not need to grow it.
      final List<MemberPresence> _result = new ArrayList<MemberPresence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberPresence _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMemberUserName;
        if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
          _tmpMemberUserName = null;
        } else {
          _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMemberType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
        _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMemberState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
        _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
        _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final java.time.Instant _tmpTimeStamp;
        _tmpTimeStamp = __converters.longToInstant(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
        }
        final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
        _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
        final boolean _tmpIsStoredOnServer;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
        _tmpIsStoredOnServer = _tmp_5 != 0;
        _item = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MemberPresence>> getAllLiveData() {
    // The LiveData emits the whole table again after every write to it, so observers receive a
    // complete fresh list each time, not just the changed rows.
    final String _sql = "SELECT * FROM member_presence_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"member_presence_table"}, false, new Callable<List<MemberPresence>>() {
      @Override
      public List<MemberPresence> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMemberUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_NAME");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfMemberState = CursorUtil.getColumnIndexOrThrow(_cursor, "memberState");
          final int _cursorIndexOfMemberConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberConnectionType");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfLocationTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrack");
          final int _cursorIndexOfIsStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnServer");
          final List<MemberPresence> _result = new ArrayList<MemberPresence>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MemberPresence _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMemberUserName;
            if (_cursor.isNull(_cursorIndexOfMemberUserName)) {
              _tmpMemberUserName = null;
            } else {
              _tmpMemberUserName = _cursor.getString(_cursorIndexOfMemberUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberType _tmpMemberType;
            _tmpMemberType = __converters.stringValueToPresenceMemberType(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberState);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState _tmpMemberState;
            _tmpMemberState = __converters.stringValueToMemberState(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMemberConnectionType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMemberConnectionType);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType _tmpMemberConnectionType;
            _tmpMemberConnectionType = __converters.stringValueToMemberConnectionType(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            final java.time.Instant _tmpTimeStamp;
            _tmpTimeStamp = __converters.longToInstant(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocationTrack)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLocationTrack);
            }
            final com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack _tmpLocationTrack;
            _tmpLocationTrack = __converters.stringValueToLocationTrack(_tmp_4);
            final boolean _tmpIsStoredOnServer;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnServer);
            _tmpIsStoredOnServer = _tmp_5 != 0;
            _item = new MemberPresence(_tmpId,_tmpMemberUserName,_tmpMemberType,_tmpMemberState,_tmpMemberConnectionType,_tmpTimeStamp,_tmpLocationTrack,_tmpIsStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at finalization for the same reason as in the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    // Deletes, in one transaction, every row whose USER_NAME is in the set. A null set throws at
    // ids.size() before anything is compiled or begun.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM member_presence_table WHERE USER_NAME IN (");
    // The SQL text depends on the set size, so it cannot live in a shared statement and is
    // compiled anew on each call. For two names it ends in IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL and matches no row, so it removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution sits in the transaction. Building, compiling and binding happen before
    // it, so a failure there leaves no transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists converter classes that must be handed to the database from outside. It is empty because
  // the one converter this class uses is constructed in its own field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
