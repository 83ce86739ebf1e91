/*
 * Implements MessageDao with Room for the message_list_data table, where each row is one
 * conversation of a user, keyed by uid and session_id, with title, icon, type, pin and mute flags,
 * a session_state code and a version. Writes go through two entity adapters and six pooled shared
 * statements built in the constructor, or through SQL assembled per call when an IN list varies in
 * length, and each write runs in its own transaction inside a Single that does nothing until
 * subscribed. Reads bind their arguments when the method is called, run on each subscription and
 * map cursor columns into beans by name. Several reads join each conversation to its newest
 * chat_record_data row, and observeAllMessages re-queries whenever either table changes.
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

import com.belvelor.android.us.room.bean.IndexTransIdBean;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.bean.MessageAndChatRecordVersionInfo;
import com.belvelor.android.us.room.bean.SenderInfoBean;
import com.belvelor.android.us.room.bean.VersionRecordBean;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state besides the database and the statement objects derived from it, so every result
 * comes from what the tables hold when a returned Single or Flowable is subscribed.
 */
public final class MessageListDaoImpl implements MessageDao {
  /**
   * Every query, statement and transaction in this class goes through this instance, so the
   * adapters and shared statements below take part in the transactions opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE for a whole MessageEntity; only insert uses it, through
   * insertAndReturnId.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id; only update uses it, through
   * handle.
   */
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  /**
   * Pooled statement for updateTop: acquire() hands out the compiled statement and release() has
   * to follow, or the next caller cannot reuse it and gets a fresh compile instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTop;

  /**
   * Pooled statement behind updateMute; despite the field name its SQL writes the mute column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecalled;

  /**
   * Pooled statement behind refreshOffline, which moves a user's conversations from state 4 to
   * state 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadFlag;

  /**
   * Pooled statement behind updateLocalState, the only shared statement with an excluded-state
   * guard.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalState;

  /**
   * Pooled statement behind updateStatusByMsgId, an unconditional state write for one
   * conversation.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByMsgId;

  /**
   * Pooled statement behind deleteByUid.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  /**
   * Only creates the adapter and statement objects; each one compiles its SQL from createQuery
   * when first acquired, so building the DAO runs no SQL.
   */
  public MessageListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes a row that clashes on a key or unique constraint and writes the new one,
        // so inserting an existing conversation overwrites it instead of failing. nullif(?, 0)
        // sends an id of 0 as NULL, so an entity whose id was never set is not stored under id 0.
        return "INSERT OR REPLACE INTO `message_list_data` (`id`,`uid`,`session_id`,`session_create_time`,`chat_title`,`chat_icon`,`chat_type`,`top`,`top_time`,`mute`,`session_state`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageEntity value) {
        // Placeholders bind in the column order of the INSERT, 1 to 12; an id of 0 is bound as 0
        // here and turned into NULL by the SQL.
        statement.bindLong(1, value.getId());
        // Nullable strings go through bindNull, because the platform statement's bindString
        // rejects a null value.
        if (value.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUid());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSessionId());
        }
        statement.bindLong(4, value.getSessionCreateTime());
        if (value.getChatTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getChatTitle());
        }
        if (value.getChatIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getChatIcon());
        }
        statement.bindLong(7, value.getChatType());
        final int _tmp;
        // Booleans are stored as 1 or 0; the read paths below turn any non-zero value back into
        // true.
        _tmp = value.isTop() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, value.getTopTime());
        final int _tmp_1;
        _tmp_1 = value.isMute() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, value.getSessionState());
        // version is bound as a long, while the read paths read it back with getInt.
        statement.bindLong(12, value.getVersion());
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten from the entity; the 13th placeholder repeats
        // the id in the WHERE, so the row is found and rewritten by the same id.
        return "UPDATE OR ABORT `message_list_data` SET `id` = ?,`uid` = ?,`session_id` = ?,`session_create_time` = ?,`chat_title` = ?,`chat_icon` = ?,`chat_type` = ?,`top` = ?,`top_time` = ?,`mute` = ?,`session_state` = ?,`version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageEntity value) {
        // Same binding order as the insert adapter for the first 12 placeholders, so both SQL
        // strings must keep the same column list.
        statement.bindLong(1, value.getId());
        if (value.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUid());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSessionId());
        }
        statement.bindLong(4, value.getSessionCreateTime());
        if (value.getChatTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getChatTitle());
        }
        if (value.getChatIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getChatIcon());
        }
        statement.bindLong(7, value.getChatType());
        final int _tmp;
        _tmp = value.isTop() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, value.getTopTime());
        final int _tmp_1;
        _tmp_1 = value.isMute() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, value.getSessionState());
        statement.bindLong(12, value.getVersion());
        // Placeholder 13 is the WHERE id; when no row carries this id, handle reports 0 changed
        // rows and nothing is written.
        statement.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Pinning or unpinning also forces session_state to 2 for the matched conversation,
        // whatever state it held before.
        final String _query = "UPDATE message_list_data SET top = ?, top_time = ?, session_state = 2 WHERE uid = ? AND session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecalled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes a 1 or 0 flag into mute for one conversation of one user.
        final String _query = "UPDATE message_list_data SET mute = ? WHERE uid = ? AND session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows of the user that are in state 4 change, and they move to state 2; rows in any
        // other state are left alone.
        final String _query = "UPDATE message_list_data SET session_state = 2 WHERE uid = ? AND session_state = 4";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The last placeholder skips rows whose session_state already equals it; updateLocalState
        // shows which argument fills each slot.
        final String _query = "UPDATE message_list_data SET session_state = ? WHERE session_id = ? AND uid = ? AND session_state != ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the statement above, this one has no excluded state, so every matching row is
        // written and counted.
        final String _query = "UPDATE message_list_data SET session_state = ? WHERE session_id = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all conversations of one user; chat_record_data rows are left as they are.
        final String _query = "DELETE FROM message_list_data WHERE uid = ?";
        return _query;
      }
    };
  }

  /**
   * Returns a Single whose work runs only on subscription, once for each subscriber; it emits the
   * row id from insertAndReturnId after the insert has been committed.
   */
  @Override
  public Single<Long> insert(final MessageEntity p) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls it
        // back and the Single emits the error instead of an id.
        __db.beginTransaction();
        try {
          Long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(p);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits how many rows were rewritten, which is 0 when no row carries the entity's id; under
   * UPDATE OR ABORT a constraint clash aborts the statement, rolls back and fails the Single.
   */
  @Override
  public Single<Integer> update(final MessageEntity p) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The total starts at 0 and gets the count of rows that handle changed.
          int _total = 0;
          _total +=__updateAdapterOfMessageEntity.handle(p);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Pins or unpins one conversation: top is bound as 1 or 0, recallTime goes into top_time, then
   * uid and targetId fill the WHERE on uid and session_id; emits the number of rows changed.
   */
  @Override
  public Single<Integer> updateTop(final String uid, final boolean top, final long recallTime,
      final String targetId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The arguments are bound before the transaction begins; once execution starts, the
        // finally returns the statement to its pool after endTransaction, on success and on
        // failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTop.acquire();
        final int _tmp;
        _tmp = top ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        // top_time is written whether top is true or false, so unpinning also replaces the stored
        // time.
        _stmt.bindLong(2, recallTime);
        if (uid == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, uid);
        }
        if (targetId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, targetId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete counts rows that matched both uid and session_id; 0 means the user
          // has no conversation with that targetId.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTop.release(_stmt);
        }
      }
    });
  }

  /**
   * The flag arrives as isRecalled and is written into mute as 1 or 0, through the statement kept
   * in __preparedStmtOfUpdateRecalled; targetId is matched against session_id.
   */
  @Override
  public Single<Integer> updateMute(final String uid, final boolean isRecalled,
      final String targetId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecalled.acquire();
        final int _tmp;
        // true binds 1 and false binds 0, matching how the read paths decode mute.
        _tmp = isRecalled ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (targetId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, targetId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRecalled.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits the number of the user's conversations moved from state 4 to state 2; a null uid binds
   * NULL, and since NULL = NULL is never true in SQL nothing is updated.
   */
  @Override
  public Single<Integer> refreshOffline(final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadFlag.acquire();
        if (uid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uid);
        }
        __db.beginTransaction();
        try {
          // The count is of rows changed, so a user with no conversation in state 4 yields 0, not
          // an error.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateReadFlag.release(_stmt);
        }
      }
    });
  }

  /**
   * The arguments fill the placeholders in this order: conversationType becomes the new
   * session_state, uid is compared with session_id, targetId with uid, and state is the value a
   * row must not already hold. For example, targetId "a", uid "b", conversationType 2 and state 2
   * change rows with session_id "b" and uid "a" whose state is not 2.
   */
  @Override
  public Single<Integer> updateLocalState(final String targetId, final String uid,
      final int conversationType, final int state) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalState.acquire();
        // Placeholder 1 is the SET value, so the number written into session_state is
        // conversationType.
        _stmt.bindLong(1, conversationType);
        if (uid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, uid);
        }
        if (targetId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, targetId);
        }
        // Placeholder 4 is the excluded state; rows already in that state are skipped and not
        // counted.
        _stmt.bindLong(4, state);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalState.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets session_state to state for the listed conversations of the user, skipping rows already in
   * excludedState, and emits the number changed. The SQL is built per call because the IN list
   * needs one placeholder per id.
   */
  @Override
  public Single<Integer> updateStatusByIds(final String uid, final List<String> targetIds,
      final int state, final int excludedState) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // For 2 ids the text becomes ... session_id IN (?,?) AND session_state != ? with 5
        // placeholders in order: state, uid, the two ids, then excludedState.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE message_list_data SET session_state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND session_id IN (");
        // The list is read inside the callable, so a null targetIds fails the Single with the
        // exception instead of throwing on the caller's thread.
        final int _inputSize = targetIds.size();
        // appendPlaceholders writes _inputSize question marks separated by commas; this count and
        // the loop below must agree, or the binds shift onto the wrong slots.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND session_state != ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each subscription because its text depends on the size of the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        // Ids bind from placeholder 3 upward in list order; a null id binds NULL, and session_id
        // IN (NULL) matches no row.
        for (String _item : targetIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // the excluded state follows the id placeholders
        _stmt.bindLong(_inputSize + 3, excludedState);
        __db.beginTransaction();
        try {
          // All matching rows change in one statement inside the transaction, so either every
          // listed conversation gets the new state or, on failure, none does.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Looks up one conversation by uid and session_id, targetId being the session_id. The arguments
   * are bound now into a pooled RoomSQLiteQuery, the query runs on each subscription, and the
   * Single emits the mapped entity or fails with EmptyResultSetException when no row matches.
   */
  @Override
  public Single<MessageEntity> findByMsgId(String uid, String targetId) {
    final String _sql = "SELECT * FROM message_list_data WHERE uid = ? AND session_id = ?";
    // The second argument is the number of placeholders, 2 here, and must match the question marks
    // in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    return RxRoom.createSingle(new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; getColumnIndexOrThrow fails at
          // once if the result lacks a column the mapping expects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_create_time");
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_title");
          final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_time");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfSessionState = CursorUtil.getColumnIndexOrThrow(_cursor, "session_state");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final MessageEntity _result;
          // Only the first row is mapped; if several rows share uid and session_id the rest are
          // ignored.
          if (_cursor.moveToFirst()) {
            _result = new MessageEntity();
            // id is read with getInt while the adapters bind it as a long.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.setUid(null);
            } else {
              _result.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _result.setSessionId(null);
            } else {
              _result.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
            }
            _result.setSessionCreateTime(_cursor.getLong(_cursorIndexOfSessionCreateTime));
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _result.setChatTitle(null);
            } else {
              _result.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
            }
            if (_cursor.isNull(_cursorIndexOfChatIcon)) {
              _result.setChatIcon(null);
            } else {
              _result.setChatIcon(_cursor.getString(_cursorIndexOfChatIcon));
            }
            _result.setChatType(_cursor.getInt(_cursorIndexOfChatType));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTop);
            // Any non-zero stored value reads back as true.
            _result.setTop(_tmp != 0);
            _result.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMute);
            _result.setMute(_tmp_1 != 0);
            _result.setSessionState(_cursor.getInt(_cursorIndexOfSessionState));
            _result.setVersion(_cursor.getInt(_cursorIndexOfVersion));
          } else {
            _result = null;
          }
          // A zero-row result leaves _result null, which becomes the EmptyResultSetException below
          // and reaches subscribers as onError rather than as a null value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the empty-result throw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when this callable is garbage-collected,
        // so it stays bound and is reused by every subscription of the returned Single.
        _statement.release();
      }
    });
  }

  /**
   * Pairs each conversation of the user whose session_state is neither 3 nor 5 with the time of
   * its newest chat record, leaving out records in msg_state 7 or 107. The same uid fills both
   * placeholders: first the chat_record_data subquery, then m.uid.
   */
  @Override
  public Single<List<VersionRecordBean>> findByUid(String uid) {
    // With MAX(msg_time) in a GROUP BY, SQLite takes the bare msg_time from the row holding that
    // maximum, so c.msg_time is each session's latest time; the LEFT JOIN keeps conversations that
    // have no such records, with msg_time NULL.
    final String _sql = "SELECT m.session_id,c.msg_time FROM message_list_data m "
        + "LEFT JOIN (SELECT session_id as s_id,msg_time,MAX(msg_time) FROM chat_record_data c1 WHERE uid = ? AND msg_state != 7 AND msg_state != 107 GROUP BY session_id) c ON m.session_id = c.s_id "
        + "WHERE m.uid = ? AND session_state != 3 AND m.session_state != 5";
    // Two placeholders, both bound to uid below; a null uid binds NULL to both and the query
    // returns no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<List<VersionRecordBean>>() {
      @Override
      public List<VersionRecordBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          // Presized from the cursor count; zero rows give an empty list, unlike the single-row
          // lookups that fail on an empty result.
          final List<VersionRecordBean> _result = new ArrayList<VersionRecordBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VersionRecordBean _item;
            _item = new VersionRecordBean();
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _item.setKey(null);
            } else {
              // session_id becomes the bean's key and the latest msg_time its version.
              _item.setKey(_cursor.getString(_cursorIndexOfSessionId));
            }
            // A conversation without chat records has a NULL msg_time here, read directly by
            // getLong with no null check.
            _item.setVersion(_cursor.getLong(_cursorIndexOfMsgTime));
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
   * Writes version onto every listed conversation of the user and emits the number of rows
   * changed. The SQL is built per call like updateStatusByIds but without an excluded state: for 3
   * ids the placeholders are version, uid and the three ids.
   */
  @Override
  public Single<Integer> updateVersion(final String uid, final List<String> targetIds,
      final int version) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE message_list_data SET version = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND session_id IN (");
        // A null list throws here inside the callable and fails the Single.
        final int _inputSize = targetIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, version);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        // Ids bind from placeholder 3 upward in list order; a null id binds NULL and matches no
        // row.
        for (String _item : targetIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // Rows of other users are never touched, since uid is part of the WHERE.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Reads the sqlite_master entry whose name equals type, the schema row of a table, index, view
   * or trigger with that name, and maps type, name, tbl_name and rootpage into an
   * IndexTransIdBean. The Single fails with EmptyResultSetException when no schema object has that
   * name.
   */
  @Override
  public Single<IndexTransIdBean> findDetail(String type) {
    // sqlite_master lists schema objects, so this reads the schema and no application rows.
    final String _sql = "SELECT * FROM sqlite_master WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return RxRoom.createSingle(new Callable<IndexTransIdBean>() {
      @Override
      public IndexTransIdBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The sql column of sqlite_master is selected by * but not mapped.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTblName = CursorUtil.getColumnIndexOrThrow(_cursor, "tbl_name");
          final int _cursorIndexOfRootpage = CursorUtil.getColumnIndexOrThrow(_cursor, "rootpage");
          final IndexTransIdBean _result;
          if (_cursor.moveToFirst()) {
            _result = new IndexTransIdBean();
            if (_cursor.isNull(_cursorIndexOfType)) {
              _result.setType(null);
            } else {
              _result.setType(_cursor.getString(_cursorIndexOfType));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.setName(null);
            } else {
              _result.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfTblName)) {
              _result.setTblName(null);
            } else {
              _result.setTblName(_cursor.getString(_cursorIndexOfTblName));
            }
            if (_cursor.isNull(_cursorIndexOfRootpage)) {
              _result.setRootpage(null);
            } else {
              // rootpage is stored as an integer and read with getString, so the bean gets its
              // decimal text.
              _result.setRootpage(_cursor.getString(_cursorIndexOfRootpage));
            }
          } else {
            _result = null;
          }
          // No schema object by that name leaves _result null, and the Single fails instead of
          // emitting null.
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
   * Writes status into session_state of the row whose session_id equals chatId and whose uid
   * equals targetId, with no excluded state, and emits the number of rows changed.
   */
  @Override
  public Single<Integer> updateStatusByMsgId(String targetId, String chatId, int status) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByMsgId.acquire();
        // Placeholder order is status, chatId for session_id, then targetId for uid.
        _stmt.bindLong(1, status);
        if (chatId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, chatId);
        }
        if (targetId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, targetId);
        }
        __db.beginTransaction();
        try {
          // The count is 0 when no row matches the pair, and the Single still succeeds.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateStatusByMsgId.release(_stmt);
        }
      }
    });
  }

  /**
   * Collects sender display data for a set of conversation ids from two sources joined by UNION:
   * members of the listed groups whose c_uid is uid, each with the user's address-book remark and
   * username for that member if there are any, and the user's address-book entries whose
   * friends_uid is in the list. UNION drops rows that are exact duplicates.
   */
  @Override
  public Single<List<SenderInfoBean>> querySenderInfos(String uid, List<String> conversationIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // In the group branch vip_level and subscribe both come from level, and a group with no member
    // rows still yields one row with the member columns NULL because of the LEFT JOIN.
    _stringBuilder.append("SELECT group_id as session_id,g2.friends_uid,g2.remark,g2.username,g2.a_remark,g2.a_username,level as vip_level,g2.category,level as subscribe FROM group_chat_info g1 ");
    _stringBuilder.append("LEFT JOIN");
    _stringBuilder.append(" (SELECT session_id as s_id,uid as friends_uid,remark,username,");
    // The inner LEFT JOIN keeps members without an address-book entry; their a_remark and
    // a_username are then NULL.
    _stringBuilder.append("a_remark,a_username,category FROM group_chat_members g3 LEFT JOIN (SELECT remark as a_remark,username as a_username,");
    _stringBuilder.append("friends_uid as f_id FROM address_book_data WHERE uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") a4 ON g3.uid = a4.f_id) g2 ON g1.group_id = g2.s_id");
    _stringBuilder.append(" WHERE c_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND group_id IN (");
    final int _inputSize = conversationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("");
    _stringBuilder.append(" union");
    _stringBuilder.append("");
    _stringBuilder.append(" SELECT friends_uid as session_id,");
    // In the address-book branch a_remark and a_username repeat remark and username, and category
    // repeats vip_level, so both branches give the same nine columns in the same order, as UNION
    // needs.
    _stringBuilder.append("friends_uid,remark,username,remark as a_remark,username as a_username,vip_level,vip_level as category,subscribe FROM address_book_data WHERE uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND friends_uid in (");
    // The second list has the same size as the first because both come from conversationIds.
    final int _inputSize_1 = conversationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For n ids the count is 2n + 3: one uid for the address-book subquery, one for c_uid, n group
    // ids, one uid for the second branch and n friend ids; n = 2 gives 7.
    final int _argCount = 1 + _inputSize + 1 + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholder 1 is the uid inside the innermost address-book subquery, which comes first in
    // the text.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // Placeholder 2 is the c_uid filter of the group branch.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The first id list fills placeholders 3 to n + 2; with n = 2 that is 3 and 4.
    _argIndex = 3;
    for (String _item : conversationIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // the union part starts after the two uids and the first id list
    _argIndex = 2 + _inputSize + 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The second id list starts at n + 4; with n = 2 the ids land on 6 and 7, the last of the 7
    // slots.
    _argIndex = 2 + _inputSize + 1 + 1;
    for (String _item_1 : conversationIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<SenderInfoBean>>() {
      @Override
      public List<SenderInfoBean> call() throws Exception {
        // The read runs inside a transaction that is marked successful only after every row is
        // mapped; an exception while mapping ends it without that mark and fails the Single.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
            final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
            final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
            // An empty result yields an empty list, not an error.
            final List<SenderInfoBean> _result = new ArrayList<SenderInfoBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SenderInfoBean _item;
              _item = new SenderInfoBean();
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _item.setSessionId(null);
              } else {
                _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
              }
              if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                _item.setFriendsUid(null);
              } else {
                _item.setFriendsUid(_cursor.getString(_cursorIndexOfFriendsUid));
              }
              if (_cursor.isNull(_cursorIndexOfRemark)) {
                _item.setRemark(null);
              } else {
                _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
              }
              if (_cursor.isNull(_cursorIndexOfUsername)) {
                _item.setUsername(null);
              } else {
                _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
              }
              if (_cursor.isNull(_cursorIndexOfARemark)) {
                _item.setAremark(null);
              } else {
                _item.setAremark(_cursor.getString(_cursorIndexOfARemark));
              }
              if (_cursor.isNull(_cursorIndexOfAUsername)) {
                _item.setAusername(null);
              } else {
                _item.setAusername(_cursor.getString(_cursorIndexOfAUsername));
              }
              // vip_level, category and subscribe are read as ints without a null check, including
              // rows where the LEFT JOIN left them NULL.
              _item.setVipLevel(_cursor.getInt(_cursorIndexOfVipLevel));
              _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
              _item.setSubscribe(_cursor.getInt(_cursorIndexOfSubscribe));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the user's conversations for display, leaving out one fixed session id and session_state
   * 3 or 5, each joined to its newest chat record and an unread count. Rows are ordered pinned
   * first, newer top_time first among equals, then by last message time descending; since SQLite
   * sorts NULL lowest, conversations without records fall to the end of their group.
   */
  @Override
  public Single<List<MessageAndChatRecordInfo>> findAllMessages(String uid) {
    // The subquery groups the user's chat records, except msg_state 7 or 107, by session; the bare
    // columns such as msg_body come from the row with the largest msg_time. unread_msg_number
    // counts records with msg_red_state 1 or 4, msg_type not 11 or 20 and msg_state not 6, 106, 7
    // or 107; three records in red state 1, one of type 11, count 2.
    final String _sql = "SELECT m.*,c.* FROM message_list_data m "
        + "LEFT JOIN (SELECT msg_type,msg_body,msg_json_body,include_data,msg_time,msg_state,msg_red_state,msg_id,session_id as s_id,MAX(msg_time),"
        + "SUM(case when (msg_red_state = 1 OR msg_red_state = 4) AND msg_type != 11 AND msg_type != 20 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 then 1 else 0 end) as unread_msg_number"
        + ",sender_uid,msg_retention_time FROM chat_record_data c1"
        + " WHERE uid = ? AND msg_state != 7 AND msg_state != 107 GROUP BY session_id) c ON m.session_id = c.s_id WHERE m.uid = ? AND m.session_id != '0000000000000000001' AND m.session_state != 3 AND m.session_state != 5 ORDER BY m.top DESC,m.top_time DESC,c.msg_time DESC";
    // Both placeholders take uid: first the chat_record_data subquery, then m.uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<List<MessageAndChatRecordInfo>>() {
      @Override
      public List<MessageAndChatRecordInfo> call() throws Exception {
        // The read is wrapped in a transaction that is marked successful only after all rows are
        // mapped, so the query and mapping run as one unit.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfSessionCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_create_time");
            final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_title");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_time");
            final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
            final int _cursorIndexOfSessionState = CursorUtil.getColumnIndexOrThrow(_cursor, "session_state");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
            final int _cursorIndexOfMsgJsonBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
            final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
            final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
            final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            // unread_msg_number is the alias given to the SUM in the subquery; renaming it in the
            // SQL means renaming it here, or getColumnIndexOrThrow fails.
            final int _cursorIndexOfUnreadMsgNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_msg_number");
            final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
            final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
            // An empty result gives an empty list.
            final List<MessageAndChatRecordInfo> _result = new ArrayList<MessageAndChatRecordInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessageAndChatRecordInfo _item;
              _item = new MessageAndChatRecordInfo();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _item.setUid(null);
              } else {
                _item.setUid(_cursor.getString(_cursorIndexOfUid));
              }
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _item.setSessionId(null);
              } else {
                _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
              }
              _item.setSessionCreateTime(_cursor.getLong(_cursorIndexOfSessionCreateTime));
              if (_cursor.isNull(_cursorIndexOfChatTitle)) {
                _item.setChatTitle(null);
              } else {
                _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
              }
              if (_cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.setChatIcon(null);
              } else {
                _item.setChatIcon(_cursor.getString(_cursorIndexOfChatIcon));
              }
              _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfTop);
              _item.setTop(_tmp != 0);
              _item.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfMute);
              _item.setMute(_tmp_1 != 0);
              _item.setSessionState(_cursor.getInt(_cursorIndexOfSessionState));
              // For a conversation with no chat records the joined columns are NULL; the string
              // fields are null-checked, while the numeric getters read the NULL directly.
              _item.setLastMessageType(_cursor.getInt(_cursorIndexOfMsgType));
              if (_cursor.isNull(_cursorIndexOfMsgBody)) {
                _item.setLastMessageBody(null);
              } else {
                _item.setLastMessageBody(_cursor.getString(_cursorIndexOfMsgBody));
              }
              if (_cursor.isNull(_cursorIndexOfMsgJsonBody)) {
                _item.setLastMessageBodyJson(null);
              } else {
                _item.setLastMessageBodyJson(_cursor.getString(_cursorIndexOfMsgJsonBody));
              }
              _item.setLastMessageTime(_cursor.getLong(_cursorIndexOfMsgTime));
              _item.setLastMessageState(_cursor.getInt(_cursorIndexOfMsgState));
              _item.setLastMessageRedState(_cursor.getInt(_cursorIndexOfMsgRedState));
              if (_cursor.isNull(_cursorIndexOfMsgId)) {
                _item.setLastMessageId(null);
              } else {
                _item.setLastMessageId(_cursor.getString(_cursorIndexOfMsgId));
              }
              // The SUM is computed only over the records kept by the subquery's WHERE, so records
              // in msg_state 7 or 107 never add to it.
              _item.setUnreadMsgNumber(_cursor.getInt(_cursorIndexOfUnreadMsgNumber));
              if (_cursor.isNull(_cursorIndexOfSenderUid)) {
                _item.setSenderUid(null);
              } else {
                _item.setSenderUid(_cursor.getString(_cursorIndexOfSenderUid));
              }
              // msg_retention_time is read as an int.
              _item.setLastMsgRetentionTime(_cursor.getInt(_cursorIndexOfMsgRetentionTime));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same join and mapping as findAllMessages, but as a Flowable that runs again whenever
   * message_list_data or chat_record_data is invalidated. The filter differs: session_state 0, 4
   * and 5 are left out while 3 is kept, and there is no ORDER BY, so rows come in whatever order
   * SQLite returns them.
   */
  @Override
  public Flowable<List<MessageAndChatRecordInfo>> observeAllMessages(String uid) {
    final String _sql = "SELECT m.*,c.* FROM message_list_data m "
        + "LEFT JOIN (SELECT msg_type,msg_body,msg_json_body,include_data,msg_time,msg_state,msg_red_state,msg_id,session_id as s_id,MAX(msg_time),"
        + "SUM(case when (msg_red_state = 1 OR msg_red_state = 4) AND msg_type != 11 AND msg_type != 20 AND msg_state != 6 AND msg_state != 106 AND msg_state != 7 AND msg_state != 107 then 1 else 0 end) as unread_msg_number"
        + ",sender_uid,msg_retention_time FROM chat_record_data c1  "
        + "WHERE uid = ? AND msg_state != 7 AND msg_state != 107 GROUP BY session_id) c ON m.session_id = c.s_id WHERE m.uid = ? AND m.session_id != '0000000000000000001' AND m.session_state != 0 AND m.session_state != 4 AND m.session_state != 5";
    // Two placeholders, both bound to uid; the bound query is reused for every re-run of the
    // Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // true makes Room run the callable inside a transaction, and the two table names are what it
    // watches; a write to either table through this database triggers a fresh query and emission.
    return RxRoom.createFlowable(__db, true, new String[]{"message_list_data",
        "chat_record_data"}, new Callable<List<MessageAndChatRecordInfo>>() {
      @Override
      public List<MessageAndChatRecordInfo> call() throws Exception {
        // The explicit transaction here is committed only after all rows are mapped, so a mapping
        // failure is reported to subscribers as an error.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfSessionCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_create_time");
            final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_title");
            final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_time");
            final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
            final int _cursorIndexOfSessionState = CursorUtil.getColumnIndexOrThrow(_cursor, "session_state");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfMsgBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
            final int _cursorIndexOfMsgJsonBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
            final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
            final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
            final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
            // As in findAllMessages, this alias has to match the SUM in the SQL above.
            final int _cursorIndexOfUnreadMsgNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_msg_number");
            final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
            final int _cursorIndexOfMsgRetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_retention_time");
            final List<MessageAndChatRecordInfo> _result = new ArrayList<MessageAndChatRecordInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessageAndChatRecordInfo _item;
              _item = new MessageAndChatRecordInfo();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _item.setUid(null);
              } else {
                _item.setUid(_cursor.getString(_cursorIndexOfUid));
              }
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _item.setSessionId(null);
              } else {
                _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
              }
              _item.setSessionCreateTime(_cursor.getLong(_cursorIndexOfSessionCreateTime));
              if (_cursor.isNull(_cursorIndexOfChatTitle)) {
                _item.setChatTitle(null);
              } else {
                _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
              }
              if (_cursor.isNull(_cursorIndexOfChatIcon)) {
                _item.setChatIcon(null);
              } else {
                _item.setChatIcon(_cursor.getString(_cursorIndexOfChatIcon));
              }
              _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfTop);
              _item.setTop(_tmp != 0);
              _item.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfMute);
              _item.setMute(_tmp_1 != 0);
              _item.setSessionState(_cursor.getInt(_cursorIndexOfSessionState));
              _item.setLastMessageType(_cursor.getInt(_cursorIndexOfMsgType));
              if (_cursor.isNull(_cursorIndexOfMsgBody)) {
                _item.setLastMessageBody(null);
              } else {
                _item.setLastMessageBody(_cursor.getString(_cursorIndexOfMsgBody));
              }
              if (_cursor.isNull(_cursorIndexOfMsgJsonBody)) {
                _item.setLastMessageBodyJson(null);
              } else {
                _item.setLastMessageBodyJson(_cursor.getString(_cursorIndexOfMsgJsonBody));
              }
              _item.setLastMessageTime(_cursor.getLong(_cursorIndexOfMsgTime));
              _item.setLastMessageState(_cursor.getInt(_cursorIndexOfMsgState));
              _item.setLastMessageRedState(_cursor.getInt(_cursorIndexOfMsgRedState));
              if (_cursor.isNull(_cursorIndexOfMsgId)) {
                _item.setLastMessageId(null);
              } else {
                _item.setLastMessageId(_cursor.getString(_cursorIndexOfMsgId));
              }
              _item.setUnreadMsgNumber(_cursor.getInt(_cursorIndexOfUnreadMsgNumber));
              if (_cursor.isNull(_cursorIndexOfSenderUid)) {
                _item.setSenderUid(null);
              } else {
                _item.setSenderUid(_cursor.getString(_cursorIndexOfSenderUid));
              }
              _item.setLastMsgRetentionTime(_cursor.getInt(_cursorIndexOfMsgRetentionTime));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released only when this callable is collected, which keeps the statement valid for as long
      // as the Flowable may re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every conversation of the user whose version differs from the one given, with no
   * session_state filter, each joined to its newest chat record and sorted like findAllMessages.
   * Unlike that query there is no unread count or retention time, but version is included.
   */
  @Override
  public Single<List<MessageAndChatRecordVersionInfo>> findRecentMessages(String uid, int version) {
    // Three placeholders: uid for the subquery, uid for m.uid, then the version to exclude.
    final String _sql = "SELECT m.*,c.* FROM message_list_data m "
        + "LEFT JOIN (SELECT msg_type,msg_body,msg_json_body,include_data,msg_time,msg_state,msg_red_state,msg_id,session_id as s_id,MAX(msg_time),sender_uid FROM chat_record_data c1 WHERE uid = ? AND msg_state != 7 AND msg_state != 107 GROUP BY session_id) c ON m.session_id = c.s_id "
        + "WHERE m.uid = ? AND m.version != ? ORDER BY m.top DESC,m.top_time DESC,c.msg_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    // version is bound as a long; rows whose stored version equals it are left out.
    _statement.bindLong(_argIndex, version);
    return RxRoom.createSingle(new Callable<List<MessageAndChatRecordVersionInfo>>() {
      @Override
      public List<MessageAndChatRecordVersionInfo> call() throws Exception {
        // Runs without an explicit transaction, unlike findAllMessages.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_create_time");
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_title");
          final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_time");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfSessionState = CursorUtil.getColumnIndexOrThrow(_cursor, "session_state");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfMsgBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfMsgJsonBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_json_body");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_state");
          final int _cursorIndexOfMsgRedState = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_red_state");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_uid");
          final List<MessageAndChatRecordVersionInfo> _result = new ArrayList<MessageAndChatRecordVersionInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageAndChatRecordVersionInfo _item;
            _item = new MessageAndChatRecordVersionInfo();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _item.setSessionId(null);
            } else {
              _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
            }
            _item.setSessionCreateTime(_cursor.getLong(_cursorIndexOfSessionCreateTime));
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _item.setChatTitle(null);
            } else {
              _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
            }
            if (_cursor.isNull(_cursorIndexOfChatIcon)) {
              _item.setChatIcon(null);
            } else {
              _item.setChatIcon(_cursor.getString(_cursorIndexOfChatIcon));
            }
            _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmp != 0);
            _item.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMute);
            _item.setMute(_tmp_1 != 0);
            _item.setSessionState(_cursor.getInt(_cursorIndexOfSessionState));
            // version is read here so the caller can compare it with the value it passed in.
            _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
            _item.setLastMessageType(_cursor.getInt(_cursorIndexOfMsgType));
            if (_cursor.isNull(_cursorIndexOfMsgBody)) {
              _item.setLastMessageBody(null);
            } else {
              _item.setLastMessageBody(_cursor.getString(_cursorIndexOfMsgBody));
            }
            if (_cursor.isNull(_cursorIndexOfMsgJsonBody)) {
              _item.setLastMessageBodyJson(null);
            } else {
              _item.setLastMessageBodyJson(_cursor.getString(_cursorIndexOfMsgJsonBody));
            }
            _item.setLastMessageTime(_cursor.getLong(_cursorIndexOfMsgTime));
            _item.setLastMessageState(_cursor.getInt(_cursorIndexOfMsgState));
            _item.setLastMessageRedState(_cursor.getInt(_cursorIndexOfMsgRedState));
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _item.setLastMessageId(null);
            } else {
              _item.setLastMessageId(_cursor.getString(_cursorIndexOfMsgId));
            }
            if (_cursor.isNull(_cursorIndexOfSenderUid)) {
              _item.setSenderUid(null);
            } else {
              _item.setSenderUid(_cursor.getString(_cursorIndexOfSenderUid));
            }
            _result.add(_item);
          }
          // An empty list means every conversation of the user already holds the given version, or
          // the user has none.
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
   * Emits the number of conversation rows deleted for uid, 0 when there are none; a null uid binds
   * NULL and matches no row.
   */
  @Override
  public Single<Integer> deleteByUid(final String uid) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
        if (uid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uid);
        }
        __db.beginTransaction();
        try {
          // The delete runs inside the transaction, so a failure leaves all of the user's rows in
          // place.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByUid.release(_stmt);
        }
      }
    });
  }

  /**
   * Empty because every column maps directly to a string, long, int or 0/1 boolean, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
