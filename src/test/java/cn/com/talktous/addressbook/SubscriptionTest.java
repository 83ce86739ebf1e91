package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.MySubscriptionActivity;
import com.belvelor.android.us.addressbook.SubscribeContextActivity;
import com.belvelor.android.us.widget.message.picture.GPreviewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The subscriptions the user follows: the feed from the address book (J68) and one account's releases (J75). */
public class SubscriptionTest extends BookTest {

    /** An account that runs a subscription account named name, with one release of the text and a picture. */
    static JsonObject publisher(String name, String text, String picture) {
        JsonObject bob = signUp("Bob");
        String token = bob.get("token").getAsString();
        api("v1/users/subscribe/create", token, "username", name, "description", "news");
        api("v1/users/subscribe/publish/msg", token, "content", text, "imageList", new String[]{picture});
        return bob;
    }

    /** J68: the address book's subscriptions row opens the feed of the accounts the user follows; a release opens its account's page. */
    @Test
    public void feedShowsFollowedReleases() {
        JsonObject bob = publisher("Bob News", "first news", "http://127.0.0.1:" + port + "/a.png");
        JsonObject alice = signUp("Alice");
        api("v1/users/subscribe/oper", alice.get("token").getAsString(), "subscribeUid", bob.get("uid").getAsString(), "type", 1);
        MainActiivty main = start(MainActiivty.class, signIn(alice));
        tap(main.findViewById(R.id.imBookTabLayout));
        settle(1000);
        while (nextStarted() != null) {
            // what home opened on its own
        }
        tap(row(main.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView), "我关注的订阅号"));
        MySubscriptionActivity feed = start(MySubscriptionActivity.class, nextStarted());
        settle(1000);
        assertEquals(View.GONE, feed.findViewById(R.id.emptyView).getVisibility());
        RecyclerView list = feed.findViewById(R.id.mRecyclerView);
        assertNotNull(row(list, "Bob News"));
        tap(row(list, "first news"));
        Intent page = nextStarted();
        assertEquals(SubscribeContextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob.get("uid").getAsString(), page.getStringExtra("uid"));
        assertEquals("Bob News", page.getStringExtra("title"));
    }

    /** J75: an account's page lists its releases, and a tapped picture opens in the preview. */
    @Test
    public void accountPageShowsReleasesAndPreviewsPicture() {
        String picture = "http://127.0.0.1:" + port + "/b.png";
        JsonObject bob = publisher("Bob Daily", "second news", picture);
        signIn(signUp("Alice"));
        SubscribeContextActivity page = start(SubscribeContextActivity.class, new Intent()
                .putExtra("uid", bob.get("uid").getAsString()).putExtra("title", "Bob Daily"));
        settle(1000);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        View release = row(list, "second news");
        assertNotNull(release);
        tap(release.findViewById(R.id.msgImg));
        Intent preview = nextStarted();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<com.belvelor.android.us.message.bean.ImageViewInfo> images = preview.getParcelableArrayListExtra("imagePaths");
        assertEquals(picture, images.get(0).getUrl());
    }

    /** Releases news 2 to news 23 of the account, after its first: 23 in all, one page of 20 and three more. */
    static void moreReleases(JsonObject bob) {
        for (int i = 2; i <= 23; i++) {
            api("v1/users/subscribe/publish/msg", bob.get("token").getAsString(), "content", "news " + i);
        }
    }

    /** Scrolls the list to its end as a user does, and returns how many rows it then holds. */
    static int rowsAfterScrolling(RecyclerView list) {
        list.scrollBy(0, 100000);
        settle(1500);
        return list.getAdapter().getItemCount();
    }

    /** J68's load-more: the feed's next page goes below the first 20 rows, the oldest release last. */
    @Test
    public void feedAppendsNextPage() {
        JsonObject bob = publisher("Bob Pages", "first news", "http://127.0.0.1:" + port + "/a.png");
        moreReleases(bob);
        JsonObject alice = signUp("Alice");
        api("v1/users/subscribe/oper", alice.get("token").getAsString(), "subscribeUid", bob.get("uid").getAsString(), "type", 1);
        signIn(alice);
        RecyclerView list = start(MySubscriptionActivity.class, null).findViewById(R.id.mRecyclerView);
        settle(1000);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(23, rowsAfterScrolling(list));
        assertNotNull(row(list, "first news"));
    }

    /** J75's load-more: an account's next page goes below the first 20 rows. */
    @Test
    public void accountPageAppendsNextPage() {
        JsonObject bob = publisher("Bob Weekly", "first news", "http://127.0.0.1:" + port + "/b.png");
        moreReleases(bob);
        signIn(signUp("Alice"));
        RecyclerView list = start(SubscribeContextActivity.class, new Intent().putExtra("uid", bob.get("uid").getAsString()))
                .findViewById(R.id.mRecyclerView);
        settle(1000);
        assertEquals(23, rowsAfterScrolling(list));
        assertNotNull(row(list, "news 23"));
    }

    /** One who follows no subscription account gets the empty view. */
    @Test
    public void emptyFeed() {
        signIn(signUp("Alice"));
        MySubscriptionActivity feed = start(MySubscriptionActivity.class, null);
        settle(1000);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.mRecyclerView).getVisibility());
    }
}
