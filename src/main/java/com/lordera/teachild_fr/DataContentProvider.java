/*
 * Serves favorites and seen-video rows from a SQLite database, and a fixed category list built in
 * memory, to clients going through a ContentResolver. Each entry point runs the URI through the
 * shared static UriMatcher to pick a table, or throws IllegalArgumentException for a code it does
 * not handle. List URIs pass the caller's selection straight through, while row URIs add an _ID
 * condition taken from the last path segment. Writes call notifyChange on the request URI, and
 * cursors from the tables are registered on that URI so loaders reload.
 */
package com.lordera.teachild_fr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brivitro.utils.DB;

public class DataContentProvider extends ContentProvider {

    /**
     * Match codes returned by URI_MATCHER; each list/row pair shares one table, and a row code
     * comes from a trailing numeric segment.
     */
    private static final int FAVORITES_LIST = 1;
    private static final int FAVORITE_ROW = 2;

    private static final int SEEN_LIST = 3;
    private static final int SEEN_ROW = 4;

    private static final int CATEGORY_LIST = 5;
    private static final int CATEGORY_ROW = 6;
    /**
     * Only insert handles this code; query, update, delete and getType reject it.
     */
    private static final int CATEGORY_IMAGES = 7;

    private static final UriMatcher URI_MATCHER;

    // prepare the UriMatcher
    static {
    	Log.d("mmmmm","uri.toString()");
        // Unmatched URIs yield NO_MATCH, which falls to each switch's default and throws. The #
        // wildcard matches digits only, so category/category_images stays apart from category/#,
        // and the ids later concatenated into SQL are numeric.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "favorites", FAVORITES_LIST);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "favorites/#", FAVORITE_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "seenCA", SEEN_LIST);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "seenCA/#", SEEN_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "category", CATEGORY_LIST);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "category/#", CATEGORY_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, "category/category_images", CATEGORY_IMAGES);
    }

