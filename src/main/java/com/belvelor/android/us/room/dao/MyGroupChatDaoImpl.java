/*
 * Implements MyGroupChatDao with Room over the my_group_chat table, mapping MyGroupChatEntity
 * fields to the six columns id, group_id, group_name, profile_photo, uid and member_total. The
 * constructor builds the insert, update and delete statement objects once. Each write wraps its
 * statement in a database transaction inside a Single or Completable, so nothing touches the
 * database until subscription. Reads bind their arguments when the method is called, then run the
 * query on each subscription and map each cursor row into a new entity. observeAllByUid also
 * re-runs its query whenever Room reports a change to the table.
 */
package com.belvelor.android.us.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyGroupChatDaoImpl implements MyGroupChatDao {
  // The database that every statement and query in this class runs against. It is also the target
  // of the transactions opened by the write methods.
  private final RoomDatabase __db;

  // Holds the INSERT SQL and its binding for insert(); it is created once and reused on every
  // call.
  private final EntityInsertionAdapter<MyGroupChatEntity> __insertionAdapterOfMyGroupChatEntity;

  // Holds the id-keyed UPDATE SQL and its binding used by update().
  private final EntityDeletionOrUpdateAdapter<MyGroupChatEntity> __updateAdapterOfMyGroupChatEntity;

  // A pooled DELETE statement. Each acquire() must be matched by a release(), as
  // deleteByUidAndGroupId does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndGroupId;

  // Nothing is executed here. The three objects only hold the SQL and binding logic that later
  // calls use.
  public MyGroupChatDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyGroupChatEntity = new EntityInsertionAdapter<MyGroupChatEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a constraint get skipped instead of raising an error.
        // nullif(?, 0) stores an entity whose id is 0 with a NULL id instead of 0.
        return "INSERT OR IGNORE INTO `my_group_chat` (`id`,`group_id`,`group_name`,`profile_photo`,`uid`,`member_total`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MyGroupChatEntity entity) {
        // Parameter positions follow the column list above: 1 is id, 2 is group_id, up to 6 for
        // member_total. A column added to the SQL needs a bind at the matching index.
        statement.bindLong(1, entity.getId());
        // A null string is bound as SQL NULL. The same pattern repeats for each text column.
        if (entity.getGroupId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupName());
        }
        if (entity.getProfilePhoto() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getProfilePhoto());
        }
        if (entity.getUid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUid());
        }
        statement.bindLong(6, entity.getMemberTotal());
      }
    };
    this.__updateAdapterOfMyGroupChatEntity = new EntityDeletionOrUpdateAdapter<MyGroupChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Overwrites every column of the row whose id matches. OR ABORT makes a constraint
        // violation throw, and the transaction in update() is then ended without being marked
        // successful.
        return "UPDATE OR ABORT `my_group_chat` SET `id` = ?,`group_id` = ?,`group_name` = ?,`profile_photo` = ?,`uid` = ?,`member_total` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MyGroupChatEntity entity) {
        // Positions 1 to 6 set the columns in SQL order, and position 7 feeds the WHERE clause.
        statement.bindLong(1, entity.getId());
        if (entity.getGroupId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupName());
        }
        if (entity.getProfilePhoto() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getProfilePhoto());
        }
        if (entity.getUid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUid());
        }
        statement.bindLong(6, entity.getMemberTotal());
        // Uses the same id as position 1, so the row keeps its key. An entity with id 5 rewrites
        // row 5 in place, and one whose id matches no row changes nothing.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByUidAndGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both arguments must match, so a row is deleted only for that uid and group_id pair.
        final String _query = "DELETE FROM my_group_chat WHERE uid = ? AND group_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final MyGroupChatEntity entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Keep setTransactionSuccessful() right after the write and endTransaction() in finally.
        // setTransactionSuccessful() is skipped when the write throws, while endTransaction() runs either way.
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfMyGroupChatEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final MyGroupChatEntity entity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __updateAdapterOfMyGroupChatEntity.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable deleteByUidAndGroupId(final String uid, final String groupId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUidAndGroupId.acquire();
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
        __db.beginTransaction();
        try {
          // The affected-row count is discarded, so the Completable reports only success or an
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Runs after endTransaction inside finally, so the shared statement is handed back for
          // the next call even when the delete throws.
          __preparedStmtOfDeleteByUidAndGroupId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<MyGroupChatEntity>> findAllByUid(final String uid) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<List<MyGroupChatEntity>>() {
      @Override
      public List<MyGroupChatEntity> call() throws Exception {
        // No cancellation signal is passed, so a query that has started runs to the end. The
        // cursor is closed in finally even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up each column index by name once, before the loop. A missing column throws, so
          // the SELECT * must return all six columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "member_total");
          // Sized from the row count. When no rows match, the method returns an empty list, not an
          // error.
          final List<MyGroupChatEntity> _result = new ArrayList<MyGroupChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MyGroupChatEntity _item;
            _item = new MyGroupChatEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpGroupId;
            // A NULL text column is set on the entity as null instead of being read from the
            // cursor.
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
            _item.setMemberTotal(_cursor.getInt(_cursorIndexOfMemberTotal));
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

  @Override
  public Single<MyGroupChatEntity> findByUidAndGroupId(final String uid, final String groupId) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ? AND group_id = ?";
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
    return RxRoom.createSingle(new Callable<MyGroupChatEntity>() {
      @Override
      public MyGroupChatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "member_total");
          final MyGroupChatEntity _result;
          // Only the first row is mapped. If several rows share the uid and group_id, the others
          // are ignored.
          if (_cursor.moveToFirst()) {
            _result = new MyGroupChatEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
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
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _result.setProfilePhoto(_tmpProfilePhoto);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            _result.setMemberTotal(_cursor.getInt(_cursorIndexOfMemberTotal));
          } else {
            _result = null;
          }
          if (_result == null) {
            // Thrown inside the Callable, so subscribers receive it as an error signal instead of
            // a throw at the call site.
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

  @Override
  public io.reactivex.Flowable<List<MyGroupChatEntity>> observeAllByUid(final String uid) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The table array decides which writes trigger a re-query, so a query that reads another table
    // would need that table listed too.
    return RxRoom.createFlowable(__db, false, new String[] {"my_group_chat"}, new Callable<List<MyGroupChatEntity>>() {
      @Override
      public List<MyGroupChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "member_total");
          final List<MyGroupChatEntity> _result = new ArrayList<MyGroupChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MyGroupChatEntity _item;
            _item = new MyGroupChatEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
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
            _item.setMemberTotal(_cursor.getInt(_cursorIndexOfMemberTotal));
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

  // No type converters are needed, because every mapped field is an int, long or String that the
  // cursor and statement handle directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
