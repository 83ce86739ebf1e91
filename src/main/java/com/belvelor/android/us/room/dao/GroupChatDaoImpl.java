/*
 * Maps GroupChatEntity objects to and from rows of the group_chat_info table through the Room
 * database passed to the constructor. Reads and writes are wrapped in RxJava types, so no SQL runs
 * until something subscribes. The constructor prepares insert and update adapters that bind all 23
 * entity properties in column order, plus shared statements for the status change and the delete
 * by c_uid and group_id. The read methods rebuild entities one column at a time from a cursor,
 * using the same column list. Each write runs in its own transaction, and each shared statement is
 * handed back only after that transaction ends.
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

import com.belvelor.android.us.room.entity.GroupChatEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database and the statement objects built once in the constructor; the write methods
 * reuse these, while each SELECT method acquires a fresh pooled RoomSQLiteQuery per call.
 */
public final class GroupChatDaoImpl implements GroupChatDao {
  /**
   * Every statement and transaction in this class runs against this one instance, so the
   * transactions opened here wrap the adapters' statements.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR IGNORE statement for a whole entity; insert is the only method that uses
   * it.
   */
  private final EntityInsertionAdapter<GroupChatEntity> __insertionAdapterOfGroupChatEntity;

  /**
   * Compiled whole-row UPDATE that matches on id; update is the only method that uses it.
   */
  private final EntityDeletionOrUpdateAdapter<GroupChatEntity> __updateAdapterOfGroupChatEntity;

  /**
   * Reusable statement that sets status for one c_uid and group_id pair; each use must acquire it
   * and release it afterwards, as updateGroupStatus does.
   */
  private final SharedSQLiteStatement __updateStatusStatement;

  private final SharedSQLiteStatement __updateLevelStatement;

  /**
   * Reusable delete for one c_uid and group_id pair, used by deleteByUidAndGroup with the same
   * acquire and release pairing.
   */
  private final SharedSQLiteStatement __deleteStatement;

