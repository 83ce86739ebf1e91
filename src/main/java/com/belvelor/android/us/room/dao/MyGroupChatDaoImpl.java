package com.belvelor.android.us.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.b0;
import androidx.room.c0;
import androidx.room.q0;
import androidx.room.r0;
import androidx.room.u0;
import androidx.room.x0.b_2;
import androidx.room.x0.c_2;

import c.b.a.f_2;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;

import io.reactivex.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of MyGroupChatDao over the table my_group_chat. Arguments are bound by 1-based
 * position, so each binding call must match the order of ? in its SQL string.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyGroupChatDaoImpl implements MyGroupChatDao {
  private final RoomDatabase __db;

  private final c0<MyGroupChatEntity> __insertionAdapterOfMyGroupChatEntity;

  private final b0<MyGroupChatEntity> __updateAdapterOfMyGroupChatEntity;

  private final u0 __preparedStmtOfDeleteByUidAndGroupId;

  public MyGroupChatDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyGroupChatEntity = new c0<MyGroupChatEntity>(__db) {
      @Override
      public String d() {
        // INSERT OR IGNORE skips a row that breaks a uniqueness rule instead of failing. nullif(?,
        // 0) sends an id of 0 as NULL, so a new entity with id 0 does not store the literal key 0.
        return "INSERT OR IGNORE INTO `my_group_chat` (`id`,`group_id`,`group_name`,`profile_photo`,`uid`,`member_total`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement,
          final MyGroupChatEntity entity) {
        // Positions 1 to 6 follow the column list in the INSERT text. Reordering columns there
        // means reordering these calls. Each String is null-checked first, so a null field never
        // reaches the value call.
        statement.e(1, entity.getId());
        if (entity.getGroupId() == null) {
          statement.k(2);
        } else {
          statement.a(2, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.k(3);
        } else {
          statement.a(3, entity.getGroupName());
        }
        if (entity.getProfilePhoto() == null) {
          statement.k(4);
        } else {
          statement.a(4, entity.getProfilePhoto());
        }
        if (entity.getUid() == null) {
          statement.k(5);
        } else {
          statement.a(5, entity.getUid());
        }
        statement.e(6, entity.getMemberTotal());
      }
    };
    this.__updateAdapterOfMyGroupChatEntity = new b0<MyGroupChatEntity>(__db) {
      @Override
      public String d() {
        // Rows are matched by id only. An entity whose id matches no row changes nothing. OR ABORT
        // stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `my_group_chat` SET `id` = ?,`group_id` = ?,`group_name` = ?,`profile_photo` = ?,`uid` = ?,`member_total` = ? WHERE `id` = ?";
      }

      @Override
      public void g(final f_2 statement,
          final MyGroupChatEntity entity) {
        statement.e(1, entity.getId());
        if (entity.getGroupId() == null) {
          statement.k(2);
        } else {
          statement.a(2, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.k(3);
        } else {
          statement.a(3, entity.getGroupName());
        }
        if (entity.getProfilePhoto() == null) {
          statement.k(4);
        } else {
          statement.a(4, entity.getProfilePhoto());
        }
        if (entity.getUid() == null) {
          statement.k(5);
        } else {
          statement.a(5, entity.getUid());
        }
        statement.e(6, entity.getMemberTotal());
        // The WHERE id uses the same getId as position 1, so an update never changes a row's key.
        statement.e(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByUidAndGroupId = new u0(__db) {
      @Override
      public String d() {
        // Deletes only rows matching both uid and group_id. In SQL, a comparison with NULL is
        // never true, so a NULL argument matches no row.
        final String _query = "DELETE FROM my_group_chat WHERE uid = ? AND group_id = ?";
        return _query;
      }
    };
  }

  @Override
  public s<Long> insert(final MyGroupChatEntity entity) {
    return s.i(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Keep A() right after the write and g() in finally. A() is skipped when the write throws,
        // while g() runs either way.
        __db.c();
        try {
          final long _result = __insertionAdapterOfMyGroupChatEntity.h(entity);
          __db.A();
          return _result;
        } finally {
          __db.g();
        }
      }
    });
  }

  @Override
  public s<Integer> update(final MyGroupChatEntity entity) {
    return s.i(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.c();
        try {
          final int _total = __updateAdapterOfMyGroupChatEntity.h(entity);
          __db.A();
          return _total;
        } finally {
          __db.g();
        }
      }
    });
  }

  @Override
  public io.reactivex.a_2 deleteByUidAndGroupId(final String uid, final String groupId) {
    return io.reactivex.a_2.f(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // _stmt is handed back in the finally below whether or not the delete throws, so it must
        // not be kept past this call.
        final f_2 _stmt = __preparedStmtOfDeleteByUidAndGroupId.a();
        int _argIndex = 1;
        if (uid == null) {
          _stmt.k(_argIndex);
        } else {
          _stmt.a(_argIndex, uid);
        }
        _argIndex = 2;
        if (groupId == null) {
          _stmt.k(_argIndex);
        } else {
          _stmt.a(_argIndex, groupId);
        }
        __db.c();
        try {
          _stmt.s();
          __db.A();
          // Callable<Void> must return a value, and null is the only Void value.
          return null;
        } finally {
          __db.g();
          __preparedStmtOfDeleteByUidAndGroupId.f(_stmt);
        }
      }
    });
  }

  @Override
  public s<List<MyGroupChatEntity>> findAllByUid(final String uid) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ?";
    // The 1 here equals the number of ? in _sql, and the findByUidAndGroupId query uses 2.
    // Arguments are bound now, when the method is called, before any query runs.
    final q0 _statement = q0.T(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.k(_argIndex);
    } else {
      _statement.a(_argIndex, uid);
    }
    return r0.c(new Callable<List<MyGroupChatEntity>>() {
      @Override
      public List<MyGroupChatEntity> call() throws Exception {
        // Each column index comes from its column name, so reading does not depend on the column
        // order SELECT * returns.
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfGroupId = b_2.e(_cursor, "group_id");
          final int _cursorIndexOfGroupName = b_2.e(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = b_2.e(_cursor, "profile_photo");
          final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = b_2.e(_cursor, "member_total");
          // Sized to the row count. No matching rows yields an empty list, not null and not an
          // error.
          final List<MyGroupChatEntity> _result = new ArrayList<MyGroupChatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MyGroupChatEntity _item;
            _item = new MyGroupChatEntity();
            // id and member_total are read without an isNull check, unlike the String columns.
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
          // Closed in finally, so the cursor is released even when a read throws.
          _cursor.close();
        }
      }

      // This runs only when the garbage collector finalizes the Callable, never at the end of
      // call(). _statement therefore stays bound for repeated calls.
      @Override
      protected void finalize() {
        _statement.r0();
      }
    });
  }

  @Override
  public s<MyGroupChatEntity> findByUidAndGroupId(final String uid, final String groupId) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ? AND group_id = ?";
    final q0 _statement = q0.T(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.k(_argIndex);
    } else {
      _statement.a(_argIndex, uid);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.k(_argIndex);
    } else {
      _statement.a(_argIndex, groupId);
    }
    return r0.c(new Callable<MyGroupChatEntity>() {
      @Override
      public MyGroupChatEntity call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfGroupId = b_2.e(_cursor, "group_id");
          final int _cursorIndexOfGroupName = b_2.e(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = b_2.e(_cursor, "profile_photo");
          final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = b_2.e(_cursor, "member_total");
          final MyGroupChatEntity _result;
          // Only the first row is read. If several rows share uid and group_id, the rest are
          // ignored.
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
          // A missing group ends in EmptyResultSetException rather than a null value, so callers
          // must handle that error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.g());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.r0();
      }
    });
  }

  @Override
  public io.reactivex.f_2<List<MyGroupChatEntity>> observeAllByUid(final String uid) {
    final String _sql = "SELECT * FROM my_group_chat WHERE uid = ?";
    final q0 _statement = q0.T(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.k(_argIndex);
    } else {
      _statement.a(_argIndex, uid);
    }
    // Names my_group_chat, the only table this SQL reads. Keep the array in step with the FROM
    // clause.
    return r0.a(__db, false, new String[] {"my_group_chat"}, new Callable<List<MyGroupChatEntity>>() {
      @Override
      public List<MyGroupChatEntity> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfGroupId = b_2.e(_cursor, "group_id");
          final int _cursorIndexOfGroupName = b_2.e(_cursor, "group_name");
          final int _cursorIndexOfProfilePhoto = b_2.e(_cursor, "profile_photo");
          final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
          final int _cursorIndexOfMemberTotal = b_2.e(_cursor, "member_total");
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
        _statement.r0();
      }
    });
  }

  // Empty because every column here is read directly as a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
