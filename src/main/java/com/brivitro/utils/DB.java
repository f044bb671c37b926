/*
 * Keeps favorite videos and a list of seen video ids in a local SQLite file through
 * SQLiteOpenHelper. DB owns one SQLiteDatabase handle: isExist, and through it insertVideo, opens
 * it on demand, while removeVideo, getVideo, getAllVideos, isSeen and insertSeen use the field as
 * it is, so open() or isExist must run first on each instance. Favorites are stored with their
 * thumbnail as a PNG blob and a category, and are read back into Video objects by column position.
 * DBOpenHelper builds the tables on first use and rebuilds the favorites table on a version
 * change.
 */
package com.brivitro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lordera.models.Video;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DB {

     private final Context context;

     private DBOpenHelper helper;
    /**
     * Null until open() runs, and shared by every query method.
     */
    private SQLiteDatabase db;

    private static final String DATABASE_NAME = "videos.db";
    /**
     * Raising this makes the helper run onUpgrade on the existing file, which deletes every stored
     * favorite.
     */
    public static final int VERSION = 3;
    // To store the DB table values
    // table name
    private static final String DATABASE_TABLE = "favorites";
    //columns in the table

    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_TITLE = "title";
    public static final String VIDEO_IMAGE = "image";
    public static final String VIDEO_SECONDS = "seconds";
    /**
     * Despite the name, insertVideo writes video.pos into this column, and the readers pass it
     * back as the first Video constructor argument.
     */
    public static final String IS_SEEN="is_seen";
    public static final String VIDEO_CATEGORY="category";


    /**
     * No database is opened here; the helper creates or opens the file only when open() asks it
     * for a handle.
     */
    public DB(Context context) {
        this.context = context;
        helper = new DBOpenHelper(context, DATABASE_NAME, null, VERSION);
    }
    /**
     * Reuses the handle while it is still open; if a writable handle can't be had, it falls back
     * to a read-only one, on which writes cannot succeed.
     */
    public void open() throws SQLiteException {
        if (db == null || !db.isOpen()) {
            try {
                db = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                db = helper.getReadableDatabase();

            }

        }

    }

    public void close() {
        if (db.isOpen())
            db.close();
    }

    public long insertVideo(Video video,String category) {
        long done=0;
        // isExist also opens the database, so this method, unlike removeVideo and insertSeen,
        // works before open() is called; a video already stored under the same id is skipped and 0
        // is returned.
        if(!isExist(video.id)) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the image must be non-null.
            video.image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            ContentValues newRow = new ContentValues();
            newRow.put(VIDEO_ID, video.id);
            newRow.put(VIDEO_TITLE, video.title);
            newRow.put(VIDEO_IMAGE, byteArray);
            newRow.put(VIDEO_SECONDS, video.seconds);
            newRow.put(IS_SEEN, video.pos);
            newRow.put(VIDEO_CATEGORY,category);
            // insert gives the new row id, or -1 if the row could not be written.
            done = db.insert(DATABASE_TABLE,null,newRow);

        }
        return done;
    }
    public boolean removeVideo(String id) {
        // Deletes every row with that id and reports whether at least one row was removed.
        return db.delete(DATABASE_TABLE,VIDEO_ID+"=?",new String[]{String.valueOf(id)}) > 0;
    }

    public Video getVideo(String videoID) throws SQLException{
        // The column order here fixes the indexes read below: 0 id, 1 title, 2 image, 3 seconds, 4
        // is_seen.
        Cursor result = db.query(true, DATABASE_TABLE, new String[]
                {VIDEO_ID,VIDEO_TITLE,VIDEO_IMAGE,VIDEO_SECONDS,IS_SEEN,
        }, VIDEO_ID+"=?", new String[]{String.valueOf(videoID)}, null, null, null, null);

        if( result.getCount() == 0 ) {
            result.close();
            // A missing id is reported by exception rather than by null, so callers must catch it
            // or check isExist first.
            throw new SQLException("NOT FOUND");
        }
        else
            result.moveToFirst();
        byte[] thumb = result.getBlob(2);
        Bitmap image = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // Arguments come from indexes 4, 1 and 0, then the decoded image and index 3, with true
        // last; a row (abc, Intro, png, 90, 2) gives Video(2, "Intro", "abc", image, 90, true).
        Video video= new Video(result.getInt(4),result.getString(1),
                result.getString(0),image,result.getInt(3),true);
        result.close();
        return video;
    }
    public ArrayList<Video> getAllVideos(String category) {
        ArrayList<Video> favVideos = new ArrayList<>();
        // Distinct query on the category; an unknown category yields an empty list, and rows
        // identical in every selected column come back once.
        Cursor result = db.query(true, DATABASE_TABLE, new String[]
                {VIDEO_ID,VIDEO_TITLE,VIDEO_IMAGE,VIDEO_SECONDS,IS_SEEN}
               , VIDEO_CATEGORY+"=?", new String[]{category} , null, null, null, null);
        while(result.moveToNext()){

            byte[] thumb = result.getBlob(2);
            Bitmap image = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            Video video= new Video(result.getInt(4),result.getString(1),
                    result.getString(0),image,result.getInt(3),true);
            favVideos.add(video);

        }
        result.close();
        // The query has no ORDER BY, so this only reverses whatever order the cursor gave.
        Collections.reverse(favVideos);
        return favVideos;
    }
    public boolean isExist(String videoID){
        open();
        Cursor result = db.query(true, DATABASE_TABLE, new String[]
                {VIDEO_ID
                }, VIDEO_ID+"=?", new String[]{String.valueOf(videoID)}, null, null, null, null);
        // Only the row count matters, so an id stored twice still counts as existing.
        if(result.getCount()==0) {
            result.close();
            return false;
        }else {
            result.close();

            return true;
        }

    }
    // to test whether the video is already seen
    public boolean isSeen(String videoID){
        // Reads the separate seenCA table, which holds nothing but video ids.
        Cursor result = db.query(true, "seenCA", new String[]
                {VIDEO_ID
                }, VIDEO_ID+"=?", new String[]{String.valueOf(videoID)}, null, null, null, null);
        if(result.getCount()==0) {
            result.close();
            return false;
        }else {
            result.close();

            return true;
        }

    }

    // insert the video as seen in the db
    public long insertSeen(String videoID) {
        long done=0;
        ContentValues newRow;
        // Keeps seenCA to one row per id; an id already there returns 0 without writing.
        if(!isSeen(videoID)){
            newRow = new ContentValues();
            newRow.put(VIDEO_ID,videoID);
            done = db.insert("seenCA",null,newRow);

        }
        return done;
    }
	
	
	
	// Inner class to create and update the database if necessary
	 public static class DBOpenHelper extends SQLiteOpenHelper {

	        public DBOpenHelper(Context context, String name,
	                SQLiteDatabase.CursorFactory factory, int version) {
	            super(context, name, factory, version);
	        }

	     // SQL Statement to create a new database.
	     private static final String DATABASE_CREATE = "create table IF NOT EXISTS " + DATABASE_TABLE + " ("+
	            "_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
	            VIDEO_ID + " TEXT NOT NULL , " +
	            VIDEO_TITLE + " TEXT , " +
	            VIDEO_IMAGE +" BLOB , "+
	            VIDEO_SECONDS +" TEXT ,"+
	            IS_SEEN +" BOOLEAN DEFAULT 0 ,"+
	            "is_fav BOOLEAN DEFAULT 0 , " +
	            "category TEXT NOT NULL " +
	            ");";

	     // Called when no database exists in disk and the helper class needs
	        // to create a new one.
	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            Log.d("ddbbbbb",DATABASE_CREATE);
	            db.execSQL(DATABASE_CREATE);
                // The index is created without IF NOT EXISTS; this still works on upgrade because
                // dropping favorites also drops its index.
                db.execSQL("CREATE INDEX videos_id_idx ON "+DATABASE_TABLE+"("+ VIDEO_ID+");");
                // IF NOT EXISTS lets onUpgrade call onCreate again without error; seenCA and
                // categories_images are never dropped, so their rows survive a version change.
                db.execSQL("create table IF NOT EXISTS seenCA (_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + VIDEO_ID + " TEXT NOT NULL );");
                db.execSQL("create table IF NOT EXISTS categories_images (_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "category_img BLOB );");
	        }

	        // Called when there is a database version mismatch meaning that
	        // the version of the database on disk needs to be upgraded to
	        // the current version.
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion,
	                int newVersion) {
	            // Log the version upgrade.
	            Log.w("TaskDBAdapter", "Upgrading from version " +
	                                   oldVersion + " to " +
	                                   newVersion + ", which will destroy all old data");

	            // The simplest case is to drop the old table and create a new one.
	            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	            // Create a new one.
	            onCreate(db);
	        }
	    }

}
