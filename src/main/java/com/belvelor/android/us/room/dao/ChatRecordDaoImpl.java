/*
 * Maps the chat_record_data table of a Room database onto RxJava calls. Each query method binds
 * its arguments into SQL when it is called, then on subscription reads the cursor row by row into
 * ChatRecordEntity or one of the search bean types and emits a list or a single row. Each write
 * method runs one insert, update or delete inside its own database transaction when subscribed,
 * emitting the affected row count or row ids, or just completing. Fixed-text writes share compiled
 * statements created once in the constructor, which each write acquires, binds, executes and
 * releases in a finally block; the list-based update builds and compiles its SQL per run instead.
 * Most methods scope rows by the account uid plus a session_id, and many take a message id that
 * may sit in either msg_id or msg_id_pre.
 */
package com.belvelor.android.us.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvelor.android.us.room.bean.SearchAllChatRecord;
import com.belvelor.android.us.room.bean.SearchAllChatRecordInfo;
import com.belvelor.android.us.room.bean.SearchAllGChatRecordInfo;
import com.belvelor.android.us.room.bean.UserSessionBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declares only final fields, all assigned in the constructor, so the object itself never changes
 * after construction; sharing one instance across threads relies on Room handing out statements
 * and serializing transactions, not on locking here.
 */
public final class ChatRecordDaoImpl implements ChatRecordDao {
  /**
   * Every query opens its cursor through this database and every write brackets its statement with
   * this database's beginTransaction and endTransaction, so all methods read and change the same
   * store, and committed writes are what re-trigger observeByConversation.
   */
  private final RoomDatabase database;

  /**
   * Used only by insertChatRecord; its INSERT OR REPLACE makes a row that collides on a unique key
   * or the id get deleted and replaced by the new entity instead of rejecting it.
   */
  private final EntityInsertionAdapter<ChatRecordEntity> insertionAdapter;

  /**
   * Same 24-column binding as insertionAdapter but with INSERT OR IGNORE; insert and insertAll use
   * it, so when a row already conflicts, the stored row keeps its values and the new entity is
   * dropped without an error.
   */
  private final EntityInsertionAdapter<ChatRecordEntity> insertOrIgnoreAdapter;

  /**
   * Used only by update: rewrites every column of the row whose id equals the entity's id, and
   * reports how many rows it touched, which is 0 or 1 for one entity.
   */
  private final EntityDeletionOrUpdateAdapter<ChatRecordEntity> updateAdapter;

  /**
   * Shared by clearConversation; removes all rows of one session for one account, with the session
   * bound before the uid.
   */
  private final SharedSQLiteStatement deleteSessionStatement;

  /**
   * Shared by markAllRead; sets msg_red_state to 2 across a session but skips rows already at 2,
   * so repeated calls report 0.
   */
  private final SharedSQLiteStatement markRedEnvelopesReadStatement;

  /**
   * Shared by updateReadStateByMsgId; the single-message version of the statement above, matching
   * on msg_id only.
   */
  private final SharedSQLiteStatement markRedReadByMsgStatement;

  /**
   * Shared by updateTimestamp; the only statement here that computes a new value from the old one,
   * via msg_state % 100.
   */
  private final SharedSQLiteStatement markReadBeforeStatement;

  /**
   * Shared by updateVoiceListenState; sets voice_listen_status to 1 for one message found by
   * msg_id.
   */
  private final SharedSQLiteStatement markVoiceListenedStatement;

  /**
   * Shared by updateStateByUid; unlike the other updates, it finds its rows by exact msg_json_body
   * text and writes the new id into both id columns.
   */
  private final SharedSQLiteStatement updateStateAndIdsStatement;

  /**
   * Shared by the three-argument updateLocalPath; replaces msg_json_body on rows found by either
   * id column, across all sessions.
   */
  private final SharedSQLiteStatement updateJsonBodyStatement;

  /**
   * Shared by updateLocalStatus; writes red_envel_status and msg_body on the row found by msg_id
   * within a session.
   */
  private final SharedSQLiteStatement updateRedEnvelopeByMsgIdStatement;

  /**
   * Shared by updateExtra; writes red_envel_status and msg_body on rows found by trans_id,
   * skipping msg_type 11.
   */
  private final SharedSQLiteStatement updateRedEnvelopeByTransIdStatement;

  /**
   * Shared by updateTransferStatusAndBody; filters the same rows as the trans_id statement above
   * but lists its placeholders in a different order.
   */
  private final SharedSQLiteStatement updateRedEnvelopeBodyStatement;

  /**
   * Shared by updateRecallStatus; same trans_id filter as the two statements above, but changes
   * red_envel_status alone.
   */
  private final SharedSQLiteStatement updateRedEnvelopeStatusStatement;

  /**
   * Shared by deleteDraft; deletes the rows of a session whose msg_state is 4.
   */
  private final SharedSQLiteStatement deleteFailedStatement;

  private final SharedSQLiteStatement updateStateIdsStatement;

  /**
   * Shared by updateReadStatus; sets msg_state on the message matched by either id column.
   */
  private final SharedSQLiteStatement updateStateStatement;

  /**
   * Shared by updateContent; sets msg_state and msg_json_body in one statement.
   */
  private final SharedSQLiteStatement updateStateAndJsonStatement;

  /**
   * Shared by updateSendStatus; writes msg_real_read_state and msg_real_read_time.
   */
  private final SharedSQLiteStatement updateRealReadStatement;

  /**
   * Shared by deleteBeforeTime; the only statement here that spans every session of an account.
   */
  private final SharedSQLiteStatement deleteBeforeStatement;

  /**
   * Shared by the five-argument updateLocalPath; writes status and body on the row found by
   * msg_id.
   */
  private final SharedSQLiteStatement updateRedEnvelopeBodyByMsgIdStatement;

  /**
   * Shared by updateRead; writes red_envel_status alone on the row found by msg_id.
   */
  private final SharedSQLiteStatement updateRedEnvelopeStatusByMsgIdStatement;

