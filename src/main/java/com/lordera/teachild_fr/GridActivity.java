/*
 * Shows the category grid and, on the first launch, fills the Favorites table with the video IDs
 * listed in each category's asset file. onCreate reads a seeded flag from the default shared
 * preferences, shows a progress dialog if the table is not seeded yet, and starts a CursorLoader
 * on the category table. onLoadFinished does the seeding when needed, stores the flag, hands the
 * cursor to the grid adapter and dismisses the dialog. Tapping a cell opens VideoListActivity with
 * that category's title and video count.
 */
package com.lordera.teachild_fr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lordera.adapters.CategoryCursorAdapter;
import com.tjeannin.apprate.AppRate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GridActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Only loader ID handled by onCreateLoader and onLoadFinished; any other ID gets a null loader
	 * and is ignored.
	 */
	private static final int LOADER_CATEGORY_ID = 1;
	private CategoryCursorAdapter mCategoryCursorAdapter;
	private boolean mIsDBInit;
	private static final String PREF_IS_DB_INIT = "PREF_IS_DB_INIT";
	GridView grid;
	/**
	 * Created only when seeding is pending, so it stays null on later launches; that is why
	 * onLoadFinished checks it before dismissing.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and swallowed, so the activity can stay on screen
		// with a partly built grid.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.grid);
			// The flag is read once here. onLoadFinished seeds only if it was false at creation,
			// then sets and stores true so later deliveries and launches skip seeding.
			mIsDBInit = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean(PREF_IS_DB_INIT, false);
			if (!mIsDBInit) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog
						.setMessage("Please wait until the App finish initializing configurations...");
				mProgressDialog.show();
			}
			getSupportLoaderManager().initLoader(LOADER_CATEGORY_ID, null, this);
			mCategoryCursorAdapter = new CategoryCursorAdapter(this,
					null);
			grid = (GridView) findViewById(R.id.gridView1);
			grid.setAdapter(mCategoryCursorAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter's item is its cursor moved to the tapped row, so the columns
					// read below belong to that category.
					Cursor _cursor = (Cursor) parent
							.getItemAtPosition(position);
					Intent i = new Intent(GridActivity.this
							.getApplicationContext(), VideoListActivity.class);
					// VideoListActivity.onStart reads these two extras back as mCategory and
					// mCount.
					i.putExtra(
							"EX_category",
							_cursor.getString(_cursor
									.getColumnIndex("_title")));
					i.putExtra(
							"EX_num",
							_cursor.getInt(_cursor
									.getColumnIndex("_videos_count")));
					startActivity(i);
				}
			});

		} catch (Exception e) {
			Log.e(GridActivity.class.getName() + "-oncreate",
					Log.getStackTraceString(e));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		// The result of super is ignored; the returned value depends only on the switch below.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_url));
			startActivity(Intent.createChooser(i,
					getString(R.string.chooser_title)));
			break;
		case R.id.menu_rate:
			// A positive button with a null listener only closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_rate_title)
					.setMessage(R.string.dialog_rate_message)
					.setPositiveButton(R.string.dialog_rate_positive_button,
							null);
			AppRate app = new AppRate(this).setCustomDialog(dialog);
			app.init();
			break;
		default:
			// Returning false for unknown items lets the system keep handling them.
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int _loaderID = loader.getId();
		switch (_loaderID) {
		case LOADER_CATEGORY_ID:
			Log.d("_isDBInit", "_isDBInit");
			// The flag is false only if no earlier run stored it, so seeding happens at most once
			// until the preference is cleared.
			if (!mIsDBInit) {
				// First launch: fill the videos table from the asset file of each category
				while (data.moveToNext()) {
					Log.d("moveToNext", "moveToNext");
					// Each category row names an asset file, and each line of that file is one
					// video ID. For example, a file of three lines adds three rows tagged with
					// that category's title.
					String _fileName = data.getString(data
							.getColumnIndex("_file_name"));
					Log.d("fff", _fileName);
					try {
						InputStream _inStream = this.getApplicationContext()
								.getAssets().open(_fileName);
						BufferedReader _buffReader = new BufferedReader(
								new InputStreamReader(_inStream));
						String _videoID;
						while ((_videoID = _buffReader.readLine()) != null) {
							ContentValues _values = new ContentValues();
							_values.put("video_id", _videoID);
							_values.put("category", data
									.getString(data
											.getColumnIndex("_title")));
							// Only video_id and category are stored here; title, seconds and image
							// stay empty until VideoListActivity's YouTubeTask fills them.
							getApplicationContext().getContentResolver()
									.insert(DataContract.Favorites.CONTENT_URI, _values);
						}
						// An IOException on one file is logged and the loop moves on to the next
						// category, keeping only the lines read before the failure; the flag below
						// is still set.
						_buffReader.close();
					} catch (IOException e) {
						Log.e("onLoadFinished", Log.getStackTraceString(e));
					}
				}
				SharedPreferences _prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor _editor = _prefs.edit();
				_editor.putBoolean(PREF_IS_DB_INIT, true);
				// commit writes synchronously, so the flag is saved before the grid is shown.
				_editor.commit();
				// The field is updated as well, so a later delivery to this same activity skips
				// seeding.
				mIsDBInit = true;
			}
			mCategoryCursorAdapter.swapCursor(data);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		CursorLoader _loader = null;
		switch (loaderId) {
		case LOADER_CATEGORY_ID:

			// Sorted by _id ascending, so seeding and the grid both follow the table's ID order.
			_loader = new CursorLoader(this, DataContract.Category.CONTENT_URI,
					DataContract.Category.PROJECTION_ALL, null, null, "_id ASC");
			break;
		default:
			break;
		}
		return _loader;
	}
}
