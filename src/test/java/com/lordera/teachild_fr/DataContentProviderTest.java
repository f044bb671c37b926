/*
 * Robolectric tests of the app's content provider through the ContentResolver. They cover the list
 * and row routes of the favorites and seen tables, and the seeded category table checked against
 * its asset files. They also cover the category image insert, IllegalArgumentException for
 * unsupported calls, and the database shared with DB. tableRoutes runs its steps in a fixed order,
 * because each step relies on the rows and ids the earlier ones leave.
 */
package com.lordera.teachild_fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.brivitro.utils.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    /**
     * Values are stored by cursor position, so they keep row order; an empty result gives an empty
     * array.
     */
    private String[] column(Uri uri, String column) {
        Cursor c = resolver.query(uri, null, null, null, null);
        String[] out = new String[c.getCount()];
        while (c.moveToNext()) {
            out[c.getPosition()] = c.getString(c.getColumnIndex(column));
        }
        c.close();
        return out;
    }

    /** Runs the list and row routes of one table, inserting rows that hold row and a video_id. */
    private void tableRoutes(Uri list, ContentValues row, String flag, String listType, String itemType) {
        row.put("video_id", "a");
        Uri first = resolver.insert(list, row);
        row.put("video_id", "b");
        Uri second = resolver.insert(list, row);
        // In a fresh table the second insert gets _id 2, so its URI is the list URI with /2
        // appended.
        assertEquals(Uri.withAppendedPath(list, "2"), second);
        assertEquals(listType, resolver.getType(list));
        assertEquals(itemType, resolver.getType(second));
        assertEquals("[a, b]", Arrays.toString(column(list, "video_id")));
        assertEquals("[b]", Arrays.toString(column(second, "video_id")));

        // On a row URI the selection is combined with the id. Row 2 holds b, not a, so nothing
        // changes and no change is notified for that URI.
        assertEquals(0, resolver.update(second, values("video_id", "x"), "video_id = ?", new String[] { "a" }));
        assertFalse(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(second)));
        // Without a selection, the row update renames b to c and notifies the row URI.
        assertEquals(1, resolver.update(second, values("video_id", "c"), null, null));
        assertTrue(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(second)));
        // A list update without a selection touches both rows.
        assertEquals(2, resolver.update(list, values(flag, "1"), null, null));

        // Row 1 holds a, so adding video_id = c matches nothing.
        assertEquals(0, resolver.delete(first, "video_id = ?", new String[] { "c" }));
        assertEquals(1, resolver.delete(first, null, null));
        // Only _id 2 is left, and the list delete below removes it.
        assertEquals("[2]", Arrays.toString(column(list, "_id")));
        assertEquals(1, resolver.delete(list, null, null));
    }

    @Test
    public void favoritesRoutes() {
        tableRoutes(DataContract.Favorites.CONTENT_URI, values("category", "c"), "is_fav",
                DataContract.Favorites.CONTENT_TYPE, DataContract.Favorites.CONTENT_ITEM_TYPE);
    }

    @Test
    public void seenRoutes() {
        // Seen rows carry only video_id, so the list update rewrites video_id itself.
        tableRoutes(DataContract.Seen.CONTENT_URI, new ContentValues(), DataContract.Seen.VIDEO_ID,
                DataContract.Seen.CONTENT_TYPE, DataContract.Seen.CONTENT_ITEM_TYPE);
    }

    @Test
    public void categoriesMatchTheirSeedFiles() throws Exception {
        Cursor c = resolver.query(DataContract.Category.CONTENT_URI, null, null, null, null);
        // There are 19 seeded categories. Each row names an asset file that must hold one
        // 11-character id per line, with as many lines as the row's videos count.
        assertEquals(19, c.getCount());
        Set<String> ids = new HashSet<>();
        int total = 0;
        while (c.moveToNext()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication()
                    .getAssets().open(c.getString(c.getColumnIndex(DataContract.Category.FILE_NAME)))));
            int lines = 0;
            for (String id; (id = reader.readLine()) != null; lines++) {
                assertTrue(id, id.matches("[A-Za-z0-9_-]{11}"));
                ids.add(id);
            }
            assertEquals(c.getInt(c.getColumnIndex(DataContract.Category.VIDEOS_COUNT)), lines);
            total += lines;
        }
        c.close();
        // The set drops repeats, so the sizes match only if no id appears in two files.
        assertEquals(total, ids.size());
    }

    @Test
    public void storesCategoryImages() {
        Uri uri = resolver.insert(DataContract.Category.CategoryImages.CONTENT_URI,
                values(DataContract.Category.CategoryImages.CATEGORY_IMG, "png"));
        assertEquals(1, ContentUris.parseId(uri));
    }

    @Test
    public void rejectsUnsupportedUris() {
        Uri other = Uri.withAppendedPath(DataContract.CONTENT_URI, "other");
        // The last call asks getType of the category list URI, and the insert targets that same
        // URI. The other calls use a path the provider has no route for.
        Runnable[] calls = {
            () -> resolver.query(other, null, null, null, null),
            () -> resolver.insert(DataContract.Category.CONTENT_URI, values("a", "b")),
            () -> resolver.update(other, values("a", "b"), null, null),
            () -> resolver.delete(other, null, null),
            () -> resolver.getType(DataContract.Category.CONTENT_URI),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void sharesItsDatabaseWithDB() {
        ContentValues row = values("video_id", "a");
        row.put("category", "c");
        resolver.insert(DataContract.Favorites.CONTENT_URI, row);
        // A row inserted through the provider is seen by a new DB instance, so both work on one
        // database.
        assertTrue(new DB(RuntimeEnvironment.getApplication()).isExist("a"));
        assertEquals(1, column(DataContract.Favorites.CONTENT_URI, "video_id").length);
    }
}
