/*
 * Robolectric tests of GridActivity, the category grid. They cover launching it, the seeding of
 * the favorites table on first launch, opening a category's video list, and the share and rate
 * menu items. launch idles the main looper until the grid has drawn a child, because the grid is
 * still empty when setup returns.
 */
package com.lordera.teachild_fr;

import static com.lordera.teachild_fr.TestSupport.count;
import static com.lordera.teachild_fr.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    private GridActivity launch() throws Exception {
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        idleUntil(() -> grid.getChildCount() > 0);
        return activity;
    }

    @Test
    public void showsCategoriesAndSeedsOnlyOnFirstLaunch() throws Exception {
        GridActivity activity = launch();
        // The latest dialog after launch is the seeding dialog, and it is already dismissed once
        // the grid shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        GridView grid = activity.findViewById(R.id.gridView1);
        assertEquals(19, grid.getAdapter().getCount());
        TextView title = grid.getChildAt(0).findViewById(R.id.textView2);
        TextView count = grid.getChildAt(0).findViewById(R.id.fssf);
        assertEquals("Apprendre, Les sciences rigolotes", title.getText().toString());
        // The first cell is Apprendre, Les sciences rigolotes with 13 videos. The 19 categories
        // seed 256 favorites rows in all, 8 of them in S'amuser.
        assertEquals("13", count.getText().toString());
        assertEquals(256, count(null));
        assertEquals(8, count("category = ?", "S'amuser"));

        // After the reset, a second launch shows no dialog and leaves the row count at 256, so
        // seeding runs only on the first launch.
        ShadowDialog.reset();
        launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(256, count(null));
    }

    @Test
    public void tappingACategoryOpensItsVideoList() throws Exception {
        GridActivity activity = launch();
        GridView grid = activity.findViewById(R.id.gridView1);
        // Clicking position 2, S'amuser, starts VideoListActivity with the category name and its
        // video count 8 as extras.
        grid.performItemClick(grid.getChildAt(2), 2, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("S'amuser", started.getStringExtra("EX_category"));
        assertEquals(8, started.getIntExtra("EX_num", 0));
    }

    @Test
    public void shareMenuSendsTheAppUrl() throws Exception {
        GridActivity activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is exactly the app URL.
        assertEquals(activity.getString(R.string.app_url), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateMenuShowsTheRatingDialog() throws Exception {
        GridActivity activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_rate));
        // The rate item leaves an AlertDialog showing, whose title, message and positive button
        // text come from the app's string resources.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_rate_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.dialog_rate_message), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.dialog_rate_positive_button),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
