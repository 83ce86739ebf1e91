/*
 * Walks from the me tab into settings, unlocks the auxiliary screen with ten taps, and asks it to
 * upload the database. It then fetches what the backend stored under the user's log folder and
 * lists the zip's entries. The test passes if one entry is named talk.db.
 */
package cn.com.talktous.user;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.AuxiliaryFunctionsActivity;
import com.belvelor.android.us.user.UserSettingActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J6: ten taps on settings' blank area within five seconds show its auxiliary functions; uploading the database from there puts a zip of it into the log folder the gateway named. */
public class AuxiliaryFunctionsActivityTest extends AppTest {

    @Test
    public void uploadsDatabaseZip() throws Exception {
        MainActiivty main = home("Kim");
        tap(main.findViewById(R.id.userTabLayout));
        tap(main.findViewById(R.id.settingLayout));
        UserSettingActivity settings = start(UserSettingActivity.class, nextStarted());
        // Exactly ten taps are made in a row with no clock advance between them, which keeps them
        // inside the five-second window.
        for (int i = 0; i < 10; i++) {
            tap(settings.findViewById(R.id.twinklingRefreshLayout));
        }
        tap(settings.findViewById(R.id.userAuxiliaryFunctions));
        AuxiliaryFunctionsActivity aux = start(AuxiliaryFunctionsActivity.class, nextStarted());
        tap(aux.findViewById(R.id.tv_upload_database));
        // The upload is given three seconds, longer than other waits in these tests, before the
        // backend is asked for it.
        settle(3000);
        // The folder is "logs/" + uid + "/", so the upload has to land under the signed-in user's
        // own id.
        byte[] zip = backend.People.uploaded("logs/" + uid() + "/");
        assertNotNull(zip);
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        // The list of names is the failure message, so a failed run shows which entries the zip
        // actually held.
        assertTrue(names.toString(), names.contains("talk.db"));
    }
}
