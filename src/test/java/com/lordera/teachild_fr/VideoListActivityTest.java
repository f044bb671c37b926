package com.lordera.teachild_fr;

import static com.lordera.teachild_fr.TestSupport.count;
import static com.lordera.teachild_fr.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private static final String CATEGORY = "S'amuser";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ids = new ArrayList<>();
    private VideoListActivity activity;

    @Before
    public void seedCategory() throws Exception {
        TestSupport.youTubeStandIn();
        // The ids are inserted in file order, so ids.get(i) is the id expected at list position i.
        BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("FILE_2.txt")));
        for (String id; (id = reader.readLine()) != null; ) {
            ids.add(id);
            insert(id);
        }
    }

    private void insert(String videoId) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("category", CATEGORY);
        app.getContentResolver().insert(DataContract.Favorites.CONTENT_URI, values);
    }

    private ListView open() throws Exception {
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("EX_category", CATEGORY).putExtra("EX_num", 8);
        activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getCount() == 8);
        // The list keeps the row that was first while videos arrived at its top: scroll back up.
        list.setSelection(0);
        // S'amuser 1 is the first row's title once its details have been fetched, so this waits
        // until the top row shows it.
        idleUntil(() -> list.getChildCount() > 0 && "S'amuser 1".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.title1)).getText().toString()));
        return list;
    }

    private ListView favorites() {
        return activity.findViewById(R.id.flist);
    }

    @Test
    public void fetchesAndListsTheCategoryVideos() throws Exception {
        insert("unknownId00");
        ListView list = open();
        assertEquals(CATEGORY, activity.getTitle().toString());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(activity.getString(R.string.tab1), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.tab2), ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first row is read only after the progress layout is gone. Its duration must be in
        // mm:ss form, its thumbnail set and its seen mark hidden.
        idleUntil(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);

        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.duration)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) row.findViewById(R.id.image1)).getDrawable());
        assertEquals(View.GONE, row.findViewById(R.id.seen).getVisibility());
        Cursor unknown = app.getContentResolver().query(DataContract.Favorites.CONTENT_URI, null,
                "video_id = ?", new String[] { "unknownId00" }, null);
        unknown.moveToFirst();
        assertNull(unknown.getString(unknown.getColumnIndex("title")));
        unknown.close();
    }

    @Test
    public void warnsWithoutNetwork() throws Exception {
        // With the active network cleared, open still waits for 8 titled rows, so only the toast
        // sets this case apart.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowMarksItSeenAndPlaysIt() throws Exception {
        ListView list = open();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ytv://" + ids.get(1), player.getDataString());
        assertEquals(1, count("is_seen = 1 AND video_id = ?", ids.get(1)));
        idleUntil(() -> list.getChildAt(1).findViewById(R.id.seen).getVisibility() == View.VISIBLE);
    }

    @Test
    public void starAddsAndRemovesAFavourite() throws Exception {
        ListView list = open();
        // The star in the main list sets is_fav and shows toast_saved. The video then becomes the
        // single row of flist.
        list.getChildAt(0).findViewById(R.id.star).performClick();
        assertEquals(app.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("is_fav = 1"));
        idleUntil(() -> favorites().getCount() == 1 && favorites().getChildCount() == 1);

        favorites().performItemClick(favorites().getChildAt(0), 0, favorites().getItemIdAtPosition(0));
        // Tapping in the favourites list plays and marks seen, just as the main list does.
        assertEquals("ytv://" + ids.get(0), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, count("is_seen = 1 AND video_id = ?", ids.get(0)));

        // The star in the favourites list removes the favourite: toast_removed, an empty list and
        // no is_fav row left.
        favorites().getChildAt(0).findViewById(R.id.star).performClick();
        assertEquals(app.getString(R.string.toast_removed), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> favorites().getCount() == 0);
        assertEquals(0, count("is_fav = 1"));
    }

    @Test
    public void shareIconsSendTheVideoUrl() throws Exception {
        ListView list = open();
        list.getChildAt(0).findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String url = app.getString(R.string.video_share_url, ids.get(0));
        String appLine = app.getString(R.string.app_name) + " : " + app.getString(R.string.app_url);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("S'amuser 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // From the main list the text is the URL, " par : " and the app line. From the favourites
        // list it is the URL followed directly by the app line.
        assertEquals(url + " par : " + appLine, send.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.star).performClick();
        idleUntil(() -> favorites().getChildCount() == 1);
        favorites().getChildAt(0).findViewById(R.id.share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url + appLine, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
