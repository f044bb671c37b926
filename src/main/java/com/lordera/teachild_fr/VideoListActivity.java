/*
 * Shows one category's videos in two pager tabs, a video list and a favorites fragment, and fills
 * in missing video details from the YouTube Data API. onStart reads the category title and video
 * count from the launching intent and starts VideosDataTask. That task queries the category's
 * Favorites rows off the main thread and starts one YouTubeTask for each row that lacks a title or
 * duration. Each YouTubeTask downloads the video's JSON and thumbnail, turns the duration into
 * mm:ss and updates every row with that video_id. VideoListFragment reads mCategory and mCount
 * from this activity to build its query and decide when loading is done.
 */
package com.lordera.teachild_fr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.lordera.adapters.VideosCursorAdapter;
import com.lordera.models.Category;
import com.lordera.models.Video;
import com.brivitro.utils.DB;
import com.brivitro.utils.ImagesUtils;
import com.brivitro.utils.InternetUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Set in onStart from the EX_category extra and used by VideoListFragment as its query's
	 * category argument.
	 */
	public String mCategory;
	public Category category;
	/**
	 * Expected number of videos in the category, from the EX_num extra; VideoListFragment hides
	 * its progress layout when its row count equals this.
	 */
	public int mCount;
	public boolean isActive;
	public DB db;
	public LinearLayout llh;
	public LinearLayout ll;
	public static int VIDEOS_PER_CALL = 5;
	public ArrayList<Video> videos = new ArrayList<Video>();
	public ArrayList<Video> favorites = new ArrayList<Video>();
	public ArrayList<Video> videos_adapter = new ArrayList<Video>();
	public ArrayList<String> videosIDs = new ArrayList<String>();
	private static final int LOADER_FAVORITES_ID = 1;
	private VideoListFragment videoListFragment;
	private FavoriteFragment favoriteFragment;
	private FragmentsAdapter fragmentAdapter;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private PagerSlidingTabStrip tabs;
	protected Dialog splashScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);
			fragmentManager = this.getSupportFragmentManager();
			// Built once and handed out by FragmentsAdapter.getItem, so each tab always shows
			// these same instances.
			videoListFragment = new VideoListFragment();
			favoriteFragment = new FavoriteFragment();
			viewPager = (ViewPager) findViewById(R.id.pager);
			fragmentAdapter = new FragmentsAdapter(fragmentManager);
			viewPager.setAdapter(fragmentAdapter);
			
			tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			tabs.setViewPager(viewPager);
			tabs.setIndicatorColor(Color.parseColor("#2376f2"));
			tabs.setDividerColor(Color.GRAY);
			tabs.setShouldExpand(true);
			tabs.setUnderlineColor(Color.GRAY);
			tabs.setTabPaddingLeftRight(R.dimen.tab_padding);
		} catch (Exception e) {
			Log.e(VideoListActivity.class.getName(), Log.getStackTraceString(e));
		}
	}

	/**
	 * onStart runs every time the activity returns to the foreground, so the detail fetch is
	 * repeated; rows that already have a title and duration are skipped by VideosDataTask.
	 */
	@Override
	protected void onStart() {
		try {
			super.onStart();
			Intent intent = this.getIntent();
			// If the intent has no extras this throws, and the catch below only logs it.
			mCategory = intent.getExtras().getString("EX_category");
			setTitle(mCategory);
			mCount = intent.getExtras().getInt("EX_num");
			Log.d("mmmmm", "" + mCount);
			// The task starts whether or not there is connectivity; the toast only informs the
			// user, and without access each YouTubeTask fails and logs.
			new VideosDataTask().execute(mCategory);
			if (!InternetUtils.checkInternetAccess(this)) {
				Toast.makeText(this, getString(R.string.no_internet),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Log.e(VideoListActivity.class.getName() + "-onStart",
					Log.getStackTraceString(e));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys finish the activity before the event goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes one video ID, fetches its title, thumbnail and duration, and writes them into
	 * Favorites; it has no result value.
	 */
	private class YouTubeTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				String __title, __seconds;
				Bitmap __image;
				String videoID = params[0];
				// The %s in DATA_URL takes the video ID; the request asks for the snippet and
				// contentDetails parts read below, among others.
				String urlString = String
						.format(YouTubeDataV3.DATA_URL, videoID);
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(urlString);
				HttpResponse response = client.execute(httpGet);
				InputStream is = response.getEntity().getContent();
				// Read response to string
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				client.getConnectionManager().shutdown();
				String json = sb.toString();

				// Convert string to object
				JSONObject _obj = new JSONObject(json);
				JSONArray _arr = _obj.getJSONArray("items");
				// Only the first item is used; an empty items array throws a JSONException, the
				// outer catch logs it, and the row is left unchanged.
				JSONObject _item = _arr.getJSONObject(0);
				JSONObject _snippet = _item.getJSONObject("snippet");
				__title = _snippet.getString("title");
				String _imageUrl = String.format(YouTubeDataV3.THUMB_URL,
						videoID);
				HttpURLConnection http = (HttpURLConnection) new URL(_imageUrl)
						.openConnection();
				http.connect();
				__image = BitmapFactory.decodeStream(http
						.getInputStream());
				http.disconnect();
				JSONObject _contentDetails = _item.getJSONObject("contentDetails");
				__seconds = _contentDetails.getString("duration");
				// Turn the ISO 8601 duration (PTmMsS, PTmM or PTsS) into mm:ss
				try {
					__seconds = __seconds.replaceAll("M", ":");
					__seconds = __seconds.replaceAll("PT", "");
					__seconds = __seconds.replaceAll("S", "");
					if (!__seconds.contains(":")) {
						__seconds = ":" + __seconds;
					}
					// The -1 limit keeps the trailing empty piece, so 3: splits into two elements;
					// without it the array has one element and reading index 1 throws.
					String[] _minSec = __seconds.split(":", -1);
					if (_minSec[0] == null || _minSec[0].isEmpty()) {
						_minSec[0] = "0";
					}
					if (_minSec[1] == null || _minSec[1].isEmpty()) {
						_minSec[1] = "0";
					}
					int _s = Integer.parseInt(_minSec[1]);
					int _m = Integer.parseInt(_minSec[0]);
					__seconds = String.format("%02d:%02d", _m, _s);
				} catch (Exception e) {
				}
				ContentValues __values = new ContentValues();
				__values.put("title", __title);
				__values.put("seconds", __seconds);
				__values.put("image",
						ImagesUtils.convertToBlob(__image));
				// The update matches on video_id alone, so every row with this ID, in any
				// category, gets the same details.
				getApplicationContext().getContentResolver().update(
						DataContract.Favorites.CONTENT_URI, __values,
						"video_id = ?", new String[] { params[0] });

			} catch (Exception e) {
				Log.e(VideosCursorAdapter.class.getSimpleName(),
						Log.getStackTraceString(e));
			}
			return null;
		}
	}

	private class VideosDataTask extends AsyncTask<String, Void, Void> {

		@Override
		@SuppressLint("NewApi")
		protected Void doInBackground(String... params) {
			// Runs on the task's background thread, so the query does not block the UI.
			Cursor _cursor = getApplicationContext()
					.getContentResolver()
					.query(DataContract.Favorites.CONTENT_URI,
							new String[] { "_id", "video_id",
									"title", "seconds",
									"image" }, "category = ?",
							new String[] { params[0] },
							"_id ASC");
			// Fetch the details of every video that has no title or duration yet
			while (_cursor.moveToNext()) {
				Log.d("zzzzzzz",
						_cursor.getString(_cursor.getColumnIndex("_id")));
				// A row needs fetching when its title or seconds is null or empty, which is the
				// case for every row the first seeding creates.
				if (_cursor.getString(_cursor.getColumnIndex("title")) == null
						|| _cursor.getString(
								_cursor.getColumnIndex("title"))
								.isEmpty()
						|| _cursor
								.getString(
										_cursor.getColumnIndex("seconds")) == null
						|| _cursor
								.getString(
										_cursor.getColumnIndex("seconds"))
								.isEmpty()) {
					// From Honeycomb on, plain execute runs tasks one after another on a single
					// thread; the thread pool executor lets the fetches run in parallel.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new YouTubeTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { _cursor.getString(_cursor
										.getColumnIndex("video_id")) });
					} else {
						new YouTubeTask().execute(new String[] { _cursor
								.getString(_cursor
										.getColumnIndex("video_id")) });
					}
				}
			}
			_cursor.close();
			return null;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}

	/**
	 * Serves the two prebuilt fragments: position 0 is the video list, position 1 the favorites;
	 * other positions get null.
	 */
	private  class FragmentsAdapter extends FragmentPagerAdapter {

		public FragmentsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment _fragment = null;
			switch (position) {
			case 0:
				_fragment = videoListFragment;
				break;
			case 1:
				_fragment = favoriteFragment;
				break;
			default:
				break;
			}
			return _fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String _titlePager = "";
			switch (position) {
			case 0:
				_titlePager = VideoListActivity.this.getString(R.string.tab1);
				break;
			case 1:
				_titlePager = VideoListActivity.this.getString(R.string.tab2);
				break;
			default:
				break;
			}
			return _titlePager;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

}