  /**
   * Only creates adapter and statement objects; no SQL is compiled here, because each createQuery
   * runs when its statement is first acquired, so building the DAO does not touch the database
   * until a write is subscribed.
   */
  public ChatRecordDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ChatRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // The 24 columns listed here must line up one to one with the bindLong and bindString
        // indices in bind below; reordering a column in this text without renumbering the bind
        // calls would silently store values in the wrong columns.
        return "INSERT OR REPLACE INTO `chat_record_data` (`id`,`uid`,`msg_id`,`msg_id_pre`,`msg_id_clup`,`session_id`,`msg_type`,`chat_type`,`voice_listen_status`,`red_envel_status`,`trans_id`,`msg_time`,`msg_body`,`msg_json_body`,`msg_state`,`msg_red_state`,`sender_uid`,`include_data`,`withdraw`,`delete`,`msg_real_read_state`,`msg_real_read_time`,`msg_retention_time`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatRecordEntity entity) {
        // Index 1 feeds nullif(?, 0): an entity whose id is still 0 is written with NULL in id,
        // while any other id is written as given and, under OR REPLACE, displaces an existing row
        // with that id.
        statement.bindLong(1, entity.getId());
        // bindString rejects a null value on Android, so every nullable String column is bound as
        // SQL NULL explicitly; the same check repeats for each String column below.
        if (entity.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUid());
        }
        if (entity.getMsgId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMsgId());
        }
        // msg_id_pre is the second id column that the lookups and updates elsewhere accept as an
        // alternative to msg_id, so both must be written even when only one is known.
        if (entity.getMsgIdPre() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMsgIdPre());
        }
        if (entity.getMsgIdClup() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMsgIdClup());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSessionId());
        }
        // Numeric fields are Java primitives and cannot be null, so they are bound directly with
        // bindLong; an int widens to long without loss.
        statement.bindLong(7, entity.getMsgType());
        statement.bindLong(8, entity.getChatType());
        statement.bindLong(9, entity.getVoiceListenStatus());
        statement.bindLong(10, entity.getRedEnvelStatus());
        if (entity.getTransId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTransId());
        }
        // msg_time is the column every time-bounded query and deleteBeforeTime compare against, so
        // the unit stored here must match the unit callers pass as bounds.
        statement.bindLong(12, entity.getMsgTime());
        // Column msg_body is fed from getMsgDody and msg_json_body from getMsgJsonDody below;
        // these are the entity's own accessor names.
        if (entity.getMsgDody() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMsgDody());
        }
        if (entity.getMsgJsonDody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMsgJsonDody());
        }
        statement.bindLong(15, entity.getMsgState());
        statement.bindLong(16, entity.getMsgRedState());
        if (entity.getSenderUid() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSenderUid());
        }
        if (entity.getIncludeData() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getIncludeData());
        }
        statement.bindLong(19, entity.getWithdraw());
        statement.bindLong(20, entity.getDelete());
        statement.bindLong(21, entity.getMsgRealReadState());
        statement.bindLong(22, entity.getMsgRealReadTime());
        statement.bindLong(23, entity.getMsgRetentionTime());
        // messageId fills the 24th and last placeholder; adding a column means extending the
        // column list, the VALUES list and this sequence together, here and in both other
        // adapters.
        statement.bindLong(24, entity.getMessageId());
      }
    };
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<ChatRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // Differs from insertionAdapter only in OR IGNORE: on a conflict no row is written, and
        // insertAndReturnId then gives -1 instead of a row id.
        return "INSERT OR IGNORE INTO `chat_record_data` (`id`,`uid`,`msg_id`,`msg_id_pre`,`msg_id_clup`,`session_id`,`msg_type`,`chat_type`,`voice_listen_status`,`red_envel_status`,`trans_id`,`msg_time`,`msg_body`,`msg_json_body`,`msg_state`,`msg_red_state`,`sender_uid`,`include_data`,`withdraw`,`delete`,`msg_real_read_state`,`msg_real_read_time`,`msg_retention_time`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatRecordEntity entity) {
        // Binding is identical to insertionAdapter's, index for index, so any change to a column
        // must be mirrored in all three adapters of this constructor.
        statement.bindLong(1, entity.getId());
        if (entity.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUid());
        }
        if (entity.getMsgId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMsgId());
        }
        if (entity.getMsgIdPre() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMsgIdPre());
        }
        if (entity.getMsgIdClup() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMsgIdClup());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSessionId());
        }
        statement.bindLong(7, entity.getMsgType());
        statement.bindLong(8, entity.getChatType());
        statement.bindLong(9, entity.getVoiceListenStatus());
        statement.bindLong(10, entity.getRedEnvelStatus());
        if (entity.getTransId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTransId());
        }
        statement.bindLong(12, entity.getMsgTime());
        if (entity.getMsgDody() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMsgDody());
        }
        if (entity.getMsgJsonDody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMsgJsonDody());
        }
        statement.bindLong(15, entity.getMsgState());
        statement.bindLong(16, entity.getMsgRedState());
        if (entity.getSenderUid() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSenderUid());
        }
        if (entity.getIncludeData() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getIncludeData());
        }
        statement.bindLong(19, entity.getWithdraw());
        statement.bindLong(20, entity.getDelete());
        statement.bindLong(21, entity.getMsgRealReadState());
        statement.bindLong(22, entity.getMsgRealReadTime());
        statement.bindLong(23, entity.getMsgRetentionTime());
        statement.bindLong(24, entity.getMessageId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict and raises an error;
        // because update runs it inside a transaction that is then never marked successful,
        // nothing of that call is kept.
        return "UPDATE OR ABORT `chat_record_data` SET `id` = ?,`uid` = ?,`msg_id` = ?,`msg_id_pre` = ?,`msg_id_clup` = ?,`session_id` = ?,`msg_type` = ?,`chat_type` = ?,`voice_listen_status` = ?,`red_envel_status` = ?,`trans_id` = ?,`msg_time` = ?,`msg_body` = ?,`msg_json_body` = ?,`msg_state` = ?,`msg_red_state` = ?,`sender_uid` = ?,`include_data` = ?,`withdraw` = ?,`delete` = ?,`msg_real_read_state` = ?,`msg_real_read_time` = ?,`msg_retention_time` = ?,`message_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatRecordEntity entity) {
        // Indices 1 to 24 fill the SET list in the same column order as the inserts, including id
        // itself, so the row's key is written back with its current value.
        statement.bindLong(1, entity.getId());
        if (entity.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUid());
        }
        if (entity.getMsgId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMsgId());
        }
        if (entity.getMsgIdPre() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMsgIdPre());
        }
        if (entity.getMsgIdClup() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMsgIdClup());
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSessionId());
        }
        statement.bindLong(7, entity.getMsgType());
        statement.bindLong(8, entity.getChatType());
        statement.bindLong(9, entity.getVoiceListenStatus());
        statement.bindLong(10, entity.getRedEnvelStatus());
        if (entity.getTransId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTransId());
        }
        statement.bindLong(12, entity.getMsgTime());
        if (entity.getMsgDody() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMsgDody());
        }
        if (entity.getMsgJsonDody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMsgJsonDody());
        }
        statement.bindLong(15, entity.getMsgState());
        statement.bindLong(16, entity.getMsgRedState());
        if (entity.getSenderUid() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSenderUid());
        }
        if (entity.getIncludeData() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getIncludeData());
        }
        statement.bindLong(19, entity.getWithdraw());
        statement.bindLong(20, entity.getDelete());
        statement.bindLong(21, entity.getMsgRealReadState());
        statement.bindLong(22, entity.getMsgRealReadTime());
        statement.bindLong(23, entity.getMsgRetentionTime());
        statement.bindLong(24, entity.getMessageId());
        // The 25th placeholder is the WHERE id; an entity whose id matches no row changes nothing,
        // and handle reports 0 rather than failing.
        statement.bindLong(25, entity.getId());
      }
    };
    this.deleteSessionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the session and 2 the uid; clearConversation binds in that order, which
        // differs from its parameter order.
        final String _query = "DELETE FROM chat_record_data WHERE session_id = ? AND uid = ?";
        return _query;
      }
    };
    this.markRedEnvelopesReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The msg_red_state != 2 guard leaves rows already at 2 untouched, so the count
        // markAllRead emits covers only rows that actually changed; a second call right after the
        // first emits 0.
        final String _query = "UPDATE chat_record_data SET msg_red_state = 2 WHERE session_id = ? AND uid = ? AND msg_red_state != 2";
        return _query;
      }
    };
    this.markRedReadByMsgStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same guard as the session-wide statement, narrowed to one msg_id; a message whose id is
        // stored only in msg_id_pre is not matched here.
        final String _query = "UPDATE chat_record_data SET msg_red_state = 2 WHERE session_id = ? AND uid = ? AND msg_id = ? AND msg_red_state != 2";
        return _query;
      }
    };
    this.markReadBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // msg_state % 100 folds states above 100 back into the range below 100: 104 becomes 4 and
        // 1 stays 1. The WHERE picks rows at or before the bound time that still need either
        // change, so a row already at msg_red_state 2 with msg_state 4 is neither rewritten nor
        // counted.
        final String _query = "UPDATE chat_record_data SET msg_red_state = 2, msg_state = (msg_state % 100) WHERE uid = ? AND session_id = ? AND msg_time <= ? AND (msg_red_state != 2 OR msg_state > 100)";
        return _query;
      }
    };
    this.markVoiceListenedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No guard against rows already at 1, so calling twice for the same message reports 1 both
        // times.
        final String _query = "UPDATE chat_record_data SET voice_listen_status = 1 WHERE session_id = ? AND uid = ? AND msg_id = ?";
        return _query;
      }
    };
    this.updateStateAndIdsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are found by exact msg_json_body text, not by id; placeholders 2 and 3 give the new
        // msg_id and msg_id_pre, both of which updateStateByUid fills with the same value.
        final String _query = "UPDATE chat_record_data SET msg_state = ? , msg_id =? , msg_id_pre =? WHERE session_id = ? AND uid = ? AND msg_json_body = ?";
        return _query;
      }
    };
    this.updateJsonBodyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No session filter: every row of the account whose msg_id or msg_id_pre equals the id
        // receives the new JSON, whatever session it belongs to.
        final String _query = "UPDATE chat_record_data SET msg_json_body = ? WHERE  uid = ? AND (msg_id =? OR msg_id_pre =?)";
        return _query;
      }
    };
    this.updateRedEnvelopeByMsgIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status, body, session, msg_id, uid; updateLocalStatus binds in
        // exactly this order.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ? , msg_body =? WHERE session_id = ? AND msg_id = ? AND uid =?";
        return _query;
      }
    };
    this.updateRedEnvelopeByTransIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows of msg_type 11 sharing the trans_id are left unchanged; all other rows of the
        // session carrying that trans_id are rewritten, which may be more than one.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ? , msg_body =? WHERE session_id = ? AND trans_id = ? AND  msg_type!=11 AND uid =?";
        return _query;
      }
    };
    this.updateRedEnvelopeBodyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the same rows as the trans_id statement above, but its placeholders run uid,
        // session, trans_id, so the two binding sequences are not interchangeable.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ? , msg_body = ? WHERE uid =? AND session_id = ? AND trans_id =? AND msg_type != 11";
        return _query;
      }
    };
    this.updateRedEnvelopeStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the status column; msg_body stays as stored.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ? WHERE uid =? AND session_id = ? AND trans_id =? AND msg_type != 11";
        return _query;
      }
    };
    this.deleteFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows at msg_state 4; rows at any other state in the session survive.
        final String _query = "DELETE FROM chat_record_data WHERE uid = ? AND session_id = ? AND msg_state = 4";
        return _query;
      }
    };
    this.updateStateIdsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_record_data SET msg_state = ?, msg_id = ?, msg_json_body = ? WHERE session_id = ? AND uid = ? AND msg_id = ?";
        return _query;
      }
    };
    this.updateStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same id is compared against both id columns, so a caller holding either the msg_id
        // or the msg_id_pre value reaches the row.
        final String _query = "UPDATE chat_record_data SET msg_state = ? WHERE uid = ? AND session_id = ? AND (msg_id = ? OR msg_id_pre = ?)";
        return _query;
      }
    };
    this.updateStateAndJsonStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // State and JSON change in one UPDATE, so no reader can see one changed without the other.
        final String _query = "UPDATE chat_record_data SET msg_state = ?, msg_json_body = ? WHERE uid = ? AND session_id = ? AND (msg_id = ? OR msg_id_pre = ?)";
        return _query;
      }
    };
    this.updateRealReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both the read state and its time are set from placeholders 1 and 2, so callers supply
        // the time rather than the database.
        final String _query = "UPDATE chat_record_data SET msg_real_read_state = ?, msg_real_read_time = ? WHERE uid = ? AND session_id = ? AND (msg_id = ? OR msg_id_pre = ?)";
        return _query;
      }
    };
    this.deleteBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The time bound is inclusive, so a row stamped exactly at the bound is deleted too; the
        // uid is the only other filter.
        final String _query = "DELETE FROM chat_record_data WHERE uid = ? AND msg_time <= ?";
        return _query;
      }
    };
    this.updateRedEnvelopeBodyByMsgIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the trans_id statements, this one excludes no msg_type and does not look at
        // msg_id_pre.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ?, msg_body = ? WHERE uid = ? AND session_id = ? AND msg_id =?";
        return _query;
      }
    };
    this.updateRedEnvelopeStatusByMsgIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status-only counterpart of the statement above: same row filter, body left alone.
        final String _query = "UPDATE chat_record_data SET red_envel_status = ? WHERE uid = ? AND session_id = ? AND msg_id =?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every bound or read column in this class is a String or a
   * primitive number, so no type converter is needed to map the entities.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes msg_real_read_state and msg_real_read_time for one message. Nothing runs until
   * subscription; each subscription runs the update again and emits the number of rows changed,
   * which is 0 when no row of the account in that session carries msgId in msg_id or msg_id_pre.
   */
  @Override
  public Single<Integer> updateSendStatus(final String uid,
      final String sessionId, final String msgId, final int status, final long readTime) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire hands out the shared compiled statement; the finally below returns it with
        // release on every path so the next call can reuse it instead of compiling another.
        final SupportSQLiteStatement _stmt = updateRealReadStatement.acquire();
        // Placeholders follow the SQL text: status and time for the SET, then uid, session, and
        // the id twice; the method's parameter order does not matter here.
        _stmt.bindLong(1, status);
        _stmt.bindLong(2, readTime);
        // A null uid binds NULL, and uid = NULL is never true in SQL, so the update then changes
        // no rows and the Single emits 0 rather than failing.
        if (uid == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, msgId);
        }
        // msgId is bound a second time for the msg_id_pre alternative; leaving this out would make
        // the statement fail for a missing argument or match by NULL.
        if (msgId == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, msgId);
        }
        // The transaction makes the statement commit as a unit; Room also rejects this call on the
        // main thread unless the database allows main-thread queries, so subscribers need a
        // background scheduler.
        database.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the UPDATE changed, which becomes the
          // Single's value.
          final Integer _result = _stmt.executeUpdateDelete();
          // Reached only if the statement did not throw; without this flag endTransaction rolls
          // the change back and the exception reaches the subscriber as onError.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on success and failure alike, committing or rolling back according to the flag;
          // the release after it returns the shared statement even when the update threw.
          database.endTransaction();
          updateRealReadStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets voice_listen_status to 1 for the message whose msg_id equals msgId in the session. Unlike
   * most id lookups here, msg_id_pre is not checked, so a message known only by its msg_id_pre
   * value is not matched and the count is 0.
   */
  @Override
  public Single<Integer> updateVoiceListenState(final String uid,
      final String sessionId, final String msgId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = markVoiceListenedStatement.acquire();
        // Bind order is session, uid, then msgId, following the SQL text rather than the parameter
        // list; swapping two strings would silently match nothing.
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        database.beginTransaction();
        try {
          // Emits 1 for a found row even when it was already at 1, since the SQL has no guard
          // against unchanged rows.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          markVoiceListenedStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Replaces red_envel_status and msg_body on every row of the session carrying transId, except
   * msg_type 11; several rows can share a trans_id, and the emitted count tells how many changed.
   */
  @Override
  public Single<Integer> updateTransferStatusAndBody(final int redEnvelStatus,
      final String msgBody, final String transId, final String sessionId, final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateRedEnvelopeBodyStatement.acquire();
        // Binding follows the SQL (status, body, uid, session, trans_id), not the parameter list
        // (status, body, transId, sessionId, uid); updateExtra reaches the same rows through a
        // statement with yet another placeholder order.
        _stmt.bindLong(1, redEnvelStatus);
        // A null msgBody writes NULL into msg_body; there is no way through this method to change
        // the status while leaving the body as stored.
        if (msgBody == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgBody);
        }
        if (uid == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, sessionId);
        }
        if (transId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, transId);
        }
        database.beginTransaction();
        try {
          // The count covers every matched row, so 0 means no row of that session carries transId
          // outside msg_type 11.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeBodyStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deletes the account's rows in the session whose msg_state is 4. It completes without a count,
   * completes normally when nothing matched, and runs the deletion again on each subscription.
   */
  @Override
  public Completable deleteDraft(final String uid, final String sessionId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Placeholder 1 is the uid and 2 the session, matching the SQL's WHERE order.
        final SupportSQLiteStatement _stmt = deleteFailedStatement.acquire();
        if (uid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        database.beginTransaction();
        try {
          // The deleted count is discarded because a Completable carries no value.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          // Returning null is fine here: Completable.fromCallable ignores the callable's value and
          // signals only completion or error.
          return null;
        } finally {
          database.endTransaction();
          deleteFailedStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Rewrites msg_red_state to 2 for the whole session and emits how many rows changed.
   */
  @Override
  public Single<Integer> markAllRead(final String uid, final String sessionId) {
    // Bind order session then uid follows the SQL; a null for either binds NULL, so the update
    // matches nothing and emits 0.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = markRedEnvelopesReadStatement.acquire();
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        database.beginTransaction();
        try {
          // Because of the msg_red_state != 2 guard, the emitted count is the number of rows that
          // moved to 2: a session with 5 rows, 2 of them already at 2, emits 3.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          markRedEnvelopesReadStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Returns one row per session for the account, chosen among rows whose msg_json_body equals the
   * given text exactly, with msg_state 1, msg_red_state 1 or 4 and msg_type other than 13. GROUP
   * BY session_id collapses several matches in a session into one row, and no match gives an empty
   * list rather than an error.
   */
  @Override
  public Single<List<ChatRecordEntity>> findAllByConversation(final String uid, final String msgJsonBody)
       {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND msg_state = 1 AND (msg_red_state = 1 OR msg_red_state = 4) AND msg_json_body = ? AND msg_type != 13 GROUP BY session_id";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for 2 arguments; the arguments are
    // bound now, at call time, so every subscription to the returned Single uses these same
    // values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (msgJsonBody == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, msgJsonBody);
    }
    // createSingle defers the query until subscription; the bound query above is reused on each
    // subscription and goes back to the pool only through the finalize below.
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        // The cursor is opened inside call, so each subscription reads current data; the finally
        // closes it even if a column lookup or conversion throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is resolved once by name before the loop; a result lacking any of
          // these 24 columns fails the Single with an exception instead of yielding partly filled
          // entities.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          // Presizing with getCount avoids regrowth while filling; an empty cursor yields an empty
          // list.
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once, including a
          // single-row result.
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            // String columns check isNull first because what getString returns for NULL is left to
            // the Cursor implementation; this way a stored NULL always arrives as a Java null.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            // msg_body is copied into the entity through setMsgDody and msg_json_body through
            // setMsgJsonDody, the entity's own setter names.
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize ties the pooled query to the callable's lifetime: it returns to the
      // pool when the garbage collector reclaims this object, not after one run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a row in one session by exact msg_json_body with the same state and type filters as
   * findAllByConversation, and emits the first row the cursor yields; the SQL has no ORDER BY, so
   * which of several matches comes first is not fixed.
   */
  @Override
  public Single<ChatRecordEntity> findByMsgId(final String uid, final String sessionId,
      final String msgJsonBody) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND msg_state = 1 AND (msg_red_state = 1 OR msg_red_state = 4) AND msg_json_body = ? AND msg_type != 13";
    // Three placeholders in text order: uid, session, then the JSON text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (msgJsonBody == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, msgJsonBody);
    }
    return RxRoom.createSingle(new Callable<ChatRecordEntity>() {
      @Override
      public ChatRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final ChatRecordEntity _result;
          // moveToFirst reads only the first row; any further matches are ignored.
          if (_cursor.moveToFirst()) {
            _result = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _result.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _result.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _result.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _result.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _result.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _result.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _result.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _result.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _result.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _result.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _result.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _result.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _result.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _result.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _result.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _result.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _result.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
          } else {
            // An empty cursor leaves _result null, which the check below turns into
            // EmptyResultSetException, because a Single may not emit null in RxJava.
            _result = null;
          }
          if (_result == null) {
            // The exception fails the Single, so a subscriber that treats a missing row as a
            // normal case has to handle it in its error path.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Writes every column of the entity over the row with the same id and emits the rows changed: 1
   * when the id exists, 0 when it does not. A constraint failure aborts the statement, rolls the
   * transaction back and reaches the subscriber as an error.
   */
  @Override
  public Single<Integer> update(final ChatRecordEntity entity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total accumulates handle's return value; with one entity it is simply that entity's
        // count.
        int _total = 0;
        database.beginTransaction();
        try {
          // handle binds through updateAdapter and executes its UPDATE OR ABORT inside the
          // transaction opened just above.
          _total +=updateAdapter.handle(entity);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Finds rows by exact msg_json_body within the session, sets msg_state, and writes msgId into
   * both msg_id and msg_id_pre, so afterwards id lookups such as findFirstByConversation and
   * findByIdAndUid reach the row by msgId through either column.
   */
  @Override
  public Single<Integer> updateStateByUid(final String uid, final int state, final String sessionId,
      final String msgId, final String msgJsonBody) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStateAndIdsStatement.acquire();
        _stmt.bindLong(1, state);
        // msgId fills placeholders 2 and 3; a null msgId writes NULL into both id columns of every
        // matched row instead of leaving them untouched.
        if (msgId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        if (sessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, sessionId);
        }
        if (uid == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, uid);
        }
        // A null msgJsonBody matches no row, since msg_json_body = NULL is never true, and the
        // Single emits 0.
        if (msgJsonBody == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, msgJsonBody);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateStateAndIdsStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Searches the account's msg_type 1 messages and returns one row per matching session. The first
   * branch covers chat_type 2 sessions joined to group info and member counts, the second
   * chat_type 1 sessions joined to the address book, and UNION ALL concatenates them. The ORDER BY
   * and LIMIT apply to the combined result, so limit caps the total across both branches.
   */
  @Override
  public Single<List<SearchAllChatRecord>> findSearchResults(final String uid, final String keyword,
      final int limit) {
    // Excluded states are 4, 6, 106, 7 and 107. The keyword goes into LIKE as given, so the caller
    // supplies wildcards: %hello% matches any body containing hello, while hello alone matches
    // only bodies equal to it, ignoring ASCII case.
    final String _sql = "SELECT c1.*,COUNT(*) count,g1.chat_icon,g1.remark,g1.username,g2.pcount FROM chat_record_data c1 LEFT JOIN (SELECT profile_photo as chat_icon,group_name as remark,group_name as username,group_id FROM group_chat_info g WHERE c_uid = ? GROUP BY group_id) g1 ON c1.session_id= g1.group_id LEFT JOIN (SELECT session_id as group_id,count(*) as pcount FROM group_chat_members WHERE operate_type !=3 GROUP BY session_id) g2 ON c1.session_id = g2.group_id WHERE c1.uid = ? AND c1.msg_type = 1 AND msg_state != 4 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 AND c1.chat_type = 2 AND c1.msg_body LIKE ? GROUP BY session_id UNION ALL SELECT c1.*,COUNT(*) count,a.chat_icon,a.remark,a.username,a.pcount FROM chat_record_data c1 LEFT JOIN (SELECT profile_photo as chat_icon,remark,username,friends_uid,id as pcount FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a ON c1.session_id = a.friends_uid WHERE c1.uid = ? AND c1.msg_type = 1 AND msg_state != 4 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 AND c1.chat_type = 1 AND c1.msg_body LIKE ? GROUP BY session_id ORDER BY c1.msg_time DESC limit ?";
    // Seven placeholders in text order: group-info uid, first-branch uid, keyword, address-book
    // uid, second-branch uid, keyword, limit; uid is therefore bound four times and keyword twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // A null uid binds NULL into all four uid placeholders, so neither branch matches and the list
    // is empty.
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    if (keyword == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, keyword);
    }
    if (uid == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, uid);
    }
    if (uid == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, uid);
    }
    if (keyword == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, keyword);
    }
    // limit binds last, into the LIMIT of the whole compound query; 0 returns an empty list and a
    // negative value lifts the cap in SQLite.
    _statement.bindLong(7, limit);
    return RxRoom.createSingle(new Callable<List<SearchAllChatRecord>>() {
      @Override
      public List<SearchAllChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The search bean reads only a subset of message columns plus the computed count and the
          // joined chat_icon, remark, username and pcount; the joined ones are NULL when the LEFT
          // JOIN found no group or address-book entry.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          // count is COUNT(*) per session within its branch: a session with three matching
          // messages yields one row whose count is 3.
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          // In the group branch pcount is the number of member rows whose operate_type is not 3;
          // in the address-book branch the column is filled from the address book's id, aliased so
          // both branches share one column list.
          final int _cursorIndexOfPcount = CursorUtil.getColumnIndexOrThrow(_cursor, "pcount");
          final List<SearchAllChatRecord> _result = new ArrayList<SearchAllChatRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchAllChatRecord _item;
            _item = new SearchAllChatRecord();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final String _tmpChatIcon;
            if (_cursor.isNull(_cursorIndexOfChatIcon)) {
              _tmpChatIcon = null;
            } else {
              _tmpChatIcon = _cursor.getString(_cursorIndexOfChatIcon);
            }
            _item.setChatIcon(_tmpChatIcon);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final int _tmpPcount;
            _tmpPcount = _cursor.getInt(_cursorIndexOfPcount);
            _item.setPcount(_tmpPcount);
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

  /**
   * Emits one row of the session with msg_state 4 and msg_type other than 13, or fails with
   * EmptyResultSetException when none exists. The query has no ORDER BY, so with several such rows
   * the one emitted is whichever SQLite returns first.
   */
  @Override
  public Single<ChatRecordEntity> findLatestByConversation(final String uid, final String sessionId) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND msg_type != 13 AND msg_state = 4";
    // Two placeholders, uid then session; deleteDraft removes exactly the rows with msg_state 4
    // that this lookup can find, apart from the msg_type filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    return RxRoom.createSingle(new Callable<ChatRecordEntity>() {
      @Override
      public ChatRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final ChatRecordEntity _result;
          // Only the first row is mapped; the others stay in the cursor and are dropped when it
          // closes.
          if (_cursor.moveToFirst()) {
            _result = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _result.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _result.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _result.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _result.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _result.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _result.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _result.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _result.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _result.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _result.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _result.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _result.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _result.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _result.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _result.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _result.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _result.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Sets msg_state on the message matched by msg_id or msg_id_pre within the session and emits the
   * changed count; the value given here decides whether deleteDraft, which targets state 4, or
   * observeByConversation, which includes states above 100, later picks the row up.
   */
  @Override
  public Single<Integer> updateReadStatus(final String uid, final String sessionId, final String msgId,
      final int state) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStateStatement.acquire();
        // state is stored unchecked: any int is written, including values above 100 that
        // updateTimestamp later folds back with % 100.
        _stmt.bindLong(1, state);
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, sessionId);
        }
        // The same msgId fills placeholders 4 and 5 for the two id columns; a null msgId binds
        // NULL twice and nothing matches.
        if (msgId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, msgId);
        }
        if (msgId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateStateStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Searches one session's msg_type 1 messages whose msg_body matches the LIKE pattern, newest
   * first, and attaches the sender's address-book photo, name and remark when the account has that
   * sender in its address book. It excludes states 4, 7 and 107, but not 6 or 106.
   */
  @Override
  public Single<List<SearchAllChatRecordInfo>> findGroupRecords(final String uid, final String msgBody,
      final String sessionId) {
    final String _sql = "SELECT *,a2.* FROM chat_record_data c1 LEFT JOIN (SELECT profile_photo,username,remark,friends_uid FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON c1.sender_uid = a2.friends_uid WHERE c1.uid = ? AND c1.msg_type = 1 AND msg_state != 4 AND msg_state != 7 AND msg_state != 107 AND c1.session_id = ? AND c1.msg_body LIKE ? ORDER BY c1.msg_time DESC";
    // Four placeholders: address-book uid, message uid, session, then the pattern; the msgBody
    // argument binds last even though it precedes sessionId in the signature.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, sessionId);
    }
    // msgBody goes into LIKE unchanged, so a caller passing plain text without % matches only
    // bodies equal to it.
    if (msgBody == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, msgBody);
    }
    return RxRoom.createSingle(new Callable<List<SearchAllChatRecordInfo>>() {
      @Override
      public List<SearchAllChatRecordInfo> call() throws Exception {
        // Rows come back sorted by msg_time descending, so the newest matching message is first in
        // the list.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          // The sender profile columns come from the LEFT JOIN and are NULL for senders absent
          // from the account's address book; the isNull checks keep them as Java nulls.
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
          final int _cursorIndexOfProfilePhoto2 = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUsername2 = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfRemark2 = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfFriendsUid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
          final List<SearchAllChatRecordInfo> _result = new ArrayList<SearchAllChatRecordInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchAllChatRecordInfo _item;
            _item = new SearchAllChatRecordInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpFriendsUid;
            if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
              _tmpFriendsUid = null;
            } else {
              _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
            }
            _item.setFriendsUid(_tmpFriendsUid);
            final String _tmpProfilePhoto2;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto2)) {
              _tmpProfilePhoto2 = null;
            } else {
              _tmpProfilePhoto2 = _cursor.getString(_cursorIndexOfProfilePhoto2);
            }
            _item.setProfilePhoto(_tmpProfilePhoto2);
            final String _tmpUsername2;
            if (_cursor.isNull(_cursorIndexOfUsername2)) {
              _tmpUsername2 = null;
            } else {
              _tmpUsername2 = _cursor.getString(_cursorIndexOfUsername2);
            }
            _item.setUsername(_tmpUsername2);
            final String _tmpRemark2;
            if (_cursor.isNull(_cursorIndexOfRemark2)) {
              _tmpRemark2 = null;
            } else {
              _tmpRemark2 = _cursor.getString(_cursorIndexOfRemark2);
            }
            _item.setRemark(_tmpRemark2);
            final String _tmpFriendsUid2;
            if (_cursor.isNull(_cursorIndexOfFriendsUid2)) {
              _tmpFriendsUid2 = null;
            } else {
              _tmpFriendsUid2 = _cursor.getString(_cursorIndexOfFriendsUid2);
            }
            _item.setFriendsUid(_tmpFriendsUid2);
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

  /**
   * Inserts the list in one transaction with INSERT OR IGNORE and emits the row ids in list order;
   * an entity that conflicts with an existing row is skipped and its slot holds -1.
   */
  @Override
  public Single<List<Long>> insertAll(final List<ChatRecordEntity> entities) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // One transaction around the whole list means that if any insert throws, none of the list
        // is kept; it also avoids a separate commit per row.
        database.beginTransaction();
        try {
          // insertAndReturnIdsList runs the shared insert once per entity and collects each
          // returned id; an empty input list gives an empty result list.
          final List<Long> _result = insertOrIgnoreAdapter.insertAndReturnIdsList(entities);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Sets msg_red_state to 2 for one message matched by msg_id only, emitting 1 when it changed and
   * 0 when it was already 2 or is missing; markAllRead does the same for a whole session.
   */
  @Override
  public Single<Integer> updateReadStateByMsgId(final String uid, final String sessionId, final String msgId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = markRedReadByMsgStatement.acquire();
        // Bind order session, uid, msgId follows the SQL rather than the signature, which lists
        // uid first.
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          markRedReadByMsgStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Pages through the account's msg_type 17 messages in all sessions, newest first: rows at or
   * before beforeTime, at most limit of them, skipping states 4, 104, 6, 106, 7 and 107. Each row
   * also carries the sender's address-book remark and name and the sender's group-member remark
   * and name, each null when its join finds nothing.
   */
  @Override
  public Single<List<UserSessionBean>> findRecentPage(final String uid, final long beforeTime,
      final int limit) {
    // The subqueries rename their uid and session columns (friends_uid, g_id, g_uid) and alias
    // remark and username, so the unqualified uid, msg_type, msg_state and msg_time in WHERE can
    // refer only to chat_record_data. The group-member join matches on session and sender, not on
    // the account uid.
    final String _sql = "SELECT c1.*,a2.*,g3.* FROM chat_record_data c1 LEFT JOIN (SELECT friends_uid, remark as sender_aremark, username as sender_ausername FROM address_book_data WHERE uid = ?) a2 ON c1.sender_uid = a2.friends_uid LEFT JOIN (SELECT session_id as g_id, uid as g_uid, remark as sender_remark, username as sender_username FROM group_chat_members) g3 ON c1.session_id = g3.g_id AND c1.sender_uid = g3.g_uid WHERE uid = ? AND msg_type = 17 AND msg_state != 4 AND msg_state != 104 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 AND msg_time <= ? ORDER BY msg_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // uid fills both the address-book filter (placeholder 1) and the message filter (placeholder
    // 2).
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    // The bound is inclusive: if the next page is requested with the msg_time of the last row
    // received, say 1000, that row comes back again at the top of the next page.
    _statement.bindLong(3, beforeTime);
    // limit 0 yields an empty page; a negative limit returns every qualifying older row.
    _statement.bindLong(4, limit);
    return RxRoom.createSingle(new Callable<List<UserSessionBean>>() {
      @Override
      public List<UserSessionBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          // sender_aremark and sender_ausername come from the address book, sender_remark and
          // sender_username from group members; all four are stored on the bean separately.
          final int _cursorIndexOfSenderARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_aremark");
          final int _cursorIndexOfSenderAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_ausername");
          final int _cursorIndexOfSenderRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_remark");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
          final List<UserSessionBean> _result = new ArrayList<UserSessionBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserSessionBean _item;
            _item = new UserSessionBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            // UserSessionBean takes the body through setMsgBody and setMsgJsonBody, unlike
            // ChatRecordEntity's setMsgDody and setMsgJsonDody.
            _item.setMsgBody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonBody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final String _tmpSenderARemark;
            if (_cursor.isNull(_cursorIndexOfSenderARemark)) {
              _tmpSenderARemark = null;
            } else {
              _tmpSenderARemark = _cursor.getString(_cursorIndexOfSenderARemark);
            }
            _item.setSenderARemark(_tmpSenderARemark);
            final String _tmpSenderAUsername;
            if (_cursor.isNull(_cursorIndexOfSenderAUsername)) {
              _tmpSenderAUsername = null;
            } else {
              _tmpSenderAUsername = _cursor.getString(_cursorIndexOfSenderAUsername);
            }
            _item.setSenderAUsername(_tmpSenderAUsername);
            final String _tmpSenderRemark;
            if (_cursor.isNull(_cursorIndexOfSenderRemark)) {
              _tmpSenderRemark = null;
            } else {
              _tmpSenderRemark = _cursor.getString(_cursorIndexOfSenderRemark);
            }
            _item.setSenderRemark(_tmpSenderRemark);
            final String _tmpSenderUsername;
            if (_cursor.isNull(_cursorIndexOfSenderUsername)) {
              _tmpSenderUsername = null;
            } else {
              _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            }
            _item.setSenderUsername(_tmpSenderUsername);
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

  /**
   * Sets only red_envel_status on every row of the session carrying transId, except msg_type 11,
   * leaving msg_body as stored; updateTransferStatusAndBody matches the same rows and rewrites the
   * body too.
   */
  @Override
  public Single<Integer> updateRecallStatus(final int status, final String transId,
      final String sessionId, final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateRedEnvelopeStatusStatement.acquire();
        // Bind order status, uid, session, trans_id, matching the SQL; the signature instead lists
        // transId before sessionId and uid.
        _stmt.bindLong(1, status);
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, sessionId);
        }
        if (transId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, transId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeStatusStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets msg_state and msg_json_body on the message matched by msg_id or msg_id_pre in the
   * session, in one UPDATE, so a concurrent reader never sees the new state paired with the old
   * JSON.
   */
  @Override
  public Single<Integer> updateContent(final String uid, final String sessionId, final String msgId,
      final int state, final String msgJsonBody) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStateAndJsonStatement.acquire();
        _stmt.bindLong(1, state);
        // A null msgJsonBody clears the JSON column to NULL on the matched row while still
        // applying the new state.
        if (msgJsonBody == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgJsonBody);
        }
        if (uid == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, msgId);
        }
        if (msgId == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateStateAndJsonStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists one sender's messages in one session, newest first, leaving out msg_type 11, 12 and 13
   * and states 4, 6, 106, 7 and 107; the result is an empty list when the sender has none.
   */
  @Override
  public Single<List<ChatRecordEntity>> findByConversationAndType(final String uid,
      final String sessionId, final String senderUid) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND sender_uid = ? AND msg_type != 11 AND msg_type != 12 AND msg_type != 13 AND msg_state != 4 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 ORDER BY msg_time DESC";
    // Three placeholders in the order of the signature: uid, session, sender.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (senderUid == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, senderUid);
    }
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Marks everything in the session up to and including timestamp: msg_red_state becomes 2 and
   * msg_state drops any hundreds, and the emitted count is the number of rows that needed either
   * change. With rows at times 900, 1000 and 1100 and timestamp 1000, only the first two are
   * candidates.
   */
  @Override
  public Single<Integer> updateTimestamp(final String uid, final String sessionId,
      final long timestamp) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = markReadBeforeStatement.acquire();
        // Here uid binds before the session, the reverse of markAllRead's statement, because the
        // two SQL texts list them in opposite order.
        if (uid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        // Bound as a long into msg_time <= ?, so the comparison uses the same unit as the stored
        // msg_time values.
        _stmt.bindLong(3, timestamp);
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          markReadBeforeStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists the session's msg_type 1 messages whose msg_body matches the LIKE pattern, newest first,
   * each with the sender's group-member profile and address-book profile; states 4, 6, 106, 7 and
   * 107 are excluded, and the result holds rows, not a number.
   */
  @Override
  public Single<List<SearchAllGChatRecordInfo>> countByConversation(final String uid,
      final String msgBody, final String sessionId) {
    // The group-member subquery is limited to the session and grouped by member uid, leaving at
    // most one profile row per sender; the address-book columns are renamed a_remark, a_username
    // and a_profile_photo so they do not clash with the member columns.
    final String _sql = "SELECT c1.*,g2.*,a3.* FROM chat_record_data c1 LEFT JOIN (SELECT profile_photo,username,remark,session_id,uid as friends_uid FROM group_chat_members WHERE session_id = ? GROUP BY uid) g2 ON c1.sender_uid = g2.friends_uid LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,friends_uid FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a3 ON c1.sender_uid = a3.friends_uid WHERE c1.uid = ? AND c1.msg_type = 1 AND msg_state != 4 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 AND c1.session_id = ? AND c1.msg_body LIKE ? ORDER BY c1.msg_time DESC";
    // Five placeholders: session for the member subquery, uid for the address book, uid and
    // session for the messages, then the pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    if (uid == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, sessionId);
    }
    // The pattern is bound as given; callers supply % themselves for a substring search.
    if (msgBody == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, msgBody);
    }
    return RxRoom.createSingle(new Callable<List<SearchAllGChatRecordInfo>>() {
      @Override
      public List<SearchAllGChatRecordInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfSessionId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
          // The a_ prefixed columns are the address-book values and go to setAremark, setAusername
          // and setAprofilePhoto, separate from the member profile fields above.
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfFriendsUid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
          final List<SearchAllGChatRecordInfo> _result = new ArrayList<SearchAllGChatRecordInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchAllGChatRecordInfo _item;
            _item = new SearchAllGChatRecordInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpSessionId2;
            if (_cursor.isNull(_cursorIndexOfSessionId2)) {
              _tmpSessionId2 = null;
            } else {
              _tmpSessionId2 = _cursor.getString(_cursorIndexOfSessionId2);
            }
            _item.setSessionId(_tmpSessionId2);
            final String _tmpFriendsUid;
            if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
              _tmpFriendsUid = null;
            } else {
              _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
            }
            _item.setFriendsUid(_tmpFriendsUid);
            final String _tmpARemark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpARemark = null;
            } else {
              _tmpARemark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpARemark);
            final String _tmpAUsername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAUsername = null;
            } else {
              _tmpAUsername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAUsername);
            final String _tmpAProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAProfilePhoto = null;
            } else {
              _tmpAProfilePhoto = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofilePhoto(_tmpAProfilePhoto);
            final String _tmpFriendsUid2;
            if (_cursor.isNull(_cursorIndexOfFriendsUid2)) {
              _tmpFriendsUid2 = null;
            } else {
              _tmpFriendsUid2 = _cursor.getString(_cursorIndexOfFriendsUid2);
            }
            _item.setFriendsUid(_tmpFriendsUid2);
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

  /**
   * Sets red_envel_status and msg_body on the message whose msg_id matches within the session.
   * Unlike the trans_id variants, no msg_type is excluded, and msg_id_pre is not checked.
   */
  @Override
  public Single<Integer> updateLocalStatus(final int redEnvelStatus, final String msgBody,
      final String msgId, final String sessionId, final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Binding follows the statement's order status, body, session, msg_id, uid; the
        // five-argument updateLocalPath changes the same columns of the same rows through a
        // statement ordered uid, session, msg_id.
        final SupportSQLiteStatement _stmt = updateRedEnvelopeByMsgIdStatement.acquire();
        _stmt.bindLong(1, redEnvelStatus);
        if (msgBody == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgBody);
        }
        if (sessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, msgId);
        }
        if (uid == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, uid);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeByMsgIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Returns a Flowable that emits the matching rows on subscription and a fresh list after each
   * committed change to chat_record_data, including changes from this class's own writes. Rows
   * qualify when msg_type is not 13 and msg_red_state is 1 or 3 or msg_state exceeds 100;
   * updateTimestamp removes rows from the next emission, since it sets msg_red_state to 2 and
   * brings msg_state below 100.
   */
  @Override
  public io.reactivex.Flowable<List<ChatRecordEntity>> observeByConversation(final String uid,
      final String sessionId) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND msg_type != 13 AND (msg_red_state = 1 OR msg_red_state = 3 OR msg_state > 100)";
    // Bound once here and reused for every re-query, so the Flowable keeps watching the same uid
    // and session for its whole life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    // re-runs the query whenever chat_record_data changes
    return RxRoom.createFlowable(database, false, new String[]{"chat_record_data"},
        new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        // Each emission reads the table afresh; rows that stop qualifying after a write simply
        // disappear from the next list.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // For the Flowable, the pooled query serves every re-query triggered by a table change,
      // which is why it is bound outside call and released only here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds a row of the account by message id in either msg_id or msg_id_pre, in any session, and
   * emits the first one; a missing id fails with EmptyResultSetException.
   */
  @Override
  public Single<ChatRecordEntity> findFirstByConversation(final String uid, final String msgId) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND (msg_id = ? OR msg_id_pre = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    // The id is bound twice, once per id column; a null id binds NULL twice and the Single fails
    // for lack of rows.
    if (msgId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, msgId);
    }
    if (msgId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, msgId);
    }
    return RxRoom.createSingle(new Callable<ChatRecordEntity>() {
      @Override
      public ChatRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final ChatRecordEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _result.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _result.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _result.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _result.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _result.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _result.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _result.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _result.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _result.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _result.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _result.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _result.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _result.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _result.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _result.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _result.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _result.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Sets red_envel_status for the message whose msg_id matches in the session and emits the
   * changed count; msg_body is left unchanged, unlike in the five-argument updateLocalPath.
   */
  @Override
  public Single<Integer> updateRead(final String uid, final String sessionId, final String msgId,
      final int redEnvelStatus) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateRedEnvelopeStatusByMsgIdStatement.acquire();
        // Bind order status, uid, session, msg_id follows the SQL; a null id binds NULL and the
        // count is 0.
        _stmt.bindLong(1, redEnvelStatus);
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeStatusByMsgIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists session rows whose msg_time lies in the closed range from minTime to maxTime, newest
   * first, excluding msg_type 13 and states 4, 7 and 107. With maxTime 2000 and minTime 1000, rows
   * at 1000 and 2000 are included; swapping the two values yields an empty list.
   */
  @Override
  public Single<List<ChatRecordEntity>> findBetweenTimes(final String uid, final String sessionId,
      final long maxTime, final long minTime) {
    final String _sql = "SELECT * FROM chat_record_data WHERE session_id = ? AND uid = ? AND msg_state != 4 AND msg_state != 7 AND msg_state != 107 AND msg_type !=13 AND msg_time <= ? AND msg_time >= ? ORDER BY msg_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Session binds before uid because the SQL names session_id first, though the signature lists
    // uid first.
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    // maxTime binds to msg_time <= ? and minTime to msg_time >= ?, matching the order in which the
    // parameters are declared.
    _statement.bindLong(3, maxTime);
    _statement.bindLong(4, minTime);
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Inserts one entity with INSERT OR IGNORE and emits its new row id, or -1 when a conflicting
   * row already exists and the entity was dropped; insertChatRecord is the replacing counterpart.
   */
  @Override
  public Single<Long> insert(final ChatRecordEntity entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The single insert still runs inside a transaction, so it commits as its own unit and is
        // rolled back if insertAndReturnId throws.
        database.beginTransaction();
        try {
          final Long _result = insertOrIgnoreAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts one entity with REPLACE semantics and emits its row id.
   */
  @Override
  public Single<Long> insertChatRecord(final ChatRecordEntity entity) {
    // Under OR REPLACE, conflicting rows are removed before the new row is written, so the stored
    // row ends up holding only this entity's values.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          final Long _result = insertionAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Loads one page of a session's history, newest first: at most limit rows with msg_time at or
   * before beforeTime, excluding msg_type 13 and states 4, 7 and 107.
   */
  @Override
  public Single<List<ChatRecordEntity>> findBeforePage(final String uid, final String sessionId,
      final int limit, final long beforeTime) {
    final String _sql = "SELECT * FROM chat_record_data WHERE session_id = ? AND uid = ? AND msg_state != 4 AND msg_state != 7 AND msg_state != 107 AND msg_type != 13 AND msg_time <= ? ORDER BY msg_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Parameters arrive as limit then beforeTime, but bind as beforeTime at 3 and limit at 4,
    // matching the SQL.
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    _statement.bindLong(3, beforeTime);
    // A limit of 0 returns nothing, and a negative limit lifts the cap in SQLite, returning every
    // older qualifying row.
    _statement.bindLong(4, limit);
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Purges the account's rows in every session at or before beforeTime, in one statement and one
   * transaction; it completes whether or not any row matched.
   */
  @Override
  public Completable deleteBeforeTime(final String uid, final long beforeTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteBeforeStatement.acquire();
        if (uid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uid);
        }
        // Inclusive bound: with beforeTime 5000, a row at 5000 is deleted and one at 5001 is kept.
        _stmt.bindLong(2, beforeTime);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteBeforeStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists the session's rows of the given chat_type with msg_type 9 or 10 and red_envel_status 10
   * whose msg_time is strictly before time; a row stamped exactly at time is left out, unlike the
   * inclusive bounds of findBeforePage. The SQL has no ORDER BY, so the list order is not fixed.
   */
  @Override
  public Single<List<ChatRecordEntity>> findAfterPage(final String uid, final String sessionId,
      final int chatType, final long time) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND chat_type = ? AND msg_time < ? AND red_envel_status = 10 AND (msg_type = 9 OR msg_type = 10)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    // chatType and time bind as numbers at positions 3 and 4, after the two strings.
    _statement.bindLong(3, chatType);
    _statement.bindLong(4, time);
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Finds a row in one session by message id in msg_id or msg_id_pre, emitting the first match or
   * failing with EmptyResultSetException; findFirstByConversation does the same without the
   * session filter.
   */
  @Override
  public Single<ChatRecordEntity> findByIdAndUid(final String uid, final String sessionId,
      final String msgId) {
    final String _sql = "SELECT * FROM chat_record_data WHERE session_id = ? AND uid = ? AND (msg_id = ? OR msg_id_pre = ?)";
    // Four placeholders: session, uid, then the id twice for the two id columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    if (msgId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, msgId);
    }
    if (msgId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, msgId);
    }
    return RxRoom.createSingle(new Callable<ChatRecordEntity>() {
      @Override
      public ChatRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final ChatRecordEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _result.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _result.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _result.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _result.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _result.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _result.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _result.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _result.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _result.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _result.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _result.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _result.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _result.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _result.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _result.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _result.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _result.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Replaces msg_json_body on the account's rows whose msg_id or msg_id_pre equals msgId, in any
   * session, and emits the changed count; the five-argument overload of the same name changes
   * red_envel_status and msg_body instead.
   */
  @Override
  public Single<Integer> updateLocalPath(final String uid, final String msgId,
      final String msgJsonBody) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateJsonBodyStatement.acquire();
        // The new JSON binds first because the SET precedes the WHERE; a null value clears the
        // column on every matched row.
        if (msgJsonBody == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, msgJsonBody);
        }
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        if (msgId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateJsonBodyStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Fetches the session's rows whose msg_id or msg_id_pre appears in msgIds. The SQL text is built
   * per call because the number of placeholders depends on the list: 3 ids give 2 + 3 + 3 = 8
   * arguments.
   */
  @Override
  public Single<List<ChatRecordEntity>> findByMsgIds(final String uid, final String sessionId,
      final List<String> msgIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chat_record_data WHERE uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (msg_id_pre IN (");
    // size() runs here, at call time, so a null list throws NullPointerException before any Single
    // exists; an empty list produces IN () clauses, which SQLite evaluates as false, so the result
    // is empty.
    final int _inputSize = msgIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR msg_id IN (");
    final int _inputSize_1 = msgIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the placeholders written above, or binding past it fails; a
    // list of n ids uses 2n + 2 parameters, which must stay within the SQLite build's
    // host-parameter limit.
    final int _argCount = 2 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Positions are fixed by the text: 1 uid, 2 session, 3 to 2 + n for the msg_id_pre list, then
    // 3 + n onward for the msg_id list.
    _argIndex = 2;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // the id list is bound twice: first for msg_id_pre, then for msg_id
    _argIndex = 3;
    for (String _item : msgIds) {
      // A null element binds NULL, which never equals any id, so it matches nothing in either
      // list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Restarts at 3 + n for the second copy: with 3 ids the first copy fills 3, 4 and 5 and the
    // second 6, 7 and 8.
    _argIndex = 3 + _inputSize;
    for (String _item_1 : msgIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          // A row whose msg_id and msg_id_pre both appear in the list is still returned once,
          // since the OR is tested per row.
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Lists every msg_type 17 row of the account whose msg_json_body matches the LIKE pattern,
   * newest first, across all sessions, with the same sender joins and state exclusions as
   * findRecentPage but without a time bound or a row limit.
   */
  @Override
  public Single<List<UserSessionBean>> findLatestPerPeer(final String uid, final String msgJsonBody) {
    final String _sql = "SELECT c1.*,a2.*,g3.* FROM chat_record_data c1 LEFT JOIN (SELECT friends_uid, remark as sender_aremark, username as sender_ausername FROM address_book_data WHERE uid = ?) a2 ON c1.sender_uid = a2.friends_uid LEFT JOIN (SELECT session_id as g_id, uid as g_uid, remark as sender_remark, username as sender_username FROM group_chat_members) g3 ON c1.session_id = g3.g_id AND c1.sender_uid = g3.g_uid WHERE uid = ? AND msg_json_body LIKE ? AND msg_type = 17 AND msg_state != 4 AND msg_state != 104 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 ORDER BY msg_time DESC";
    // Three placeholders: address-book uid, message uid, then the pattern, which the caller wraps
    // in % for a substring match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (uid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, uid);
    }
    if (msgJsonBody == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, msgJsonBody);
    }
    return RxRoom.createSingle(new Callable<List<UserSessionBean>>() {
      @Override
      public List<UserSessionBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfSenderARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_aremark");
          final int _cursorIndexOfSenderAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_ausername");
          final int _cursorIndexOfSenderRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_remark");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
          final List<UserSessionBean> _result = new ArrayList<UserSessionBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserSessionBean _item;
            _item = new UserSessionBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgBody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonBody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final String _tmpSenderARemark;
            if (_cursor.isNull(_cursorIndexOfSenderARemark)) {
              _tmpSenderARemark = null;
            } else {
              _tmpSenderARemark = _cursor.getString(_cursorIndexOfSenderARemark);
            }
            _item.setSenderARemark(_tmpSenderARemark);
            final String _tmpSenderAUsername;
            if (_cursor.isNull(_cursorIndexOfSenderAUsername)) {
              _tmpSenderAUsername = null;
            } else {
              _tmpSenderAUsername = _cursor.getString(_cursorIndexOfSenderAUsername);
            }
            _item.setSenderAUsername(_tmpSenderAUsername);
            final String _tmpSenderRemark;
            if (_cursor.isNull(_cursorIndexOfSenderRemark)) {
              _tmpSenderRemark = null;
            } else {
              _tmpSenderRemark = _cursor.getString(_cursorIndexOfSenderRemark);
            }
            _item.setSenderRemark(_tmpSenderRemark);
            final String _tmpSenderUsername;
            if (_cursor.isNull(_cursorIndexOfSenderUsername)) {
              _tmpSenderUsername = null;
            } else {
              _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            }
            _item.setSenderUsername(_tmpSenderUsername);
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

  /**
   * Deletes every row of the session for the account. The Completable completes with no count.
   */
  @Override
  public Completable clearConversation(final String uid, final String sessionId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Bind order is session then uid, as in the SQL; after the commit, observeByConversation
        // subscribers for that session receive an empty list.
        final SupportSQLiteStatement _stmt = deleteSessionStatement.acquire();
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteSessionStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets red_envel_status and msg_body on the message whose msg_id matches within the session and
   * emits the changed count; updateLocalStatus changes the same columns of the same rows through a
   * statement with a different placeholder order.
   */
  @Override
  public Single<Integer> updateLocalPath(final String uid, final String sessionId, final String msgId,
      final int redEnvelStatus, final String msgBody) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateRedEnvelopeBodyByMsgIdStatement.acquire();
        // Status and body bind first for the SET, then uid, session and msg_id for the WHERE,
        // regardless of the signature's order.
        _stmt.bindLong(1, redEnvelStatus);
        if (msgBody == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgBody);
        }
        if (uid == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, uid);
        }
        if (sessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, msgId);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeBodyByMsgIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists all rows of the session with the given chat_type and msg_type 9, 10 or 15; the SQL sets
   * no order and no row limit.
   */
  @Override
  public Single<List<ChatRecordEntity>> findLatestN(final String uid, final String sessionId,
      final int chatType) {
    final String _sql = "SELECT * FROM chat_record_data WHERE uid = ? AND session_id = ? AND chat_type = ? AND (msg_type = 9 OR msg_type = 10 OR msg_type = 15)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    // chatType binds as a number into chat_type = ?, so only rows of exactly that chat type are
    // returned.
    _statement.bindLong(3, chatType);
    return RxRoom.createSingle(new Callable<List<ChatRecordEntity>>() {
      @Override
      public List<ChatRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgIdPre = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_pre");
          final int _cursorIndexOfMsgIdClup = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_clup");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfVoiceListenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_listen_status");
          final int _cursorIndexOfRedEnvelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envel_status");
          final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonDody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final int _cursorIndexOfIncludeData = CursorUtil.getColumnIndexOrThrow(_cursor, "include_data");
          final int _cursorIndexOfWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw");
          final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
          final int _cursorIndexOfMsgRealReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_state");
          final int _cursorIndexOfMsgRealReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_real_read_time");
          final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final List<ChatRecordEntity> _result = new ArrayList<ChatRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRecordEntity _item;
            _item = new ChatRecordEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgIdPre;
            if (_cursor.isNull(_cursorIndexOfMsgIdPre)) {
              _tmpMsgIdPre = null;
            } else {
              _tmpMsgIdPre = _cursor.getString(_cursorIndexOfMsgIdPre);
            }
            _item.setMsgIdPre(_tmpMsgIdPre);
            final String _tmpMsgIdClup;
            if (_cursor.isNull(_cursorIndexOfMsgIdClup)) {
              _tmpMsgIdClup = null;
            } else {
              _tmpMsgIdClup = _cursor.getString(_cursorIndexOfMsgIdClup);
            }
            _item.setMsgIdClup(_tmpMsgIdClup);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final int _tmpVoiceListenStatus;
            _tmpVoiceListenStatus = _cursor.getInt(_cursorIndexOfVoiceListenStatus);
            _item.setVoiceListenStatus(_tmpVoiceListenStatus);
            final int _tmpRedEnvelStatus;
            _tmpRedEnvelStatus = _cursor.getInt(_cursorIndexOfRedEnvelStatus);
            _item.setRedEnvelStatus(_tmpRedEnvelStatus);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            _item.setTransId(_tmpTransId);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgDody;
            if (_cursor.isNull(_cursorIndexOfMsgDody)) {
              _tmpMsgDody = null;
            } else {
              _tmpMsgDody = _cursor.getString(_cursorIndexOfMsgDody);
            }
            _item.setMsgDody(_tmpMsgDody);
            final String _tmpMsgJsonDody;
            if (_cursor.isNull(_cursorIndexOfMsgJsonDody)) {
              _tmpMsgJsonDody = null;
            } else {
              _tmpMsgJsonDody = _cursor.getString(_cursorIndexOfMsgJsonDody);
            }
            _item.setMsgJsonDody(_tmpMsgJsonDody);
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            _item.setMsgState(_tmpMsgState);
            final int _tmpMsgRedState;
            _tmpMsgRedState = _cursor.getInt(_cursorIndexOfMsgRedState);
            _item.setMsgRedState(_tmpMsgRedState);
            final String _tmpSenderUid;
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _tmpSenderUid = null;
            } else {
              _tmpSenderUid = _cursor.getString(_cursorIndexOfSenderUid);
            }
            _item.setSenderUid(_tmpSenderUid);
            final String _tmpIncludeData;
            if (_cursor.isNull(_cursorIndexOfIncludeData)) {
              _tmpIncludeData = null;
            } else {
              _tmpIncludeData = _cursor.getString(_cursorIndexOfIncludeData);
            }
            _item.setIncludeData(_tmpIncludeData);
            final int _tmpWithdraw;
            _tmpWithdraw = _cursor.getInt(_cursorIndexOfWithdraw);
            _item.setWithdraw(_tmpWithdraw);
            final int _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete);
            _item.setDelete(_tmpDelete);
            final int _tmpMsgRealReadState;
            _tmpMsgRealReadState = _cursor.getInt(_cursorIndexOfMsgRealReadState);
            _item.setMsgRealReadState(_tmpMsgRealReadState);
            final long _tmpMsgRealReadTime;
            _tmpMsgRealReadTime = _cursor.getLong(_cursorIndexOfMsgRealReadTime);
            _item.setMsgRealReadTime(_tmpMsgRealReadTime);
            final int _tmpMsgRetentionTime;
            _tmpMsgRetentionTime = _cursor.getInt(_cursorIndexOfMsgRetentionTime);
            _item.setMsgRetentionTime(_tmpMsgRetentionTime);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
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

  /**
   * Sets red_envel_status and msg_body on the session's rows carrying transId, other than msg_type
   * 11; updateTransferStatusAndBody updates the same rows.
   */
  @Override
  public Single<Integer> updateExtra(final int redEnvelStatus, final String msgBody,
      final String transId, final String sessionId, final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateRedEnvelopeByTransIdStatement.acquire();
        // Binding follows this statement's order status, body, session, trans_id, uid, which is
        // also the signature's order, so the five parameters map straight onto placeholders 1 to
        // 5.
        _stmt.bindLong(1, redEnvelStatus);
        if (msgBody == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgBody);
        }
        if (sessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, sessionId);
        }
        if (transId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, transId);
        }
        if (uid == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, uid);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          updateRedEnvelopeByTransIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets msg_state on every session row whose msg_id or msg_id_pre is in msgIds and emits the
   * number changed. It builds and compiles its SQL inside call, on each subscription, because the
   * text grows with the list, so a null list fails the Single at subscription rather than at the
   * call.
   */
  @Override
  public Single<Integer> updateStatusByIds(final String uid, final String sessionId,
      final List<String> msgIds, final int state) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE chat_record_data SET msg_state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND session_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (msg_id IN (");
        // With n ids the statement has 3 + 2n placeholders: state, uid, session, the list for
        // msg_id, then the list again for msg_id_pre; 2 ids give 7.
        final int _inputSize = msgIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") OR msg_id_pre IN (");
        final int _inputSize_1 = msgIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        // compileStatement builds a statement fresh for this exact text; the shared statements
        // cannot be used here, since their SQL is fixed at construction.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        if (sessionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sessionId);
        }
        // the id list is bound twice: first for msg_id, then for msg_id_pre
        _argIndex = 4;
        for (String _item : msgIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The second copy starts at 4 + n: with 2 ids the first copy fills 4 and 5 and the second
        // 6 and 7.
        _argIndex = 4 + _inputSize;
        for (String _item_1 : msgIds) {
          if (_item_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item_1);
          }
          _argIndex++;
        }
        // Compilation and binding happen before beginTransaction, so a failure to compile the text
        // surfaces without a transaction having been opened.
        database.beginTransaction();
        try {
          // A row matched through both id lists is updated and counted once, since the UPDATE
          // tests each row a single time.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
