/*
 * Builds and manages an SQLite database through Room with six chat-related tables:
 * message_list_data, chat_record_data, address_book_data, group_chat_members, my_group_chat and
 * group_chat_info. createOpenHelper supplies a delegate that Room calls at schema version 11 to
 * create, drop, validate and open the schema when the database file is first opened.
 * createInvalidationTracker registers the same six tables so that writes can notify observers, and
 * clearAllTables empties all six in one transaction. Each DAO accessor lazily builds one
 * implementation bound to this database and caches it in a volatile field, so every caller shares
 * that one instance.
 */
package com.belvelor.android.us.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.AddressBookDaoImpl;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.ChatRecordDaoImpl;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatDaoImpl;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDaoImpl;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.room.dao.MessageListDaoImpl;
import com.belvelor.android.us.room.dao.MyGroupChatDao;
import com.belvelor.android.us.room.dao.MyGroupChatDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of AppDatabase that Room instantiates. All DAO accessors synchronize on this
 * object, so they share one lock.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Cached DAO instances, each null until its accessor is first called. They are volatile so
     * that a thread taking the unlocked fast path sees a fully built object. This field backs
     * groupChatInfoDao(), which returns a MessageDao.
     */
    private volatile MessageDao messageListDao;

    private volatile AddressBookDao addressBookDao;

    private volatile ChatRecordDao chatRecordDao;

    /**
     * Backs groupChatDao(), which returns a GroupChatDao.
     */
    private volatile GroupChatDao groupChatInfoDao;

    /**
     * Backs messageListDao(), which returns a GroupChatMembersDao.
     */
    private volatile GroupChatMembersDao groupChatMembersDao;

    /**
     * Backs settingsDao(), which returns a MyGroupChatDao.
     */
    private volatile MyGroupChatDao myGroupChatDao;

    /**
     * The tracker watches only the table names passed here. A table created in createAllTables but
     * missing from this list would not trigger observer refreshes when it is written.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Passed as the shadow-table map. It is empty, so no table is reported under another
        // table's name.
        HashMap<String, String> shardingHashMap = new HashMap<>(0);
        // The schema defines no views, so no view has to be mapped to the tables underneath it.
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shardingHashMap, viewTables, "message_list_data", "chat_record_data", "address_book_data", "group_chat_members", "my_group_chat", "group_chat_info");
    }

    /**
     * Deletes every row but keeps the tables and indexes. Because the ids are AUTOINCREMENT,
     * SQLite keeps their counters in sqlite_sequence, and DELETE does not reset them. If
     * chat_record_data last issued id 500, the first insert after clearing gets id 501.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when the call comes from the main thread, unless main-thread queries
        // were allowed when the database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through the database object so that Room's invalidation
            // bookkeeping runs. All six deletes then commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `message_list_data`");
            _db.execSQL("DELETE FROM `chat_record_data`");
            _db.execSQL("DELETE FROM `address_book_data`");
            _db.execSQL("DELETE FROM `group_chat_members`");
            _db.execSQL("DELETE FROM `my_group_chat`");
            _db.execSQL("DELETE FROM `group_chat_info`");
            // Without this mark, endTransaction rolls back every delete above.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is closed even if a delete throws. In that case
            // nothing was marked successful, so the deletes are rolled back.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file before VACUUM
            // rebuilds it. The cursor that query returns is closed at once because only the side
            // effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
            // transaction, endTransaction only closed the nested level, so the rebuild is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // Version 11 is compared with the version stored in the file, and a difference leads Room
        // into migration or destructive recreation. The first hash passed after this delegate must
        // equal the value that createAllTables writes into room_master_table, otherwise opening
        // fails.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Called only for a new database file, or after dropAllTables. IF NOT EXISTS keeps
                // a repeated run from failing on tables that already exist.
                db.execSQL("CREATE TABLE IF NOT EXISTS `message_list_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `session_id` TEXT, `session_create_time` INTEGER NOT NULL, `chat_title` TEXT, `chat_icon` TEXT, `chat_type` INTEGER NOT NULL, `top` INTEGER NOT NULL, `top_time` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `session_state` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
                // Allows one row per (uid, session_id) pair. SQLite treats NULLs as distinct in
                // unique indexes, so two rows with uid NULL and the same session_id do not
                // conflict.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_list_data_uid_session_id` ON `message_list_data` (`uid`, `session_id`)");
                // The column delete is a SQL keyword, so its backquotes are required. Removing
                // them makes this statement fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_record_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `msg_id` TEXT, `msg_id_pre` TEXT, `msg_id_clup` TEXT, `session_id` TEXT, `msg_type` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL, `voice_listen_status` INTEGER NOT NULL, `red_envel_status` INTEGER NOT NULL, `trans_id` TEXT, `msg_time` INTEGER NOT NULL, `msg_body` TEXT, `msg_json_body` TEXT, `msg_state` INTEGER NOT NULL, `msg_red_state` INTEGER NOT NULL, `sender_uid` TEXT, `include_data` TEXT, `withdraw` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `msg_real_read_state` INTEGER NOT NULL, `msg_real_read_time` INTEGER NOT NULL, `msg_retention_time` INTEGER NOT NULL, `message_id` INTEGER NOT NULL)");
                // Makes a message unique per owner, session and msg_id. The same NULL rule
                // applies, so rows with a NULL msg_id never collide.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_record_data_uid_session_id_msg_id` ON `chat_record_data` (`uid`, `session_id`, `msg_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trans_id` ON `chat_record_data` (`trans_id`)");
                // Unlike the other tables here, this one mixes naming styles, with hasMuteFriends
                // and hasTopFriends in camel case. Validation compares column names exactly, so
                // any rename has to be made in both places.
                db.execSQL("CREATE TABLE IF NOT EXISTS `address_book_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `appcode` TEXT, `appen_source` INTEGER NOT NULL, `friends_uid` TEXT, `op_type` INTEGER NOT NULL, `profile_photo` TEXT, `region` TEXT, `relation_types` INTEGER NOT NULL, `remark` TEXT, `username` TEXT, `version` INTEGER NOT NULL, `u_pinyin` TEXT, `r_pinyin` TEXT, `first_letter` TEXT, `gender` INTEGER NOT NULL, `hasMuteFriends` INTEGER NOT NULL, `hasTopFriends` INTEGER NOT NULL, `sort_index` TEXT, `msg_clear` INTEGER NOT NULL, `screenshot` INTEGER NOT NULL, `vip_level` INTEGER NOT NULL, `subscribe` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_address_book_data_uid_friends_uid` ON `address_book_data` (`uid`, `friends_uid`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `append_source` INTEGER NOT NULL, `data_version` INTEGER NOT NULL, `max_version` INTEGER NOT NULL, `operate_type` INTEGER NOT NULL, `profile_photo` TEXT, `remark` TEXT, `uid` TEXT, `username` TEXT, `group_leader` TEXT, `gender` INTEGER NOT NULL, `region` TEXT, `u_pinyin` TEXT, `r_pinyin` TEXT, `category` INTEGER NOT NULL, `vip_level` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_chat_members_uid_session_id` ON `group_chat_members` (`uid`, `session_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `my_group_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` TEXT, `group_name` TEXT, `profile_photo` TEXT, `uid` TEXT, `member_total` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_my_group_chat_uid_group_id` ON `my_group_chat` (`uid`, `group_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_time` TEXT, `group_id` TEXT, `group_name` TEXT, `group_notice` TEXT, `group_notice_time` TEXT, `has_mute_group` INTEGER, `has_save_group` INTEGER, `has_top_group` INTEGER, `limit_number` INTEGER NOT NULL, `profile_photo` TEXT, `status` INTEGER NOT NULL, `uid` TEXT, `updateTime` TEXT, `g_pinyin` TEXT, `c_uid` TEXT, `add_friend` INTEGER NOT NULL, `forbidden_words` INTEGER NOT NULL, `rece_redpacket` INTEGER NOT NULL, `expire_time` TEXT, `level` INTEGER NOT NULL, `screenshot` INTEGER NOT NULL, `ali_pay` INTEGER NOT NULL)");
                // The uniqueness key is (group_id, c_uid), not uid, which is the key the other
                // tables use.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_chat_info_group_id_c_uid` ON `group_chat_info` (`group_id`, `c_uid`)");
                // Room keeps the schema identity in this table, in the single row with id 42, and
                // reads it on every open to detect a schema that does not match the code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db12af8c983155d7ea9a88d438a6acb9')");
            }

            // Used when Room recreates the database destructively. Only the six data tables are
            // dropped. room_master_table survives, and the createAllTables call that follows
            // rewrites its hash with INSERT OR REPLACE.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `message_list_data`");
                db.execSQL("DROP TABLE IF EXISTS `chat_record_data`");
                db.execSQL("DROP TABLE IF EXISTS `address_book_data`");
                db.execSQL("DROP TABLE IF EXISTS `group_chat_members`");
                db.execSQL("DROP TABLE IF EXISTS `my_group_chat`");
                db.execSQL("DROP TABLE IF EXISTS `group_chat_info`");
                // mCallbacks is null when no callback was registered on the builder. Each
                // registered callback is told after the tables are gone.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a newly created file, so callbacks can seed data into
            // tables that already exist.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Order matters. mDatabase is set first, the invalidation tracker then installs its
            // tracking on this connection, and callbacks run last, when the database is fully
            // usable.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Left empty because onPreMigrate removes nothing that needs restoring here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Removes Room's FTS content-sync triggers before migration SQL runs, so that the
            // migrations cannot fire them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected schema of every table with the one found in the database.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The Column arguments are name, affinity, notNull, primary-key position, default
                // value and a flag for where the column came from. For example, id is INTEGER, not
                // null, at primary-key position 1, and uid is TEXT, nullable, position 0. The map
                // capacity of 12 equals the number of columns.
                final HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<String, TableInfo.Column>(12);
                _columnsMessageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMessageEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("session_create_time", new TableInfo.Column("session_create_time", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("chat_title", new TableInfo.Column("chat_title", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("chat_icon", new TableInfo.Column("chat_icon", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("top_time", new TableInfo.Column("top_time", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("session_state", new TableInfo.Column("session_state", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                // No foreign keys are expected. A foreign key added to the table in the database
                // would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<TableInfo.Index>(1);
                _indicesMessageEntity.add(new TableInfo.Index("index_message_list_data_uid_session_id", true, Arrays.asList("uid", "session_id")));
                final TableInfo _infoMessageEntity = new TableInfo("message_list_data", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
                // Reads the live table's columns, foreign keys and indexes from SQLite so they can
                // be compared with the expected description.
                final TableInfo _existingMessageEntity = TableInfo.read(db, "message_list_data");
                // The check returns at the first table that differs, so later tables are not
                // checked in that run. RoomOpenHelper turns a false result into an
                // IllegalStateException whose message contains this expected-versus-found text.
                if (!_infoMessageEntity.equals(_existingMessageEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "message_list_data(com.belvelor.android.us.room.entity.MessageEntity).\n"
                            + " Expected:\n" + _infoMessageEntity + "\n"
                            + " Found:\n" + _existingMessageEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsChatRecordEntity = new HashMap<String, TableInfo.Column>(24);
                _columnsChatRecordEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsChatRecordEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_id_pre", new TableInfo.Column("msg_id_pre", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_id_clup", new TableInfo.Column("msg_id_clup", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("voice_listen_status", new TableInfo.Column("voice_listen_status", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("red_envel_status", new TableInfo.Column("red_envel_status", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("trans_id", new TableInfo.Column("trans_id", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("msg_body", new TableInfo.Column("msg_body", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_json_body", new TableInfo.Column("msg_json_body", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("msg_state", new TableInfo.Column("msg_state", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("msg_red_state", new TableInfo.Column("msg_red_state", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("sender_uid", new TableInfo.Column("sender_uid", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("include_data", new TableInfo.Column("include_data", "TEXT", false, 0, null, 1));
                _columnsChatRecordEntity.put("withdraw", new TableInfo.Column("withdraw", "INTEGER", true, 0, null, 1));
                // The map key is delete without backquotes because TableInfo compares plain column
                // names.
                _columnsChatRecordEntity.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("msg_real_read_state", new TableInfo.Column("msg_real_read_state", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("msg_real_read_time", new TableInfo.Column("msg_real_read_time", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("msg_retention_time", new TableInfo.Column("msg_retention_time", "INTEGER", true, 0, null, 1));
                _columnsChatRecordEntity.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
                // Both indexes must be present with matching uniqueness. Dropping index_trans_id
                // from the CREATE statements without removing it here fails validation.
                final HashSet<TableInfo.Index> _indicesChatRecordEntity = new HashSet<TableInfo.Index>(2);
                _indicesChatRecordEntity.add(new TableInfo.Index("index_chat_record_data_uid_session_id_msg_id", true, Arrays.asList("uid", "session_id", "msg_id")));
                _indicesChatRecordEntity.add(new TableInfo.Index("index_trans_id", false, Arrays.asList("trans_id")));
                final TableInfo _infoChatRecordEntity = new TableInfo("chat_record_data", _columnsChatRecordEntity, _foreignKeysChatRecordEntity, _indicesChatRecordEntity);
                final TableInfo _existingChatRecordEntity = TableInfo.read(db, "chat_record_data");
                if (!_infoChatRecordEntity.equals(_existingChatRecordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "chat_record_data(com.belvelor.android.us.room.entity.ChatRecordEntity).\n"
                            + " Expected:\n" + _infoChatRecordEntity + "\n"
                            + " Found:\n" + _existingChatRecordEntity);
                }
                // Capacity 23 equals the number of columns in address_book_data.
                final HashMap<String, TableInfo.Column> _columnsAddressBookEntity = new HashMap<String, TableInfo.Column>(23);
                _columnsAddressBookEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAddressBookEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("appcode", new TableInfo.Column("appcode", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("appen_source", new TableInfo.Column("appen_source", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("friends_uid", new TableInfo.Column("friends_uid", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("op_type", new TableInfo.Column("op_type", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("relation_types", new TableInfo.Column("relation_types", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("u_pinyin", new TableInfo.Column("u_pinyin", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("r_pinyin", new TableInfo.Column("r_pinyin", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("first_letter", new TableInfo.Column("first_letter", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("hasMuteFriends", new TableInfo.Column("hasMuteFriends", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("hasTopFriends", new TableInfo.Column("hasTopFriends", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("sort_index", new TableInfo.Column("sort_index", "TEXT", false, 0, null, 1));
                _columnsAddressBookEntity.put("msg_clear", new TableInfo.Column("msg_clear", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("screenshot", new TableInfo.Column("screenshot", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("vip_level", new TableInfo.Column("vip_level", "INTEGER", true, 0, null, 1));
                _columnsAddressBookEntity.put("subscribe", new TableInfo.Column("subscribe", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAddressBookEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAddressBookEntity = new HashSet<TableInfo.Index>(1);
                _indicesAddressBookEntity.add(new TableInfo.Index("index_address_book_data_uid_friends_uid", true, Arrays.asList("uid", "friends_uid")));
                final TableInfo _infoAddressBookEntity = new TableInfo("address_book_data", _columnsAddressBookEntity, _foreignKeysAddressBookEntity, _indicesAddressBookEntity);
                final TableInfo _existingAddressBookEntity = TableInfo.read(db, "address_book_data");
                if (!_infoAddressBookEntity.equals(_existingAddressBookEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "address_book_data(com.belvelor.android.us.room.entity.AddressBookEntity).\n"
                            + " Expected:\n" + _infoAddressBookEntity + "\n"
                            + " Found:\n" + _existingAddressBookEntity);
                }
                // Capacity 17 equals the number of columns in group_chat_members.
                final HashMap<String, TableInfo.Column> _columnsGroupChatMembersEntity = new HashMap<String, TableInfo.Column>(17);
                _columnsGroupChatMembersEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGroupChatMembersEntity.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("append_source", new TableInfo.Column("append_source", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("data_version", new TableInfo.Column("data_version", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("max_version", new TableInfo.Column("max_version", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("operate_type", new TableInfo.Column("operate_type", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("group_leader", new TableInfo.Column("group_leader", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("u_pinyin", new TableInfo.Column("u_pinyin", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("r_pinyin", new TableInfo.Column("r_pinyin", "TEXT", false, 0, null, 1));
                _columnsGroupChatMembersEntity.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
                _columnsGroupChatMembersEntity.put("vip_level", new TableInfo.Column("vip_level", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatMembersEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupChatMembersEntity = new HashSet<TableInfo.Index>(1);
                _indicesGroupChatMembersEntity.add(new TableInfo.Index("index_group_chat_members_uid_session_id", true, Arrays.asList("uid", "session_id")));
                final TableInfo _infoGroupChatMembersEntity = new TableInfo("group_chat_members", _columnsGroupChatMembersEntity, _foreignKeysGroupChatMembersEntity, _indicesGroupChatMembersEntity);
                final TableInfo _existingGroupChatMembersEntity = TableInfo.read(db, "group_chat_members");
                if (!_infoGroupChatMembersEntity.equals(_existingGroupChatMembersEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_chat_members(com.belvelor.android.us.room.entity.GroupChatMembersEntity).\n"
                            + " Expected:\n" + _infoGroupChatMembersEntity + "\n"
                            + " Found:\n" + _existingGroupChatMembersEntity);
                }
                // Capacity 6 equals the number of columns in my_group_chat.
                final HashMap<String, TableInfo.Column> _columnsMyGroupChatEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsMyGroupChatEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMyGroupChatEntity.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
                _columnsMyGroupChatEntity.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
                _columnsMyGroupChatEntity.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", false, 0, null, 1));
                _columnsMyGroupChatEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsMyGroupChatEntity.put("member_total", new TableInfo.Column("member_total", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMyGroupChatEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMyGroupChatEntity = new HashSet<TableInfo.Index>(1);
                _indicesMyGroupChatEntity.add(new TableInfo.Index("index_my_group_chat_uid_group_id", true, Arrays.asList("uid", "group_id")));
                final TableInfo _infoMyGroupChatEntity = new TableInfo("my_group_chat", _columnsMyGroupChatEntity, _foreignKeysMyGroupChatEntity, _indicesMyGroupChatEntity);
                final TableInfo _existingMyGroupChatEntity = TableInfo.read(db, "my_group_chat");
                if (!_infoMyGroupChatEntity.equals(_existingMyGroupChatEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "my_group_chat(com.belvelor.android.us.room.entity.MyGroupChatEntity).\n"
                            + " Expected:\n" + _infoMyGroupChatEntity + "\n"
                            + " Found:\n" + _existingMyGroupChatEntity);
                }
                // Capacity 23 equals the number of columns in group_chat_info.
                final HashMap<String, TableInfo.Column> _columnsGroupChatEntity = new HashMap<String, TableInfo.Column>(23);
                _columnsGroupChatEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGroupChatEntity.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("group_notice", new TableInfo.Column("group_notice", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("group_notice_time", new TableInfo.Column("group_notice_time", "TEXT", false, 0, null, 1));
                // notNull is false for these three flag columns to match their CREATE statement.
                // Adding NOT NULL on only one side makes opening fail.
                _columnsGroupChatEntity.put("has_mute_group", new TableInfo.Column("has_mute_group", "INTEGER", false, 0, null, 1));
                _columnsGroupChatEntity.put("has_save_group", new TableInfo.Column("has_save_group", "INTEGER", false, 0, null, 1));
                _columnsGroupChatEntity.put("has_top_group", new TableInfo.Column("has_top_group", "INTEGER", false, 0, null, 1));
                _columnsGroupChatEntity.put("limit_number", new TableInfo.Column("limit_number", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("profile_photo", new TableInfo.Column("profile_photo", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("g_pinyin", new TableInfo.Column("g_pinyin", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("c_uid", new TableInfo.Column("c_uid", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("add_friend", new TableInfo.Column("add_friend", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("forbidden_words", new TableInfo.Column("forbidden_words", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("rece_redpacket", new TableInfo.Column("rece_redpacket", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("expire_time", new TableInfo.Column("expire_time", "TEXT", false, 0, null, 1));
                _columnsGroupChatEntity.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("screenshot", new TableInfo.Column("screenshot", "INTEGER", true, 0, null, 1));
                _columnsGroupChatEntity.put("ali_pay", new TableInfo.Column("ali_pay", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupChatEntity = new HashSet<TableInfo.Index>(1);
                _indicesGroupChatEntity.add(new TableInfo.Index("index_group_chat_info_group_id_c_uid", true, Arrays.asList("group_id", "c_uid")));
                final TableInfo _infoGroupChatEntity = new TableInfo("group_chat_info", _columnsGroupChatEntity, _foreignKeysGroupChatEntity, _indicesGroupChatEntity);
                final TableInfo _existingGroupChatEntity = TableInfo.read(db, "group_chat_info");
                if (!_infoGroupChatEntity.equals(_existingGroupChatEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_chat_info(com.belvelor.android.us.room.entity.GroupChatEntity).\n"
                            + " Expected:\n" + _infoGroupChatEntity + "\n"
                            + " Found:\n" + _existingGroupChatEntity);
                }
                // Reached only when all six tables match, so the open can go on to onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "db12af8c983155d7ea9a88d438a6acb9", "af663aa0eb436ce2bd10ca9753c8405e");
        // The file name comes from the configuration. When Room's builder is given no name, as for
        // an in-memory database, the name is null and no file is used.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context).name(_configuration.name).callback(_openCallback).build();
        // Only creates the helper. The file is opened, and the delegate above runs, on the first
        // getWritableDatabase or getReadableDatabase call.
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports. Room checks
     * this map against the converters supplied to the builder.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MessageDao.class, MessageListDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ChatRecordDao.class, ChatRecordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AddressBookDao.class, AddressBookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GroupChatMembersDao.class, GroupChatMembersDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MyGroupChatDao.class, MyGroupChatDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GroupChatDao.class, GroupChatDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns the MessageDao held in messageListDao. The unlocked read serves every call after the
     * first. The second null check inside the lock means that when two threads race, only one
     * MessageListDaoImpl is built.
     */
    @Override
    public MessageDao groupChatInfoDao() {
        if (messageListDao != null) {
            return messageListDao;
        } else {
            synchronized(this) {
                if(messageListDao == null) {
                    messageListDao = new MessageListDaoImpl(this);
                }
                return messageListDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern as groupChatInfoDao, locking on this database object.
     */
    @Override
    public AddressBookDao addressBookDao() {
        if (addressBookDao != null) {
            return addressBookDao;
        } else {
            synchronized(this) {
                if(addressBookDao == null) {
                    addressBookDao = new AddressBookDaoImpl(this);
                }
                return addressBookDao;
            }
        }
    }

    /**
     * Same lazy pattern: one ChatRecordDaoImpl is built on the first call and then reused, under
     * the same lock as the other accessors.
     */
    @Override
    public ChatRecordDao chatRecordDao() {
        if (chatRecordDao != null) {
            return chatRecordDao;
        } else {
            synchronized(this) {
                if(chatRecordDao == null) {
                    chatRecordDao = new ChatRecordDaoImpl(this);
                }
                return chatRecordDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern. The field name differs from the interface name
     * GroupChatDao.
     */
    @Override
    public GroupChatDao groupChatDao() {
        if (groupChatInfoDao != null) {
            return groupChatInfoDao;
        } else {
            synchronized(this) {
                if(groupChatInfoDao == null) {
                    groupChatInfoDao = new GroupChatDaoImpl(this);
                }
                return groupChatInfoDao;
            }
        }
    }

    /**
     * Returns the GroupChatMembersDao held in groupChatMembersDao, building it once under the
     * lock.
     */
    @Override
    public GroupChatMembersDao messageListDao() {
        if (groupChatMembersDao != null) {
            return groupChatMembersDao;
        } else {
            synchronized(this) {
                if(groupChatMembersDao == null) {
                    groupChatMembersDao = new GroupChatMembersDaoImpl(this);
                }
                return groupChatMembersDao;
            }
        }
    }

    /**
     * Returns the MyGroupChatDao held in myGroupChatDao, building MyGroupChatDaoImpl on the first
     * call only.
     */
    @Override
    public MyGroupChatDao settingsDao() {
        if (myGroupChatDao != null) {
            return myGroupChatDao;
        } else {
            synchronized(this) {
                if(myGroupChatDao == null) {
                    myGroupChatDao = new MyGroupChatDaoImpl(this);
                }
                return myGroupChatDao;
            }
        }
    }
}
