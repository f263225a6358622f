/*
 * Creates and opens the SQLite database behind SessionInfoDatabase, which holds a single table,
 * session_info_table. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite
 * helper factory. The delegate creates the table on first open and checks the live schema against
 * the expected columns on every open. It also passes create, open and destructive-migration events
 * on to any registered callbacks. createInvalidationTracker watches the same table so that
 * observable DAO queries rerun after writes, and sessionInfoDao builds one DAO lazily and shares
 * it with every caller.
 */
package com.esri.responder.eleven.architecture.database.impl.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.esri.responder.eleven.architecture.database.impl.room.dao.SessionInfoDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.SessionInfoDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room's generator gives for SessionInfoDatabase (this build runs no annotation processor): it
 * creates the tables of the entities, checks their schema on open and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionInfoDatabase_Impl extends SessionInfoDatabase {
  // Volatile so that the unlocked first check in sessionInfoDao only ever sees a fully constructed
  // DAO published by another thread.
  private volatile SessionInfoDao _sessionInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. The two hash strings passed after the
    // delegate are what RoomOpenHelper compares against the identity hash stored in
    // room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is currentUserName, so there is at most one row per user name.
        // currentMissionId is the only nullable column, which matches its notNull flag of false in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_info_table` (`currentUserName` TEXT NOT NULL, `currentUser` TEXT NOT NULL, `currentPortalUrl` TEXT NOT NULL, `currentCredentialJson` TEXT NOT NULL, `currentPortalSelfInfo` TEXT NOT NULL, `currentMissionId` TEXT, `missionIdCurrentMapMap` TEXT NOT NULL, `missionLoginSet` TEXT NOT NULL, `shouldShowSurveyFormConfirmationDialog` INTEGER NOT NULL, PRIMARY KEY(`currentUserName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one identity row. Its value must equal
        // the first hash handed to RoomOpenHelper, or later opens treat the file as a different
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c747db64e1b0aa6d0d5ffb729a6d3509')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration. Callbacks are told only after the
        // drop, and createAllTables then rebuilds from scratch.
        _db.execSQL("DROP TABLE IF EXISTS `session_info_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised, because the tracker sets itself
        // up on this same connection and DAO queries go through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before any migration step runs. onPostMigrate adds nothing
        // back.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type affinity, notNull flag, primary-key position (1 only
        // for currentUserName, 0 for the rest) and default value (none). Validation needs exact
        // equality with what TableInfo.read finds on disk, so any column change in createAllTables
        // must be mirrored here.
        final HashMap<String, TableInfo.Column> _columnsSessionInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsSessionInfo.put("currentUserName", new TableInfo.Column("currentUserName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("currentUser", new TableInfo.Column("currentUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("currentPortalUrl", new TableInfo.Column("currentPortalUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("currentCredentialJson", new TableInfo.Column("currentCredentialJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("currentPortalSelfInfo", new TableInfo.Column("currentPortalSelfInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("currentMissionId", new TableInfo.Column("currentMissionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("missionIdCurrentMapMap", new TableInfo.Column("missionIdCurrentMapMap", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("missionLoginSet", new TableInfo.Column("missionLoginSet", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("shouldShowSurveyFormConfirmationDialog", new TableInfo.Column("shouldShowSurveyFormConfirmationDialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionInfo = new TableInfo("session_info_table", _columnsSessionInfo, _foreignKeysSessionInfo, _indicesSessionInfo);
        final TableInfo _existingSessionInfo = TableInfo.read(_db, "session_info_table");
        // On mismatch, opening fails with a message listing both the expected and the found table
        // description, instead of running against an unexpected layout.
        if (! _infoSessionInfo.equals(_existingSessionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "session_info_table(com.esri.responder.eleven.architecture.database.SessionInfo).\n"
                  + " Expected:\n" + _infoSessionInfo + "\n"
                  + " Found:\n" + _existingSessionInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c747db64e1b0aa6d0d5ffb729a6d3509", "de24dccb7acb834e3ee1cfd5c17ea37d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by whatever factory the configuration carries, with the name from the
    // configuration and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only session_info_table
    // is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session_info_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_info_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes pages back to the main file. VACUUM
      // then shrinks it, but VACUUM cannot run inside a transaction, so it is skipped while a
      // transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the converter classes it reports, so Room can check at build time
    // that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SessionInfoDao.class, SessionInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SessionInfoDao sessionInfoDao() {
    // Lock-free fast path. The second null check inside the lock stops two racing threads from
    // each building a DAO.
    if (_sessionInfoDao != null) {
      return _sessionInfoDao;
    } else {
      synchronized(this) {
        if(_sessionInfoDao == null) {
          _sessionInfoDao = new SessionInfoDao_Impl(this);
        }
        return _sessionInfoDao;
      }
    }
  }
}
