/*
 * Binds favourite video rows from a cursor to list rows with a title, duration, thumbnail, seen
 * marker, star and share button. newView inflates the row and caches its six child views in a
 * ViewHolder. bindView reads the current row, decodes the "image" blob into a bitmap through
 * ImagesUtils, and attaches new click listeners that capture the row's "_id", "video_id" and
 * "is_fav" values. The star listener writes the flipped favourite flag to DataContract.Favorites
 * through the content resolver and shows a toast. The share listener opens a chooser for a
 * plain-text share intent.
 */
package com.lordera.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.teachild_fr.DataContract;
import com.lordera.teachild_fr.R;
import com.brivitro.utils.ImagesUtils;

public class FavoritesCursorAdapter extends CursorAdapter {

    private Context mContext;

    public FavoritesCursorAdapter(Context context, Cursor c) {
	super(context, c);
	mContext = context;
    }

    /**
     * A ViewHolder fore easy searching!
     */
    private static class ViewHolder {
	TextView txv_title;
	TextView txv_seen;
	TextView txv_duration;
	ImageView imv_image;
	ImageView imv_star;
	ImageView imv_share;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#bindView(android.view.View,
     * android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
	ViewHolder holder = (ViewHolder) view.getTag();

	// Both ids go into final locals so the anonymous listeners below keep this row's values; the
	// cursor moves on to other rows after binding.
	final String id = cursor
		.getString(cursor
			.getColumnIndex("_id"));
	final String videoId = cursor
		.getString(cursor
			.getColumnIndex("video_id"));

	holder.txv_title.setText(cursor
		.getString(cursor
			.getColumnIndex("title")));

	holder.txv_duration.setText(cursor.getString(cursor
		.getColumnIndex("seconds")));

	holder.imv_image.setImageBitmap(ImagesUtils.convertFromBlob(cursor.getBlob(cursor
		.getColumnIndex("image"))));

	// The star gets the on drawable whatever is_fav holds; is_fav decides only what the click
	// writes and which toast it shows.
	holder.imv_star.setImageResource(R.drawable.star_on);

	// Both flags are stored as integers and only the value 1 counts as true, so 0 or any other
	// value reads as false.
	final boolean isFav = cursor.getInt(cursor
		.getColumnIndex("is_fav")) == 1;
	boolean isWatched = cursor.getInt(cursor
		.getColumnIndex("is_seen")) == 1;

	// Visibility is set in both branches because a recycled row keeps whatever its previous
	// binding left.
	if (isWatched) {
	    holder.txv_seen.setVisibility(View.VISIBLE);
	} else {
	    holder.txv_seen.setVisibility(View.GONE);
	}

	// A new listener replaces the one from the row this view showed before, so a click acts on the
	// id of the row bound last.
	holder.imv_star.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		ContentValues values = new ContentValues();
		// Writes the opposite of the value read at bind time: a row bound with is_fav 1 sends
		// false. The update matches rows whose _id equals the captured id.
		values.put("is_fav", !isFav);
		mContext.getContentResolver().update(
			DataContract.Favorites.CONTENT_URI, values,
			"_id = ?",
			new String[] { id });
		// The toast reports the new state, saved when the row was not a favourite before the click
		// and removed otherwise.
		if (!isFav) {
		    Toast.makeText(mContext,
			    mContext.getString(R.string.toast_saved),
			    Toast.LENGTH_SHORT).show();
		} else {
		    Toast.makeText(mContext,
			    mContext.getString(R.string.toast_removed),
			    Toast.LENGTH_SHORT).show();
		}
	    }
	});

	holder.imv_share.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
			mContext.getString(R.string.share_subject));
		StringBuilder builder = new StringBuilder();
		// The share text is video_share_url formatted with the video id, followed directly by the
		// app name, " : " and the app URL, with no separator between the first two parts.
		builder.append(mContext.getString(R.string.video_share_url, videoId));
		builder.append(mContext.getString(R.string.app_name));
		builder.append(" : ");
		builder.append(mContext.getString(R.string.app_url));
		shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(builder.toString()));
		mContext.startActivity(Intent.createChooser(shareIntent,
			mContext.getString(R.string.chooser_title)));
	    }
	});
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#newView(android.content.Context,
     * android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	View view = LayoutInflater.from(mContext).inflate(
		R.layout.video_row_align_left, null);
	ViewHolder holder = new ViewHolder();
	holder.txv_title = (TextView) view.findViewById(R.id.title1);
	holder.txv_duration = (TextView) view.findViewById(R.id.duration);
	holder.txv_seen = (TextView) view.findViewById(R.id.seen);
	holder.imv_image = (ImageView) view.findViewById(R.id.image1);
	holder.imv_star = (ImageView) view.findViewById(R.id.star);
	holder.imv_share = (ImageView) view.findViewById(R.id.share);
	view.setTag(holder);

	return view;
    }
}
