/*
 * Stores and reads address-book rows in the SQLite table address_book_data through Room, and
 * returns each DAO operation as an RxJava Single, Flowable or Completable. No database work starts
 * until something subscribes. Writes use one insertion adapter, one update adapter and three
 * shared statements. The constructor creates all of them, each call acquires one, and each write
 * runs inside a database transaction. Reads bind their arguments into a pooled RoomSQLiteQuery
 * when the method is called, then copy each cursor row column by column into a new
 * AddressBookEntity when the query runs. Flowable readers re-run after any change to the table,
 * while single-row and single-value readers fail with EmptyResultSetException when nothing is
 * found.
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

import com.belvelor.android.us.room.entity.AddressBookEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AddressBookDao on top of one RoomDatabase. Every field is final and set once in the
 * constructor, and no query results are kept between calls. Each read acquires its own
 * RoomSQLiteQuery, and each write acquires the shared statement it needs for the length of that
 * call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressBookDaoImpl implements AddressBookDao {
    // Supplies connections and transactions for every method here. The adapters and shared
    // statements below are built against this same instance, so a transaction begun here covers
    // the statements they run.
    private final RoomDatabase database;

    // Builds and binds the INSERT OR REPLACE statement. Both insert and insertAll use it, so a
    // single row and a batch are written with the same column order and the same conflict rule.
    private final EntityInsertionAdapter<AddressBookEntity> insertionAdapter;

    // Runs the full-row UPDATE matched on id. Only update uses it, and its handle call returns how
    // many rows changed.
    private final EntityDeletionOrUpdateAdapter<AddressBookEntity> updateAdapter;

    // Reusable statement that deletes rows matching both uid and friends_uid. Only
    // deleteByFriendsUid uses it, and it must be released after each run so the next caller can
    // acquire it.
    private final SharedSQLiteStatement deleteAdapter;

    // Reusable statement that sets subscribe on rows matching uid and friends_uid. Only
    // updateSubscribe uses it, acquiring and releasing it around each run.
    private final SharedSQLiteStatement updateSubscribeStatement;

    // Reusable statement that deletes every row belonging to one uid. Only deleteByUid uses it,
    // and the number of deleted rows is passed back to the caller.
    private final SharedSQLiteStatement deleteByUidStatement;

    // Creates the adapters and statements without compiling any SQL. Each supplies its query text
    // through createQuery, which the library calls when the statement is first acquired. Until
    // then, constructing this DAO costs nothing beyond the objects themselves.
    public AddressBookDaoImpl(RoomDatabase database) {
        this.database = database;
        // Anonymous adapter whose createQuery and bind together define how one AddressBookEntity
        // becomes one row.
        this.insertionAdapter = new EntityInsertionAdapter<AddressBookEntity>(database) {
            @Override
            public String createQuery() {
                // The column list fixes the bind positions used in bind(): position 1 is id and
                // position 23 is subscribe. nullif(?, 0) stores an entity whose id is 0 with a
                // NULL id, which lets SQLite pick the key when id is an integer primary key. Any
                // other id targets that row. With OR REPLACE, a row that clashes on the key or on
                // a unique column is deleted and this row takes its place, so the insert does not
                // fail on the clash.
                return "INSERT OR REPLACE INTO `address_book_data` (`id`,`uid`,`appcode`,`appen_source`,`friends_uid`,`op_type`,`profile_photo`,`region`,`relation_types`,`remark`,`username`,`version`,`u_pinyin`,`r_pinyin`,`first_letter`,`gender`,`hasMuteFriends`,`hasTopFriends`,`sort_index`,`msg_clear`,`screenshot`,`vip_level`,`subscribe`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies the entity into the 23 placeholders in the column order of the INSERT. A null
            // String field is bound as SQL NULL, because the platform's bindString rejects null.
            // Int fields are bound with bindLong.
            @Override
            public void bind(SupportSQLiteStatement stmt, AddressBookEntity value) {
                // The id is bound as it is. Turning 0 into NULL happens in the SQL through nullif,
                // not here.
                stmt.bindLong(1,value.getId());
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2,value.getUid());
                }
                if (value.getAppcode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3,value.getAppcode());
                }
                // Column appen_source takes the value of getAppendSource(). The reading code pairs
                // them the same way, so any rename must change both sides together.
                stmt.bindLong(4,value.getAppendSource());
                if (value.getFriendsUid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5,value.getFriendsUid());
                }
                // op_type, relation_types, version and gender are plain ints and cannot be null,
                // so they have no null branch.
                stmt.bindLong(6,value.getOpType());
                if (value.getProfilePhoto() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7,value.getProfilePhoto());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,value.getRegion());
                }
                stmt.bindLong(9,value.getRelationTypes());
                if (value.getRemark() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,value.getRemark());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.getUsername());
                }
                stmt.bindLong(12,value.getVersion());
                if (value.getUpinyin() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.getUpinyin());
                }
                if (value.getRpinyin() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14,value.getRpinyin());
                }
                if (value.getFirstLetter() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15,value.getFirstLetter());
                }
                stmt.bindLong(16,value.getGender());
                // SQLite has no boolean type, so hasMuteFriends is stored as 1 or 0. The readers
                // turn any non-zero value back into true.
                final int _tmp;
                _tmp = value.isHasMuteFriends() ? 1 : 0;
                stmt.bindLong(17,_tmp);
                // hasTopFriends uses the same 1/0 encoding as hasMuteFriends, at position 18.
                final int _tmp_1;
                _tmp_1 = value.isHasTopFriends() ? 1 : 0;
                stmt.bindLong(18,_tmp_1);
                // sort_index is bound as text, so every ORDER BY sort_index in this DAO compares
                // strings. For example "10" sorts before "9", and NULL sorts before all text
                // values.
                if (value.getSortIndex() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19,value.getSortIndex());
                }
                // The last four int columns fill positions 20 to 23. Position 23 must stay last to
                // match the INSERT column list.
                stmt.bindLong(20,value.getMsgClear());
                stmt.bindLong(21,value.getScreenshot());
                stmt.bindLong(22,value.getVipLevel());
                stmt.bindLong(23,value.getSubscribe());
            }
        };
        // Anonymous adapter for full-row updates. Its bind must fill 24 placeholders, one more
        // than the insert.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AddressBookEntity>(database) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint violation aborts this statement and throws.
                // The transaction in update is then never marked successful and is rolled back.
                // The trailing WHERE id = ? finds the row, and the SET clause rewrites id with
                // that same value.
                return "UPDATE OR ABORT `address_book_data` SET `id` = ?,`uid` = ?,`appcode` = ?,`appen_source` = ?,`friends_uid` = ?,`op_type` = ?,`profile_photo` = ?,`region` = ?,`relation_types` = ?,`remark` = ?,`username` = ?,`version` = ?,`u_pinyin` = ?,`r_pinyin` = ?,`first_letter` = ?,`gender` = ?,`hasMuteFriends` = ?,`hasTopFriends` = ?,`sort_index` = ?,`msg_clear` = ?,`screenshot` = ?,`vip_level` = ?,`subscribe` = ? WHERE `id` = ?";
            }

            // Binds the same 23 values in the same order as the insertion adapter, then binds the
            // id once more for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, AddressBookEntity value) {
                // Position 1 sets the id column. Here it is bound without nullif, so an id of 0
                // would be written as 0.
                stmt.bindLong(1,value.getId());
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2,value.getUid());
                }
                if (value.getAppcode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3,value.getAppcode());
                }
                stmt.bindLong(4,value.getAppendSource());
                if (value.getFriendsUid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5,value.getFriendsUid());
                }
                stmt.bindLong(6,value.getOpType());
                if (value.getProfilePhoto() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7,value.getProfilePhoto());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,value.getRegion());
                }
                stmt.bindLong(9,value.getRelationTypes());
                if (value.getRemark() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,value.getRemark());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.getUsername());
                }
                stmt.bindLong(12,value.getVersion());
                if (value.getUpinyin() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.getUpinyin());
                }
                if (value.getRpinyin() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14,value.getRpinyin());
                }
                if (value.getFirstLetter() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15,value.getFirstLetter());
                }
                stmt.bindLong(16,value.getGender());
                // Same 1/0 encoding for the two flags as on insert, so a row that is updated reads
                // back the same as one that was inserted.
                final int _tmp;
                _tmp = value.isHasMuteFriends() ? 1 : 0;
                stmt.bindLong(17,_tmp);
                final int _tmp_1;
                _tmp_1 = value.isHasTopFriends() ? 1 : 0;
                stmt.bindLong(18,_tmp_1);
                if (value.getSortIndex() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19,value.getSortIndex());
                }
                stmt.bindLong(20,value.getMsgClear());
                stmt.bindLong(21,value.getScreenshot());
                stmt.bindLong(22,value.getVipLevel());
                stmt.bindLong(23,value.getSubscribe());
                // Position 24 fills WHERE id = ?. An entity with id 7 updates only the row whose
                // id is 7. An entity with id 0 matches nothing in practice, because insert never
                // stores an id of 0 as given.
                stmt.bindLong(24,value.getId());
            }
        };
        // SQL for deleteByFriendsUid. Both placeholders are bound on each run before the statement
        // executes.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must hold. If either argument is bound as NULL, the comparison
                // is never true and nothing is deleted.
                final String _query = "DELETE FROM address_book_data WHERE uid = ? AND friends_uid = ?";
                return _query;
            }
        };
        // SQL for updateSubscribe. The placeholders run SET value first, then uid, then
        // friends_uid, and the binding code follows that order.
        this.updateSubscribeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only the subscribe column changes. Every other column of the matching rows keeps
                // its stored value.
                final String _query = "UPDATE address_book_data SET subscribe = ? WHERE uid = ? AND friends_uid = ?";
                return _query;
            }
        };
        // SQL for deleteByUid, which clears every row of one owner in a single statement.
        this.deleteByUidStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No other condition applies, so rows of every relation type and every friends_uid
                // under this uid are removed.
                final String _query = "DELETE FROM address_book_data WHERE uid = ?";
                return _query;
            }
        };
    }

    // Nothing runs until subscription, and each new subscription inserts the whole list again. All
    // rows go in as one transaction. If any insert throws, the transaction ends without being
    // marked successful and every row from this call is rolled back. The emitted list holds one
    // row id per entity, in list order.
    @Override
    public Single<List<Long>> insertAll(final List<AddressBookEntity> list) {
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // The transaction starts before the first row so that the batch commits or fails
                // as one unit.
                database.beginTransaction();
                try {
                    // Inserts each entity with the shared INSERT OR REPLACE statement and collects
                    // the row id SQLite reports for each one.
                    final List<Long> _result = insertionAdapter.insertAndReturnIdsList(list);
                    // Reached only after every insert has returned, so a partial batch is never
                    // committed.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Always ends the transaction. It commits only if setTransactionSuccessful
                    // ran; otherwise the work is rolled back and the exception reaches the Single
                    // as an error.
                    database.endTransaction();
                }
            }
        });
    }

    // Emits the owner's rows, leaving out relation_types 3 and ordered by sort_index, then emits
    // again whenever address_book_data changes. uid is bound once, when the method is called, and
    // every re-run reuses that binding.
    @Override
    public Flowable<List<AddressBookEntity>> observeAllByUid(final String uid) {
        // relation_types != 3 also drops rows whose relation_types is NULL, because a comparison
        // with NULL is never true. The sort is a text comparison, so "2" sorts after "10".
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND relation_types != 3 ORDER BY sort_index";
        // Takes a query object with one argument slot from Room's pool. The finalize below returns
        // it, because the Flowable runs it again on every table change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uid is bound as NULL instead of failing. Since uid = NULL is never true, the
        // stream emits an empty list.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The false argument means the query is not wrapped in a transaction. The table name array
        // is the set whose changes trigger another run of the callable and another emission.
        return RxRoom.createFlowable(database, false, new String[] {"address_book_data"}, new Callable<List<AddressBookEntity>>() {
            @Override
            public List<AddressBookEntity> call() throws Exception {
                // Runs the bound query each time the callable is invoked, that is, once at
                // subscription and again after each observed change.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Every column index is looked up by name once, before the loop, so the column
                    // order of SELECT * does not matter. A missing column throws
                    // IllegalArgumentException instead of reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // The list is sized to the row count, so an empty table gives an empty list,
                    // not an error.
                    final List<AddressBookEntity> _result = new ArrayList<AddressBookEntity>(_cursor.getCount());
                    // Each row becomes a new AddressBookEntity. The loop ends when moveToNext
                    // returns false after the last row.
                    while (_cursor.moveToNext()) {
                        final AddressBookEntity _item;
                        _item = new AddressBookEntity();
                        final int _tmpId;
                        // The id column is read with getInt, even though it was written with
                        // bindLong.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpUid;
                        // Text columns check isNull first, so SQL NULL becomes a Java null rather
                        // than whatever getString would return for it.
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        _item.setUid(_tmpUid);
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _item.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        // appen_source goes back into setAppendSource, mirroring the pairing on
                        // insert.
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _item.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _item.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _item.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _item.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _item.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _item.setRelationTypes(_tmpRelationTypes);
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
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _item.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        // Any non-zero stored value counts as true. For example, 1 gives true and
                        // 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        _tmpHasMuteFriends = _tmp != 0;
                        _item.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _item.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        // sort_index comes back as text and may be null, matching how it was
                        // bound.
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _item.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _item.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _item.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _item.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _item.setSubscribe(_tmpSubscribe);
                        _result.add(_item);
                    }
                    // Emitted as the next Flowable item. Each change to the table produces a new
                    // list rather than changing this one.
                    return _result;
                } finally {
                    // The cursor is closed even if mapping a row throws, so repeated re-runs do
                    // not leak cursors.
                    _cursor.close();
                }
            }

            // Returns the pooled query only when this callable is garbage-collected. The Flowable
            // must be able to re-run the same bound query until then, and releasing it earlier
            // would let another caller rebind it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Looks up one row by owner uid and friends_uid; the second parameter, mobile, is bound to
    // friends_uid. The Single fails with EmptyResultSetException when no row matches. With several
    // matches it takes the first cursor row, and which row that is is not defined without an ORDER
    // BY.
    @Override
    public Single<AddressBookEntity> findByUidAndNumber(final String uid, final String mobile) {
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND friends_uid = ?";
        // Two argument slots: uid at 1 and the friends_uid value at 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The second value binds to friends_uid. If it is null, nothing can match and the Single
        // fails instead of emitting.
        _argIndex = 2;
        if (mobile == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mobile);
        }
        // createSingle runs the callable once per subscription. An exception inside it, including
        // the empty-result case, reaches the subscriber as an error.
        return RxRoom.createSingle(new Callable<AddressBookEntity>() {
            @Override
            public AddressBookEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Same name-based index lookup as the list readers, done once even though at
                    // most one row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    final AddressBookEntity _result;
                    // moveToFirst returns false on an empty cursor, which leaves _result as null
                    // for the check below.
                    if (_cursor.moveToFirst()) {
                        _result = new AddressBookEntity();
                        final int _tmpId;
                        // Only the first row is mapped. Any further matching rows are ignored.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpUid;
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        _result.setUid(_tmpUid);
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _result.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _result.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _result.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _result.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _result.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _result.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _result.setRelationTypes(_tmpRelationTypes);
                        final String _tmpRemark;
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpRemark = null;
                        } else {
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        _result.setRemark(_tmpRemark);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfUsername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        }
                        _result.setUsername(_tmpUsername);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _result.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _result.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _result.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        // Non-zero means true, the same decoding as the list readers.
                        _tmpHasMuteFriends = _tmp != 0;
                        _result.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _result.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _result.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _result.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _result.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _result.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _result.setSubscribe(_tmpSubscribe);
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so a missing row becomes an
                    // EmptyResultSetException. The message includes the SQL text but not the bound
                    // values.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closes the cursor whether mapping finished or the empty-result exception was
                    // thrown.
                    _cursor.close();
                }
            }

            // Releases the pooled query once the Single's callable is collected. Until then, the
            // query keeps its two bound arguments.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the highest version stored for the uid. MAX over zero rows still returns one row
    // holding NULL, so the empty case is caught by the isNull check, not by moveToFirst. For
    // example, versions 3, 8 and 5 give 8, and no rows gives EmptyResultSetException.
    @Override
    public Single<Integer> getMaxVersion(final String uid) {
        // Aggregates over every row of the uid, including rows whose relation_types is 3.
        final String _sql = "SELECT MAX(version) FROM address_book_data WHERE uid = ?";
        // One argument slot, for uid. The result has exactly one column, read by index 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // With an aggregate, this branch is taken even when the uid has no rows.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A NULL aggregate, as for an empty uid, is kept as a Java null so that it
                        // can be turned into an error below.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // MAX is read as an int. For version values 3, 8 and 5 the emitted
                            // value is 8.
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // Null here means either no rows at all or a NULL result. Both fail the Single
                    // rather than emitting a default such as 0.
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

    // Searches one owner's rows whose username, u_pinyin, remark or r_pinyin matches keyword,
    // leaving out relation_types 3. keyword is used as a LIKE pattern unchanged, so the caller
    // must supply the wildcards: "%an%" matches "Zhang", but "an" matches only the exact text.
    // SQLite's LIKE ignores case for ASCII letters. A null keyword matches no row.
    @Override
    public Single<List<AddressBookEntity>> searchByKeyword(final String uid, final String keyword,
            final int maxResult) {
        // GROUP BY friends_uid collapses rows sharing a friends_uid into one result, so each
        // contact appears once, with the other columns taken from one row of its group. LIMIT
        // counts groups after sorting. A maxResult of 0 gives an empty list, and SQLite treats a
        // negative limit as no limit.
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND relation_types != 3 AND (username LIKE ? OR u_pinyin LIKE ? OR remark LIKE ? OR r_pinyin LIKE ?) GROUP BY friends_uid ORDER BY sort_index LIMIT ?";
        // Six slots: uid, the keyword four times, and the limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The keyword fills slots 2 to 5, one for each of the four LIKE columns, in the order
        // username, u_pinyin, remark, r_pinyin.
        _argIndex = 2;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 3;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 4;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 5;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 6;
        // The limit is bound as an integer at slot 6, the last placeholder in the SQL.
        _statement.bindLong(_argIndex, maxResult);
        // A one-shot Single; it does not re-run when the table changes. An empty match gives an
        // empty list, not an EmptyResultSetException.
        return RxRoom.createSingle(new Callable<List<AddressBookEntity>>() {
            @Override
            public List<AddressBookEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The column lookup is by name, so the GROUP BY does not change which index
                    // each field reads.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // The list is sized to the grouped row count, which is already capped by
                    // LIMIT.
                    final List<AddressBookEntity> _result = new ArrayList<AddressBookEntity>(_cursor.getCount());
                    // Rows arrive in sort_index order, since ORDER BY is applied after grouping.
                    while (_cursor.moveToNext()) {
                        final AddressBookEntity _item;
                        _item = new AddressBookEntity();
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
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _item.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _item.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _item.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _item.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _item.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _item.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _item.setRelationTypes(_tmpRelationTypes);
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
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _item.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        // The same 1/0 decoding as elsewhere. The value comes from whichever row
                        // SQLite used for this friends_uid group.
                        _tmpHasMuteFriends = _tmp != 0;
                        _item.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _item.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _item.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _item.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _item.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _item.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _item.setSubscribe(_tmpSubscribe);
                        _result.add(_item);
                    }
                    // The list may be shorter than maxResult; it is never longer.
                    return _result;
                } finally {
                    // The cursor is closed before the list is emitted or the error propagates.
                    _cursor.close();
                }
            }

            // Releases the six-argument query when this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the msg_clear value of the row matching uid and friendsUid. The Single fails with
    // EmptyResultSetException when there is no such row or when its msg_clear is NULL. With
    // several matches, the first cursor row decides.
    @Override
    public Single<Integer> getMsgClear(final String uid, final String friendsUid) {
        // Selects one column, so it is read at index 0 and no name lookup is needed.
        final String _sql = "SELECT msg_clear FROM address_book_data WHERE uid = ? AND friends_uid = ?";
        // Two slots, bound in SQL order: uid, then friends_uid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (friendsUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendsUid);
        }
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // An empty cursor leaves _result null, which leads to the exception below.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A NULL in msg_clear is treated the same way as a missing row.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // Converts a missing row or a missing value into an error, because a Single
                    // cannot emit null.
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

    // Deletes the rows matching uid and friendsUid inside a transaction. It completes normally
    // even when no row matched, because the delete count is discarded. Each subscription runs the
    // delete again.
    @Override
    public Completable deleteByFriendsUid(final String uid, final String friendsUid) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Takes the shared compiled statement. It must be released in the finally block,
                // or the next caller would have to compile a fresh one.
                final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
                // Arguments are bound before the transaction begins. Binding touches only the
                // statement, not the database.
                int _argIndex = 1;
                if (uid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uid);
                }
                _argIndex = 2;
                if (friendsUid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, friendsUid);
                }
                // A single DELETE is still wrapped in a transaction so that it follows the same
                // commit and rollback path as the other writes.
                database.beginTransaction();
                try {
                    // The number of deleted rows is computed but not used, which is why this is a
                    // Completable and not a Single.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    // Completable.fromCallable ignores the returned value, and Void can only be
                    // null.
                    return null;
                } finally {
                    // The transaction is ended first and the statement released second. Both run
                    // even when the delete throws.
                    database.endTransaction();
                    deleteAdapter.release(_stmt);
                }
            }
        });
    }

    // Sets subscribe on the rows matching uid and friendsUid and emits how many rows changed. It
    // emits 0 when none matched, so callers must check the count to tell whether anything
    // happened.
    @Override
    public Single<Integer> updateSubscribe(final String uid, final String friendsUid, final int subscribe) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = updateSubscribeStatement.acquire();
                int _argIndex = 1;
                // Slot 1 is the SET value, because it comes before the WHERE placeholders in the
                // SQL.
                _stmt.bindLong(_argIndex, subscribe);
                _argIndex = 2;
                if (uid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uid);
                }
                // Slot 3 is friends_uid. A null here makes the WHERE clause false, so the result
                // is 0.
                _argIndex = 3;
                if (friendsUid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, friendsUid);
                }
                // The update runs inside a transaction and commits only if executeUpdateDelete
                // returns without throwing.
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of changed rows. For example, if two
                    // rows share this uid and friends_uid, the result is 2.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    // Releases the shared statement after the transaction ends, on success and on
                    // failure alike.
                    updateSubscribeStatement.release(_stmt);
                }
            }
        });
    }

    // Deletes every row of one owner and emits the count. For example, an owner with 40 stored
    // contacts gives 40, and an unknown uid gives 0.
    @Override
    public Single<Integer> deleteByUid(final String uid) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Acquires the shared DELETE statement. The single placeholder is bound directly
                // at index 1.
                final SupportSQLiteStatement _stmt = deleteByUidStatement.acquire();
                // A null uid binds NULL, which matches no row, so 0 is emitted.
                if (uid == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, uid);
                }
                // The bulk delete commits as one unit. If it fails partway, no rows of the uid are
                // removed.
                database.beginTransaction();
                try {
                    // The count comes straight from SQLite's change count for this statement.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    // Returns the statement to the shared slot so that the next deleteByUid can
                    // reuse it.
                    deleteByUidStatement.release(_stmt);
                }
            }
        });
    }

    // Inserts one entity with INSERT OR REPLACE in its own transaction and emits the resulting row
    // id. An entity with id 0 gets a new id chosen by SQLite. A clashing row is replaced, not
    // kept.
    @Override
    public Single<Long> insert(final AddressBookEntity entity) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The transaction makes the insert and any row removal by REPLACE commit together.
                database.beginTransaction();
                try {
                    // insertAndReturnId binds the entity through the insertion adapter's bind and
                    // returns SQLite's last inserted row id.
                    final long _result = insertionAdapter.insertAndReturnId(entity);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Ends the transaction whether or not the insert threw. Without
                    // setTransactionSuccessful the row is rolled back.
                    database.endTransaction();
                }
            }
        });
    }

    // Emits the owner's rows whose friends_uid is any of friendsUids, and emits again after every
    // change to address_book_data. The list must not be null, because its size is read right away.
    // Unlike the other list readers, there is no relation_types filter and no ORDER BY, so the row
    // order is not defined.
    @Override
    public Flowable<List<AddressBookEntity>> observeByUidAndNumbers(final String uid, final List<String> friendsUids) {
        // The SQL is built per call because the number of IN placeholders depends on the list
        // size, so no fixed query string can be used.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM address_book_data WHERE uid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND friends_uid IN (");
        // The size is read once and fixes the placeholder count. For example, a list of 3 produces
        // IN(?,?,?).
        final int _inputSize = friendsUids.size();
        // Appends one ? per element, separated by commas. A size of 0 appends nothing, leaving an
        // empty IN list that matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One slot for uid plus one per element. For example, 1 + 3 gives 4 slots.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The list values start at slot 2, right after uid, and move up by one per element.
        _argIndex = 2;
        // Elements are bound in iteration order. A null element is bound as NULL, which never
        // equals a stored friends_uid. Because values are bound now, later changes to the list do
        // not affect the stream.
        for (String _item : friendsUids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Re-runs on every change to address_book_data, each time using the arguments bound above.
        return RxRoom.createFlowable(database, false, new String[] {"address_book_data"}, new Callable<List<AddressBookEntity>>() {
            @Override
            public List<AddressBookEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The index lookups repeat on each re-run. This is cheap, because the cursor
                    // columns are the same each time.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // The capacity matches the number of matched rows. Duplicate values in
                    // friendsUids do not duplicate rows, because IN tests membership.
                    final List<AddressBookEntity> _result = new ArrayList<AddressBookEntity>(_cursor.getCount());
                    // The loop variable is _item_1 because _item is already taken by the binding
                    // loop above in the same method.
                    while (_cursor.moveToNext()) {
                        final AddressBookEntity _item_1;
                        _item_1 = new AddressBookEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item_1.setId(_tmpId);
                        final String _tmpUid;
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        _item_1.setUid(_tmpUid);
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _item_1.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _item_1.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _item_1.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _item_1.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _item_1.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _item_1.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _item_1.setRelationTypes(_tmpRelationTypes);
                        final String _tmpRemark;
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpRemark = null;
                        } else {
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        _item_1.setRemark(_tmpRemark);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfUsername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        }
                        _item_1.setUsername(_tmpUsername);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item_1.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _item_1.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _item_1.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        // The same non-zero-is-true decoding as the other readers.
                        _tmpHasMuteFriends = _tmp != 0;
                        _item_1.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _item_1.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _item_1.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _item_1.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _item_1.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _item_1.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _item_1.setSubscribe(_tmpSubscribe);
                        _result.add(_item_1);
                    }
                    // Each emission is a fresh list holding the current matching rows.
                    return _result;
                } finally {
                    // Closes the cursor after each run, so a long-lived subscription does not hold
                    // cursors open between changes.
                    _cursor.close();
                }
            }

            // Releases the query, with its list-sized argument slots, when this callable is
            // collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Overwrites every column of the row whose id equals entity's id, inside a transaction, and
    // emits the number of rows changed. When no row has that id, it emits 0 and inserts nothing. A
    // constraint violation throws, and the transaction rolls back.
    @Override
    public Single<Integer> update(final AddressBookEntity entity) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Starts at 0, so the emitted value is exactly what handle reports.
                int _total = 0;
                database.beginTransaction();
                try {
                    // handle binds all 24 placeholders through the update adapter and returns the
                    // count of rows the UPDATE changed.
                    _total += updateAdapter.handle(entity);
                    // Marked successful only after handle returns. An OR ABORT failure skips this
                    // line and rolls back.
                    database.setTransactionSuccessful();
                    return _total;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    // Emits the rows of uid whose friends_uid equals friendsUid exactly, and emits again whenever
    // the table changes. The comparison is =, not LIKE, so % or _ in friendsUid are matched as
    // ordinary characters. The result is a list because nothing here stops several rows from
    // sharing the pair.
    @Override
    public Flowable<List<AddressBookEntity>> observeByUidAndKeyword(final String uid, final String friendsUid) {
        // There is no relation_types filter, so rows of type 3 are included, unlike in
        // observeAllByUid.
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND friends_uid = ?";
        // Two slots, bound in the order uid, then friends_uid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (friendsUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendsUid);
        }
        // The same invalidation setup as the other Flowables: any write to address_book_data
        // triggers a new emission, even if it touched other owners.
        return RxRoom.createFlowable(database, false, new String[] {"address_book_data"}, new Callable<List<AddressBookEntity>>() {
            @Override
            public List<AddressBookEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are resolved by name on each run, before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // The list is empty when the pair has no row. The stream then emits an empty
                    // list, not an error.
                    final List<AddressBookEntity> _result = new ArrayList<AddressBookEntity>(_cursor.getCount());
                    // Every matching row is mapped. There is no ORDER BY, so the order is not
                    // defined.
                    while (_cursor.moveToNext()) {
                        final AddressBookEntity _item;
                        _item = new AddressBookEntity();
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
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _item.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _item.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _item.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _item.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _item.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _item.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _item.setRelationTypes(_tmpRelationTypes);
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
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _item.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        // Non-zero decodes to true for hasMuteFriends.
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        _tmpHasMuteFriends = _tmp != 0;
                        _item.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _item.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _item.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _item.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _item.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _item.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _item.setSubscribe(_tmpSubscribe);
                        _result.add(_item);
                    }
                    // A new list is emitted for each run of the query.
                    return _result;
                } finally {
                    // The cursor is closed before the list is emitted.
                    _cursor.close();
                }
            }

            // Keeps the two-argument query alive for re-runs until this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits one row of uid matched by the fixed prefix pattern below. The Single fails with
    // EmptyResultSetException when uid has no such row. The pattern is part of the SQL text, so
    // only uid is bound.
    @Override
    public Single<AddressBookEntity> queryByOfficialNumber(final String uid) {
        // first entry whose friends_uid starts with "105"
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND friends_uid LIKE '105%' LIMIT 1";
        // One slot, for uid. The LIKE pattern needs no argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        return RxRoom.createSingle(new Callable<AddressBookEntity>() {
            @Override
            public AddressBookEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Full-row mapping, the same as findByUidAndNumber, for the single row allowed
                    // by LIMIT 1.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // Stays null if the cursor has no row, which becomes the error below.
                    final AddressBookEntity _result;
                    // LIMIT 1 returns at most one row, and with no ORDER BY, which matching row
                    // comes back is not defined.
                    if (_cursor.moveToFirst()) {
                        _result = new AddressBookEntity();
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
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _result.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _result.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _result.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _result.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _result.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _result.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _result.setRelationTypes(_tmpRelationTypes);
                        final String _tmpRemark;
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpRemark = null;
                        } else {
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        _result.setRemark(_tmpRemark);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfUsername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        }
                        _result.setUsername(_tmpUsername);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _result.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _result.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _result.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        // The flag is read as an int and non-zero means true.
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        _tmpHasMuteFriends = _tmp != 0;
                        _result.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _result.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _result.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _result.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _result.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _result.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _result.setSubscribe(_tmpSubscribe);
                    } else {
                        // No row with that prefix for this uid leads here.
                        _result = null;
                    }
                    // Converts the missing row into EmptyResultSetException, because a Single
                    // cannot emit null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the one-argument query when this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits, once per subscription, the owner's rows ordered by sort_index. It leaves out
    // friends_uid values starting with "105" and rows whose relation_types is 3. Rows with a NULL
    // friends_uid or NULL relation_types are also dropped, because != and NOT LIKE are not true
    // for NULL. It does not re-run on changes, unlike observeAllByUid.
    @Override
    public Single<List<AddressBookEntity>> findAllByUid(final String uid) {
        // uid is bound twice: once as owner, once to leave out the user's own entry
        final String _sql = "SELECT * FROM address_book_data WHERE uid = ? AND friends_uid != ? AND friends_uid NOT LIKE '105%' AND relation_types != 3 ORDER BY sort_index";
        // Two slots, both filled with the same uid value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // Slot 2 takes uid again, for the friends_uid != ? condition. A null uid makes both
        // conditions false, so the list is empty.
        _argIndex = 2;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // A one-shot Single. An owner with no qualifying rows gets an empty list, not an error.
        return RxRoom.createSingle(new Callable<List<AddressBookEntity>>() {
            @Override
            public List<AddressBookEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Index lookups by name, done once per run before the loop.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfAppcode = CursorUtil.getColumnIndexOrThrow(_cursor, "appcode");
                    final int _cursorIndexOfAppendSource = CursorUtil.getColumnIndexOrThrow(_cursor, "appen_source");
                    final int _cursorIndexOfFriendsUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_uid");
                    final int _cursorIndexOfOpType = CursorUtil.getColumnIndexOrThrow(_cursor, "op_type");
                    final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfRelationTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_types");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfUpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "u_pinyin");
                    final int _cursorIndexOfRpinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "r_pinyin");
                    final int _cursorIndexOfFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "first_letter");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfHasMuteFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMuteFriends");
                    final int _cursorIndexOfHasTopFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopFriends");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                    final int _cursorIndexOfMsgClear = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_clear");
                    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
                    final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
                    final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
                    // Sized to the filtered row count.
                    final List<AddressBookEntity> _result = new ArrayList<AddressBookEntity>(_cursor.getCount());
                    // Rows arrive in text order of sort_index, with NULL sort_index values first.
                    while (_cursor.moveToNext()) {
                        final AddressBookEntity _item;
                        _item = new AddressBookEntity();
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
                        final String _tmpAppcode;
                        if (_cursor.isNull(_cursorIndexOfAppcode)) {
                            _tmpAppcode = null;
                        } else {
                            _tmpAppcode = _cursor.getString(_cursorIndexOfAppcode);
                        }
                        _item.setAppcode(_tmpAppcode);
                        final int _tmpAppendSource;
                        _tmpAppendSource = _cursor.getInt(_cursorIndexOfAppendSource);
                        _item.setAppendSource(_tmpAppendSource);
                        final String _tmpFriendsUid;
                        if (_cursor.isNull(_cursorIndexOfFriendsUid)) {
                            _tmpFriendsUid = null;
                        } else {
                            _tmpFriendsUid = _cursor.getString(_cursorIndexOfFriendsUid);
                        }
                        _item.setFriendsUid(_tmpFriendsUid);
                        final int _tmpOpType;
                        _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                        _item.setOpType(_tmpOpType);
                        final String _tmpProfilePhoto;
                        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
                            _tmpProfilePhoto = null;
                        } else {
                            _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
                        }
                        _item.setProfilePhoto(_tmpProfilePhoto);
                        final String _tmpRegion;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpRegion = null;
                        } else {
                            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        }
                        _item.setRegion(_tmpRegion);
                        final int _tmpRelationTypes;
                        _tmpRelationTypes = _cursor.getInt(_cursorIndexOfRelationTypes);
                        _item.setRelationTypes(_tmpRelationTypes);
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
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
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
                        final String _tmpFirstLetter;
                        if (_cursor.isNull(_cursorIndexOfFirstLetter)) {
                            _tmpFirstLetter = null;
                        } else {
                            _tmpFirstLetter = _cursor.getString(_cursorIndexOfFirstLetter);
                        }
                        _item.setFirstLetter(_tmpFirstLetter);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final boolean _tmpHasMuteFriends;
                        final int _tmp;
                        // The same 1/0 decoding for hasMuteFriends as in every other reader.
                        _tmp = _cursor.getInt(_cursorIndexOfHasMuteFriends);
                        _tmpHasMuteFriends = _tmp != 0;
                        _item.setHasMuteFriends(_tmpHasMuteFriends);
                        final boolean _tmpHasTopFriends;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTopFriends);
                        _tmpHasTopFriends = _tmp_1 != 0;
                        _item.setHasTopFriends(_tmpHasTopFriends);
                        final String _tmpSortIndex;
                        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                            _tmpSortIndex = null;
                        } else {
                            _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                        }
                        _item.setSortIndex(_tmpSortIndex);
                        final int _tmpMsgClear;
                        _tmpMsgClear = _cursor.getInt(_cursorIndexOfMsgClear);
                        _item.setMsgClear(_tmpMsgClear);
                        final int _tmpScreenshot;
                        _tmpScreenshot = _cursor.getInt(_cursorIndexOfScreenshot);
                        _item.setScreenshot(_tmpScreenshot);
                        final int _tmpVipLevel;
                        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _item.setVipLevel(_tmpVipLevel);
                        final int _tmpSubscribe;
                        _tmpSubscribe = _cursor.getInt(_cursorIndexOfSubscribe);
                        _item.setSubscribe(_tmpSubscribe);
                        _result.add(_item);
                    }
                    // The list holds only rows that passed all four filters in the WHERE clause.
                    return _result;
                } finally {
                    // Closes the cursor whether mapping finished or threw.
                    _cursor.close();
                }
            }

            // Returns the two-argument query to the pool once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns an empty list because every column here maps directly to int, boolean or String, so
    // no type converters are needed.
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
