/*
 * Stores, updates and reads group chat member rows in a Room database. Writes go through one
 * insertion adapter, one update adapter and shared compiled statements, and each write method runs
 * its statement inside a begin, mark-successful, end transaction on the shared database. Read
 * methods take a pooled query and bind its arguments as soon as they are called, but run it only
 * when the returned RxJava Single or Flowable is subscribed. Every read copies cursor rows into
 * beans column by column: SQL NULL becomes Java null for strings and 0 for numbers. The join
 * queries add address-book data (the a_-prefixed columns), group info, member counts and latest
 * message times, each filtered by an owner uid that most read methods take besides the group id.
 * No database work happens until a subscriber arrives, so an unsubscribed result writes and reads
 * nothing.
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

import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.SearchAllGroupChatMemberInfo;
import com.belvelor.android.us.room.bean.SearchGroupChatMembersBean;
import com.belvelor.android.us.room.entity.GroupChatMembersEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * <p>群聊成员表接口实现类</p>
 */
public final class GroupChatMembersDaoImpl implements GroupChatMembersDao {
  /**
   * Database behind every adapter and statement built in the constructor. Every transaction in
   * this class begins and ends on it, and it tracks the table changes that make observeMembers
   * emit again.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. Its INSERT OR REPLACE means a row that collides with an existing
   * key replaces that row instead of failing the statement.
   */
  private final EntityInsertionAdapter<GroupChatMembersEntity> __insertionAdapterOfGroupChatMembersEntity;

  /**
   * Used by update. It rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<GroupChatMembersEntity> __updateAdapterOfGroupChatMembersEntity;

  /**
   * Shared statement for updateMemberRole. It changes only remark and r_pinyin, for one uid within
   * one session.
   */
  private final SharedSQLiteStatement __updateRemarkStatement;

  /**
   * Shared statement that deletes the row of one uid within one session. It binds session first
   * and uid second.
   */
  private final SharedSQLiteStatement __deleteByUidStatement;

  /**
   * Shared statement for deleteByGroupId. One execution removes every member row of a session.
   */
  private final SharedSQLiteStatement __deleteBySessionStatement;

  /**
   * Shared statement for updateMemberInfo. Its WHERE clause tests uid alone, so it reaches that
   * user's rows in every session at once.
   */
  private final SharedSQLiteStatement __updateProfileStatement;

