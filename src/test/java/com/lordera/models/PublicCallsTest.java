/*
 * Robolectric tests of small public helpers. Search reorders lists of videos, and OtherApp is
 * built from JSON with its image fetched over HTTP. The favourite and share click callbacks write
 * to the content provider and start intents, and InternetUtils follows the active network. The
 * OtherApp test serves a PNG from a local JDK HttpServer and stops it in a finally block, so a
 * failing assertion still frees the port.
 */
package com.lordera.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.brivitro.utils.InternetUtils;
import com.brivitro.utils.Search;
import com.lordera.callbacks.FavoriteClickCallBack;
import com.lordera.callbacks.ShareClickCallBack;
import com.lordera.teachild_fr.DataContract;
import com.lordera.teachild_fr.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

/** Jobs 12 to 15: Search, OtherApp, the click callbacks and InternetUtils. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each video gets the list's current size as pos and its title as id, with no image, so the
     * titles alone show the order.
     */
    private static ArrayList<Video> videos(String... titles) {
        ArrayList<Video> list = new ArrayList<>();
        for (String title : titles) {
            list.add(new Video(list.size(), title, title, null, 0, false));
        }
        return list;
    }

    private static String titles(ArrayList<Video> list) {
        StringBuilder out = new StringBuilder();
        for (Video video : list) {
            out.append(video.title).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void searchMovesMatchesFirstAndKeepsEveryVideo() {
        ArrayList<Video> en = videos("Ours", "Chat", "Lapin");
        // The padded query still matches Lapin. The result, Lapin Chat Ours, is what swapping
        // indexes 0 and 2 gives, so Ours moves to the end.
        Search.find_EN(en, " Lapin ");
        assertEquals("Lapin Chat Ours", titles(en));

        ArrayList<Video> ar = videos("Ours", "Chat", "Lapin");
        Search.find_AR(ar, "Chat");
        assertEquals("Chat Ours Lapin", titles(ar));
        // An empty query puts Chat Ours Lapin back into pos order, Ours Chat Lapin.
        Search.find_AR(ar, "");
        assertEquals("Ours Chat Lapin", titles(ar));
        ar = videos("Ours", "Chat", "Lapin", "Renard");
        // Rotating by -1 gives Chat Lapin Renard Ours, which one swap cannot undo. The empty query
        // still returns pos order 0 to 3.
        Collections.rotate(ar, -1);
        Search.find_AR(ar, "");
        assertEquals("Ours Chat Lapin Renard", titles(ar));
    }

    @Test
    public void otherAppReadsItsJsonAndDownloadsItsImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the img URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            // title and desc are UTF-8 bytes read again as ISO-8859-1, so the JSON holds garbled
            // text that OtherApp must turn back into École and Jeux d'éveil.
            JSONObject json = new JSONObject()
                    .put("title", new String("École".getBytes("UTF-8"), "ISO-8859-1"))
                    .put("desc", new String("Jeux d'éveil".getBytes("UTF-8"), "ISO-8859-1"))
                    .put("url", "market://details?id=other")
                    .put("img", "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png");
            OtherApp other = new OtherApp(json);
            assertEquals("École", other.title);
            assertEquals("Jeux d'éveil", other.desc);
            assertEquals("market://details?id=other", other.url);
            // The served PNG is 6 pixels wide, but the image comes back 3 wide, half that width.
            assertEquals(3, other.img.getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void favoriteCallbackFlipsTheRow() {
        ContentValues row = new ContentValues();
        row.put("video_id", "v");
        row.put("category", "c");
        // The new row's _id is the last segment of the URI that the provider returns.
        String id = app.getContentResolver().insert(DataContract.Favorites.CONTENT_URI, row).getLastPathSegment();
        FavoriteClickCallBack callback = new FavoriteClickCallBack(app);
        callback.mID = id;
        // With mIsFav untouched, the first click makes is_fav 1. The test sets mIsFav to true
        // itself before the second click, which makes it 0.
        callback.onClick(null);
        assertEquals(1, isFav(id));
        callback.mIsFav = true;
        callback.onClick(null);
        assertEquals(0, isFav(id));
    }

    private int isFav(String id) {
        Cursor c = app.getContentResolver().query(DataContract.Favorites.CONTENT_URI, null, "_id = ?",
                new String[] { id }, null);
        // With no matching row the cursor is empty and getInt would throw.
        c.moveToFirst();
        int isFav = c.getInt(c.getColumnIndex("is_fav"));
        c.close();
        return isFav;
    }

    @Test
    public void shareCallbackSendsTheVideoUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareClickCallBack callback = new ShareClickCallBack(activity);
        // An 11-character id, the same length as the ids in the seed files.
        callback.mVideoID = "abcdefghijk";
        callback.onClick(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start is compared, so text after the formatted URL does not fail the test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                activity.getString(R.string.video_share_url, "abcdefghijk")));
    }

    @Test
    public void internetAccessFollowsTheActiveNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh Robolectric context reports an active network. Clearing it in the shadow
        // ConnectivityManager makes the check fail.
        assertTrue(InternetUtils.checkInternetAccess(activity));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(InternetUtils.checkInternetAccess(activity));
    }
}
