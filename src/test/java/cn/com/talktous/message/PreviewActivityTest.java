/*
 * Receives two pictures from a friend in an open chat, taps the beach picture and checks that the
 * preview screen gets both URLs in its datas extra, with its pager on the tapped picture. It then
 * taps the save label on that picture's fragment and grants the permissions the screen asked for.
 * Last, it expects the toast that reports the save.
 */
package cn.com.talktous.message;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.PreviewActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.fragment.PreviewImageFragment;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.Inbox;
import io.rong.message.ImageMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J85: tapping a picture in the chat opens the full-screen preview of the chat's pictures at that one. */
public class PreviewActivityTest extends AppTest {

    /**
     * Builds an image message with both Uri arguments null; it carries only the media URL, which
     * is what the chat row and preview read.
     */
    static ImageMessage picture(String url) {
        ImageMessage image = ImageMessage.obtain(null, null);
        image.setMediaUrl(Uri.parse(url));
        return image;
    }

    @Test
    public void tappedPictureOpensPreviewAtIt() {
        String me = People.account("13800000091", "Me");
        String friend = People.account("13800000092", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000091");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        String first = People.upload("oss/beach.png", new byte[]{1, 2, 3});
        String second = "http://127.0.0.1:" + port + "/oss/hills.png";
        Inbox.send(friend, me, picture(first));
        settle(1000);
        Inbox.send(friend, me, picture(second));
        settle(1500);

        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        List<ChatRecordEntity> records = ((ChatRecordAdapter) list.getAdapter()).getDataSource();
        ChatRecordEntity tapped = null;
        // Keeps the last record whose JSON body contains beach; records with no body are skipped.
        for (ChatRecordEntity record : records) {
            tapped = record.getMsgJsonDody() != null && record.getMsgJsonDody().contains("beach") ? record : tapped;
        }
        list.scrollToPosition(records.indexOf(tapped));
        // The list must be laid out after scrolling, or findViewHolderForAdapterPosition returns
        // no holder for the row.
        ChatActivityTest.layOut(list);
        tap(list.findViewHolderForAdapterPosition(records.indexOf(tapped)).itemView.findViewById(R.id.chat_accept_picture));
        settle(300);
        PreviewActivity preview = start(PreviewActivity.class, nextStarted());

        ViewPager pager = preview.findViewById(R.id.preview_view_pager);
        List<String> urls = new ArrayList<>();
        // The URL list is rebuilt from the datas extra so that the pager's current index can be
        // mapped back to a URL; for the first picture it must give first.
        for (Object info : (List<?>) preview.getIntent().getExtras().get("datas")) {
            urls.add(((ImageViewInfo) info).getUrl());
        }
        assertEquals(first, urls.get(pager.getCurrentItem()));
        // Two pages show that the preview holds every picture in the chat, not just the tapped
        // one.
        assertEquals(2, pager.getAdapter().getCount());

        // its save label asks for storage first; once granted, the picture is saved
        for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
            if (page instanceof PreviewImageFragment && first.equals(((ImageViewInfo) page.getArguments().getParcelable("data")).getUrl())) {
                tap(page.getView().findViewById(R.id.photo_info_text));
            }
        }
        // The save tap is expected to request permissions; their names and request code are taken
        // from that request rather than fixed here.
        ShadowActivity.PermissionsRequest asked = shadowOf(preview).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so each asked permission is
        // reported granted. Granting them on the application first keeps later permission checks
        // in line with that answer.
        preview.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle(1500);
        assertEquals("保存图片相册成功", ShadowToast.getTextOfLatestToast());
    }
}
