package cn.com.talktous.money;

import com.belvelor.android.us.room.db.DatabaseManager;

import org.junit.Test;

import backend.People;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;

/** The receive job's other notices of the wallet's part: a friend's new name and photo (10900); a group's red packet setting (20413) is in GroupEventsTest. */
public class MoneyEventsTest extends MoneyTest {

    /** A friend's device tells this user its new name and photo (10900, as MessageSender.sendUpdateUserInfo sends it): the address book takes them. */
    @Test
    public void friendsNewNameReachesAddressBook() {
        twoAccounts("0");
        People.befriend(me[0], friend[0]);
        imOnline();
        assertEquals("Bob", DatabaseManager.getInstance().getAddressBookDao().findByUidAndNumber(me[0], friend[0]).blockingGet().getUsername());
        IMServer.publish(friend[0], Conversation.ConversationType.PRIVATE, me[0], "LDIM:PublicMsg",
                "{\"data\":{\"userName\":\"Bobby\",\"userId\":\"" + friend[0] + "\",\"userHeader\":\"b.png\",\"vipLeavel\":0},\"msgCode\":\"10900\"}", false);
        settle(1500);
        assertEquals("Bobby", DatabaseManager.getInstance().getAddressBookDao().findByUidAndNumber(me[0], friend[0]).blockingGet().getUsername());
    }
}
