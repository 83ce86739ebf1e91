/*
 * Covers the group notice from the owner's side in three tests. Each test creates the owner and a
 * member with People, builds the group with an initial notice and signs the owner in. It then
 * starts the editor or the notice page with the group id as an extra. Results are checked both on
 * screen and against the backend's stored notice through People.notice.
 */
package cn.com.talktous.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.message.EditGroupNoticeActivity;
import com.belvelor.android.us.message.GroupNoticeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J79 and J81: the group owner writes the notice; the notice page shows it and opens the editor. */
public class GroupNoticeTest extends AppTest {

    @Test
    public void ownerWritesNotice() {
        String me = People.account("13800000021", "Owner");
        String other = People.account("13800000022", "Member");
        String group = People.group(me, "Group", "", other);
        ChatActivityTest.logIn("13800000021");
        EditGroupNoticeActivity edit = start(EditGroupNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditGroupNoticeActivity.class).putExtra("group_id", group));
        ((EditText) edit.findViewById(R.id.et_notice_input)).setText("Meeting at nine");
        // The counter shows typed length over the 300 limit: "Meeting at nine" has 15 characters,
        // so it reads "15/300".
        assertEquals("15/300", ((TextView) edit.findViewById(R.id.tv_notice_count)).getText().toString());
        // The header's right button saves. After settling, the stored notice equals the typed text
        // and the editor finishes with RESULT_OK.
        tap(edit.findViewById(R.id.tv_header_right));
        settle(1500);
        assertEquals("Meeting at nine", People.notice(group));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void noticeShownAndAuthorOpensEditor() {
        String me = People.account("13800000023", "Owner");
        String other = People.account("13800000024", "Member");
        String group = People.group(me, "Group", "No spam please", other);
        ChatActivityTest.logIn("13800000023");
        GroupNoticeActivity notice = start(GroupNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("group_id", group).putExtra("group_category", 1));
        settle(1000);
        assertEquals("No spam please", ((TextView) notice.findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals("Owner", ((TextView) notice.findViewById(R.id.tv_user_name)).getText().toString());
        View edit = notice.findViewById(R.id.tv_header_right);
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(edit);
        Intent next = nextStarted();
        assertEquals(EditGroupNoticeActivity.class.getName(), next.getComponent().getClassName());
        // The editor's intent carries the current notice text under group_notice.
        assertEquals("No spam please", next.getStringExtra("group_notice"));
    }

    /** A notice over 300 characters is refused on the editor and never reaches the gateway. */
    @Test
    public void overlongNoticeIsNotSent() {
        // A random four-digit suffix from 1000 to 9999 varies the phone numbers. People.open
        // returns an array: its first element is used as the owner id and the whole array goes to
        // signInAs.
        String[] me = People.open("1370000" + (int) (Math.random() * 9000 + 1000), "Owner");
        String group = People.group(me[0], "Group", "Old notice", People.account("1370000" + (int) (Math.random() * 9000 + 1000), "Member"));
        cn.com.talktous.money.MoneyTest.signInAs(me);
        EditGroupNoticeActivity edit = start(EditGroupNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditGroupNoticeActivity.class).putExtra("group_id", group));
        ((EditText) edit.findViewById(R.id.et_notice_input)).setText(new String(new char[301]).replace('\0', 'a'));
        // The counter still reads "301/300", so the input is not cut at the limit; the refusal
        // happens only on save.
        assertEquals("301/300", ((TextView) edit.findViewById(R.id.tv_notice_count)).getText().toString());
        tap(edit.findViewById(R.id.tv_header_right));
        settle(700);
        // The refusal shows as a toast, and the stored notice and the open editor stay unchanged.
        assertEquals("群公告最多输入300字", ShadowToast.getTextOfLatestToast());
        assertEquals("Old notice", People.notice(group));
        assertFalse(edit.isFinishing());
    }
}