  /**
   * Only creates the adapter and statement holders around the given database. Their SQL is
   * compiled when they are first acquired, so constructing the DAO does no database work.
   */
  public GroupChatMembersDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built on the same database, so its statement runs inside the transactions that insert and
    // insertAll open.
    this.__insertionAdapterOfGroupChatMembersEntity = new EntityInsertionAdapter<GroupChatMembersEntity>(__db) {
      @Override
      public String createQuery() {
        // The 17 placeholders pair one to one with the column list, and bind must fill them in
        // that order. nullif(?, 0) sends an id of 0 as NULL, so the database rather than the
        // caller picks the key. An entity with id 42 is written with id 42 and, through OR
        // REPLACE, deletes and replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `group_chat_members` (`id`,`session_id`,`append_source`,`data_version`,`max_version`,`operate_type`,`profile_photo`,`remark`,`uid`,`username`,`group_leader`,`gender`,`region`,`u_pinyin`,`r_pinyin`,`category`,`vip_level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the insert statement. Slot k must hold the k-th column named in
      // createQuery, so a new column has to be added at the same position in both places or values
      // land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatMembersEntity value) {
        // id is always bound as a number, so an unset id of 0 reaches nullif and becomes NULL.
        stmt.bindLong(1, value.getId());
        // String fields are checked for null first because Android's bindString throws on a null
        // value. A null field is stored as SQL NULL instead.
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        // Numeric columns have no NULL branch, so each insert writes a concrete number for
        // append_source, data_version, max_version and operate_type.
        stmt.bindLong(3, value.getAppendSource());
        stmt.bindLong(4, value.getDataVersion());
        stmt.bindLong(5, value.getMaxVersion());
        stmt.bindLong(6, value.getOperateType());
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfilePhoto());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemark());
        }
        if (value.getUid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUsername());
        }
        if (value.getGroupLeader() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupLeader());
        }
        // gender takes slot 12, between group_leader and region, as in the column list.
        stmt.bindLong(12, value.getGender());
        if (value.getRegion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegion());
        }
        // u_pinyin and r_pinyin fill slots 14 and 15. The member list queries sort on them, so a
        // null here moves the member to where SQLite sorts NULLs, which is first.
        if (value.getUpinyin() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpinyin());
        }
        if (value.getRpinyin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRpinyin());
        }
        // category and vip_level close the row at slots 16 and 17.
        stmt.bindLong(16, value.getCategory());
        stmt.bindLong(17, value.getVipLevel());
      }
    };
    // handle returns how many rows the UPDATE changed, which is 0 when no row carries the entity's
    // id.
    this.__updateAdapterOfGroupChatMembersEntity = new EntityDeletionOrUpdateAdapter<GroupChatMembersEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation fail the statement with an exception rather
        // than skipping or replacing rows. The 18th placeholder feeds the WHERE clause, so the
        // entity's own id both selects the row and rewrites id with the same value.
        return "UPDATE OR ABORT `group_chat_members` SET `id` = ?,`session_id` = ?,`append_source` = ?,`data_version` = ?,`max_version` = ?,`operate_type` = ?,`profile_photo` = ?,`remark` = ?,`uid` = ?,`username` = ?,`group_leader` = ?,`gender` = ?,`region` = ?,`u_pinyin` = ?,`r_pinyin` = ?,`category` = ?,`vip_level` = ? WHERE `id` = ?";
      }

      // Fills slots 1 to 17 the way the insert adapter does, except that id is bound raw with no
      // nullif. An entity with id 0 therefore matches only a stored row whose id is literally 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatMembersEntity value) {
        // Slot 1 is plain id = ?, so the id is written back unchanged.
        stmt.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        stmt.bindLong(3, value.getAppendSource());
        stmt.bindLong(4, value.getDataVersion());
        stmt.bindLong(5, value.getMaxVersion());
        stmt.bindLong(6, value.getOperateType());
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfilePhoto());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemark());
        }
        if (value.getUid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUsername());
        }
        if (value.getGroupLeader() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupLeader());
        }
        stmt.bindLong(12, value.getGender());
        if (value.getRegion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegion());
        }
        if (value.getUpinyin() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpinyin());
        }
        if (value.getRpinyin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRpinyin());
        }
        stmt.bindLong(16, value.getCategory());
        stmt.bindLong(17, value.getVipLevel());
        // Slot 18 is the WHERE key, taken from the same getId call as slot 1.
        stmt.bindLong(18, value.getId());
      }
    };
    // acquire hands out the cached compiled statement for this SQL. Each use has to be followed by
    // release so the next caller can reuse it.
    this.__updateRemarkStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is remark, r_pinyin, uid, session_id. updateMemberRole binds in this
        // order, which is not the order of its own parameters.
        return "UPDATE group_chat_members SET remark = ?,r_pinyin = ? WHERE uid = ? AND session_id = ?";
      }
    };
    this.__deleteByUidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // session_id comes before uid here, the reverse of the order in the remark update.
        return "DELETE FROM group_chat_members WHERE session_id = ? AND uid = ?";
      }
    };
    this.__deleteBySessionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on session only, so every member of the session is removed by one execution.
        return "DELETE FROM group_chat_members WHERE session_id = ?";
      }
    };
    this.__updateProfileStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // username, profile_photo, u_pinyin and region take slots 1 to 4, gender and vip_level
        // take 5 and 6, and uid takes 7. There is no session condition.
        return "UPDATE group_chat_members SET username = ?,profile_photo = ?,u_pinyin = ?,region = ?,gender = ?,vip_level = ? WHERE uid = ?";
      }
    };
  }

  /**
   * Returns an empty list because every mapped field is a String, int or long that SQLite stores
   * directly, so no type converter has to be supplied for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Emits the rowid of the inserted row. The insert runs once per subscription, not when insert is
   * called, so a Single that is never subscribed writes nothing and one subscribed twice inserts
   * twice.
   */
  @Override
  public Single<Long> insert(final GroupChatMembersEntity member) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction wraps a single statement. endTransaction in the finally block commits
        // only if setTransactionSuccessful was reached, and rolls back otherwise, for example when
        // the insert throws.
        __db.beginTransaction();
        try {
          // insertAndReturnId gives back the SQLite rowid of the new row, which becomes the
          // Single's value.
          long _result = __insertionAdapterOfGroupChatMembersEntity.insertAndReturnId(member);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Writes the whole list in one transaction, so either every row is stored or, if any insert
   * throws, none of them are.
   */
  @Override
  public Single<List<Long>> insertAll(final List<GroupChatMembersEntity> members) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The result has one rowid per input entity, in input order. An empty input list gives
          // an empty result and changes no rows.
          List<Long> _result = __insertionAdapterOfGroupChatMembersEntity.insertAndReturnIdsList(members);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs the full-row update on subscription and emits how many rows changed.
   */
  @Override
  public Single<Integer> update(final GroupChatMembersEntity member) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Starts at 0 and adds the adapter's count. For one entity the total is 1 when a row with
        // its id exists and 0 otherwise.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfGroupChatMembersEntity.handle(member);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          // Ending the transaction in finally keeps the begin and end calls balanced even when
          // handle throws, for example on a constraint violation that UPDATE OR ABORT turns into
          // an error.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Sets remark and r_pinyin for one uid in one group and emits the changed-row count. A null uid
   * or groupId is bound as NULL, which equals nothing, so the update then changes no rows and
   * emits 0.
   */
  @Override
  public Single<Integer> updateMemberRole(final String uid, final String groupId, final String remark,
      final String rPinyin) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Taken inside call, so each subscription gets the statement and binds all four values
        // afresh. It must be paired with the release in the finally block below.
        final SupportSQLiteStatement _stmt = __updateRemarkStatement.acquire();
        int _argIndex = 1;
        // A null remark clears the stored remark to NULL. It does not leave the old value in
        // place.
        if (remark == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remark);
        }
        // Slot numbers follow the SQL: 1 remark, 2 r_pinyin, 3 uid, 4 session_id.
        _argIndex = 2;
        if (rPinyin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rPinyin);
        }
        _argIndex = 3;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 4;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the UPDATE touched. This is normally 0
          // or 1, and higher only if the session holds several rows for the same uid.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Release happens in the finally block after endTransaction, so the shared statement is
          // handed back even when the update throws.
          __updateRemarkStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Removes every member row of one group. Completable.fromCallable ignores the callable's return
   * value, so returning null just signals completion, and the deleted-row count is discarded.
   */
  @Override
  public Completable deleteByGroupId(final String groupId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken per subscription. If another caller holds the cached
        // instance, acquire compiles a fresh statement instead of waiting.
        final SupportSQLiteStatement _stmt = __deleteBySessionStatement.acquire();
        int _argIndex = 1;
        // A null groupId binds NULL, and session_id = NULL is never true, so nothing is deleted
        // and the Completable still completes.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          // A session with no rows deletes nothing and completes normally. Only a thrown database
          // error fails the Completable.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __deleteBySessionStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Overwrites profile fields for a uid in every session and emits the changed-row count. A user
   * present in three sessions yields 3, and a uid absent from the table yields 0.
   */
  @Override
  public Single<Integer> updateMemberInfo(final String uid, final String username,
      final String profilePhoto, final String upinyin, final String region, final int gender,
      final int vipLevel) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateProfileStatement.acquire();
        int _argIndex = 1;
        // Every field in the SET list is replaced, including with NULL. A caller that means to
        // keep a field must pass its current value, because a null username here erases the stored
        // one.
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, username);
        }
        _argIndex = 2;
        if (profilePhoto == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, profilePhoto);
        }
        _argIndex = 3;
        if (upinyin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, upinyin);
        }
        // region is slot 4, the last string before the two numeric slots.
        _argIndex = 4;
        if (region == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, region);
        }
        _argIndex = 5;
        // gender and vipLevel are ints, so they are bound without a null check.
        _stmt.bindLong(_argIndex, gender);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, vipLevel);
        // uid goes last, matching the WHERE clause at slot 7.
        _argIndex = 7;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
          // The count covers every session where the uid appears, because the statement has no
          // session filter.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __updateProfileStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits the first member row found for a uid, from any session. The query has LIMIT 1 and no
   * ORDER BY, so when the uid belongs to several sessions, SQLite decides which row comes back.
   */
  @Override
  public Single<GroupChatMembersEntity> findByUid(final String uid) {
    final String _sql = "SELECT * FROM group_chat_members WHERE uid = ? LIMIT 1";
    // Pooled query with one argument slot. It is bound once, here, when findByUid is called, and
    // every subscription to the returned Single runs the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, so uid = NULL matches nothing and the Single fails with
    // EmptyResultSetException.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // createSingle runs the callable on each subscription, and any exception thrown inside it
    // becomes the Single's error.
    return RxRoom.createSingle(new Callable<GroupChatMembersEntity>() {
      @Override
      public GroupChatMembersEntity call() throws Exception {
        // maybeCopy is false and no cancellation signal is passed, so the live cursor is read
        // directly and must be closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once, before any row is read. A name missing from
          // the result throws IllegalArgumentException immediately.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          final GroupChatMembersEntity _result;
          // Only the first row is mapped. With no rows, _result stays null and triggers the
          // exception further down.
          if(_cursor.moveToFirst()) {
            _result = new GroupChatMembersEntity();
            final int _tmpId;
            // Integer columns are read without a NULL check, so a stored NULL would arrive as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpSessionId;
            // String columns pass through isNull so that SQL NULL reaches the entity as Java null.
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _result.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _result.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _result.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _result.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _result.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _result.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _result.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _result.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _result.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _result.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _result.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _result.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _result.setVipLevel(_tmpVipLevel);
          } else {
            _result = null;
          }
          // RxJava's Single cannot emit null, so a missing member is reported as an
          // EmptyResultSetException carrying the SQL text. Subscribers must handle this error for
          // an unknown uid.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the empty-result exception above.
          _cursor.close();
        }
      }

      // The pooled query is returned to the pool only when this callable is garbage-collected, not
      // after each run, because later subscriptions to the same Single reuse the bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads the rows of one session whose uid is in the given list. The SQL is built at call time
   * because the IN list needs one placeholder per uid, and a null uidList throws
   * NullPointerException here, before any Single exists.
   */
  @Override
  public Single<List<GroupChatMembersEntity>> findEntitiesByIds(final String sessionId,
      final List<String> uidList) {
    // The base text ends with session_id = ?, and the IN list placeholders are appended after it.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM group_chat_members WHERE session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND uid IN (");
    // _inputSize sets both the placeholder count and the argument count. For three uids the SQL
    // ends in uid IN (?,?,?) and needs 1 + 3 = 4 arguments.
    final int _inputSize = uidList.size();
    // An empty list produces uid IN (), which SQLite accepts as always false, so the Single emits
    // an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // Takes a pooled query with at least _argCount slots, here 1 for the session plus one per uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // sessionId takes slot 1 and the uids fill slots 2 upward in list order. With ["a","b","c"]
    // they land in slots 2, 3 and 4.
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    for (String _item : uidList) {
      // A null uid in the list binds NULL, which IN never matches, so it contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Unlike findByUid, no matching rows means an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<GroupChatMembersEntity>>() {
      @Override
      public List<GroupChatMembersEntity> call() throws Exception {
        // Runs once per subscription on the query bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          // The list is pre-sized to the cursor's row count so adding rows never has to grow it.
          final List<GroupChatMembersEntity> _result = new ArrayList<GroupChatMembersEntity>(_cursor.getCount());
          // moveToNext from the position before the first row visits each row once. There is no
          // ORDER BY, so the row order is whatever SQLite produces.
          while(_cursor.moveToNext()) {
            final GroupChatMembersEntity _item_1;
            _item_1 = new GroupChatMembersEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item_1.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item_1.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item_1.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item_1.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item_1.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item_1.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item_1.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item_1.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item_1.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item_1.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item_1.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item_1.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item_1.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item_1.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item_1.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item_1.setVipLevel(_tmpVipLevel);
            // Each cursor row becomes its own entity object, and no object is shared between list
            // entries.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closing here frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back when the callable is collected, so the Single can be
        // resubscribed as long as it is reachable.
        _statement.release();
      }
    });
  }

  /**
   * Returns one group's members whose category is 2 and whose operate_type is not 3. Each member
   * carries the owner uid's address-book fields for that member when such an entry exists, and the
   * list is sorted by the preferred pinyin.
   */
  @Override
  public Single<List<GroupChatMembersBean>> findAllMembers(final String uid,
      final String groupId) {
    // The address-book subquery keeps rows whose uid is the owner and groups them by friends_uid,
    // so each member joins at most one address-book row and is never repeated. SQLite reads
    // r_pinyin NOT NULL as r_pinyin IS NOT NULL, so a member with r_pinyin "ali" and u_pinyin
    // "zhang" sorts under "ali".
    final String _sql = "SELECT g1.*,a2.* FROM group_chat_members g1 LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,friends_uid as a_uid,vip_level as a_vip_level FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON g1.uid = a2.a_uid WHERE session_id = ? AND operate_type != 3 AND category = 2 ORDER BY CASE WHEN r_pinyin NOT NULL THEN r_pinyin ELSE u_pinyin END";
    // Two slots: the owner uid for the address-book filter, then the group id for session_id.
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
    // One-shot read: the result shows the tables as they were at subscription time and is not
    // emitted again on later changes.
    return RxRoom.createSingle(new Callable<List<GroupChatMembersBean>>() {
      @Override
      public List<GroupChatMembersBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // g1.* expands to the full member row, so these seventeen lookups find the same columns
          // that findByUid maps.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          // The a_ aliases come from the address-book subquery. For a member with no address-book
          // entry under the owner uid, all five are NULL after the LEFT JOIN.
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUid = CursorUtil.getColumnIndexOrThrow(_cursor, "a_uid");
          final int _cursorIndexOfAVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "a_vip_level");
          // Sized to the row count, which is the number of matching members because the LEFT JOIN
          // adds at most one row each.
          final List<GroupChatMembersBean> _result = new ArrayList<GroupChatMembersBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupChatMembersBean _item;
            _item = new GroupChatMembersBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            // Address-book strings stay null for members the owner has no entry for, while the
            // member's own username, remark and photo are still filled from the member row.
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofile_photo(_tmpAprofile_photo);
            // a_uid is non-null exactly when the address-book join found an entry, so it is the
            // field that tells whether the member matched the owner's address book.
            final String _tmpAuid;
            if (_cursor.isNull(_cursorIndexOfAUid)) {
              _tmpAuid = null;
            } else {
              _tmpAuid = _cursor.getString(_cursorIndexOfAUid);
            }
            _item.setAuid(_tmpAuid);
            // a_vip_level has no NULL check, so a member without an address-book entry gets 0 here
            // rather than null.
            final int _tmpAvipLevel;
            _tmpAvipLevel = _cursor.getInt(_cursorIndexOfAVipLevel);
            _item.setAvipLevel(_tmpAvipLevel);
            _result.add(_item);
          }
          // Members come back in the pinyin order set by the SQL, with rows whose pinyin is NULL
          // first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is unreachable, and not sooner, since each
        // resubscription runs the same bound statement.
        _statement.release();
      }
    });
  }

  /**
   * Live member list for one group. The Flowable emits the current list on subscription and again
   * after every change to group_chat_members, address_book_data or group_chat_info.
   */
  @Override
  public Flowable<List<GroupChatMembersBean>> observeMembers(final String uid,
      final String groupId) {
    // No operate_type or category filter applies, so every row of the session appears. Sort key:
    // 100 for the member whose uid equals the group-info g_uid, the address-book vip level for
    // members with an entry, and their own vip_level otherwise; highest first. Example: the g_uid
    // member (100), a member with vip_level 5 and no entry (5), then a member with a_vip_level 3
    // (3).
    final String _sql = "SELECT g1.*,a2.*,g3.* FROM group_chat_members g1 LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,friends_uid as a_uid,vip_level as a_vip_level FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON g1.uid = a2.a_uid LEFT JOIN (SELECT uid as g_uid,group_id FROM group_chat_info WHERE c_uid = ?) g3 ON g1.session_id = g3.group_id WHERE session_id = ? ORDER BY CASE WHEN g1.uid = g3.g_uid THEN 100 WHEN a2.a_uid NOT NULL THEN a_vip_level ELSE vip_level END DESC";
    // Three slots: the owner uid for the address book, the owner uid again for
    // group_chat_info.c_uid, then the group id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // Slot 2 rebinds the same uid. The group-info subquery filters c_uid by it, so only that
    // owner's group info can pick the member ranked 100.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    // The group id at slot 3 filters session_id and so decides which group the stream follows.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The table array has to list every table the SQL reads, because the query reruns only when
    // one of these tables changes; a table added to the SQL but not here would not refresh the
    // stream. inTransaction is false, so each rerun reads outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"group_chat_members","address_book_data","group_chat_info"}, new Callable<List<GroupChatMembersBean>>() {
      @Override
      public List<GroupChatMembersBean> call() throws Exception {
        // Runs once per emission on the same bound query, so the pooled query stays in use for as
        // long as the Flowable is alive.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          // The a_ columns are copied into the bean, while g3's g_uid and group_id only feed the
          // sort and are never read here.
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUid = CursorUtil.getColumnIndexOrThrow(_cursor, "a_uid");
          final int _cursorIndexOfAVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "a_vip_level");
          // A fresh list is built for every emission, so a list already delivered to a subscriber
          // is never modified afterwards.
          final List<GroupChatMembersBean> _result = new ArrayList<GroupChatMembersBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupChatMembersBean _item;
            _item = new GroupChatMembersBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofile_photo(_tmpAprofile_photo);
            final String _tmpAuid;
            if (_cursor.isNull(_cursorIndexOfAUid)) {
              _tmpAuid = null;
            } else {
              _tmpAuid = _cursor.getString(_cursorIndexOfAUid);
            }
            _item.setAuid(_tmpAuid);
            final int _tmpAvipLevel;
            _tmpAvipLevel = _cursor.getInt(_cursorIndexOfAVipLevel);
            _item.setAvipLevel(_tmpAvipLevel);
            // Members whose sort keys tie have no tiebreak, so their relative order can differ
            // between emissions.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor after each emission matters here, because a live stream may run
          // this callable many times.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only after the Flowable and its callable are no longer
        // referenced.
        _statement.release();
      }
    });
  }

  /**
   * Same join and pinyin ordering as findAllMembers but without the category = 2 condition, so
   * members of any category whose operate_type is not 3 are returned.
   */
  @Override
  public Single<List<GroupChatMembersBean>> findMembers(final String uid, final String groupId) {
    // A row whose r_pinyin and u_pinyin are both NULL gets a NULL sort key and comes first, since
    // SQLite orders NULL before any text.
    final String _sql = "SELECT g1.*,a2.* FROM group_chat_members g1 LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,friends_uid as a_uid,vip_level as a_vip_level FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON g1.uid = a2.a_uid WHERE session_id = ? AND operate_type != 3 ORDER BY CASE WHEN r_pinyin NOT NULL THEN r_pinyin ELSE u_pinyin END";
    // The owner uid takes slot 1 and the group id slot 2, in the order their placeholders appear
    // in the SQL.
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
    // A single read at subscription time, and no error when the group has no rows; the Single then
    // emits an empty list.
    return RxRoom.createSingle(new Callable<List<GroupChatMembersBean>>() {
      @Override
      public List<GroupChatMembersBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUid = CursorUtil.getColumnIndexOrThrow(_cursor, "a_uid");
          final int _cursorIndexOfAVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "a_vip_level");
          // Member columns come first in the cursor and the five a_ columns follow, as laid out by
          // g1.* and a2.*.
          final List<GroupChatMembersBean> _result = new ArrayList<GroupChatMembersBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupChatMembersBean _item;
            _item = new GroupChatMembersBean();
            final int _tmpId;
            // id is read with getInt and assigned to the bean as an int, as in the entity mapping.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            // The five address-book fields are filled only when the member has an entry under the
            // owner uid, and are null or 0 otherwise.
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofile_photo(_tmpAprofile_photo);
            final String _tmpAuid;
            if (_cursor.isNull(_cursorIndexOfAUid)) {
              _tmpAuid = null;
            } else {
              _tmpAuid = _cursor.getString(_cursorIndexOfAUid);
            }
            _item.setAuid(_tmpAuid);
            final int _tmpAvipLevel;
            _tmpAvipLevel = _cursor.getInt(_cursorIndexOfAVipLevel);
            _item.setAvipLevel(_tmpAvipLevel);
            // One bean per row; the SQL already ensures at most one row per member.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same pooled-query release: it happens when the callable is collected, which lets the
        // Single be subscribed again.
        _statement.release();
      }
    });
  }

  /**
   * Fetches a chosen set of uids from two sides and merges them. One side is group members with
   * those uids plus the owner's address-book data; the other is the owner's address-book entries
   * for those uids plus the group row when the person is in the group.
   */
  @Override
  public Single<List<GroupChatMembersBean>> findByMemberIds(final String uid,
      final String groupId, final List<String> uidList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This address-book subquery has no GROUP BY, unlike the one in findMembers. UNION later drops
    // rows that are identical in every column across both branches.
    _stringBuilder.append("SELECT g1.*,a2.* FROM group_chat_members g1 LEFT OUTER JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,friends_uid as a_uid,vip_level as a_vip_level FROM address_book_data WHERE uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") a2 ON g1.uid = a2.a_uid WHERE session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND uid IN (");
    // The uid list is inserted twice, once per UNION branch, so the argument count is 4 + 2n. For
    // n = 2 that is 8 slots.
    final int _inputSize = uidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The second branch starts from address_book_data, so a listed uid that is in the owner's
    // address book but not in the group still produces a row, with every group_chat_members column
    // NULL.
    _stringBuilder.append(") union SELECT g1.*,a2.remark as a_remark,a2.username as a_username,a2.profile_photo as a_profile_photo,a2.friends_uid as a_uid,a2.vip_level as a_vip_level FROM address_book_data a2 LEFT OUTER JOIN (SELECT * FROM group_chat_members WHERE session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") g1 ON a2.friends_uid = g1.uid WHERE a2.uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND a2.friends_uid in (");
    // Same size as the first list, because the same uidList is used for both IN clauses.
    final int _inputSize_1 = uidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Four fixed arguments (uid, groupId, groupId, uid) plus both copies of the list.
    final int _argCount = 4 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Binding order for n = 2: 1 uid, 2 groupId, 3–4 the list, 5 groupId, 6 uid, 7–8 the list
    // again.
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
    _argIndex = 3;
    // The first copy of the list fills the group-member IN clause, starting at slot 3.
    for (String _item : uidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Slots after the first list are computed from _inputSize rather than from the loop counter. 3
    // + n is the inner session_id of the second branch and 4 + n is the address-book owner.
    _argIndex = 3 + _inputSize;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 4 + _inputSize;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // 5 + n starts the second copy of the list, which feeds a2.friends_uid IN (...).
    _argIndex = 5 + _inputSize;
    for (String _item_1 : uidList) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // A one-shot read; a null uidList already failed at size() before this point.
    return RxRoom.createSingle(new Callable<List<GroupChatMembersBean>>() {
      @Override
      public List<GroupChatMembersBean> call() throws Exception {
        // Column names come from the first SELECT of the UNION, so the second branch's columns are
        // read under the same names.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUid = CursorUtil.getColumnIndexOrThrow(_cursor, "a_uid");
          final int _cursorIndexOfAVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "a_vip_level");
          // The row count is the number of distinct rows left after UNION.
          final List<GroupChatMembersBean> _result = new ArrayList<GroupChatMembersBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupChatMembersBean _item_2;
            _item_2 = new GroupChatMembersBean();
            final int _tmpId;
            // For address-book-only rows from the second branch every member column is NULL, so id
            // and the other int fields read as 0 and the strings as null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_2.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item_2.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item_2.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item_2.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item_2.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item_2.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item_2.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item_2.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item_2.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item_2.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item_2.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item_2.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item_2.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item_2.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item_2.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item_2.setCategory(_tmpCategory);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item_2.setVipLevel(_tmpVipLevel);
            // On rows from the second branch the a_ fields come straight from address_book_data,
            // so they are filled even when the member fields are empty.
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item_2.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item_2.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item_2.setAprofile_photo(_tmpAprofile_photo);
            final String _tmpAuid;
            if (_cursor.isNull(_cursorIndexOfAUid)) {
              _tmpAuid = null;
            } else {
              _tmpAuid = _cursor.getString(_cursorIndexOfAUid);
            }
            _item_2.setAuid(_tmpAuid);
            final int _tmpAvipLevel;
            _tmpAvipLevel = _cursor.getInt(_cursorIndexOfAVipLevel);
            _item_2.setAvipLevel(_tmpAvipLevel);
            // A listed uid can appear twice when its two branch rows differ in any column.
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returned to the pool when the callable is collected, since the bound arguments must
        // outlive a single run.
        _statement.release();
      }
    });
  }

  /**
   * Searches one group's members whose own name, remark or pinyin, or the owner's address-book
   * versions of them, match condition with LIKE. Each match carries that group's settings from the
   * owner's group_chat_info row.
   */
  @Override
  public Single<List<SearchGroupChatMembersBean>> findMemberStatus(final String uid,
      final String condition, final String groupId) {
    // condition is bound unchanged into all eight LIKE tests, so the caller supplies wildcards:
    // "%li%" matches anywhere, "li" only the whole value, case-insensitively for ASCII. A NULL
    // column makes its own test NULL, so a row needs at least one non-null matching field, and a
    // null condition matches no row. No ORDER BY applies.
    final String _sql = "SELECT g1.*,a2.*,g3.* FROM group_chat_members g1 LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,u_pinyin as a_u_pinyin,r_pinyin as a_r_pinyin,friends_uid FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON g1.uid = a2.friends_uid LEFT JOIN (SELECT add_friend,forbidden_words,rece_redpacket,group_id,uid as g_uid FROM group_chat_info WHERE c_uid = ?) g3 ON g1.session_id = g3.group_id WHERE session_id = ? AND operate_type != 3 AND (username LIKE ? OR u_pinyin LIKE ? OR remark LIKE ? OR r_pinyin LIKE ? OR a_username LIKE ? OR a_u_pinyin LIKE ? OR a_remark LIKE ? OR a_r_pinyin LIKE ?)";
    // Eleven slots: the owner uid for the address book, the owner uid for group_chat_info.c_uid,
    // groupId, then condition eight times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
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
    // groupId is slot 3 because session_id = ? comes before the LIKE tests in the SQL.
    _argIndex = 3;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Slots 4 to 11 repeat condition for username, u_pinyin, remark, r_pinyin, a_username,
    // a_u_pinyin, a_remark and a_r_pinyin, in that order.
    _argIndex = 4;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 5;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 6;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 7;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 8;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 9;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 10;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 11;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    // A one-shot search; it does not re-emit when members or the address book change.
    return RxRoom.createSingle(new Callable<List<SearchGroupChatMembersBean>>() {
      @Override
      public List<SearchGroupChatMembersBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // vip_level is not looked up, so the search bean gets no member vip level from this
          // query.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "append_source");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
          final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
          final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_u_pinyin");
          final int _cursorIndexOfARpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_r_pinyin");
          // Group-setting columns come from the g3 join. When the owner has no group_chat_info row
          // for this group they are NULL, and the getInt reads below turn them into 0.
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          // g_uid is the group-info uid, aliased so it does not collide with the member's own uid
          // column.
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "g_uid");
          // Sized to the number of matched members, which may be zero when nothing matches.
          final List<SearchGroupChatMembersBean> _result = new ArrayList<SearchGroupChatMembersBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchGroupChatMembersBean _item;
            _item = new SearchGroupChatMembersBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final int _tmpAppendSource;
            _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
            _item.setAppendSource(_tmpAppendSource);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            _item.setDataVersion(_tmpDataVersion);
            final int _tmpMaxVersion;
            _tmpMaxVersion = _cursor.getInt(_cursorIndexOfMaxVersion);
            _item.setMaxVersion(_tmpMaxVersion);
            final int _tmpOperateType;
            _tmpOperateType = _cursor.getInt(_cursorIndexOfOperateType);
            _item.setOperateType(_tmpOperateType);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofilePhoto;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofilePhoto = null;
            } else {
              _tmpAprofilePhoto = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofilePhoto(_tmpAprofilePhoto);
            final String _tmpAupinyin;
            if (_cursor.isNull(_cursorIndexOfAUpinyin)) {
              _tmpAupinyin = null;
            } else {
              _tmpAupinyin = _cursor.getString(_cursorIndexOfAUpinyin);
            }
            _item.setAupinyin(_tmpAupinyin);
            final String _tmpArpinyin;
            if (_cursor.isNull(_cursorIndexOfARpinyin)) {
              _tmpArpinyin = null;
            } else {
              _tmpArpinyin = _cursor.getString(_cursorIndexOfARpinyin);
            }
            _item.setArpinyin(_tmpArpinyin);
            // add_friend, forbidden_words and rece_redpacket are taken from group_chat_info, not
            // from the member row.
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _item.setAddFriend(_tmpAddFriend);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _item.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _item.setReceRedpacket(_tmpReceRedpacket);
            // g_uid is a string kept null when the group-info join found nothing.
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            _item.setGuid(_tmpGuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the eleven-slot query back to the pool once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Searches members across every group the owner has group info for, using the same eight LIKE
   * tests. Each hit carries its group's info, member count and latest message time; results are
   * newest first and capped at recordType rows.
   */
  @Override
  public Single<List<SearchAllGroupChatMemberInfo>> searchMembers(final String uid,
      final String condition, final int recordType) {
    // The INNER JOIN drops members of groups without an info row for the owner. g3 counts rows
    // whose operate_type is not 3 per session. c4 takes MAX(msg_time) per session, and SQLite
    // fills the bare msg_time from the row holding that maximum. Sessions without a qualifying
    // message get NULL msg_time, which sorts last under DESC.
    final String _sql = "SELECT g1.*,g2.*,g3.*,c4.*,a5.* FROM group_chat_members g1 INNER JOIN (SELECT group_name,profile_photo as group_icon,c_uid,group_id,g_pinyin,add_friend,rece_redpacket,forbidden_words,level,expire_time,uid as g_uid FROM group_chat_info WHERE c_uid = ? GROUP BY group_id) g2 ON g1.session_id = g2.group_id LEFT JOIN (SELECT session_id as s_id,count(*) as members_count FROM group_chat_members WHERE operate_type != 3 GROUP BY session_id) g3 ON g1.session_id = g3.s_id LEFT JOIN (SELECT msg_time,session_id as s_id,MAX(msg_time) FROM chat_record_data WHERE uid = ? AND msg_state != 4 AND msg_state != 7 AND msg_state != 107 AND msg_type != 13 GROUP BY session_id) c4 ON g1.session_id = c4.s_id LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,u_pinyin as a_u_pinyin,r_pinyin as a_r_pinyin,friends_uid FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a5 ON g1.uid = a5.friends_uid WHERE operate_type != 3 AND (username LIKE ? OR u_pinyin LIKE ? OR remark LIKE ? OR r_pinyin LIKE ? OR a_username LIKE ? OR a_u_pinyin LIKE ? OR a_remark LIKE ? OR a_r_pinyin LIKE ?) ORDER BY msg_time DESC LIMIT ?";
    // Twelve slots: the owner uid three times (group_chat_info.c_uid, chat_record_data.uid,
    // address_book_data.uid), condition eight times, then recordType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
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
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Slots 4 to 11 carry condition for the same eight columns, in the same order, as in
    // findMemberStatus.
    _argIndex = 4;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 5;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 6;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 7;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 8;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 9;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 10;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 11;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    _argIndex = 12;
    // recordType fills LIMIT ?. With 20, at most 20 rows come back, and SQLite treats a negative
    // limit as no limit.
    _statement.bindLong(_argIndex, recordType);
    // One emission per subscription, and an empty list rather than an error when nothing matches.
    return RxRoom.createSingle(new Callable<List<SearchAllGroupChatMemberInfo>>() {
      @Override
      public List<SearchAllGroupChatMemberInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the fields this result bean holds are resolved. id, the version columns, gender
          // and vip_level of the member row are not read.
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "group_icon");
          // c_uid is read back from the group-info join and so equals the owner uid bound in slot
          // 1.
          final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "c_uid");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "g_pinyin");
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "g_uid");
          // members_count and msg_time come from LEFT JOINs, so a session missing from either join
          // reads as 0 for that field.
          final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "members_count");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_u_pinyin");
          final int _cursorIndexOfARpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_r_pinyin");
          // One entry per matching member row, which can include the same uid once for each group
          // it matches in.
          final List<SearchAllGroupChatMemberInfo> _result = new ArrayList<SearchAllGroupChatMemberInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchAllGroupChatMemberInfo _item;
            _item = new SearchAllGroupChatMemberInfo();
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            // category is copied without a NULL check, since every row here comes from an existing
            // member row.
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            final String _tmpGroupIcon;
            if (_cursor.isNull(_cursorIndexOfGroupIcon)) {
              _tmpGroupIcon = null;
            } else {
              _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
            }
            _item.setGroupIcon(_tmpGroupIcon);
            final String _tmpCuid;
            if (_cursor.isNull(_cursorIndexOfCuid)) {
              _tmpCuid = null;
            } else {
              _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
            }
            _item.setCuid(_tmpCuid);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _item.setGroupId(_tmpGroupId);
            final String _tmpGpinyin;
            if (_cursor.isNull(_cursorIndexOfGpinyin)) {
              _tmpGpinyin = null;
            } else {
              _tmpGpinyin = _cursor.getString(_cursorIndexOfGpinyin);
            }
            _item.setGpinyin(_tmpGpinyin);
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _item.setAddFriend(_tmpAddFriend);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _item.setReceRedpacket(_tmpReceRedpacket);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _item.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
            }
            _item.setExpireTime(_tmpExpireTime);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            _item.setGuid(_tmpGuid);
            final int _tmpMembersCount;
            _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
            _item.setMembersCount(_tmpMembersCount);
            final long _tmpMsgTime;
            // msg_time is read as a long. A session with no qualifying message gives 0, and such
            // rows sit at the end of the list.
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofile_photo(_tmpAprofile_photo);
            final String _tmpAupinyin;
            if (_cursor.isNull(_cursorIndexOfAUpinyin)) {
              _tmpAupinyin = null;
            } else {
              _tmpAupinyin = _cursor.getString(_cursorIndexOfAUpinyin);
            }
            _item.setAupinyin(_tmpAupinyin);
            final String _tmpArpinyin;
            if (_cursor.isNull(_cursorIndexOfARpinyin)) {
              _tmpArpinyin = null;
            } else {
              _tmpArpinyin = _cursor.getString(_cursorIndexOfARpinyin);
            }
            _item.setArpinyin(_tmpArpinyin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the twelve-slot query when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Searches groups rather than members. Each group the owner has info for whose group_name or
   * g_pinyin matches keyword gives one row, filled with one matching member if there is one, the
   * member count and the latest message time.
   */
  @Override
  public Single<List<SearchAllGroupChatMemberInfo>> searchMembersByKeyword(final String uid,
      final String keyword, final String pinyin, final int recordType) {
    // Member tests pair keyword and pinyin: names and remarks use keyword, and pinyin columns use
    // pinyin. The outer filter tests both group_name and g_pinyin against keyword. GROUP BY
    // g1.group_id cuts each group to one row, so when several members match, SQLite picks whose
    // fields appear, and when none match the member fields are NULL.
    final String _sql = "SELECT g1.*,g1.profile_photo as group_icon,g1.uid as g_uid,g2.*,g3.*,c4.* FROM group_chat_info g1 LEFT JOIN (SELECT g1.*,a2.* FROM group_chat_members g1 LEFT JOIN (SELECT remark as a_remark,username as a_username,profile_photo as a_profile_photo,u_pinyin as a_u_pinyin,r_pinyin as a_r_pinyin,friends_uid FROM address_book_data WHERE uid = ? GROUP BY friends_uid) a2 ON g1.uid = a2.friends_uid WHERE operate_type != 3 AND (username LIKE ? OR u_pinyin LIKE ? OR remark LIKE ? OR r_pinyin LIKE ? OR a_username LIKE ? OR a_u_pinyin LIKE ? OR a_remark LIKE ? OR a_r_pinyin LIKE ?)) g2 ON g1.group_id = g2.session_id LEFT JOIN (SELECT session_id,COUNT(*) as members_count FROM group_chat_members WHERE operate_type != 3 GROUP BY session_id) g3 ON g1.group_id = g3.session_id LEFT JOIN (SELECT msg_time,session_id,MAX(msg_time) FROM chat_record_data WHERE uid = ? AND msg_state != 4 AND msg_state != 7 AND msg_state != 107 AND msg_type != 13 GROUP BY session_id) c4 ON g1.group_id = c4.session_id WHERE c_uid = ? AND (group_name LIKE ? OR g_pinyin LIKE ?) GROUP BY g1.group_id ORDER BY msg_time DESC LIMIT ?";
    // Fourteen slots: 1 uid, 2 to 9 keyword and pinyin alternating, 10 uid for chat records, 11
    // uid for c_uid, 12 and 13 keyword for group_name and g_pinyin, and 14 recordType as the
    // limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Slot 2 is keyword for username and slot 3 is pinyin for u_pinyin. The same pairing repeats
    // for remark, the address-book name and the address-book remark, up to slot 9.
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (pinyin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pinyin);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (pinyin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pinyin);
    }
    _argIndex = 6;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 7;
    if (pinyin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pinyin);
    }
    _argIndex = 8;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 9;
    if (pinyin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pinyin);
    }
    // Slot 10 is the chat-record owner in c4, and slot 11 filters c_uid on the outer
    // group_chat_info.
    _argIndex = 10;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 11;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Both outer group tests take keyword, including the g_pinyin test at slot 13.
    _argIndex = 12;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 13;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 14;
    // The limit counts groups, because GROUP BY leaves one row per group.
    _statement.bindLong(_argIndex, recordType);
    return RxRoom.createSingle(new Callable<List<SearchAllGroupChatMemberInfo>>() {
      @Override
      public List<SearchAllGroupChatMemberInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Names such as uid, profile_photo and session_id occur in more than one joined source.
          // A lookup by a given name always yields the same single index, so the _1 and _2
          // variants below resolve to the same columns as the first lookups.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfGpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "g_pinyin");
          final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "c_uid");
          final int _cursorIndexOfAddFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "add_friend");
          final int _cursorIndexOfForbiddenWords = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidden_words");
          final int _cursorIndexOfReceRedpacket = CursorUtil.getColumnIndexOrThrow(_cursor, "rece_redpacket");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          // group_icon and g_uid alias the group row's profile_photo and uid, so the group's photo
          // and uid keep their own fields even though setProfilePhoto and setUid run twice below.
          final int _cursorIndexOfGroupIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "group_icon");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "g_uid");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfProfilePhoto_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfGroupLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "group_leader");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
          final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfARemark = CursorUtil.getColumnIndexOrThrow(_cursor, "a_remark");
          final int _cursorIndexOfAUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "a_username");
          final int _cursorIndexOfAProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "a_profile_photo");
          final int _cursorIndexOfAUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_u_pinyin");
          final int _cursorIndexOfARpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "a_r_pinyin");
          // Three lookups of session_id occur here, and all three name the same column.
          final int _cursorIndexOfSessionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "members_count");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfSessionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final List<SearchAllGroupChatMemberInfo> _result = new ArrayList<SearchAllGroupChatMemberInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchAllGroupChatMemberInfo _item;
            _item = new SearchAllGroupChatMemberInfo();
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _item.setGroupId(_tmpGroupId);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpGpinyin;
            if (_cursor.isNull(_cursorIndexOfGpinyin)) {
              _tmpGpinyin = null;
            } else {
              _tmpGpinyin = _cursor.getString(_cursorIndexOfGpinyin);
            }
            _item.setGpinyin(_tmpGpinyin);
            final String _tmpCuid;
            if (_cursor.isNull(_cursorIndexOfCuid)) {
              _tmpCuid = null;
            } else {
              _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
            }
            _item.setCuid(_tmpCuid);
            final int _tmpAddFriend;
            _tmpAddFriend = _cursor.getInt(_cursorIndexOfAddFriend);
            _item.setAddFriend(_tmpAddFriend);
            final int _tmpForbiddenWords;
            _tmpForbiddenWords = _cursor.getInt(_cursorIndexOfForbiddenWords);
            _item.setForbiddenWords(_tmpForbiddenWords);
            final int _tmpReceRedpacket;
            _tmpReceRedpacket = _cursor.getInt(_cursorIndexOfReceRedpacket);
            _item.setReceRedpacket(_tmpReceRedpacket);
            final String _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
            }
            _item.setExpireTime(_tmpExpireTime);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpGroupIcon;
            if (_cursor.isNull(_cursorIndexOfGroupIcon)) {
              _tmpGroupIcon = null;
            } else {
              _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
            }
            _item.setGroupIcon(_tmpGroupIcon);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            _item.setGuid(_tmpGuid);
            // The group id is also stored through setGroupId above, so the group stays
            // identifiable when no member matched and the member fields are null.
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _item.setSessionId(_tmpSessionId);
            final String _tmpProfilePhoto_1;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto_1)) {
              _tmpProfilePhoto_1 = null;
            } else {
              _tmpProfilePhoto_1 = _cursor.getString(_cursorIndexOfProfilePhoto_1);
            }
            // setProfilePhoto runs for the second time here, and the bean keeps the value read
            // through _cursorIndexOfProfilePhoto_1.
            _item.setProfilePhoto(_tmpProfilePhoto_1);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final String _tmpUid_1;
            if (_cursor.isNull(_cursorIndexOfUid_1)) {
              _tmpUid_1 = null;
            } else {
              _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
            }
            // setUid runs for the second time here as well; the later call decides the stored
            // value.
            _item.setUid(_tmpUid_1);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpGroupLeader;
            if (_cursor.isNull(_cursorIndexOfGroupLeader)) {
              _tmpGroupLeader = null;
            } else {
              _tmpGroupLeader = _cursor.getString(_cursorIndexOfGroupLeader);
            }
            _item.setGroupLeader(_tmpGroupLeader);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpUpinyin;
            if (_cursor.isNull(_cursorIndexOfUpinyin)) {
              _tmpUpinyin = null;
            } else {
              _tmpUpinyin = _cursor.getString(_cursorIndexOfUpinyin);
            }
            _item.setUpinyin(_tmpUpinyin);
            final String _tmpRpinyin;
            if (_cursor.isNull(_cursorIndexOfRpinyin)) {
              _tmpRpinyin = null;
            } else {
              _tmpRpinyin = _cursor.getString(_cursorIndexOfRpinyin);
            }
            _item.setRpinyin(_tmpRpinyin);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpAremark;
            if (_cursor.isNull(_cursorIndexOfARemark)) {
              _tmpAremark = null;
            } else {
              _tmpAremark = _cursor.getString(_cursorIndexOfARemark);
            }
            _item.setAremark(_tmpAremark);
            final String _tmpAusername;
            if (_cursor.isNull(_cursorIndexOfAUsername)) {
              _tmpAusername = null;
            } else {
              _tmpAusername = _cursor.getString(_cursorIndexOfAUsername);
            }
            _item.setAusername(_tmpAusername);
            final String _tmpAprofile_photo;
            if (_cursor.isNull(_cursorIndexOfAProfilePhoto)) {
              _tmpAprofile_photo = null;
            } else {
              _tmpAprofile_photo = _cursor.getString(_cursorIndexOfAProfilePhoto);
            }
            _item.setAprofile_photo(_tmpAprofile_photo);
            final String _tmpAupinyin;
            if (_cursor.isNull(_cursorIndexOfAUpinyin)) {
              _tmpAupinyin = null;
            } else {
              _tmpAupinyin = _cursor.getString(_cursorIndexOfAUpinyin);
            }
            _item.setAupinyin(_tmpAupinyin);
            final String _tmpArpinyin;
            if (_cursor.isNull(_cursorIndexOfARpinyin)) {
              _tmpArpinyin = null;
            } else {
              _tmpArpinyin = _cursor.getString(_cursorIndexOfARpinyin);
            }
            _item.setArpinyin(_tmpArpinyin);
            final String _tmpSessionId_1;
            if (_cursor.isNull(_cursorIndexOfSessionId_1)) {
              _tmpSessionId_1 = null;
            } else {
              _tmpSessionId_1 = _cursor.getString(_cursorIndexOfSessionId_1);
            }
            _item.setSessionId(_tmpSessionId_1);
            final int _tmpMembersCount;
            _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
            _item.setMembersCount(_tmpMembersCount);
            final long _tmpMsgTime;
            _tmpMsgTime = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpSessionId_2;
            if (_cursor.isNull(_cursorIndexOfSessionId_2)) {
              _tmpSessionId_2 = null;
            } else {
              _tmpSessionId_2 = _cursor.getString(_cursorIndexOfSessionId_2);
            }
            // setSessionId is called three times, and this last call decides what the bean holds.
            _item.setSessionId(_tmpSessionId_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the fourteen-slot query to the pool once the callable is collected.
        _statement.release();
      }
    });
  }
}