  /**
   * Only creates the adapter and statement objects here; their SQL is compiled lazily, the first
   * time each one is acquired.
   */
  public GroupChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatEntity = new EntityInsertionAdapter<GroupChatEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices below, from 1 for id to 23 for
        // ali_pay. nullif turns an id of 0 into NULL, so an entity with the default id does not
        // store 0 as its key. OR IGNORE means a row that breaks a constraint is skipped without
        // raising an error.
        return "INSERT OR IGNORE INTO `group_chat_info` (`id`,`create_time`,`group_id`,`group_name`,`group_notice`,`group_notice_time`,`has_mute_group`,`has_save_group`,`has_top_group`,`limit_number`,`profile_photo`,`status`,`uid`,`updateTime`,`g_pinyin`,`c_uid`,`add_friend`,`forbidden_words`,`rece_redpacket`,`expire_time`,`level`,`screenshot`,`ali_pay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called with the compiled statement once per entity; bind indices are 1-based and follow
      // the column list of createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatEntity value) {
        // id is bound as-is; the nullif in the SQL handles an id of 0.
        stmt.bindLong(1, value.getId());
        // Nullable strings take a NULL branch because SupportSQLiteStatement.bindString does not
        // accept null; the same pattern repeats for every String column.
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getGroupNotice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupNotice());
        }
        if (value.getGroupNoticeTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupNoticeTime());
        }
        final Integer _tmp;
        // Nullable Boolean flags become 1, 0 or NULL. The read code maps any non-zero back to
        // true, so true and false round-trip and NULL stays null.
        _tmp = value.getHasMuteGroup() == null ? null : (value.getHasMuteGroup() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getHasSaveGroup() == null ? null : (value.getHasSaveGroup() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getHasTopGroup() == null ? null : (value.getHasTopGroup() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // Primitive int properties cannot be null, so they are bound directly with no NULL branch;
        // the same holds for status and the later int columns.
        stmt.bindLong(10, value.getLimitNumber());
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfilePhoto());
        }
        stmt.bindLong(12, value.getStatus());
        if (value.getUid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUid());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdateTime());
        }
        if (value.getGpinyin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGpinyin());
        }
        if (value.getCuid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCuid());
        }
        stmt.bindLong(17, value.getAddFriend());
        stmt.bindLong(18, value.getForbiddenWords());
        stmt.bindLong(19, value.getReceRedpacket());
        if (value.getExpireTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExpireTime());
        }
        stmt.bindLong(21, value.getLevel());
        stmt.bindLong(22, value.getScreenshot());
        stmt.bindLong(23, value.getAliPay());
      }
    };
    this.__updateAdapterOfGroupChatEntity = new EntityDeletionOrUpdateAdapter<GroupChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Writes every column, id included, then matches on the entity's id. OR ABORT makes a
        // constraint violation fail the statement and raise an error instead of being skipped.
        return "UPDATE OR ABORT `group_chat_info` SET `id` = ?,`create_time` = ?,`group_id` = ?,`group_name` = ?,`group_notice` = ?,`group_notice_time` = ?,`has_mute_group` = ?,`has_save_group` = ?,`has_top_group` = ?,`limit_number` = ?,`profile_photo` = ?,`status` = ?,`uid` = ?,`updateTime` = ?,`g_pinyin` = ?,`c_uid` = ?,`add_friend` = ?,`forbidden_words` = ?,`rece_redpacket` = ?,`expire_time` = ?,`level` = ?,`screenshot` = ?,`ali_pay` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatEntity value) {
        // Indices 1 to 23 mirror the insert binding exactly; a column added to one adapter must be
        // added to the other at the same index.
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getGroupNotice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupNotice());
        }
        if (value.getGroupNoticeTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupNoticeTime());
        }
        final Integer _tmp;
        _tmp = value.getHasMuteGroup() == null ? null : (value.getHasMuteGroup() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getHasSaveGroup() == null ? null : (value.getHasSaveGroup() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getHasTopGroup() == null ? null : (value.getHasTopGroup() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindLong(10, value.getLimitNumber());
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfilePhoto());
        }
        stmt.bindLong(12, value.getStatus());
        if (value.getUid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUid());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdateTime());
        }
        if (value.getGpinyin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGpinyin());
        }
        if (value.getCuid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCuid());
        }
        stmt.bindLong(17, value.getAddFriend());
        stmt.bindLong(18, value.getForbiddenWords());
        stmt.bindLong(19, value.getReceRedpacket());
        if (value.getExpireTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExpireTime());
        }
        stmt.bindLong(21, value.getLevel());
        stmt.bindLong(22, value.getScreenshot());
        stmt.bindLong(23, value.getAliPay());
        // The 24th placeholder is the WHERE id. Because index 1 writes the same id value, this
        // update never moves a row to a different key.
        stmt.bindLong(24, value.getId());
      }
    };
    this.__updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status, c_uid, group_id, and updateGroupStatus binds in that order
        // rather than in the order of its own parameters.
        final String _query = "UPDATE group_chat_info SET status = ? WHERE c_uid = ? AND group_id = ?";
        return _query;
      }
    };
    this.__updateLevelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_chat_info SET level = ? AND expire_time = ? WHERE c_uid = ? AND group_id = ?";
        return _query;
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row for the pair is removed, so several rows sharing one c_uid and group_id all go
        // in one call.
        final String _query = "DELETE FROM group_chat_info WHERE c_uid = ? AND group_id = ?";
        return _query;
      }
    };
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    // Boolean columns are converted inline in the bind and read code, so there is nothing to
    // register.
    return Collections.emptyList();
  }

  @Override
  public Flowable<GroupChatEntity> observeByUidAndGroup(String uid, String groupId) {
    // The uid argument is compared with the c_uid column; the separate uid column is only read
    // back into the entity.
    final String _sql = "SELECT * FROM group_chat_info WHERE c_uid = ? AND group_id = ?";
    // Pooled query sized for two arguments. It is bound once here, so the Flowable reruns the same
    // bound query on every table change, and it is only released from finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL. In SQL, c_uid = NULL is never true, so a null uid or
    // groupId matches no row.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Room reruns the callable whenever a write invalidates group_chat_info; the false flag runs
    // each query outside a transaction. Room's Flowable drops a null result, so a missing row
    // produces no emission rather than a null item.
    return RxRoom.createFlowable(__db, false, new String[]{"group_chat_info"}, new Callable<GroupChatEntity>() {
      @Override
      public GroupChatEntity call() throws Exception {
        // Runs the bound query directly; the false argument skips the cursor copy that DBUtil can
        // make, and the null means there is no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the column order of SELECT * does
          // not matter. A missing column throws instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice");
          final int _cursorIndexOfGroupNoticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice_time");
          final int _cursorIndexOfHasMuteGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_mute_group");
          final int _cursorIndexOfHasSaveGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_save_group");
          final int _cursorIndexOfHasTopGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_top_group");
          final int _cursorIndexOfLimitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_number");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfGpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "g_pinyin");
          final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "c_uid");
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
          final int _cursorIndexOfAliPay = CursorUtil.getColumnIndexOrThrow(_cursor, "ali_pay");
          // Declared final and assigned once in one of the two branches below, so a row produces a
          // fully filled entity and no row produces null.
          final GroupChatEntity _result;
          // Only the first matching row is read; any further rows for the same pair are ignored.
          if (_cursor.moveToFirst()) {
            _result = new GroupChatEntity();
            final int _tmpId;
            // Primitive columns are read with getInt directly, so a NULL stored there comes back
            // as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _result.setCreateTime(_tmpCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _result.setGroupId(_tmpGroupId);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _result.setGroupName(_tmpGroupName);
            final String _tmpGroupNotice;
            if (_cursor.isNull(_cursorIndexOfGroupNotice)) {
              _tmpGroupNotice = null;
            } else {
              _tmpGroupNotice = _cursor.getString(_cursorIndexOfGroupNotice);
            }
            _result.setGroupNotice(_tmpGroupNotice);
            final String _tmpGroupNoticeTime;
            if (_cursor.isNull(_cursorIndexOfGroupNoticeTime)) {
              _tmpGroupNoticeTime = null;
            } else {
              _tmpGroupNoticeTime = _cursor.getString(_cursorIndexOfGroupNoticeTime);
            }
            _result.setGroupNoticeTime(_tmpGroupNoticeTime);
            final Integer _tmpHasMuteGroup;
            if (_cursor.isNull(_cursorIndexOfHasMuteGroup)) {
              _tmpHasMuteGroup = null;
            } else {
              // Flag columns are read as a nullable Integer first, so a stored NULL can stay null
              // instead of becoming false.
              _tmpHasMuteGroup = _cursor.getInt(_cursorIndexOfHasMuteGroup);
            }
            final Boolean _tmpHasMuteGroup_1;
            if(_tmpHasMuteGroup == null) {
              _tmpHasMuteGroup_1 = null;
            } else {
              // Any non-zero stored value reads as true, not only 1.
              _tmpHasMuteGroup_1 = _tmpHasMuteGroup != 0;
            }
            _result.setHasMuteGroup(_tmpHasMuteGroup_1);
            final Integer _tmpHasSaveGroup;
            if (_cursor.isNull(_cursorIndexOfHasSaveGroup)) {
              _tmpHasSaveGroup = null;
            } else {
              _tmpHasSaveGroup = _cursor.getInt(_cursorIndexOfHasSaveGroup);
            }
            final Boolean _tmpHasSaveGroup_1;
            if(_tmpHasSaveGroup == null) {
              _tmpHasSaveGroup_1 = null;
            } else {
              _tmpHasSaveGroup_1 = _tmpHasSaveGroup != 0;
            }
            _result.setHasSaveGroup(_tmpHasSaveGroup_1);
            final Integer _tmpHasTopGroup;
            if (_cursor.isNull(_cursorIndexOfHasTopGroup)) {
              _tmpHasTopGroup = null;
            } else {
              _tmpHasTopGroup = _cursor.getInt(_cursorIndexOfHasTopGroup);
            }
            final Boolean _tmpHasTopGroup_1;
            if(_tmpHasTopGroup == null) {
              _tmpHasTopGroup_1 = null;
            } else {
              _tmpHasTopGroup_1 = _tmpHasTopGroup != 0;
            }
            _result.setHasTopGroup(_tmpHasTopGroup_1);
            final int _tmpLimitNumber;
            _tmpLimitNumber = _cursor.getInt(_cursorIndexOfLimitNumber);
            _result.setLimitNumber(_tmpLimitNumber);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _result.setProfilePhoto(_tmpProfilePhoto);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpGpinyin;
            if (_cursor.isNull(_cursorIndexOfGpinyin)) {
              _tmpGpinyin = null;
            } else {
              _tmpGpinyin = _cursor.getString(_cursorIndexOfGpinyin);
            }
            _result.setGpinyin(_tmpGpinyin);
            final String _tmpCuid;
            if (_cursor.isNull(_cursorIndexOfCuid)) {
              _tmpCuid = null;
            } else {
              _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
            }
            _result.setCuid(_tmpCuid);
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _result.setAddFriend(_tmpAddFriend);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _result.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _result.setReceRedpacket(_tmpReceRedpacket);
            final String _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
            }
            _result.setExpireTime(_tmpExpireTime);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final int _tmpScreenshot;
            _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
            _result.setScreenshot(_tmpScreenshot);
            final int _tmpAliPay;
            _tmpAliPay = _cursor.getInt(_cursorIndexOfAliPay);
            _result.setAliPay(_tmpAliPay);
          } else {
            // No matching row gives null here, which the Flowable treats as nothing to emit.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query must outlive each single run, so it is returned to the pool only when
        // the callable itself is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteByUidAndGroup(final String uid, final String groupId) {
    // fromCallable defers the delete until subscription, and each new subscription runs it again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared compiled statement; the finally block below must release it
        // so that later calls can reuse it.
        final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        // Arguments are bound before the transaction opens; only execution runs inside it.
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so deleting a pair that has no row still
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction commits only if setTransactionSuccessful ran. An exception from the
          // delete rolls back and reaches the Completable's error path, and the statement is still
          // released after that.
          __db.endTransaction();
          __deleteStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<GroupChatEntity> findByUidAndGroup(String uid, String groupId) {
    // Same query as observeByUidAndGroup, but it runs once per subscription and reports a missing
    // row as an error instead of staying silent.
    final String _sql = "SELECT * FROM group_chat_info WHERE c_uid = ? AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // createSingle runs the callable on subscription; the statement bound above is reused if the
    // same Single is subscribed more than once.
    return RxRoom.createSingle(new Callable<GroupChatEntity>() {
      @Override
      public GroupChatEntity call() throws Exception {
        // The query is sent to the database only at this point, inside the callable, not when
        // findByUidAndGroup is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice");
          final int _cursorIndexOfGroupNoticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice_time");
          final int _cursorIndexOfHasMuteGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_mute_group");
          final int _cursorIndexOfHasSaveGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_save_group");
          final int _cursorIndexOfHasTopGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_top_group");
          final int _cursorIndexOfLimitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_number");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfGpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "g_pinyin");
          final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "c_uid");
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
          final int _cursorIndexOfAliPay = CursorUtil.getColumnIndexOrThrow(_cursor, "ali_pay");
          final GroupChatEntity _result;
          // Only the first row is used if several rows share the pair.
          if (_cursor.moveToFirst()) {
            _result = new GroupChatEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _result.setCreateTime(_tmpCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _result.setGroupId(_tmpGroupId);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _result.setGroupName(_tmpGroupName);
            final String _tmpGroupNotice;
            if (_cursor.isNull(_cursorIndexOfGroupNotice)) {
              _tmpGroupNotice = null;
            } else {
              _tmpGroupNotice = _cursor.getString(_cursorIndexOfGroupNotice);
            }
            _result.setGroupNotice(_tmpGroupNotice);
            final String _tmpGroupNoticeTime;
            if (_cursor.isNull(_cursorIndexOfGroupNoticeTime)) {
              _tmpGroupNoticeTime = null;
            } else {
              _tmpGroupNoticeTime = _cursor.getString(_cursorIndexOfGroupNoticeTime);
            }
            _result.setGroupNoticeTime(_tmpGroupNoticeTime);
            final Integer _tmpHasMuteGroup;
            if (_cursor.isNull(_cursorIndexOfHasMuteGroup)) {
              _tmpHasMuteGroup = null;
            } else {
              _tmpHasMuteGroup = _cursor.getInt(_cursorIndexOfHasMuteGroup);
            }
            final Boolean _tmpHasMuteGroup_1;
            if(_tmpHasMuteGroup == null) {
              _tmpHasMuteGroup_1 = null;
            } else {
              _tmpHasMuteGroup_1 = _tmpHasMuteGroup != 0;
            }
            _result.setHasMuteGroup(_tmpHasMuteGroup_1);
            final Integer _tmpHasSaveGroup;
            if (_cursor.isNull(_cursorIndexOfHasSaveGroup)) {
              _tmpHasSaveGroup = null;
            } else {
              _tmpHasSaveGroup = _cursor.getInt(_cursorIndexOfHasSaveGroup);
            }
            final Boolean _tmpHasSaveGroup_1;
            if(_tmpHasSaveGroup == null) {
              _tmpHasSaveGroup_1 = null;
            } else {
              _tmpHasSaveGroup_1 = _tmpHasSaveGroup != 0;
            }
            _result.setHasSaveGroup(_tmpHasSaveGroup_1);
            final Integer _tmpHasTopGroup;
            if (_cursor.isNull(_cursorIndexOfHasTopGroup)) {
              _tmpHasTopGroup = null;
            } else {
              _tmpHasTopGroup = _cursor.getInt(_cursorIndexOfHasTopGroup);
            }
            final Boolean _tmpHasTopGroup_1;
            if(_tmpHasTopGroup == null) {
              _tmpHasTopGroup_1 = null;
            } else {
              _tmpHasTopGroup_1 = _tmpHasTopGroup != 0;
            }
            _result.setHasTopGroup(_tmpHasTopGroup_1);
            final int _tmpLimitNumber;
            _tmpLimitNumber = _cursor.getInt(_cursorIndexOfLimitNumber);
            _result.setLimitNumber(_tmpLimitNumber);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _result.setProfilePhoto(_tmpProfilePhoto);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpGpinyin;
            if (_cursor.isNull(_cursorIndexOfGpinyin)) {
              _tmpGpinyin = null;
            } else {
              _tmpGpinyin = _cursor.getString(_cursorIndexOfGpinyin);
            }
            _result.setGpinyin(_tmpGpinyin);
            final String _tmpCuid;
            if (_cursor.isNull(_cursorIndexOfCuid)) {
              _tmpCuid = null;
            } else {
              _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
            }
            _result.setCuid(_tmpCuid);
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _result.setAddFriend(_tmpAddFriend);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _result.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _result.setReceRedpacket(_tmpReceRedpacket);
            final String _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
            }
            _result.setExpireTime(_tmpExpireTime);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final int _tmpScreenshot;
            _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
            _result.setScreenshot(_tmpScreenshot);
            final int _tmpAliPay;
            _tmpAliPay = _cursor.getInt(_cursorIndexOfAliPay);
            _result.setAliPay(_tmpAliPay);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes EmptyResultSetException carrying
          // the SQL text; callers must expect that error for an unknown pair.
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
        // Released from finalize for the same reason as in observeByUidAndGroup: the bound query
        // is kept for repeated subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<GroupChatEntity>> findByGroupIds(String uid, List<String> groupIds) {
    // The SQL is built by hand because the length of the IN list is known only at call time. With
    // uid u and groupIds [a, b, c], the text ends in IN (?,?,?), the argument count is 4, u binds
    // at 1, and a, b and c bind at 2, 3 and 4.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM group_chat_info WHERE c_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("group_id");
    _stringBuilder.append(" IN (");
    // groupIds must not be null, because its size is read here. An empty list yields IN (), which
    // SQLite accepts and which matches nothing, so the result is an empty list. The list length is
    // also bounded by SQLite's limit on bound parameters.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for uid plus one per group id; this must equal the number of placeholders in the
    // SQL, or binding runs past the acquired size.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // Items are bound in list order, starting right after uid. A null item is bound as NULL and
    // matches no row. Duplicate ids do not duplicate result rows, because IN only tests
    // membership.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<GroupChatEntity>>() {
      @Override
      public List<GroupChatEntity> call() throws Exception {
        // The query runs at subscription, with the uid and ids captured when findByGroupIds was
        // called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice");
          final int _cursorIndexOfGroupNoticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice_time");
          final int _cursorIndexOfHasMuteGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_mute_group");
          final int _cursorIndexOfHasSaveGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_save_group");
          final int _cursorIndexOfHasTopGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "has_top_group");
          final int _cursorIndexOfLimitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_number");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfGpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "g_pinyin");
          final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "c_uid");
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
          final int _cursorIndexOfAliPay = CursorUtil.getColumnIndexOrThrow(_cursor, "ali_pay");
          // Presized from the row count. Rows come back in SQLite's order, not the order of
          // groupIds, and an id with no row simply has no entry.
          final List<GroupChatEntity> _result = new ArrayList<GroupChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupChatEntity _item_1;
            _item_1 = new GroupChatEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item_1.setCreateTime(_tmpCreateTime);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _item_1.setGroupId(_tmpGroupId);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item_1.setGroupName(_tmpGroupName);
            final String _tmpGroupNotice;
            if (_cursor.isNull(_cursorIndexOfGroupNotice)) {
              _tmpGroupNotice = null;
            } else {
              _tmpGroupNotice = _cursor.getString(_cursorIndexOfGroupNotice);
            }
            _item_1.setGroupNotice(_tmpGroupNotice);
            final String _tmpGroupNoticeTime;
            if (_cursor.isNull(_cursorIndexOfGroupNoticeTime)) {
              _tmpGroupNoticeTime = null;
            } else {
              _tmpGroupNoticeTime = _cursor.getString(_cursorIndexOfGroupNoticeTime);
            }
            _item_1.setGroupNoticeTime(_tmpGroupNoticeTime);
            final Integer _tmpHasMuteGroup;
            if (_cursor.isNull(_cursorIndexOfHasMuteGroup)) {
              _tmpHasMuteGroup = null;
            } else {
              _tmpHasMuteGroup = _cursor.getInt(_cursorIndexOfHasMuteGroup);
            }
            final Boolean _tmpHasMuteGroup_1;
            if(_tmpHasMuteGroup == null) {
              _tmpHasMuteGroup_1 = null;
            } else {
              _tmpHasMuteGroup_1 = _tmpHasMuteGroup != 0;
            }
            _item_1.setHasMuteGroup(_tmpHasMuteGroup_1);
            final Integer _tmpHasSaveGroup;
            if (_cursor.isNull(_cursorIndexOfHasSaveGroup)) {
              _tmpHasSaveGroup = null;
            } else {
              _tmpHasSaveGroup = _cursor.getInt(_cursorIndexOfHasSaveGroup);
            }
            final Boolean _tmpHasSaveGroup_1;
            if(_tmpHasSaveGroup == null) {
              _tmpHasSaveGroup_1 = null;
            } else {
              _tmpHasSaveGroup_1 = _tmpHasSaveGroup != 0;
            }
            _item_1.setHasSaveGroup(_tmpHasSaveGroup_1);
            final Integer _tmpHasTopGroup;
            if (_cursor.isNull(_cursorIndexOfHasTopGroup)) {
              _tmpHasTopGroup = null;
            } else {
              _tmpHasTopGroup = _cursor.getInt(_cursorIndexOfHasTopGroup);
            }
            final Boolean _tmpHasTopGroup_1;
            if(_tmpHasTopGroup == null) {
              _tmpHasTopGroup_1 = null;
            } else {
              _tmpHasTopGroup_1 = _tmpHasTopGroup != 0;
            }
            _item_1.setHasTopGroup(_tmpHasTopGroup_1);
            final int _tmpLimitNumber;
            _tmpLimitNumber = _cursor.getInt(_cursorIndexOfLimitNumber);
            _item_1.setLimitNumber(_tmpLimitNumber);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item_1.setProfilePhoto(_tmpProfilePhoto);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item_1.setStatus(_tmpStatus);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item_1.setUid(_tmpUid);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item_1.setUpdateTime(_tmpUpdateTime);
            final String _tmpGpinyin;
            if (_cursor.isNull(_cursorIndexOfGpinyin)) {
              _tmpGpinyin = null;
            } else {
              _tmpGpinyin = _cursor.getString(_cursorIndexOfGpinyin);
            }
            _item_1.setGpinyin(_tmpGpinyin);
            final String _tmpCuid;
            if (_cursor.isNull(_cursorIndexOfCuid)) {
              _tmpCuid = null;
            } else {
              _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
            }
            _item_1.setCuid(_tmpCuid);
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _item_1.setAddFriend(_tmpAddFriend);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _item_1.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _item_1.setReceRedpacket(_tmpReceRedpacket);
            final String _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
            }
            _item_1.setExpireTime(_tmpExpireTime);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item_1.setLevel(_tmpLevel);
            final int _tmpScreenshot;
            _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
            _item_1.setScreenshot(_tmpScreenshot);
            final int _tmpAliPay;
            _tmpAliPay = _cursor.getInt(_cursorIndexOfAliPay);
            _item_1.setAliPay(_tmpAliPay);
            // Each row adds exactly one fully populated entity, so the list never holds null
            // elements.
            _result.add(_item_1);
          }
          // Unlike findByUidAndGroup, finding no rows gives an empty list here, not an error.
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
  public Single<Integer> update(final GroupChatEntity groupChatEntity) {
    // Deferred until subscription; each subscription runs the update again with the same entity.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Accumulator for the changed-row count from handle.
          int _total = 0;
          // handle binds the entity and returns how many rows matched its id, or 0 when none did.
          // A missing row is therefore reported as the value 0, not as an error.
          _total += __updateAdapterOfGroupChatEntity.handle(groupChatEntity);
          // Marked successful only after handle returns; if the update throws, endTransaction
          // rolls it back and the Single fails.
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateGroupStatus(final String groupId, final String uid,
      final int status) {
    // Deferred until subscription, like the other writes.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateStatusStatement.acquire();
        int _argIndex = 1;
        // Arguments follow the SQL order: status at 1, uid at 2 for c_uid, and groupId at 3, even
        // though groupId comes first in the signature.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        // The statement is bound before the transaction opens, and executed and committed inside
        // it.
        __db.beginTransaction();
        try {
          // The count of updated rows comes back to the caller, so 0 means no row matched the pair
          // and the status stayed as it was.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, whether it committed or rolled back, so the
          // shared statement is never left checked out.
          __updateStatusStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(final GroupChatEntity groupChatEntity) {
    // Deferred until subscription; subscribing twice attempts the insert twice.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id. When OR IGNORE skips a conflicting row, Android's insert call
          // reports -1 instead of throwing, so callers should check for -1.
          final Long _result = __insertionAdapterOfGroupChatEntity.insertAndReturnId(groupChatEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Ends the transaction even when the insert throws, so the database is not left inside
          // an open transaction.
          __db.endTransaction();
        }
      }
    });
  }
}
