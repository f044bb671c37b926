/*
 * Robolectric tests of DB against the app's own SQLite store. Favourite videos are added per
 * category, looked up, listed by category and removed, and seen ids are recorded. A repeated video
 * id is answered with 0 where a new insert gives a positive row id.
 */
package com.brivitro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;
import android.graphics.Bitmap;

import com.lordera.models.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    private final DB db = new DB(RuntimeEnvironment.getApplication());

    /**
     * Every test video has the same 4x3 bitmap, 95 seconds and isFav false, so only pos and id
     * tell them apart.
     */
    private static Video video(int pos, String id) {
        return new Video(pos, "Titre " + id, id, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), 95, false);
    }

    @Test
    public void keepsFavouriteVideos() {
        db.open();
        assertTrue(db.insertVideo(video(1, "a"), "Cake Pops") > 0);
        assertEquals(0, db.insertVideo(video(2, "a"), "Cake Pops"));
        assertTrue(db.insertVideo(video(2, "b"), "Cake Pops") > 0);
        assertTrue(db.isExist("a"));
        assertFalse(db.isExist("c"));

        Video a = db.getVideo("a");
        assertEquals("a", a.id);
        assertEquals("Titre a", a.title);
        assertEquals(1, a.pos);
        assertEquals(95, a.seconds);
        assertEquals(4, a.image.getWidth());
        // The video was stored with isFav false, yet it is read back with isFav true.
        assertTrue(a.isFav);

        db.insertVideo(video(3, "c"), "Origami, pliage en papier");
        ArrayList<Video> all = db.getAllVideos("Cake Pops");
        assertEquals(2, all.size());
        // Only the two Cake Pops rows come back, and b, inserted second with pos 2, is listed
        // before a.
        assertEquals("b", all.get(0).id);
        assertEquals("a", all.get(1).id);

        assertTrue(db.removeVideo("a"));
        assertFalse(db.removeVideo("a"));
        try {
            // Reading a removed id throws SQLException instead of returning null.
            db.getVideo("a");
            throw new AssertionError("a was removed");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void marksVideosSeen() {
        db.open();
        assertFalse(db.isSeen("a"));
        assertTrue(db.insertSeen("a") > 0);
        assertEquals(0, db.insertSeen("a"));
        assertTrue(db.isSeen("a"));
        assertFalse(db.isSeen("b"));
    }
}
