/*
 * Covers sending a file from the chat's menu, end to end. The test first grants storage
 * permissions and writes a file to external storage, then opens the chat. It clears any pending
 * start-for-result intents and searches the menu pager's pages for the file entry. In the picker
 * it switches to phone storage, ticks the file's row and confirms. It then hands the picker's
 * result back to the chat by hand and polls the chat list until a type 17 record reaches state
 * 101.
 */
package cn.com.talktous.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.FileChoiceActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.widget.chatmenu.ChatMenuPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J80: the chat's file entry opens the picker; a file picked from phone storage is sent into the chat. */
public class FileChoiceActivityTest extends AppTest {

    @Test
    public void pickFileFromPhoneStorageAndSend() throws Exception {
        String me = People.account("13800000041", "Me");
        String friend = People.account("13800000042", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000041");
        // Permissions are granted before the file is written and before the picker lists phone
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the file's name matters: both the picker row and the sent record are matched on it.
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("shopping list");
        }
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");

        tap(chat.findViewById(R.id.chat_bottom_more_img));
        ViewPager pager = chat.findViewById(R.id.chatViewPager).findViewById(R.id.viewPager);
        ChatMenuPagerAdapter menu = (ChatMenuPagerAdapter) pager.getAdapter();
        // Drains the start-for-result intents queued while the chat opened, so the one read after
        // the tap is the picker's.
        while (shadowOf(chat).getNextStartedActivityForResult() != null) {
            // screens opened on the way here
        }
        boolean tapped = false;
        // The file entry can sit on any page of the menu pager. A page not yet created is null in
        // recyclerViews, so instantiateItem builds it before the label search. The loop stops at
        // the first page where the tap succeeds.
        for (int i = 0; i < menu.getCount() && !tapped; i++) {
            if (menu.recyclerViews.get(i) == null) {
                menu.instantiateItem(pager, i);
            }
            RecyclerView page = menu.recyclerViews.get(i);
            pager.setCurrentItem(i, false);
            settle(100);
            tapped = ChatActivityTest.tap(page, "文件");
        }
        assertTrue(tapped);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FileChoiceActivity.class.getName(), picker.intent.getComponent().getClassName());

        FileChoiceActivity choice = start(FileChoiceActivity.class, picker.intent);
        tap(choice.findViewById(R.id.cl_choice_layout));
        assertTrue(ChatActivityTest.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "手机存储"));
        settle(1000);
        RecyclerView files = choice.findViewById(R.id.recyclerView);
        inReach(files.getChildAt(0));
        View row = null;
        // Scans only the rows currently attached; if several rows match, the last one is kept, and
        // row stays null if the file isn't listed.
        for (int i = 0; i < files.getChildCount(); i++) {
            if (ChatActivityTest.find(files.getChildAt(i), "notes.txt") != null) {
                row = files.getChildAt(i);
            }
        }
        tap(row.findViewById(R.id.cl_checkbox));
        // The header's right button confirms the choice, and the picker then finishes with
        // RESULT_OK.
        tap(choice.findViewById(R.id.tv_header_right));
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());

        // Robolectric does not carry the picker's result back to the chat on its own, so it is
        // delivered here with the picker's own intent and result data.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        ChatRecordEntity sent = null;
        // the copy, upload and send run in the background: wait until the record is sent, up to 8 s
        for (int wait = 0; wait < 16 && (sent == null || sent.getMsgState() != 101); wait++) {
            settle(500);
            for (ChatRecordEntity record : ((ChatRecordAdapter) list.getAdapter()).getDataSource()) {
                sent = record.getMsgType() == 17 ? record : sent;
            }
        }
        assertNotNull(sent);
        // The file name is read from the record's JSON body under the file-name key, not from a
        // field.
        assertEquals("notes.txt", MsgJsonUtils.optJsonString(sent.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
        assertEquals(101, sent.getMsgState());
    }
}
