/*
 * Owns the app's single Room database, opened as talk.db through a lazily created singleton, and
 * hands out its DAOs. The first getInstance call runs the constructor. The constructor configures
 * the builder with main-thread queries, a fixed query pool and the full migration chain from
 * schema 1 to 11, then builds the database. Callers then fetch DAOs through the getters, which all
 * go through the one shared AppDatabase. Each Migration constant is one schema step that alters,
 * fills or indexes existing tables so that installed data survives an upgrade.
 */
package com.belvelor.android.us.room.db;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belvelor.android.us.database.ContextHolder;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.room.dao.MyGroupChatDao;
import com.belvelor.core.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DatabaseManager {

    /**
     * volatile so that the unlocked read in getInstance never sees a partly constructed manager
     * published by another thread.
     */
    private static volatile DatabaseManager instance;
    private AppDatabase database = null;

    /**
     * Private, so getInstance is the only way to create it. ContextHolder must already hold a
     * context when this first runs, because the builder needs it.
     */
    private DatabaseManager() {
        if (database == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(ContextHolder.getInstance().getContext(), AppDatabase.class, "talk.db");
            // Lets DAO calls run on the main thread; without this, Room throws
            // IllegalStateException for queries made there.
            builder.allowMainThreadQueries();
            // Queries run on four core threads. Because the LinkedBlockingQueue has no bound,
            // extra tasks wait in the queue rather than adding threads. The pool therefore stays
            // at four, and the 60-second keep-alive only applies to threads above the core count.
            builder.setQueryExecutor(
                    new ThreadPoolExecutor(
                            4,
                            6,
                            60,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>()));


            // Room walks these steps in order from the installed version up to the current one,
            // for example 7 to 8 to 9 to 10 to 11. If any step in that chain were not registered,
            // Room could not find a path and would fail to open the database.
            builder.addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_3_4);
            builder.addMigrations(MIGRATION_4_5);
            builder.addMigrations(MIGRATION_5_6).addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8).addMigrations(MIGRATION_8_9).addMigrations(MIGRATION_9_10);
            builder.addMigrations(MIGRATION_10_11);
            // build returns the database object; Room opens the file and runs any pending
            // migrations on first access, not at this point.
            database = builder.build();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock on every call once the instance
     * exists. The inner check, made under the lock, stops two racing threads from each building a
     * database.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each getter hands back the DAO from the shared database, or null if no database was built; a
     * caller that skips the null check would then hit NullPointerException.
     */
    public AddressBookDao getAddressBookDao() {
        return database != null ? database.addressBookDao() : null;
    }

    public ChatRecordDao getChatRecordDao() {
        return database != null ? database.chatRecordDao() : null;
    }

    public GroupChatDao getGroupChatDao() {
        return database != null ? database.groupChatDao() : null;
    }

    /**
     * Returns GroupChatMembersDao through the messageListDao accessor, keeping the accessor's name
     * rather than the DAO type's.
     */
    public GroupChatMembersDao getMessageListDao() {
        return database != null ? database.messageListDao() : null;
    }

    /**
     * Returns MessageDao through the groupChatInfoDao accessor.
     */
    public MessageDao getGroupChatInfoDao() {
        return database != null ? database.groupChatInfoDao() : null;
    }

    /**
     * Returns MyGroupChatDao through the settingsDao accessor.
     */
    public MyGroupChatDao getMyGroupChatDao() {
        return database != null ? database.settingsDao() : null;
    }

    /**
     * Adds a nullable sort_index text column, so existing contact rows read NULL there until they
     * are written.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE address_book_data ADD 'sort_index' VARCHAR");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // There is no WHERE clause, so every address_book_data row gets version 0, whatever
            // value it held before.
            database.execSQL("UPDATE address_book_data SET version = 0");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. Each NOT
            // NULL column here and below therefore carries a DEFAULT, which also fills the
            // existing rows.
            database.execSQL("ALTER TABLE message_list_data ADD 'version' INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE chat_record_data ADD 'msg_id_pre' VARCHAR");
            database.execSQL("ALTER TABLE chat_record_data ADD 'include_data' VARCHAR");
        }
    };

    /**
     * This one step changes three tables: one text column on chat_record_data, five columns on
     * group_chat_info, and category on group_chat_members.
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE chat_record_data ADD 'msg_id_clup' VARCHAR");
            database.execSQL("ALTER TABLE group_chat_info ADD 'add_friend' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE group_chat_info ADD 'forbidden_words' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE group_chat_info ADD 'rece_redpacket' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE group_chat_info ADD 'expire_time' VARCHAR");
            database.execSQL("ALTER TABLE group_chat_info ADD 'level' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE group_chat_members ADD 'category' INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing chat rows get msg_real_read_state 2, not 0 like the other columns added in
            // this step.
            database.execSQL("ALTER TABLE chat_record_data ADD 'msg_real_read_state' INTEGER NOT NULL DEFAULT 2");
            database.execSQL("ALTER TABLE chat_record_data ADD 'msg_real_read_time' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE chat_record_data ADD 'msg_retention_time' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE address_book_data ADD 'msg_clear' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE address_book_data ADD 'screenshot' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE address_book_data ADD 'vip_level' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE group_chat_members ADD 'vip_level' INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE group_chat_info ADD 'screenshot' INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE address_book_data ADD 'subscribe' INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get message_id -1 rather than 0.
            database.execSQL("ALTER TABLE chat_record_data ADD 'message_id' INTEGER NOT NULL DEFAULT -1");
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE group_chat_info ADD 'ali_pay' INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Logs, then indexes trans_id. The CREATE INDEX has no IF NOT EXISTS, so it throws if
            // index_trans_id already exists, which stops the upgrade at that step.
            LogUtils.debug("DatabaseManager", "MIGRATION_10_11");
            database.execSQL("CREATE INDEX index_trans_id ON chat_record_data (trans_id)");
        }
    };
}
