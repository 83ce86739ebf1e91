/*
 * Publishes a text release and then a picture release from the release editor, each time checking
 * that the backend holds exactly that text. The picture test writes a PNG to external storage and
 * grants the permissions the editor asks for. It then answers the album picker with that file
 * through the chat media test's helper.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belvelor.android.us.user.UserMyReleaseSquareActivity;
import com.belvelor.android.us.user.UserReleaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import cn.com.talktous.message.ChatMediaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J44, with J42 and J47: a text release goes to the user's square; its own-release tab publishes it. */
public class UserReleaseActivityTest extends AppTest {

    @Test
    public void textReleaseIsPublished() {
        signIn("Rae");
        UserMyReleaseSquareActivity square0 = ownSquare("");
        tap(square0.findViewById(R.id.userRelease));
        UserReleaseActivity release = start(UserReleaseActivity.class, nextStarted());
        ((EditText) release.findViewById(R.id.mImgEditText)).setText("First light over the harbour");
        // Save starts the square screen, which is then built from that intent.
        tap(release.findViewById(R.id.save));
        Intent square = nextStarted();
        assertEquals(UserMyReleaseSquareActivity.class.getName(), square.getComponent().getClassName());
        UserMyReleaseSquareActivity mine = start(UserMyReleaseSquareActivity.class, square);
        // The check waits until the own-release tab is opened and settled, since that tab is what
        // publishes the release.
        tap(mine.findViewById(R.id.subscribeContontLayout));
        settle(1000);
        assertEquals(Collections.singletonList("First light over the harbour"), backend.People.releases(uid()));
    }

    /** The grid's add tile picks a picture from the album; the picture's cell shows, and the release uploads it. */
    @Test
    public void pictureReleaseIsPublished() throws Exception {
        signIn("Kit");
        ownSquare("");
        // The 300 by 200 PNG goes to external storage, and the picker answer later points at this
        // file.
        File photo = new File(Environment.getExternalStorageDirectory(), "harbour.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserReleaseActivity release = start(UserReleaseActivity.class, new Intent());
        RecyclerView grid = release.findViewById(R.id.imgRecyclerView);
        // Child 0 is the add tile while the grid is still empty.
        tap(grid.getChildAt(0));
        ShadowActivity.PermissionsRequest asked = shadowOf(release).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Three zeros grant each permission, since PERMISSION_GRANTED is 0, and 11003 is the
        // request code passed back to the editor.
        release.onRequestPermissionsResult(11003, asked.requestedPermissions, new int[]{0, 0, 0});
        settle(300);
        ChatMediaTest.answerPicker(release, photo);
        // After one picture the grid has 2 items: the picture's cell first, with its delete
        // button, and then the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.deleteImg));
        ((EditText) release.findViewById(R.id.mImgEditText)).setText("The harbour at dawn");
        tap(release.findViewById(R.id.save));
        // The longer settle of 2000 gives the upload time before the square screen is started from
        // the next intent.
        settle(2000);
        UserMyReleaseSquareActivity mine = start(UserMyReleaseSquareActivity.class, nextStarted());
        tap(mine.findViewById(R.id.subscribeContontLayout));
        settle(1000);
        assertEquals(Collections.singletonList("The harbour at dawn"), backend.People.releases(uid()));
    }
}
