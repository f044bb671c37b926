/*
 * Constants shared by the provider and its clients: the authority, content URIs, MIME types,
 * column names, default sort orders and full projections. The Favorites and Seen TABLE names
 * double as URI path segments, which the provider's UriMatcher patterns repeat.
 */
package com.lordera.teachild_fr;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class DataContract {
    /**
     * Used both to build these URIs and to register the provider's UriMatcher patterns, so both
     * sides resolve to the same authority.
     */
    public static final String AUTHORITY = "com.lordera.teachild_fr.authority";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final class Favorites implements BaseColumns{
        public static final String TABLE = "favorites";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, DataContract.Favorites.TABLE);
        /**
         * Dir and item MIME subtypes end in the table name and are what getType returns for
         * favorites URIs.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.lordera.teachchild." + TABLE;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.lordera.teachchild." + TABLE;

        public static final String VIDEO_ID = "video_id";
        public static final String VIDEO_TITLE = "title";
        public static final String VIDEO_IMAGE = "image";
        public static final String VIDEO_SECONDS = "seconds";
        /**
         * The favorites list writes is_seen as "1" and filters with is_fav = ? bound to "1".
         */
        public static final String IS_SEEN = "is_seen";
        public static final String IS_FAV = "is_fav";
        public static final String VIDEO_CATEGORY = "category";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {_ID, VIDEO_ID, VIDEO_TITLE, VIDEO_IMAGE, VIDEO_SECONDS, IS_SEEN, IS_FAV, VIDEO_CATEGORY};
    }

    public static final class Seen implements BaseColumns{
        public static final String TABLE = "seenCA";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, DataContract.Seen.TABLE);
        /**
         * Unlike Favorites, the MIME subtype ends in seen rather than the table name seenCA.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.lordera.teachchild.seen";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.lordera.teachchild.seen";

        /**
         * The seen video's id, the column DB.insertSeen writes; rows are addressed by _ID.
         */
        public static final String VIDEO_ID = "video_id";

        public static final String SORT_ORDER_DEFAULT = VIDEO_ID + " ASC";

        /**
         * Holds only the video id column, not _ID.
         */
        public static final String[] PROJECTION_ALL = {VIDEO_ID};
    }

    public static final class Category{
        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, "category");

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.lordera.teachchild.category";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.lordera.teachchild.category";

        public static final String ID = "_id";
        public static final String TITLE = "_title";
        public static final String FILE_NAME = "_file_name";
        public static final String VIDEOS_COUNT = "_videos_count";
        public static final String IMAGE_RES = "_image_res";
        public static final String TITLES_RES = "_titles_res";

        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        /**
         * This column order fixes the order of values in each row the provider adds to its
         * MatrixCursor.
         */
        public static final String[] PROJECTION_ALL = {ID, TITLE, FILE_NAME, VIDEOS_COUNT, IMAGE_RES, TITLES_RES};

        public static final class CategoryImages{
            /**
             * Nested as category/category_images, which the provider matches only for inserts into
             * categories_images.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(Category.CONTENT_URI, "category_images");
            public static final String CATEGORY_IMG = "category_img";
        }
    }
}
