/*
 * Exercises the collection screen reached through the main screen's user tab. Items are seeded in
 * the backend with collect before the list is opened, and the list is read through its recycler
 * view. The tests cover newest-first order, paging past the first 50 items, opening an image
 * detail and deleting from it, and downloading a file then opening it through a chooser. The
 * remaining test checks the day label of an older timestamp directly. openCollection and rows hold
 * the shared navigation, and each waits or reaches the first row before returning.
 */
package cn.com.talktous.user;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.CollectionBrownActivity;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.user.bean.CollectionModel;
import com.belvelor.android.us.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import static backend.People.collect;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24, J11, J14: the me tab's collection lists what the user collected; an image opens its detail, a file downloads and opens. */
public class MyCollectionActivityTest extends AppTest {

    @Test
    public void listsCollectionNewestFirst() {
        MainActiivty main = home("Fay");
        // m2 is collected after m1, so newest first puts the pdf row at position 0 and Gus's text
        // row at position 1.
        collect(uid(), "m1", 5, "see you at noon", "Gus", null, 0);
        collect(uid(), "m2", 3, "http://127.0.0.1:1/none", "Gus", "plan.pdf", 12);
        MyCollectionActivity list = openCollection(main);
        RecyclerView rows = rows(list);
        assertEquals(2, rows.getAdapter().getItemCount() - 1); // and the footer below the last page
        assertEquals("plan.pdf", ((TextView) rows.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        assertEquals("Gus", ((TextView) rows.getChildAt(1).findViewById(R.id.originName)).getText().toString());
        // With rows present, the empty placeholder must stay hidden.
        assertEquals(View.GONE, list.findViewById(R.id.showEmptyLayout).getVisibility());
    }

    /** 51 items: the first page holds 50, scrolling to its end loads the 51st. */
    @Test
    public void scrollingLoadsTheNextPage() {
        // Items p1 to p51 are collected in order, so p51 is newest and note 1 ends up last.
        MainActiivty main = home("Gil");
        for (int i = 1; i <= 51; i++) {
            collect(uid(), "p" + i, 5, "note " + i, "Gus", null, 0);
        }
        RecyclerView rows = rows(openCollection(main));
        assertEquals(50, rows.getAdapter().getItemCount());
        // Two large scrolls: the first reaches the end of the page so the next page can load
        // during settle, and the second brings the new row into layout so findViewByPosition can
        // return it.
        rows.scrollBy(0, 100000);
        settle(1000);
        rows.scrollBy(0, 100000);
        assertEquals(51, rows.getAdapter().getItemCount() - 1);
        // Position 50 is the 51st row; with newest first it holds the earliest item, note 1.
        View last = rows.getLayoutManager().findViewByPosition(50);
        assertEquals("note 1", ((TextView) last.findViewById(R.id.allTextView)).getText().toString().trim());
    }

    @Test
    public void imageOpensItsDetailAndDeleteEmptiesIt() {
        MainActiivty main = home("Hal");
        collect(uid(), "m3", 1, "http://127.0.0.1:1/cat.png", "Ivy", null, 0);
        // groupLayout is the tappable area of a row; its tap starts the detail screen.
        tap(rows(openCollection(main)).getChildAt(0).findViewById(R.id.groupLayout));
        Intent open = nextStarted();
        assertEquals(CollectionBrownActivity.class.getName(), open.getComponent().getClassName());
        // The whole collection model travels as a serializable extra, and its msgId identifies the
        // item.
        assertEquals("m3", ((CollectionModel) open.getSerializableExtra("collection_model")).msgId);
        CollectionBrownActivity detail = start(CollectionBrownActivity.class, open);
        assertEquals("图片详情", ((TextView) detail.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("Ivy", ((TextView) detail.findViewById(R.id.originName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showImgView).getVisibility());
        tap(detail.findViewById(R.id.iv_more));
        // Deletion is reached through the menu item with the scanQrCode id. After settling, the
        // backend must hold nothing for this uid and the detail screen shows its empty layout.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.scanQrCode));
        settle(1000);
        assertEquals(Collections.emptyList(), backend.People.collection(uid()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showEmptyLayout).getVisibility());
    }

    @Test
    public void fileDownloadsThenOpens() throws Exception {
        MainActiivty main = home("Ike");
        // upload returns a URL served by the test backend, so the download fetches exactly these
        // bytes and the saved file can be compared line by line.
        String url = backend.People.upload("im/3/notes.txt", "meet at the pier".getBytes(StandardCharsets.UTF_8));
        collect(uid(), "m4", 3, url, "Jo", "notes.txt", 16);
        tap(rows(openCollection(main)).getChildAt(0).findViewById(R.id.groupLayout));
        settle(500);
        Intent open = nextStarted();
        assertEquals(FileBrownActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("file_net_path"));
        // Granted before the file screen starts, so the download runs with storage access already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FileBrownActivity file = start(FileBrownActivity.class, open);
        assertEquals("notes.txt", ((TextView) file.findViewById(R.id.tv_file_name)).getText().toString());
        tap(file.findViewById(R.id.download));
        settle(1500);
        TextView button = file.findViewById(R.id.download);
        // The same button changes its label once the file is saved, and the next tap opens the
        // file instead of downloading it.
        assertEquals("打开", button.getText().toString());
        File saved = new File(com.belvelor.android.us.utils.FileUtils.getFilePath(), "notes.txt");
        assertEquals(Arrays.asList("meet at the pier"), Files.readAllLines(saved.toPath()));
        tap(button);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://cn.com.talktous.fileProvider", view.getData().toString().replaceAll("(//[^/]+)/.*", "$1"));
        assertEquals("notes.txt", view.getData().getLastPathSegment());
    }

    /** A mark of an earlier month is labelled with its own date, not as today's. */
    @Test
    public void olderMarkShowsItsOwnDate() {
        // Forty days back always falls in an earlier month, since no month is longer than 31 days.
        // The 40L keeps the product in long arithmetic.
        long time = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        // The expected label is the plain yyyy-MM-dd date in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)), TimeUtil.formatDayLabel(time));
    }

    /**
     * Goes through the user tab and the collection entry as a user would; the settle gives the
     * first page time to load before rows are inspected.
     */
    private static MyCollectionActivity openCollection(MainActiivty main) {
        tap(main.findViewById(R.id.userTabLayout));
        tap(main.findViewById(R.id.userCollectionLayout));
        MyCollectionActivity list = start(MyCollectionActivity.class, nextStarted());
        settle(1000);
        return list;
    }

    private static RecyclerView rows(MyCollectionActivity list) {
        // The recycler sits inside the XRecyclerContentLayout wrapper and is fetched from it.
        RecyclerView rows = ((XRecyclerContentLayout) list.findViewById(R.id.xRecyclerContentLayout)).getRecyclerView();
        inReach(rows.getChildAt(0));
        return rows;
    }
}
