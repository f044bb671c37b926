package com.lordera.teachild_fr;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import youtube.YouTubeStandIn;

/** Shared by the Robolectric tests: waits on the app's loaders and background tasks. */
final class TestSupport {

    /** Runs the main looper, frames included, until done holds, while loaders and AsyncTasks work on their threads. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the YouTube stand-in once per run and points YouTubeDataV3 at it. */
    static void youTubeStandIn() throws Exception {
        if (System.getProperty("teachild.youtube.base") == null) {
            System.setProperty("teachild.youtube.base", new YouTubeStandIn(0).baseUrl());
        }
    }

    static int count(String selection, String... args) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DataContract.Favorites.CONTENT_URI, null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
