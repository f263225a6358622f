/*
 * Sets up and checks the SQLite schema behind AppDatabase, which has thirteen tables keyed by text
 * ids, and hands out one DAO for each. The framework opens the database through the helper built
 * in createOpenHelper. Its delegate creates every table on a fresh file and drops them all on a
 * destructive migration. On every open it compares each live table with the expected layout and
 * stops at the first mismatch. The invalidation tracker watches the same thirteen table names.
 * clearAllTables empties them all in one transaction. Each DAO getter builds its DAO lazily, at
 * most once, under the instance lock.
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
import com.esri.responder.eleven.architecture.database.impl.room.dao.AttachmentDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.AttachmentDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.LocationTrackDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.LocationTrackDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MaterialDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MaterialDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberPresenceDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberPresenceDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MessageDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MessageDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionInfoDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionInfoDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportFormDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportFormDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.TaskDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.TaskDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.TeamDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.TeamDao_Impl;
import com.esri.responder.eleven.architecture.database.impl.room.dao.OfflineMapAreaDao;
import com.esri.responder.eleven.architecture.database.impl.room.dao.OfflineMapAreaDao_Impl;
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
 * The database class Room's generator gives for AppDatabase (this build runs no annotation processor): it
 * creates the tables of the entities, checks their schema on open and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts as null and is set once by its getter. volatile lets the unlocked first
  // read in the getter see a DAO that another thread has fully built.
  private volatile AttachmentDao _attachmentDao;

  private volatile LocationTrackDao _locationTrackDao;

  private volatile MaterialDao _materialDao;

  private volatile MemberDao _memberDao;

  // Backs member_presence_table, whose primary key is USER_NAME rather than id, so each user name
  // has at most one presence row.
  private volatile MemberPresenceDao _memberPresenceDao;

  private volatile MessageDao _messageDao;

  private volatile MissionDao _missionDao;

  // The field name does not follow the DAO type: it holds the MissionInfoDao for
  // mission_arcgis_info_table and is returned by arcGISDataDao().
  private volatile MissionInfoDao _arcGISDataDao;

  private volatile ReportFormDao _reportFormDao;

  private volatile ReportDao _reportDao;

  private volatile TaskDao _taskDao;

  private volatile TeamDao _teamDao;

  private volatile OfflineMapAreaDao _offlineMapAreaDao;

  // Builds the SupportSQLiteOpenHelper the framework uses for all access. The RoomOpenHelper
  // callback decides whether to create, migrate or validate the schema. Opening is deferred until
  // a readable or writable database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first hash string passed after the delegate must
    // equal the one that createAllTables writes into room_master_table. RoomOpenHelper compares
    // the stored hash with it on open, so a schema change means changing both literals together.
    // The second string is an older-format hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only on a fresh database file, or after dropAllTables during a destructive migration.
      // IF NOT EXISTS means any table that survived is left as it is rather than raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This table spells its mission column missionId, unlike the MISSION_ID used by most other
        // tables. Validation compares names exactly, so the entity must keep this spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `title` TEXT NOT NULL, `fileType` TEXT NOT NULL, `fileSizeInBytes` INTEGER NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // speed, course and both accuracy columns are the only nullable REAL columns, so a missing
        // fix value is stored as NULL and not as 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_track_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `USER_NAME` TEXT NOT NULL, `memberType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `staleTime` INTEGER NOT NULL, `location` TEXT NOT NULL, `speed` REAL, `course` REAL, `horizontalAccuracy` REAL, `verticalAccuracy` REAL, `batteryPercentage` INTEGER NOT NULL, `isStoredOnServer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `material_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `type` TEXT NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `isUnread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by USER_NAME, so inserting a second member with the same user name conflicts with
        // the first unless the DAO replaces it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member_table` (`USER_NAME` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `fullName` TEXT NOT NULL, PRIMARY KEY(`USER_NAME`))");
        // id is a plain NOT NULL column here, and USER_NAME is the primary key, so presence is
        // stored per user and not per event.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member_presence_table` (`id` TEXT NOT NULL, `USER_NAME` TEXT NOT NULL, `memberType` TEXT NOT NULL, `memberState` TEXT NOT NULL, `memberConnectionType` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `locationTrack` TEXT, `isStoredOnServer` INTEGER NOT NULL, PRIMARY KEY(`USER_NAME`))");
        // The widest table, with 26 columns. The chat and geomessage columns are nullable,
        // presumably because a message fills only the set that matches its messageType. location
        // is nullable here but NOT NULL in the report and task tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `messageId` TEXT NOT NULL, `senderMemberType` TEXT NOT NULL, `messageType` TEXT NOT NULL, `senderUserName` TEXT NOT NULL, `messageUserNames` TEXT NOT NULL, `messageTeamInfo` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `chatText` TEXT, `chatConversationKey` TEXT, `geomessageTitle` TEXT, `geomessageComments` TEXT, `geomessageSketchJson` TEXT, `geomessageType` TEXT, `geomessageColor` TEXT, `staleTime` INTEGER NOT NULL, `creatorUsername` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastEditedUserName` TEXT NOT NULL, `lastEditedDate` INTEGER NOT NULL, `location` TEXT, `attachments` TEXT NOT NULL, `isUnread` INTEGER NOT NULL, `isMessageStoredOnServer` INTEGER NOT NULL, `isAttachmentStoredOnServer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mission_table` (`id` TEXT NOT NULL, `owner` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `summary` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `missionMembers` TEXT NOT NULL, `missionTeams` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // created is INTEGER while modified is TEXT. Both affinities are checked exactly in
        // onValidateSchema, so changing either entity field type requires a matching schema
        // change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mission_arcgis_info_table` (`MISSION_ID` TEXT NOT NULL, `snippet` TEXT NOT NULL, `owner` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `capabilities` TEXT NOT NULL, `created` INTEGER NOT NULL, `GROUP_ID` TEXT NOT NULL, `description` TEXT NOT NULL, `licenseInfo` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `currentVersion` TEXT NOT NULL, `folderId` TEXT NOT NULL, `mapIds` TEXT NOT NULL, `modified` TEXT NOT NULL, `config` TEXT NOT NULL, `channels` TEXT NOT NULL, `rawStatus` TEXT NOT NULL, PRIMARY KEY(`MISSION_ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_map_area_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `MAP_ID` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `fileSizeBytes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_form_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `questions` TEXT NOT NULL, `settings` TEXT NOT NULL, `type` TEXT NOT NULL, `submitButtonText` TEXT NOT NULL, `supportsAttachments` INTEGER NOT NULL, `uniqueValueQuestionFieldName` TEXT, `uniqueValueQuestionFieldValues` TEXT, PRIMARY KEY(`id`))");
        // linkedTaskId and draft are the only nullable columns, so a report with no linked task or
        // no draft stores NULL there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_table` (`id` TEXT NOT NULL, `MISSION_ID` TEXT NOT NULL, `REPORT_FORM_ID` TEXT NOT NULL, `linkedTaskId` TEXT, `answers` TEXT NOT NULL, `staleTime` INTEGER NOT NULL, `creatorUsername` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastEditedUser` TEXT NOT NULL, `lastEditedDate` INTEGER NOT NULL, `location` TEXT NOT NULL, `attachments` TEXT NOT NULL, `isStoredOnServer` INTEGER NOT NULL, `draft` TEXT, PRIMARY KEY(`id`))");
        // This table and teams use lower-case mission_id, while the other mission-scoped tables
        // use MISSION_ID. Queries must use each table's own spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` TEXT NOT NULL, `mission_id` TEXT NOT NULL, `assigneeUserName` TEXT, `reportFormId` TEXT, `reportId` TEXT, `description` TEXT NOT NULL, `notes` TEXT, `status` TEXT NOT NULL, `priority` TEXT NOT NULL, `title` TEXT, `dueDate` INTEGER, `staleTime` INTEGER NOT NULL, `creatorUsername` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastEditedUserName` TEXT NOT NULL, `lastEditedDate` INTEGER NOT NULL, `location` TEXT NOT NULL, `attachments` TEXT NOT NULL, `isUnread` INTEGER NOT NULL, `isStoredOnServer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teams` (`id` TEXT NOT NULL, `mission_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `members` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Holds the single identity row (id 42) that RoomOpenHelper reads on open to detect a
        // schema mismatch. It is created here but never dropped or cleared by this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row even if createAllTables runs again after a
        // destructive migration. The old hash is overwritten instead of causing a key conflict.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5879217b49e94baf6140fc73d05b02b5')");
      }

      // Used for a destructive migration: every entity table is dropped and all data is lost.
      // room_master_table is left in place, and the following createAllTables call refreshes its
      // hash.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `attachment_table`");
        _db.execSQL("DROP TABLE IF EXISTS `location_track_table`");
        _db.execSQL("DROP TABLE IF EXISTS `material_table`");
        _db.execSQL("DROP TABLE IF EXISTS `member_table`");
        _db.execSQL("DROP TABLE IF EXISTS `member_presence_table`");
        _db.execSQL("DROP TABLE IF EXISTS `message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mission_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mission_arcgis_info_table`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_map_area_table`");
        _db.execSQL("DROP TABLE IF EXISTS `report_form_table`");
        _db.execSQL("DROP TABLE IF EXISTS `report_table`");
        _db.execSQL("DROP TABLE IF EXISTS `tasks`");
        _db.execSQL("DROP TABLE IF EXISTS `teams`");
        // The callbacks run after all the drops, so onDestructiveMigration always sees a database
        // with no entity tables. mCallbacks may be null when no callbacks were registered, and is
        // then skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only notifies the registered callbacks,
      // because the tables already exist by this point.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every successful open, after creation, migration or validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live handle that the base class uses for later transactions and queries.
        mDatabase = _db;
        // Sets up change tracking on this connection before the callbacks run. Any writes the
        // callbacks make can then be reported to observers of the tracked tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes the sync triggers that the framework creates for full-text tables before a
      // migration runs. None of the tables created here are full-text tables, so there are
      // normally none to remove.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no full-text tables or views there is nothing to rebuild after a
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks all thirteen tables in a fixed order and returns at the first one that differs, so
      // one failure message names only that table. A false result makes RoomOpenHelper stop the
      // open instead of using a database whose layout does not match the entities.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 6 for this table. It is only a sizing
        // hint, so a wrong number does not change the result.
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(6);
        // The arguments are column name, type affinity, NOT NULL flag, position in the primary
        // key, default value and origin. Position 1 marks id as the first and only key column, and
        // 0 means the column is not part of the key.
        _columnsAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("fileSizeInBytes", new TableInfo.Column("fileSizeInBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because no table declares foreign keys or indices. The live table
        // must have none either, or equals fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("attachment_table", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        // Reads the table's actual columns, foreign keys and indices from the open database. A
        // table that does not exist reads back with no columns, so it never equals the expected
        // info.
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment_table");
        // TableInfo equality compares the table name, every column, the foreign keys and the
        // indices. An extra column, a changed NOT NULL flag or a moved key column is enough to
        // fail.
        if (! _infoAttachment.equals(_existingAttachment)) {
          // The message gives the table name, the entity class it maps to, and both the expected
          // and the found layouts. This is the text a maintainer sees when a schema change lacks
          // its migration.
          return new RoomOpenHelper.ValidationResult(false, "attachment_table(com.esri.responder.eleven.architecture.database.entity.common.data.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        // Capacity 13 matches the thirteen columns created for location_track_table.
        final HashMap<String, TableInfo.Column> _columnsLocationTrack = new HashMap<String, TableInfo.Column>(13);
        _columnsLocationTrack.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("memberType", new TableInfo.Column("memberType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks this column as nullable, matching the REAL column without NOT NULL in
        // createAllTables. The flags here and the DDL must agree column by column.
        _columnsLocationTrack.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("course", new TableInfo.Column("course", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("horizontalAccuracy", new TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("verticalAccuracy", new TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("batteryPercentage", new TableInfo.Column("batteryPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrack.put("isStoredOnServer", new TableInfo.Column("isStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationTrack = new TableInfo("location_track_table", _columnsLocationTrack, _foreignKeysLocationTrack, _indicesLocationTrack);
        final TableInfo _existingLocationTrack = TableInfo.read(_db, "location_track_table");
        if (! _infoLocationTrack.equals(_existingLocationTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "location_track_table(com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack).\n"
                  + " Expected:\n" + _infoLocationTrack + "\n"
                  + " Found:\n" + _existingLocationTrack);
        }
        // The nine material columns, checked in the same way. isUnread is stored as INTEGER and
        // must stay NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMaterial = new HashMap<String, TableInfo.Column>(9);
        _columnsMaterial.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaterial = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaterial = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterial = new TableInfo("material_table", _columnsMaterial, _foreignKeysMaterial, _indicesMaterial);
        final TableInfo _existingMaterial = TableInfo.read(_db, "material_table");
        if (! _infoMaterial.equals(_existingMaterial)) {
          return new RoomOpenHelper.ValidationResult(false, "material_table(com.esri.responder.eleven.architecture.database.entity.mission.Material).\n"
                  + " Expected:\n" + _infoMaterial + "\n"
                  + " Found:\n" + _existingMaterial);
        }
        // The four member columns. USER_NAME carries key position 1 because it is this table's
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(4);
        _columnsMember.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMember = new TableInfo("member_table", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "member_table");
        if (! _infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "member_table(com.esri.responder.eleven.architecture.database.entity.mission.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // The eight columns of member_presence_table. id and USER_NAME differ only in their key
        // positions.
        final HashMap<String, TableInfo.Column> _columnsMemberPresence = new HashMap<String, TableInfo.Column>(8);
        // Key position 0 for id and 1 for USER_NAME below match PRIMARY KEY(`USER_NAME`). Swapping
        // them would fail validation on every existing database.
        _columnsMemberPresence.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("memberType", new TableInfo.Column("memberType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("memberState", new TableInfo.Column("memberState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("memberConnectionType", new TableInfo.Column("memberConnectionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("locationTrack", new TableInfo.Column("locationTrack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberPresence.put("isStoredOnServer", new TableInfo.Column("isStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberPresence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberPresence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberPresence = new TableInfo("member_presence_table", _columnsMemberPresence, _foreignKeysMemberPresence, _indicesMemberPresence);
        final TableInfo _existingMemberPresence = TableInfo.read(_db, "member_presence_table");
        if (! _infoMemberPresence.equals(_existingMemberPresence)) {
          return new RoomOpenHelper.ValidationResult(false, "member_presence_table(com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence).\n"
                  + " Expected:\n" + _infoMemberPresence + "\n"
                  + " Found:\n" + _existingMemberPresence);
        }
        // Capacity 26 matches the message_table column count. Eleven of these columns are nullable
        // (notNull false), and the rest must hold values.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(26);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("senderMemberType", new TableInfo.Column("senderMemberType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("senderUserName", new TableInfo.Column("senderUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageUserNames", new TableInfo.Column("messageUserNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageTeamInfo", new TableInfo.Column("messageTeamInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("chatText", new TableInfo.Column("chatText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("chatConversationKey", new TableInfo.Column("chatConversationKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("geomessageTitle", new TableInfo.Column("geomessageTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("geomessageComments", new TableInfo.Column("geomessageComments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("geomessageSketchJson", new TableInfo.Column("geomessageSketchJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("geomessageType", new TableInfo.Column("geomessageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("geomessageColor", new TableInfo.Column("geomessageColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("creatorUsername", new TableInfo.Column("creatorUsername", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("lastEditedUserName", new TableInfo.Column("lastEditedUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("isMessageStoredOnServer", new TableInfo.Column("isMessageStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("isAttachmentStoredOnServer", new TableInfo.Column("isAttachmentStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message_table", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message_table");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message_table(com.esri.responder.eleven.architecture.database.entity.mission.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // The nine mission columns. missionMembers and missionTeams are single TEXT columns, so
        // each list is stored as one text value per mission row.
        final HashMap<String, TableInfo.Column> _columnsMission = new HashMap<String, TableInfo.Column>(9);
        _columnsMission.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("missionMembers", new TableInfo.Column("missionMembers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("missionTeams", new TableInfo.Column("missionTeams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMission = new TableInfo("mission_table", _columnsMission, _foreignKeysMission, _indicesMission);
        final TableInfo _existingMission = TableInfo.read(_db, "mission_table");
        if (! _infoMission.equals(_existingMission)) {
          return new RoomOpenHelper.ValidationResult(false, "mission_table(com.esri.responder.eleven.architecture.database.entity.mission.Mission).\n"
                  + " Expected:\n" + _infoMission + "\n"
                  + " Found:\n" + _existingMission);
        }
        // The eighteen columns of mission_arcgis_info_table, with MISSION_ID as the key. There is
        // at most one row per mission.
        final HashMap<String, TableInfo.Column> _columnsMissionInfo = new HashMap<String, TableInfo.Column>(18);
        _columnsMissionInfo.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("snippet", new TableInfo.Column("snippet", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("capabilities", new TableInfo.Column("capabilities", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // created is expected as INTEGER, while modified below is expected as TEXT, exactly as
        // createAllTables declares them.
        _columnsMissionInfo.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("GROUP_ID", new TableInfo.Column("GROUP_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("licenseInfo", new TableInfo.Column("licenseInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("currentVersion", new TableInfo.Column("currentVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("mapIds", new TableInfo.Column("mapIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("channels", new TableInfo.Column("channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionInfo.put("rawStatus", new TableInfo.Column("rawStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMissionInfo = new TableInfo("mission_arcgis_info_table", _columnsMissionInfo, _foreignKeysMissionInfo, _indicesMissionInfo);
        final TableInfo _existingMissionInfo = TableInfo.read(_db, "mission_arcgis_info_table");
        if (! _infoMissionInfo.equals(_existingMissionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "mission_arcgis_info_table(com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo).\n"
                  + " Expected:\n" + _infoMissionInfo + "\n"
                  + " Found:\n" + _existingMissionInfo);
        }
        // The nine offline map area columns. MAP_ID and MISSION_ID are plain NOT NULL text, with
        // no foreign key to other tables.
        final HashMap<String, TableInfo.Column> _columnsOfflineMapArea = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineMapArea.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("MAP_ID", new TableInfo.Column("MAP_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineMapArea.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineMapArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineMapArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineMapArea = new TableInfo("offline_map_area_table", _columnsOfflineMapArea, _foreignKeysOfflineMapArea, _indicesOfflineMapArea);
        final TableInfo _existingOfflineMapArea = TableInfo.read(_db, "offline_map_area_table");
        if (! _infoOfflineMapArea.equals(_existingOfflineMapArea)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_map_area_table(com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea).\n"
                  + " Expected:\n" + _infoOfflineMapArea + "\n"
                  + " Found:\n" + _existingOfflineMapArea);
        }
        // The eleven report form columns. Only the two uniqueValueQuestion columns may be null.
        final HashMap<String, TableInfo.Column> _columnsReportForm = new HashMap<String, TableInfo.Column>(11);
        _columnsReportForm.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("questions", new TableInfo.Column("questions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("settings", new TableInfo.Column("settings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("submitButtonText", new TableInfo.Column("submitButtonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("supportsAttachments", new TableInfo.Column("supportsAttachments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("uniqueValueQuestionFieldName", new TableInfo.Column("uniqueValueQuestionFieldName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportForm.put("uniqueValueQuestionFieldValues", new TableInfo.Column("uniqueValueQuestionFieldValues", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportForm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportForm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportForm = new TableInfo("report_form_table", _columnsReportForm, _foreignKeysReportForm, _indicesReportForm);
        final TableInfo _existingReportForm = TableInfo.read(_db, "report_form_table");
        if (! _infoReportForm.equals(_existingReportForm)) {
          return new RoomOpenHelper.ValidationResult(false, "report_form_table(com.esri.responder.eleven.architecture.database.entity.mission.ReportForm).\n"
                  + " Expected:\n" + _infoReportForm + "\n"
                  + " Found:\n" + _existingReportForm);
        }
        // The fourteen report columns. REPORT_FORM_ID is required, while linkedTaskId may be null.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(14);
        _columnsReport.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("MISSION_ID", new TableInfo.Column("MISSION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("REPORT_FORM_ID", new TableInfo.Column("REPORT_FORM_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("linkedTaskId", new TableInfo.Column("linkedTaskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("answers", new TableInfo.Column("answers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("creatorUsername", new TableInfo.Column("creatorUsername", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("lastEditedUser", new TableInfo.Column("lastEditedUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("isStoredOnServer", new TableInfo.Column("isStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("report_table", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "report_table");
        if (! _infoReport.equals(_existingReport)) {
          return new RoomOpenHelper.ValidationResult(false, "report_table(com.esri.responder.eleven.architecture.database.entity.mission.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // The twenty task columns. assigneeUserName, reportFormId, reportId, notes, title and
        // dueDate are nullable, so an unassigned task with no due date is valid.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(20);
        _columnsTask.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Lower-case mission_id is expected here. Upper-case MISSION_ID would fail to match the
        // created tasks table.
        _columnsTask.put("mission_id", new TableInfo.Column("mission_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("assigneeUserName", new TableInfo.Column("assigneeUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("reportFormId", new TableInfo.Column("reportFormId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("reportId", new TableInfo.Column("reportId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("dueDate", new TableInfo.Column("dueDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("creatorUsername", new TableInfo.Column("creatorUsername", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("lastEditedUserName", new TableInfo.Column("lastEditedUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("isStoredOnServer", new TableInfo.Column("isStoredOnServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("tasks", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "tasks");
        if (! _infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(com.esri.responder.eleven.architecture.database.entity.mission.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // The last check covers the five teams columns. members is one TEXT value per team.
        final HashMap<String, TableInfo.Column> _columnsTeam = new HashMap<String, TableInfo.Column>(5);
        _columnsTeam.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("mission_id", new TableInfo.Column("mission_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("members", new TableInfo.Column("members", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeam = new TableInfo("teams", _columnsTeam, _foreignKeysTeam, _indicesTeam);
        final TableInfo _existingTeam = TableInfo.read(_db, "teams");
        if (! _infoTeam.equals(_existingTeam)) {
          return new RoomOpenHelper.ValidationResult(false, "teams(com.esri.responder.eleven.architecture.database.entity.mission.Team).\n"
                  + " Expected:\n" + _infoTeam + "\n"
                  + " Found:\n" + _existingTeam);
        }
        // Reached only when all thirteen tables match. A null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5879217b49e94baf6140fc73d05b02b5", "b0e7e92087f0e10b1c215a0cce822d74");
    // The file name comes from the configuration. The Android open helper treats a null name as an
    // in-memory database that is not kept between runs.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper, so the storage backend is
    // chosen by the builder's settings and not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that lets observers react to writes on the named tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow table and view maps are both empty because the schema has no full-text tables and
    // no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must stay the same as the tables in createAllTables. A table left out here would
    // not notify observers when it is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "attachment_table","location_track_table","material_table","member_table","member_presence_table","message_table","mission_table","mission_arcgis_info_table","offline_map_area_table","report_form_table","report_table","tasks","teams");
  }

  // Deletes every row from every entity table while keeping the tables and the room_master_table
  // hash. The schema therefore still validates on the next open.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Asking for the writable database opens it first if needed, which can trigger creation or
    // validation before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction around all thirteen deletes, so a failure part way through rolls back
      // every delete and no table is left half-cleared.
      super.beginTransaction();
      // Order does not matter because no foreign keys link the tables.
      _db.execSQL("DELETE FROM `attachment_table`");
      _db.execSQL("DELETE FROM `location_track_table`");
      _db.execSQL("DELETE FROM `material_table`");
      _db.execSQL("DELETE FROM `member_table`");
      _db.execSQL("DELETE FROM `member_presence_table`");
      _db.execSQL("DELETE FROM `message_table`");
      _db.execSQL("DELETE FROM `mission_table`");
      _db.execSQL("DELETE FROM `mission_arcgis_info_table`");
      _db.execSQL("DELETE FROM `offline_map_area_table`");
      _db.execSQL("DELETE FROM `report_form_table`");
      _db.execSQL("DELETE FROM `report_table`");
      _db.execSQL("DELETE FROM `tasks`");
      _db.execSQL("DELETE FROM `teams`");
      // Commits only if every DELETE above succeeded. If a DELETE throws, this line is skipped and
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back, before the cleanup below runs.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main file, so the following VACUUM
      // works on the cleared data. The returned cursor is closed at once because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller's outer transaction is still open,
      // the rows are cleared but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation says it needs. The
  // framework uses this to check that the converters passed to the builder cover every DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry asks the DAO implementation class statically, so no DAO instance is created just
    // to build this map.
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationTrackDao.class, LocationTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MaterialDao.class, MaterialDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MemberDao.class, MemberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MemberPresenceDao.class, MemberPresenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MissionDao.class, MissionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MissionInfoDao.class, MissionInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportFormDao.class, ReportFormDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportDao.class, ReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TeamDao.class, TeamDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineMapAreaDao.class, OfflineMapAreaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the first call builds one AttachmentDao_Impl bound to this
  // database, and every later call returns the same instance.
  @Override
  public AttachmentDao attachmentDao() {
    // Fast path without the lock. It is correct only because the field is volatile.
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      // Locks on the database instance, the same lock every DAO getter uses, so two threads cannot
      // both build a DAO.
      synchronized(this) {
        // The second null check is needed because another thread may have built the DAO between
        // the unlocked check and taking the lock.
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }

  // Same once-only pattern, for the DAO over location_track_table.
  @Override
  public LocationTrackDao locationTrackDao() {
    if (_locationTrackDao != null) {
      return _locationTrackDao;
    } else {
      synchronized(this) {
        if(_locationTrackDao == null) {
          _locationTrackDao = new LocationTrackDao_Impl(this);
        }
        return _locationTrackDao;
      }
    }
  }

  // Same pattern, for the DAO over material_table.
  @Override
  public MaterialDao materialDao() {
    if (_materialDao != null) {
      return _materialDao;
    } else {
      synchronized(this) {
        if(_materialDao == null) {
          _materialDao = new MaterialDao_Impl(this);
        }
        return _materialDao;
      }
    }
  }

  // Same pattern, for the DAO over member_table.
  @Override
  public MemberDao memberDao() {
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }

  // Same pattern. The DAO works on the table keyed by user name.
  @Override
  public MemberPresenceDao memberPresenceDao() {
    if (_memberPresenceDao != null) {
      return _memberPresenceDao;
    } else {
      synchronized(this) {
        if(_memberPresenceDao == null) {
          _memberPresenceDao = new MemberPresenceDao_Impl(this);
        }
        return _memberPresenceDao;
      }
    }
  }

  // Same pattern, for the DAO over message_table, the widest table.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // Same pattern, for the DAO over mission_table.
  @Override
  public MissionDao missionDao() {
    if (_missionDao != null) {
      return _missionDao;
    } else {
      synchronized(this) {
        if(_missionDao == null) {
          _missionDao = new MissionDao_Impl(this);
        }
        return _missionDao;
      }
    }
  }

  // Builds a MissionInfoDao_Impl despite the getter's name, and caches it in _arcGISDataDao.
  @Override
  public MissionInfoDao arcGISDataDao() {
    if (_arcGISDataDao != null) {
      return _arcGISDataDao;
    } else {
      synchronized(this) {
        if(_arcGISDataDao == null) {
          _arcGISDataDao = new MissionInfoDao_Impl(this);
        }
        return _arcGISDataDao;
      }
    }
  }

  // Same pattern, for the DAO over report_form_table.
  @Override
  public ReportFormDao reportFormDao() {
    if (_reportFormDao != null) {
      return _reportFormDao;
    } else {
      synchronized(this) {
        if(_reportFormDao == null) {
          _reportFormDao = new ReportFormDao_Impl(this);
        }
        return _reportFormDao;
      }
    }
  }

  // Same pattern, for the DAO over report_table.
  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  // Same pattern. The DAO works on the table named tasks, with its lower-case mission_id column.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Same pattern. The DAO works on the table named teams.
  @Override
  public TeamDao teamDao() {
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }

  // Same pattern, for the DAO over offline_map_area_table, which is listed last in the converter
  // map.
  @Override
  public OfflineMapAreaDao offlineMapAreaDao() {
    if (_offlineMapAreaDao != null) {
      return _offlineMapAreaDao;
    } else {
      synchronized(this) {
        if(_offlineMapAreaDao == null) {
          _offlineMapAreaDao = new OfflineMapAreaDao_Impl(this);
        }
        return _offlineMapAreaDao;
      }
    }
  }
}
