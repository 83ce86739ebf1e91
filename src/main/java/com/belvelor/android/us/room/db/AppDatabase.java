/*
 * Declares the Room database as an abstract class with six abstract accessors, one per DAO;
 * DatabaseManager builds the concrete instance. Three accessor names differ from the types they
 * return: messageListDao returns GroupChatMembersDao, groupChatInfoDao returns MessageDao and
 * settingsDao returns MyGroupChatDao.
 */
package com.belvelor.android.us.room.db;

import androidx.room.RoomDatabase;

import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.GroupChatDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.room.dao.MessageDao;
import com.belvelor.android.us.room.dao.MyGroupChatDao;

abstract class AppDatabase extends RoomDatabase {
    public abstract AddressBookDao addressBookDao();

    public abstract ChatRecordDao chatRecordDao();

    public abstract GroupChatDao groupChatDao();

    public abstract GroupChatMembersDao messageListDao();

    public abstract MessageDao groupChatInfoDao();

    public abstract MyGroupChatDao settingsDao();
}