    private static final String DATABASE_NAME = "videos.db";
    /**
     * Taken from DB so the provider's helper is built with the same schema version number.
     */
    private static final int VERSION = DB.VERSION;
    private DB.DBOpenHelper dbHelper;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteCount = 0;
        switch (URI_MATCHER.match(uri)) {
        case FAVORITES_LIST:
            deleteCount = db.delete(DataContract.Favorites.TABLE, selection, selectionArgs);
            break;
        case FAVORITE_ROW:
            final String favoriteID = uri.getLastPathSegment();
            // The numeric id is inlined. For example, favorites/7 with selection is_seen = ?
            // becomes _id = 7 AND is_seen = ?, so selectionArgs bind only the caller's
            // placeholders.
            String where = DataContract.Favorites._ID + " = " + favoriteID;
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            deleteCount = db.delete(DataContract.Favorites.TABLE, where, selectionArgs);
            break;

        case SEEN_LIST:
            deleteCount = db.delete(DataContract.Seen.TABLE, selection, selectionArgs);
            break;
        case SEEN_ROW:
            final String seenID = uri.getLastPathSegment();
            // Same row scoping as above, applied to the seenCA table.
            String where2 = DataContract.Seen._ID + " = " + seenID;
            if (!TextUtils.isEmpty(selection)) {
                where2 += " AND " + selection;
            }
            deleteCount = db.delete(DataContract.Seen.TABLE, where2, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Notifies only when rows were removed, so a delete that matches nothing triggers no
        // reload.
        if (deleteCount > 0) getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    @Override
    public String getType(final Uri uri) {
        // Maps table URIs to the dir or item MIME types from DataContract; category URIs are not
        // mapped here and throw.
        String type;
        switch (URI_MATCHER.match(uri)) {
        case FAVORITES_LIST:
            type = DataContract.Favorites.CONTENT_TYPE;
            break;
        case FAVORITE_ROW:
            type = DataContract.Favorites.CONTENT_ITEM_TYPE;
            break;
        case SEEN_LIST:
            type = DataContract.Seen.CONTENT_TYPE;
            break;
        case SEEN_ROW:
            type = DataContract.Seen.CONTENT_ITEM_TYPE;
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri newUri;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(URI_MATCHER.match(uri) == FAVORITES_LIST){
            final long id = db.insert(DataContract.Favorites.TABLE, null, values);
            newUri = ContentUris.withAppendedId(uri, id);
        } else if(URI_MATCHER.match(uri) == SEEN_LIST){
            final long id = db.insert(DataContract.Seen.TABLE, null, values);
            newUri = ContentUris.withAppendedId(uri, id);
        } else if (URI_MATCHER.match(uri) == CATEGORY_IMAGES) {
             final long id = db.insert("categories_images", null, values);
             newUri = ContentUris.withAppendedId(uri, id);
        } else
        throw new IllegalArgumentException("Unsupported URI: " + uri);
        // Unlike delete and update, insert notifies without checking the result.
        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; each operation asks it for a readable or writable database when
        // it runs.
        dbHelper = new DB.DBOpenHelper(getContext(), DATABASE_NAME, null, VERSION);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, String sortOrder) {
    	Log.d("uri",uri.toString());
    	if(uri.toString().equals(DataContract.Category.CONTENT_URI.toString())){
    		Log.d("dddddddddd",uri.toString());
    	}
    	Log.d("uri",Uri.parse("com.lordera.teachild_fr.authority/category").toString());
    	Log.d("uri",DataContract.Category.CONTENT_URI.toString());

        // Table cases only configure the builder and break to the shared query below; the category
        // case returns its own cursor early.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor c = null;
        switch (URI_MATCHER.match(uri)) {
        case FAVORITES_LIST:
            queryBuilder.setTables(DataContract.Favorites.TABLE);
            // The default _ID ascending order applies only to list queries without a sort order;
            // row queries pass the caller's order as given.
            if (TextUtils.isEmpty(sortOrder)) sortOrder = DataContract.Favorites.SORT_ORDER_DEFAULT;
            break;
        case FAVORITE_ROW:
            queryBuilder.setTables(DataContract.Favorites.TABLE);
            // SQLiteQueryBuilder ANDs this appended clause with the caller's selection, so the
            // result stays limited to this id.
            queryBuilder.appendWhere(DataContract.Favorites._ID + " = " + uri.getLastPathSegment());
            break;
        case SEEN_LIST:
            queryBuilder.setTables(DataContract.Seen.TABLE);
            if (TextUtils.isEmpty(sortOrder)) sortOrder = DataContract.Seen.SORT_ORDER_DEFAULT;
            break;
        case SEEN_ROW:
            queryBuilder.setTables(DataContract.Seen.TABLE);
            queryBuilder.appendWhere(DataContract.Seen._ID + " = " + uri.getLastPathSegment());
            break;
        case CATEGORY_LIST:
        	// Builds the categories in memory, with values in PROJECTION_ALL order: id, title,
        	// file name, videos count, image resource, titles resource. So row 1 puts 13 in
        	// _videos_count, R.drawable.ca_1 in _image_res and 0 in _titles_res.
        	MatrixCursor matrixCursor = new MatrixCursor(DataContract.Category.PROJECTION_ALL);
        		c = matrixCursor;
                matrixCursor.addRow(new Object[] {1, "Apprendre, Les sciences rigolotes", "FILE_0.txt", 13, R.drawable.ca_1, 0});
                matrixCursor.addRow(new Object[] {2, "D\ufffdcouvrir", "FILE_1.txt", 15, R.drawable.ca_2, 0});
                matrixCursor.addRow(new Object[] {3, "S'amuser", "FILE_2.txt", 8, R.drawable.ca_3, 0});
                matrixCursor.addRow(new Object[] {4, "Apprendre", "FILE_3.txt", 18, R.drawable.ca_4, 0});
                matrixCursor.addRow(new Object[] {5, "Les comptinettes", "FILE_4.txt", 3, R.drawable.ca_5, 0});
                matrixCursor.addRow(new Object[] {6, "Comptines et Chansons", "FILE_5.txt", 25, R.drawable.ca_6, 0});
                matrixCursor.addRow(new Object[] {7, "Dessin anim\ufffd fran\ufffdais", "FILE_6.txt", 7, R.drawable.ca_7, 0});
                matrixCursor.addRow(new Object[] {8, "Apprendre les couleurs - Enfants", "FILE_7.txt", 5, R.drawable.ca_8, 0});
                matrixCursor.addRow(new Object[] {9, "Apprendre \ufffd dessiner", "FILE_8.txt", 16, R.drawable.ca_9, 0});
                matrixCursor.addRow(new Object[] {10, "Apprendre les animaux, les formes, les couleurs aux Enfants", "FILE_9.txt", 24, R.drawable.ca_10, 0});
                matrixCursor.addRow(new Object[] {11, "Comptines et chansons pour les petits", "FILE_10.txt", 20, R.drawable.ca_11, 0});
                matrixCursor.addRow(new Object[] {12, "Comptines et chansons pour enfants", "FILE_11.txt", 41, R.drawable.ca_12, 0});
                matrixCursor.addRow(new Object[] {13, "Cake Pops", "FILE_12.txt", 9, R.drawable.ca_13, 0});
                matrixCursor.addRow(new Object[] {14, "Cuisine pour enfants", "FILE_13.txt", 6, R.drawable.ca_14, 0});
                matrixCursor.addRow(new Object[] {15, "Histoire pour enfants", "FILE_14.txt", 5, R.drawable.ca_15, 0});
                matrixCursor.addRow(new Object[] {16, "Comptines et chansons sur les animaux", "FILE_15.txt", 20, R.drawable.ca_16, 0});
                matrixCursor.addRow(new Object[] {17, "Comptines et chansons pour enfants", "FILE_16.txt", 5, R.drawable.ca_17, 0});
                matrixCursor.addRow(new Object[] {18, "P\ufffdte \ufffd modeler", "FILE_17.txt", 9, R.drawable.ca_18, 0});
                matrixCursor.addRow(new Object[] {19, "Origami, pliage en papier", "FILE_18.txt", 7, R.drawable.ca_19, 0});

            // Returned before the builder query, so projection, selection and sort order are
            // ignored and no notification URI is set.
            return c;

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Runs one query for every table case; group-by and having are not used.
        c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI. A notifyChange from insert, delete or update on
        // this URI or a row below it then makes watching loaders requery.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Mirrors delete: list URIs use the caller's selection, row URIs prepend the inlined _ID
        // condition, and notification happens only when a row changed.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateCounts = 0;
        switch (URI_MATCHER.match(uri)) {
        case FAVORITES_LIST:
        	updateCounts = db.update(DataContract.Favorites.TABLE, values, selection, selectionArgs);
            break;
        case FAVORITE_ROW:
            final String favoriteID = uri.getLastPathSegment();
            // For example, favorites/5 with no selection updates where _id = 5, which is how the
            // favorites list sets is_seen.
            String where = DataContract.Favorites._ID + " = " + favoriteID;
            if (!TextUtils.isEmpty(selection)) where += " AND " + selection;
            updateCounts = db.update(DataContract.Favorites.TABLE, values, where, selectionArgs);
            break;
        case SEEN_LIST:
        	updateCounts = db.update(DataContract.Seen.TABLE, values, selection, selectionArgs);
            break;
        case SEEN_ROW:
            final String seenID = uri.getLastPathSegment();
            String where2 = DataContract.Seen._ID + " = " + seenID;
            if (!TextUtils.isEmpty(selection)) where2 += " AND " + selection;
            updateCounts = db.update(DataContract.Seen.TABLE, values, where2, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        if(updateCounts > 0 ) getContext().getContentResolver().notifyChange(uri, null);
        return updateCounts;
    }
}
