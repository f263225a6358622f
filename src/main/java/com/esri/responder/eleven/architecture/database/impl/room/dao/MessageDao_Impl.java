/*
 * Stores Message objects in the SQLite table message_table through Room and rebuilds them from
 * query rows. Writes use adapters and shared DELETE statements built once in the constructor, and
 * every write method wraps its statement in begin, mark-successful and end calls, so a thrown
 * error rolls the change back. Blocking reads acquire a pooled query, bind arguments, map each
 * cursor row into a new Message and release everything in finally. LiveData reads bind their
 * arguments at call time, and Room reruns the same query whenever message_table changes. One
 * shared Converters instance turns the structured fields into stored text or integers and back.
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

import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA;
import com.esri.responder.eleven.architecture.database.entity.common.data.Location;
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType;
import com.esri.responder.eleven.architecture.database.entity.mission.Message;
import com.esri.responder.eleven.architecture.database.entity.mission.Message.GeomessageType;
import com.esri.responder.eleven.architecture.database.entity.mission.Message.MessageType;
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo;
import com.esri.responder.eleven.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements MessageDao over a single RoomDatabase handle. Every field is final and assigned once,
 * either in the constructor or by its initializer, so the three adapters and three shared
 * statements are built once per instance and reused by every call. Methods keep no per-call state
 * in fields, so each read and write is self-contained apart from the compiled statements and the
 * shared converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database that every statement, transaction, cursor and LiveData in this class runs against.
  // Whoever calls the constructor supplies it and decides its lifetime; this class never opens or
  // closes it.
  private final RoomDatabase __db;

  // Writer behind insert(Message). Its statement uses OR ABORT, so a new row that breaks a table
  // constraint, such as a repeated unique key, makes the insert throw instead of overwriting the
  // existing row.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  // Writer behind both insertOrReplace overloads. Its statement uses OR REPLACE, so when a new row
  // clashes with an existing one on a unique or primary key, SQLite deletes the old row and
  // inserts the new one, leaving a single row that holds the new values.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage_1;

  // Writer behind update(Message). It finds its target through the id bound into the WHERE clause,
  // so a Message whose id matches no stored row changes nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  // Reusable compiled DELETE for one id. deleteById acquires it, binds the single argument and
  // must release it afterwards; without the release, later calls could not reuse the same compiled
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Same acquire, bind and release pattern as the id delete, but it removes every row whose
  // MISSION_ID equals the bound value, which can be zero, one or many rows.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  // Argument-free DELETE that empties the whole table; deleteAll acquires it and hands it back
  // once the transaction has ended.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Single converter instance shared by all three binders and all eight readers, so any state it
  // holds is shared across them. Each write conversion used in the binders must stay the inverse
  // of the matching read conversion in the readers, or a Message written and read back would not
  // come out equal.
  private final Converters __converters = new Converters();

  // Builds the three entity adapters and the three shared DELETE statements against the given
  // database. Creating them runs no SQL: each one supplies its text through createQuery, and Room
  // compiles that text the first time the adapter or statement is used.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT adapter. Its bind method fills placeholders by position, so the order of
    // binds must follow the column order written in the SQL exactly; a mismatch would store values
    // in the wrong columns without any error.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholder list must match one for one: 26 names and 26 question marks.
        // Adding a column means adding it here, binding it at the next position in every bind
        // method, and passing it to the Message constructor in every reader.
        return "INSERT OR ABORT INTO `message_table` (`id`,`MISSION_ID`,`messageId`,`senderMemberType`,`messageType`,`senderUserName`,`messageUserNames`,`messageTeamInfo`,`timeStamp`,`chatText`,`chatConversationKey`,`geomessageTitle`,`geomessageComments`,`geomessageSketchJson`,`geomessageType`,`geomessageColor`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUserName`,`lastEditedDate`,`location`,`attachments`,`isUnread`,`isMessageStoredOnServer`,`isAttachmentStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Each nullable value is checked first, so a missing value is stored as SQL NULL through
        // bindNull rather than passed to bindString.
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
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        // For converted fields the converter output, not the original object, is what gets the
        // null check. Whatever the converter returns null for, including possibly a null input,
        // ends up as a NULL column.
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The message type takes the same path as the member type: convert to text first, then
        // bind that text or NULL at position 5.
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderUserName());
        }
        // The set of recipient names is flattened into one string by the converter. The same
        // converter call is used again for attachments at position 23, so both columns share one
        // text format and one reading routine.
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // Team info has its own set converter, separate from the plain string sets, and its text
        // is stored at position 8.
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // Instants are converted to a Long and bound with bindLong, so timeStamp is stored as an
        // integer. staleTime, createdDate and lastEditedDate at positions 17, 19 and 21 follow the
        // same path through the same converter.
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        // Chat, title, comment and sketch fields at positions 10 to 14 are plain strings and go in
        // unchanged, or as NULL when absent.
        if (value.getChatText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageSketchJson());
        }
        // The geomessage type is converted to text like the other type values; a null result
        // stores NULL at position 15.
        final String _tmp_5 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        // The colour is turned into text by colorARGBToStringValue, and the readers turn it back
        // with stringValueToColorARGB; those two converter methods must agree on the text format
        // for the colour to survive a write and read.
        final String _tmp_6 = __converters.colorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // Stale time is stored as an integer from the same instant converter as the timestamp, so
        // the two can be compared directly in SQL.
        final Long _tmp_7 = __converters.instantValue(value.getStaleTime());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        // Creator and last editor names at positions 18 and 20 are plain strings, each followed by
        // its instant at 19 and 21.
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreatorUsername());
        }
        final Long _tmp_8 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastEditedUserName());
        }
        final Long _tmp_9 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        // The location is stored as one text value produced by the converter; a null result stores
        // NULL at position 22.
        final String _tmp_10 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_10 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_10);
        }
        // Attachments reuse the string-set converter from position 7, so a change to that
        // converter's format affects both columns.
        final String _tmp_11 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_11 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_11);
        }
        // Booleans become 1 for true and 0 for false. The readers turn any non-zero integer back
        // into true, so isUnread true is written as 1 and read back as 1 != 0, which is true.
        final int _tmp_12 = value.isUnread() ? 1 : 0;
        stmt.bindLong(24, _tmp_12);
        final int _tmp_13 = value.isMessageStoredOnServer() ? 1 : 0;
        stmt.bindLong(25, _tmp_13);
        // The last flag fills position 26, the final placeholder; no value is bound past it.
        final int _tmp_14 = value.isAttachmentStoredOnServer() ? 1 : 0;
        stmt.bindLong(26, _tmp_14);
      }
    };
    // INSERT OR REPLACE adapter used by both insertOrReplace overloads. Its bind body is the same
    // as the OR ABORT adapter's, so a change to one binding must be copied here and to the update
    // adapter as well.
    this.__insertionAdapterOfMessage_1 = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Same 26 columns in the same order as the OR ABORT statement; only the conflict clause
        // differs. Every column is supplied on each write, so a replaced row keeps nothing from
        // the row it displaced.
        return "INSERT OR REPLACE INTO `message_table` (`id`,`MISSION_ID`,`messageId`,`senderMemberType`,`messageType`,`senderUserName`,`messageUserNames`,`messageTeamInfo`,`timeStamp`,`chatText`,`chatConversationKey`,`geomessageTitle`,`geomessageComments`,`geomessageSketchJson`,`geomessageType`,`geomessageColor`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUserName`,`lastEditedDate`,`location`,`attachments`,`isUnread`,`isMessageStoredOnServer`,`isAttachmentStoredOnServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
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
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        // Sender member type goes through the converter and is bound as text, or NULL when the
        // converter yields null.
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderUserName());
        }
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // Team info is flattened by its dedicated converter before binding at position 8.
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        if (value.getChatText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageSketchJson());
        }
        final String _tmp_5 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = __converters.colorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // Stale time arrives at the statement as a Long, or as NULL when the converter returns
        // null.
        final Long _tmp_7 = __converters.instantValue(value.getStaleTime());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreatorUsername());
        }
        final Long _tmp_8 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastEditedUserName());
        }
        final Long _tmp_9 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        final String _tmp_10 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_10 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_10);
        }
        // The attachment set shares the string-set converter with the recipient names.
        final String _tmp_11 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_11 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_11);
        }
        // Flags are primitive booleans, so they have no null case and always bind as 0 or 1.
        final int _tmp_12 = value.isUnread() ? 1 : 0;
        stmt.bindLong(24, _tmp_12);
        final int _tmp_13 = value.isMessageStoredOnServer() ? 1 : 0;
        stmt.bindLong(25, _tmp_13);
        final int _tmp_14 = value.isAttachmentStoredOnServer() ? 1 : 0;
        stmt.bindLong(26, _tmp_14);
      }
    };
    // UPDATE OR ABORT adapter. handle(message) runs it once, and the statement rewrites every
    // column of the matching row, including id itself, which is set to the same value it is
    // matched on.
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // 27 placeholders: 26 in the SET list, in the same order as the insert column lists, plus
        // one for WHERE id.
        return "UPDATE OR ABORT `message_table` SET `id` = ?,`MISSION_ID` = ?,`messageId` = ?,`senderMemberType` = ?,`messageType` = ?,`senderUserName` = ?,`messageUserNames` = ?,`messageTeamInfo` = ?,`timeStamp` = ?,`chatText` = ?,`chatConversationKey` = ?,`geomessageTitle` = ?,`geomessageComments` = ?,`geomessageSketchJson` = ?,`geomessageType` = ?,`geomessageColor` = ?,`staleTime` = ?,`creatorUsername` = ?,`createdDate` = ?,`lastEditedUserName` = ?,`lastEditedDate` = ?,`location` = ?,`attachments` = ?,`isUnread` = ?,`isMessageStoredOnServer` = ?,`isAttachmentStoredOnServer` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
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
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        // Member type is converted to text exactly as in the insert binders, so an update stores
        // the same form an insert would.
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderUserName());
        }
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        if (value.getChatText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageSketchJson());
        }
        final String _tmp_5 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = __converters.colorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // Stale time is rewritten on every update like every other column; an update cannot leave
        // a single column untouched.
        final Long _tmp_7 = __converters.instantValue(value.getStaleTime());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreatorUsername());
        }
        final Long _tmp_8 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastEditedUserName());
        }
        final Long _tmp_9 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        final String _tmp_10 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_10 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_10);
        }
        final String _tmp_11 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_11 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_11);
        }
        // The three flags fill positions 24 to 26, the end of the SET list; the WHERE argument
        // follows at 27.
        final int _tmp_12 = value.isUnread() ? 1 : 0;
        stmt.bindLong(24, _tmp_12);
        final int _tmp_13 = value.isMessageStoredOnServer() ? 1 : 0;
        stmt.bindLong(25, _tmp_13);
        final int _tmp_14 = value.isAttachmentStoredOnServer() ? 1 : 0;
        stmt.bindLong(26, _tmp_14);
        // Position 27 repeats id for WHERE id = ?. A null id is bound as NULL, and id = NULL is
        // never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getId());
        }
      }
    };
    // Shared DELETE by id; its single placeholder is bound by deleteById before each run.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table WHERE id = ?";
        return _query;
      }
    };
    // Shared DELETE by mission; its single placeholder is bound by deleteAllByMissionId before
    // each run.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table WHERE MISSION_ID = ?";
        return _query;
      }
    };
    // Shared DELETE with no WHERE clause and no placeholders; it removes every row of
    // message_table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Message message) {
    // Room check that throws if this blocking call is made inside a suspending transaction on the
    // current thread; it runs before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      // Marks the transaction for commit. It is reached only when the insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike: commits if the transaction was marked successful,
      // otherwise rolls back, and in both cases ends the transaction so the connection is not left
      // holding it.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<Message> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per element in list order, so when two elements share
      // a key the later one is the row that remains.
      __insertionAdapterOfMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Message... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the message and executes the UPDATE once; its row count is not used here.
      __updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and WHERE id = NULL matches no row, so the call deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows; it is discarded, so callers cannot
      // tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction in the same finally block, so a failing delete
      // cannot leave the shared statement checked out.
      __preparedStmtOfDeleteById.release(_stmt);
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
      // One execution removes all matching rows at once; if it throws, the rollback restores every
      // one of them.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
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
      // Returns the argument-free statement to its shared holder for the next deleteAll call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Message getById(final String id) {
    final String _sql = "SELECT * FROM message_table WHERE id = ?";
    // Takes a pooled query object sized for one argument. It must be released in finally, or the
    // pool could not reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check against blocking inside a suspending transaction runs after binding but before the
    // database is touched.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. false means the cursor is not copied into memory
    // first, and null means no cancellation signal, so the cursor must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, rather than assumed
      // from SELECT *. A missing column throws here, before a partly built Message can exist.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
      final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
      final Message _result;
      // moveToFirst is false on an empty result, which makes the method return null rather than
      // throw.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // Each column is checked with isNull first, so a stored NULL is handed on as an explicit
        // Java null.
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
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        // Converted fields read the raw text, or null, into a temporary, then hand it to the
        // converter; what a null input turns into is decided by the converter, not here.
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        }
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final MessageType _tmpMessageType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        }
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
          _tmpSenderUserName = null;
        } else {
          _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        }
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        }
        // Recipient names are rebuilt from their single stored string by the reverse of the set
        // converter used at bind position 7.
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        }
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        // Time columns are read with getLong only when they are not NULL, so a missing time
        // reaches longToInstant as a null Long instead of as 0.
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final String _tmpChatText;
        if (_cursor.isNull(_cursorIndexOfChatText)) {
          _tmpChatText = null;
        } else {
          _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        }
        final String _tmpChatConversationKey;
        if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
          _tmpChatConversationKey = null;
        } else {
          _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        }
        final String _tmpGeomessageTitle;
        if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
          _tmpGeomessageTitle = null;
        } else {
          _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        }
        final String _tmpGeomessageComments;
        if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
          _tmpGeomessageComments = null;
        } else {
          _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        }
        final String _tmpGeomessageSketchJson;
        if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
          _tmpGeomessageSketchJson = null;
        } else {
          _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        }
        final GeomessageType _tmpGeomessageType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
        }
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
        }
        // The colour text is parsed back by stringValueToColorARGB, the partner of the converter
        // used when binding position 16.
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
        final Instant _tmpStaleTime;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_7);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_8);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
        final Location _tmpLocation;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
        }
        // The location is rebuilt from its stored text by the converter; a NULL column reaches the
        // converter as null.
        _tmpLocation = __converters.stringValueToLocation(_tmp_10);
        final Set<String> _tmpAttachments;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
        // Flags are read with getInt and no isNull check. A stored 1 gives true, a stored 0 gives
        // false, and any other non-zero number also counts as true.
        final boolean _tmpIsUnread;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_12 != 0;
        final boolean _tmpIsMessageStoredOnServer;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
        _tmpIsMessageStoredOnServer = _tmp_13 != 0;
        final boolean _tmpIsAttachmentStoredOnServer;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
        _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
        // Builds the Message through its 26-argument constructor. The argument order must match
        // the constructor's parameter order; several neighbouring arguments are Strings, so a swap
        // there would compile and silently mix up fields.
        _result = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool even when mapping throws, for example
      // from a converter.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Message> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM message_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room reruns the Callable whenever message_table is reported changed while the LiveData is
    // observed. Only this table is listed, so changes to other tables never refresh it, and false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        // Runs on the thread Room uses to compute LiveData values, not on the caller's thread;
        // every run reuses the statement bound at creation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
          final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
          final Message _result;
          // An empty result yields null, which observers receive as the current value, for
          // instance after the row has been deleted.
          if (_cursor.moveToFirst()) {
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
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            }
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final MessageType _tmpMessageType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            }
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
              _tmpSenderUserName = null;
            } else {
              _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            }
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            }
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            }
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final String _tmpChatText;
            if (_cursor.isNull(_cursorIndexOfChatText)) {
              _tmpChatText = null;
            } else {
              _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            }
            final String _tmpChatConversationKey;
            if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
              _tmpChatConversationKey = null;
            } else {
              _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            }
            final String _tmpGeomessageTitle;
            if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
              _tmpGeomessageTitle = null;
            } else {
              _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            }
            final String _tmpGeomessageComments;
            if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
              _tmpGeomessageComments = null;
            } else {
              _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            }
            final String _tmpGeomessageSketchJson;
            if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
              _tmpGeomessageSketchJson = null;
            } else {
              _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            }
            final GeomessageType _tmpGeomessageType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
            }
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
            }
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
            final Instant _tmpStaleTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_7);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_8);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
            final Location _tmpLocation;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_10);
            final Set<String> _tmpAttachments;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
            final boolean _tmpIsUnread;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_12 != 0;
            final boolean _tmpIsMessageStoredOnServer;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
            _tmpIsMessageStoredOnServer = _tmp_13 != 0;
            final boolean _tmpIsAttachmentStoredOnServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
            _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
            // Same 26-argument order as in getById; the two row mappings must be kept identical.
            _result = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive because each later
          // refresh runs it again.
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
  public List<Message> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM message_table WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends one question mark per id, comma-separated. For three ids the text becomes SELECT *
    // FROM message_table WHERE id IN (?,?,?) with an argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the total count is just the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each id at positions 1, 2, 3 and so on in the set's iteration order; for IN only that
    // each placeholder gets one value matters. A null element is bound as NULL and matches
    // nothing.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Run on the calling thread, like getById; the cursor is not copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
      final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
      // The list is presized to the cursor's row count and then filled in cursor order.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // moveToNext from the starting position visits each row once; on an empty result the loop
      // never runs and an empty list is returned.
      while(_cursor.moveToNext()) {
        final Message _item_1;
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
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        }
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final MessageType _tmpMessageType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        }
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
          _tmpSenderUserName = null;
        } else {
          _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        }
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        }
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        }
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final String _tmpChatText;
        if (_cursor.isNull(_cursorIndexOfChatText)) {
          _tmpChatText = null;
        } else {
          _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        }
        final String _tmpChatConversationKey;
        if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
          _tmpChatConversationKey = null;
        } else {
          _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        }
        final String _tmpGeomessageTitle;
        if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
          _tmpGeomessageTitle = null;
        } else {
          _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        }
        final String _tmpGeomessageComments;
        if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
          _tmpGeomessageComments = null;
        } else {
          _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        }
        final String _tmpGeomessageSketchJson;
        if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
          _tmpGeomessageSketchJson = null;
        } else {
          _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        }
        final GeomessageType _tmpGeomessageType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
        }
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
        }
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
        final Instant _tmpStaleTime;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_7);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_8);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
        final Location _tmpLocation;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_10);
        final Set<String> _tmpAttachments;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
        final boolean _tmpIsUnread;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_12 != 0;
        final boolean _tmpIsMessageStoredOnServer;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
        _tmpIsMessageStoredOnServer = _tmp_13 != 0;
        final boolean _tmpIsAttachmentStoredOnServer;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
        _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
        // Each row becomes a new Message; the list never holds null entries.
        _item_1 = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and pooled query are both released here, since this query is not reused after the
      // method returns.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM message_table WHERE id IN (");
    // The placeholder count is taken from the set's size at this moment and baked into the SQL
    // text.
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
      _argIndex++;
    }
    // Watches message_table as a whole, so a change to any message, even one outside the id set,
    // reruns the query and delivers a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
          final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
          // Each refresh builds a new list rather than changing the one delivered before.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item_1;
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
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            }
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final MessageType _tmpMessageType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            }
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
              _tmpSenderUserName = null;
            } else {
              _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            }
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            }
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            }
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final String _tmpChatText;
            if (_cursor.isNull(_cursorIndexOfChatText)) {
              _tmpChatText = null;
            } else {
              _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            }
            final String _tmpChatConversationKey;
            if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
              _tmpChatConversationKey = null;
            } else {
              _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            }
            final String _tmpGeomessageTitle;
            if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
              _tmpGeomessageTitle = null;
            } else {
              _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            }
            final String _tmpGeomessageComments;
            if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
              _tmpGeomessageComments = null;
            } else {
              _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            }
            final String _tmpGeomessageSketchJson;
            if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
              _tmpGeomessageSketchJson = null;
            } else {
              _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            }
            final GeomessageType _tmpGeomessageType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
            }
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
            }
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
            final Instant _tmpStaleTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_7);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_8);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
            final Location _tmpLocation;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_10);
            final Set<String> _tmpAttachments;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
            final boolean _tmpIsUnread;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_12 != 0;
            final boolean _tmpIsMessageStoredOnServer;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
            _tmpIsMessageStoredOnServer = _tmp_13 != 0;
            final boolean _tmpIsAttachmentStoredOnServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
            _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
            _item_1 = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the bound query is kept for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query goes back to the pool only when this Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<Message> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM message_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread after the suspending-transaction check; the rows are mapped
    // exactly as in getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
      final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // No ORDER BY is given, so the list order is whatever SQLite returns, not the time or
      // insertion order of the messages.
      while(_cursor.moveToNext()) {
        final Message _item;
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
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        }
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final MessageType _tmpMessageType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        }
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
          _tmpSenderUserName = null;
        } else {
          _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        }
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        }
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        }
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final String _tmpChatText;
        if (_cursor.isNull(_cursorIndexOfChatText)) {
          _tmpChatText = null;
        } else {
          _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        }
        final String _tmpChatConversationKey;
        if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
          _tmpChatConversationKey = null;
        } else {
          _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        }
        final String _tmpGeomessageTitle;
        if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
          _tmpGeomessageTitle = null;
        } else {
          _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        }
        final String _tmpGeomessageComments;
        if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
          _tmpGeomessageComments = null;
        } else {
          _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        }
        final String _tmpGeomessageSketchJson;
        if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
          _tmpGeomessageSketchJson = null;
        } else {
          _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        }
        final GeomessageType _tmpGeomessageType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
        }
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
        }
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
        final Instant _tmpStaleTime;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_7);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_8);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
        final Location _tmpLocation;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_10);
        final Set<String> _tmpAttachments;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
        final boolean _tmpIsUnread;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_12 != 0;
        final boolean _tmpIsMessageStoredOnServer;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
        _tmpIsMessageStoredOnServer = _tmp_13 != 0;
        final boolean _tmpIsAttachmentStoredOnServer;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
        _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
        // Same 26-argument constructor call as the other readers; the row mapping must stay in
        // step with the bind order of the writers.
        _item = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM message_table WHERE MISSION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // A change to any message, including one from another mission, reruns the query, because the
    // watch is on the whole table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
          final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
          // A fresh list is built on each refresh; an empty list is delivered when the mission has
          // no messages.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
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
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            }
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final MessageType _tmpMessageType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            }
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
              _tmpSenderUserName = null;
            } else {
              _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            }
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            }
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            }
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final String _tmpChatText;
            if (_cursor.isNull(_cursorIndexOfChatText)) {
              _tmpChatText = null;
            } else {
              _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            }
            final String _tmpChatConversationKey;
            if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
              _tmpChatConversationKey = null;
            } else {
              _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            }
            final String _tmpGeomessageTitle;
            if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
              _tmpGeomessageTitle = null;
            } else {
              _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            }
            final String _tmpGeomessageComments;
            if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
              _tmpGeomessageComments = null;
            } else {
              _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            }
            final String _tmpGeomessageSketchJson;
            if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
              _tmpGeomessageSketchJson = null;
            } else {
              _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            }
            final GeomessageType _tmpGeomessageType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
            }
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
            }
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
            final Instant _tmpStaleTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_7);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_8);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
            final Location _tmpLocation;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_10);
            final Set<String> _tmpAttachments;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
            final boolean _tmpIsUnread;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_12 != 0;
            final boolean _tmpIsMessageStoredOnServer;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
            _tmpIsMessageStoredOnServer = _tmp_13 != 0;
            final boolean _tmpIsAttachmentStoredOnServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
            _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
            _item = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this Callable is collected, since refreshes reuse
        // it.
        _statement.release();
      }
    });
  }

  @Override
  public List<Message> getAll() {
    final String _sql = "SELECT * FROM message_table";
    // Zero arguments: the pooled query is acquired with a capacity of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
      final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
      // Presized to the full row count, so one allocation holds the whole table.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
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
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        }
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final MessageType _tmpMessageType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        }
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
          _tmpSenderUserName = null;
        } else {
          _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        }
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        }
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        }
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final String _tmpChatText;
        if (_cursor.isNull(_cursorIndexOfChatText)) {
          _tmpChatText = null;
        } else {
          _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        }
        final String _tmpChatConversationKey;
        if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
          _tmpChatConversationKey = null;
        } else {
          _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        }
        final String _tmpGeomessageTitle;
        if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
          _tmpGeomessageTitle = null;
        } else {
          _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        }
        final String _tmpGeomessageComments;
        if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
          _tmpGeomessageComments = null;
        } else {
          _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        }
        final String _tmpGeomessageSketchJson;
        if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
          _tmpGeomessageSketchJson = null;
        } else {
          _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        }
        final GeomessageType _tmpGeomessageType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
        }
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
        }
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
        final Instant _tmpStaleTime;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_7);
        final String _tmpCreatorUsername;
        if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
          _tmpCreatorUsername = null;
        } else {
          _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        }
        final Instant _tmpCreatedDate;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_8);
        final String _tmpLastEditedUserName;
        if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
          _tmpLastEditedUserName = null;
        } else {
          _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        }
        final Instant _tmpLastEditedDate;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
        final Location _tmpLocation;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
        }
        _tmpLocation = __converters.stringValueToLocation(_tmp_10);
        final Set<String> _tmpAttachments;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
        final boolean _tmpIsUnread;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_12 != 0;
        final boolean _tmpIsMessageStoredOnServer;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
        _tmpIsMessageStoredOnServer = _tmp_13 != 0;
        final boolean _tmpIsAttachmentStoredOnServer;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
        _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
        // Row mapping identical to the other readers; a field added to Message must be read here
        // as well.
        _item = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> getAllLiveData() {
    final String _sql = "SELECT * FROM message_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "MISSION_ID");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsMessageStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageStoredOnServer");
          final int _cursorIndexOfIsAttachmentStoredOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttachmentStoredOnServer");
          // Each refresh builds and delivers a new full list, so observers always get the complete
          // table, never only the changed rows.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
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
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSenderMemberType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            }
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final MessageType _tmpMessageType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            }
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            if (_cursor.isNull(_cursorIndexOfSenderUserName)) {
              _tmpSenderUserName = null;
            } else {
              _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            }
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMessageUserNames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            }
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageTeamInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            }
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final String _tmpChatText;
            if (_cursor.isNull(_cursorIndexOfChatText)) {
              _tmpChatText = null;
            } else {
              _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            }
            final String _tmpChatConversationKey;
            if (_cursor.isNull(_cursorIndexOfChatConversationKey)) {
              _tmpChatConversationKey = null;
            } else {
              _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            }
            final String _tmpGeomessageTitle;
            if (_cursor.isNull(_cursorIndexOfGeomessageTitle)) {
              _tmpGeomessageTitle = null;
            } else {
              _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            }
            final String _tmpGeomessageComments;
            if (_cursor.isNull(_cursorIndexOfGeomessageComments)) {
              _tmpGeomessageComments = null;
            } else {
              _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            }
            final String _tmpGeomessageSketchJson;
            if (_cursor.isNull(_cursorIndexOfGeomessageSketchJson)) {
              _tmpGeomessageSketchJson = null;
            } else {
              _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            }
            final GeomessageType _tmpGeomessageType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGeomessageType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGeomessageType);
            }
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_5);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfGeomessageColor)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfGeomessageColor);
            }
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_6);
            final Instant _tmpStaleTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_7);
            final String _tmpCreatorUsername;
            if (_cursor.isNull(_cursorIndexOfCreatorUsername)) {
              _tmpCreatorUsername = null;
            } else {
              _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            }
            final Instant _tmpCreatedDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_8);
            final String _tmpLastEditedUserName;
            if (_cursor.isNull(_cursorIndexOfLastEditedUserName)) {
              _tmpLastEditedUserName = null;
            } else {
              _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            }
            final Instant _tmpLastEditedDate;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_9);
            final Location _tmpLocation;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpLocation = __converters.stringValueToLocation(_tmp_10);
            final Set<String> _tmpAttachments;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_11);
            final boolean _tmpIsUnread;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_12 != 0;
            final boolean _tmpIsMessageStoredOnServer;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsMessageStoredOnServer);
            _tmpIsMessageStoredOnServer = _tmp_13 != 0;
            final boolean _tmpIsAttachmentStoredOnServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsAttachmentStoredOnServer);
            _tmpIsAttachmentStoredOnServer = _tmp_14 != 0;
            _item = new Message(_tmpId,_tmpMissionId,_tmpMessageId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUserName,_tmpLastEditedDate,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsMessageStoredOnServer,_tmpIsAttachmentStoredOnServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The argument-free query is returned to the pool only when this Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM message_table WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id; two ids give DELETE FROM message_table WHERE id IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled and bound before the transaction begins; only the execution runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound at positions 1 upward in set iteration order; a null element is bound as NULL
    // and removes nothing.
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
      // All listed rows are removed by one execution, so a failure rolls back every one of them
      // together.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports no converter classes to be supplied from outside; the Converters used here is created
  // by this class's own field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
