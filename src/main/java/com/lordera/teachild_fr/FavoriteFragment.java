/*
 * Shows favorite videos in a list fed by a CursorLoader over the favorites provider URI. The
 * loader starts in onCreate, the adapter and click handling are set up once the activity exists,
 * and each finished load swaps its cursor into the adapter. Tapping a row marks it seen through
 * the provider and opens the player activity for its video id. The change notification from that
 * update makes the loader reload the list.
 */
package com.lordera.teachild_fr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.lordera.adapters.FavoritesCursorAdapter;

public class FavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private ListView list;
    private FavoritesCursorAdapter mFavoriteCursorAdapter;

    /**
     * The only id the loader callbacks handle; any other id gets a null loader and is ignored.
     */
    private static final int LOADER_FAVORITES_ID = 1;// we not use other Loader in this screen

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load results are delivered once the fragment starts, by which point onActivityCreated
        // has built the adapter.
        getLoaderManager().initLoader(LOADER_FAVORITES_ID, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fav_list, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            // Starts with no cursor; onLoadFinished supplies one.
            mFavoriteCursorAdapter = new FavoritesCursorAdapter(getActivity(), null);
            list = (ListView) getView().findViewById(R.id.flist);
            list.setAdapter(mFavoriteCursorAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // For a cursor adapter, the item is the adapter's cursor moved to the tapped
                    // row, so the columns are read from that row.
                    final Cursor _cursor = (Cursor) parent.getItemAtPosition(position);
                    final String _id = _cursor.getString(_cursor.getColumnIndex(DataContract.Favorites._ID));
                    final String _videoID = _cursor.getString(_cursor.getColumnIndex(DataContract.Favorites.VIDEO_ID));

                    final ContentValues _values = new ContentValues();
                    _values.put(DataContract.Favorites.IS_SEEN, "1");

                    // Updates by row URI, such as favorites/5, so only that row's is_seen becomes
                    // "1". The provider's notification reaches the loader registered on the
                    // favorites URI.
                    view.getContext().getContentResolver().update(ContentUris.withAppendedId(DataContract.Favorites.CONTENT_URI, Long.parseLong(_id)), _values,
                            null, null);

                    final Intent _intent = new Intent(null, Uri.parse("ytv://" + _videoID), FavoriteFragment.this.getActivity().getApplicationContext(),
                            OpenYouTubePlayerActivity.class);
                    startActivity(_intent);
                }
            });
        } catch (final Exception e) {
            // Setup failures are only logged, and the fragment keeps running.
            Log.e(FavoriteFragment.class.getName() + "-onActivityCreated", Log.getStackTraceString(e));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        CursorLoader loader = null;
        switch (id) {
        case LOADER_FAVORITES_ID:
            // Selects only rows whose is_fav is "1", ordered by _ID ascending.
            loader = new CursorLoader(getActivity(), DataContract.Favorites.CONTENT_URI, DataContract.Favorites.PROJECTION_ALL, DataContract.Favorites.IS_FAV
                    + " = ?", new String[] { "1" }, DataContract.Favorites.SORT_ORDER_DEFAULT);
            break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        final int _loaderID = loader.getId();
        switch (_loaderID) {
        case LOADER_FAVORITES_ID:
            mFavoriteCursorAdapter.swapCursor(cursor);
            break;
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        final int _loaderID = loader.getId();
        switch (_loaderID) {
        case LOADER_FAVORITES_ID:
            // Drops the adapter's reference to the cursor the loader is releasing.
            mFavoriteCursorAdapter.swapCursor(null);
            break;
        }
    }

}
