/*
 * Lists the current category's videos that already have details, using a CursorLoader on the
 * Favorites URI filtered by the hosting VideoListActivity's mCategory. onCreate starts the loader,
 * onActivityCreated builds the list and its adapter, and onLoadFinished swaps in each new cursor
 * and hides the progress layout once the row count reaches the activity's mCount. Tapping a row
 * marks it as seen and opens the YouTube player for that video ID.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.lordera.adapters.VideosCursorAdapter;

public class VideoListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	public ListView list;
	private VideosCursorAdapter mVideosCursorAdapter;
	private static final int LOADER_ALL_VIDEOS_ID = 1;
	public LinearLayout llh;
	public LinearLayout llf;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View _rootView = inflater.inflate(R.layout.video_list, container, false);
		return _rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is started here, while the adapter that onLoadFinished fills is only created
		// later in onActivityCreated.
		getLoaderManager().initLoader(LOADER_ALL_VIDEOS_ID, null, this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			mVideosCursorAdapter = new VideosCursorAdapter(getActivity(), null);
			list = (ListView) getView().findViewById(R.id.list);
			list.setAdapter(mVideosCursorAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View item,
						int position, long id) {
					// The adapter's item is its cursor moved to the tapped row, so _id and
					// video_id belong to that video.
					Cursor _cursor = (Cursor) parent
							.getItemAtPosition(position);
					String _id = _cursor.getString(_cursor.getColumnIndex("_id"));
					String _videoID = _cursor.getString(_cursor.getColumnIndex("video_id"));
					
						// Mark the video as seen
						ContentValues _values = new ContentValues();
						_values.put("is_seen", "1");
						item.getContext()
								.getContentResolver()
								.update(ContentUris.withAppendedId(
										DataContract.Favorites.CONTENT_URI,
										Long.parseLong(_id)), _values, null, null);

					Intent _intent = new Intent(null, Uri.parse("ytv://"
							+ _videoID),
							getActivity().getApplicationContext(),
							OpenYouTubePlayerActivity.class);
					startActivity(_intent);
				}
			});

		} catch (Exception e) {
			Log.e(VideoListFragment.class.getName() + "-onActivityCreated",
					Log.getStackTraceString(e));
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		CursorLoader _cursorLoader;
		switch (loaderId) {
		case LOADER_ALL_VIDEOS_ID:
			// Rows with an empty title fail the != test and rows with a NULL title do too, since a
			// comparison with NULL is never true in SQL, so only rows whose details were already
			// fetched appear. The casts assume the host is VideoListActivity.
			_cursorLoader = new CursorLoader(getActivity(),
					DataContract.Favorites.CONTENT_URI, DataContract.Favorites.PROJECTION_ALL,
					"category = ?AND title != ?",
					new String[] { ((VideoListActivity)getActivity()).mCategory, "" },
					"_id ASC");
			return _cursorLoader;
		default:
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int _loaderID = loader.getId();
		switch (_loaderID) {
		case LOADER_ALL_VIDEOS_ID:
			
			mVideosCursorAdapter.swapCursor(data);
			
			Log.d("nnnnnn", "" + ((VideoListActivity)this.getActivity()).mCount );
			// Hide the progress once every video of the category is loaded
			if(data.getCount() == ((VideoListActivity)this.getActivity()).mCount) {
				getView().findViewById(R.id.layout_progress).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		int _loaderID = loader.getId();
		switch (_loaderID) {
		case LOADER_ALL_VIDEOS_ID:
			// Dropping the cursor keeps the list from reading a cursor the loader is about to
			// release.
			mVideosCursorAdapter.swapCursor(null);
			break;
		default:
			break;
		}
	}
}
